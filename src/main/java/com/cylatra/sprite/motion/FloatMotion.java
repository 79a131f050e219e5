/*
 * Drifts a sprite with no edge handling while it fades, then respawns it at a random spot around
 * the bounds. resize multiplies the size by fade, so the drawn size tracks the current fade.
 */
package com.cylatra.sprite.motion;

import android.graphics.RectF;

import com.cylatra.sprite.Sprite;
import com.cylatra.util.Rand;

class FloatMotion extends TimedMotion {

	@Override
	public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.posX += sprite.dx * sprite.delta;
    }

	@Override
	public void bounceVertical(Sprite sprite, RectF bounds) {
        sprite.posY += sprite.dy * sprite.delta;
    }

	@Override
	public void randomizeVelocity(Sprite sprite) {
        // phaseStep is taken before dx is made non-negative; afterwards both speeds point toward
        // increasing x and y.
        sprite.dx = Rand.nextFloat(4f);
        sprite.dy = Rand.nextFloat(4f);
        sprite.phaseStep = sprite.dx / bounceSize();
        if (sprite.dx < 0) {
            sprite.dx = -sprite.dx;
        }
        if (sprite.dy < 0) {
            sprite.dy = -sprite.dy;
        }
	}
	
	@Override
	public void placeRandomly(Sprite sprite, RectF bounds) {
		// The range reaches one sprite size past each edge: with left 0, width 100 and a 20-wide
		// sprite, a draw between 0 and 140 puts posX between -20 and 120.
		sprite.posX = bounds.left + Rand.nextFloat(bounds.width() + sprite.width * 2) - sprite.width;
		sprite.posY = bounds.top + Rand.nextFloat(bounds.height() + sprite.height * 2) - sprite.height;
	}

	@Override
	public void advancePhase(Sprite sprite) {
		// Larger sprites fade faster. At scale 1 and delta 1, fade drops by 0.03 per update, so a
		// sprite starting at 1 respawns after about 33 updates. The phase stops at the last frame
		// instead of wrapping.
		sprite.fade -= sprite.scale * sprite.delta * 0.03f;
        sprite.phase += sprite.phaseStep * sprite.delta;
        if (sprite.phase >= sprite.image.length) {
            sprite.phase = sprite.image.length - 1;
        }
        // Respawn somewhere else once fully faded out
        if (sprite.fade < 0.01f) {
        	sprite.fade = 1f;
        	placeRandomly(sprite, sprite.bounds);
        	sprite.phase = 0;
        }
	}
	
	@Override
	public void randomizeScale(Sprite sprite) {
		super.randomizeScale(sprite);
		// Each sprite starts at a random fade, so the respawns are staggered.
		sprite.fade = Rand.next(100) / 100f;
	}
	
	@Override
	public void resize(Sprite sprite, int iw, RectF bounds, float rawW, float rawH) {
		sprite.baseW = rawW * sprite.scale;
		sprite.baseH = rawH * sprite.scale;
	
		int ih = (sprite.image.height * iw / sprite.image.width);
		sprite.width = (int)(iw * sprite.scale * sprite.density * sprite.fade);
		sprite.height = (int)(ih * sprite.scale * sprite.density * sprite.fade);
	}
	
}
