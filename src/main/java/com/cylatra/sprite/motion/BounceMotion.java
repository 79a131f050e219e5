/*
 * Moves a sprite inside a rectangle, reverses its velocity at each edge and clamps it back inside,
 * then advances its animation phase with wrap-around. Movement and phase steps are all scaled by
 * sprite.delta.
 */
package com.cylatra.sprite.motion;

import android.graphics.RectF;

import com.cylatra.sprite.Sprite;
import com.cylatra.util.Rand;

class BounceMotion extends Motion {

    @Override
    public void update(Sprite sprite, RectF bounds) {
        bounceHorizontal(sprite, bounds);
        bounceVertical(sprite, bounds);
        advancePhase(sprite);
    }

    public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.posX += sprite.dx * sprite.delta;
        // The sign test only ever makes dx negative here, so a sprite that still overlaps the edge
        // on the next update is not turned outward. Example: right 100, width 20, posX 78, dx 3
        // and delta 1 give 81, then dx -3 and posX 80.
        if (sprite.posX + sprite.width >= bounds.right) {
            sprite.dx = sprite.dx < 0f ? sprite.dx : -sprite.dx;
            sprite.posX = bounds.right - sprite.width;
        }
        if (sprite.posX <= bounds.left) {
            sprite.dx = sprite.dx > 0f ? sprite.dx : -sprite.dx;
            sprite.posX = bounds.left;
        }
    }

    public void bounceVertical(Sprite sprite, RectF bounds) {
        sprite.posY += sprite.dy * sprite.delta;
        if (sprite.posY + sprite.height >= bounds.bottom) {
            sprite.dy = sprite.dy < 0f ? sprite.dy : -sprite.dy;
            sprite.posY = bounds.bottom - sprite.height;
        }
        if (sprite.posY <= bounds.top) {
            sprite.dy = sprite.dy > 0f ? sprite.dy : -sprite.dy;
            sprite.posY = bounds.top;
        }
    }

    public void advancePhase(Sprite sprite) {
        sprite.phase += sprite.phaseStep * sprite.delta;
        // Wraps by one image length: with 4 frames, a phase of 3.8 plus 0.5 becomes 0.3.
        if (sprite.phase >= sprite.image.length) {
            sprite.phase -= sprite.image.length;
        }
    }

    @Override
    public void placeRandomly(Sprite sprite, RectF bounds) {
        // Each offset is drawn from Rand.nextFloat over the room left after the sprite's own size;
        // each velocity then keeps or flips its sign at random.
        sprite.posX = bounds.left + Rand.nextFloat(bounds.width() - sprite.width);
        sprite.posY = bounds.top + Rand.nextFloat(bounds.height() - sprite.height);
        sprite.dx = Rand.next(2) == 1 ? sprite.dx : -sprite.dx;
        sprite.dy = Rand.next(2) == 1 ? sprite.dy : -sprite.dy;
    }

    @Override
    public void resize(Sprite sprite, int iw, RectF bounds, float rawW, float rawH) {
        sprite.baseW = rawW * sprite.scale;
        sprite.baseH = rawH * sprite.scale;

        int nw = (int)(iw * sprite.scale * sprite.density);
        // Size is recomputed only when the scaled width changes. Height follows the image aspect
        // ratio in integer math: iw 100 on a 64 by 48 image gives ih 75, and with scale 1 and
        // density 2 the sprite becomes 200 by 150.
        if (nw != sprite.width) {
            int ih = iw * sprite.image.height / sprite.image.width;
            sprite.width = (int)(iw * sprite.scale * sprite.density);
            sprite.height = (int)(ih * sprite.scale * sprite.density);
        }
    }

    @Override
    public void randomizeScale(Sprite sprite) {
        // The result is Rand.next(50) plus 75, divided by 100: a draw of 25 gives scale 1.0.
        sprite.scale = (Rand.next(50) + 75) / 100f;
    }

    @Override
    protected float bounceSize() {
        return 32f;
    }

    @Override
    public boolean isBounded() {
        return true;
    }

    @Override
    public void randomizeVelocity(Sprite sprite) {
        float change = Rand.next(20) / 10f;
        if (Rand.next(2) == 0) {
            sprite.dx += change;
        } else {
            sprite.dx -= change;
        }
        change = Rand.next(10) / 10f;
        if (Rand.next(2) == 0) {
            sprite.dy += change;
        } else {
            sprite.dy -= change;
        }
        // phaseStep follows dx, so faster sprites animate faster: dx 3.2 over 32 advances the
        // phase 0.1 per unit of delta.
        sprite.phaseStep = sprite.dx / bounceSize();
    }

}
