/*
 * Callers get a motion from forName, set a sprite up through randomizeScale, randomizeVelocity,
 * resize and placeRandomly, then call update once per frame, as MotionExample does. Subclasses
 * that do not override isBounded report false.
 */
package com.cylatra.sprite.motion;

import android.graphics.RectF;

import com.cylatra.sprite.Sprite;

/**
 * Moves a sprite inside a rectangle, one update a frame. The motions themselves are package-private:
 * forName gives each of them.
 */
public abstract class Motion {

    /** The motion of that name: "bounce", "float" or "wrap". */
    public static Motion forName(String name) {
        // Each call builds a new motion. Names are case-sensitive: an unknown name throws
        // IllegalArgumentException, and null throws NullPointerException from the switch.
        switch (name) {
            case "bounce":
                return new BounceMotion();
            case "float":
                return new FloatMotion();
            case "wrap":
                return new WrapMotion();
            default:
                throw new IllegalArgumentException("no motion named " + name);
        }
    }

    public abstract void update(Sprite sprite, RectF bounds);

    public abstract void placeRandomly(Sprite sprite, RectF bounds);

    /**
     * Sizes the sprite for an image width iw; rawW and rawH are its unscaled size.
     */
    public abstract void resize(Sprite sprite, int iw, RectF bounds, float rawW, float rawH);

    public abstract void randomizeScale(Sprite sprite);

    public abstract void randomizeVelocity(Sprite sprite);

    /** The distance that one animation frame stands for. */
    protected abstract float bounceSize();

    /** Whether the motion keeps the sprite inside the bounds. */
    public boolean isBounded() {
        return false;
    }
}
