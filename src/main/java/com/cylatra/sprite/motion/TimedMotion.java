/*
 * Runs the three steps in that fixed order every frame, after storing the bounds on the sprite.
 * Every subclass shares its random scale and its bounce size of 32.
 */
package com.cylatra.sprite.motion;

import android.graphics.RectF;

import com.cylatra.sprite.Sprite;
import com.cylatra.util.Rand;

/**
 * A motion made of three steps a frame: horizontal, vertical, then the animation phase.
 */
abstract class TimedMotion extends Motion {

    @Override
    public void update(Sprite sprite, RectF bounds) {
        // Steps without a bounds argument read the bounds from the sprite.
        sprite.bounds = bounds;
        bounceHorizontal(sprite, bounds);
        bounceVertical(sprite, bounds);
        advancePhase(sprite);
    }

    public abstract void bounceHorizontal(Sprite sprite, RectF bounds);

    public abstract void bounceVertical(Sprite sprite, RectF bounds);

    public abstract void advancePhase(Sprite sprite);

    @Override
    public void randomizeScale(Sprite sprite) {
        // Rand.next(50) gives 0 to 49, so scale runs from 0.75 to 1.24; a draw of 20 gives 0.95.
        sprite.scale = (Rand.next(50) + 75) / 100f;
    }

    @Override
    protected float bounceSize() {
        return 32f;
    }
}
