/*
 * Lets a sprite leave through the left or right side and re-enter at the nearer side, at the
 * height placeRandomly picks, while keeping BounceMotion's phase handling.
 */
package com.cylatra.sprite.motion;

import android.graphics.RectF;

import com.cylatra.sprite.Sprite;

// Wrap horizontally

class WrapMotion extends BounceMotion {

	@Override
	public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.posX += sprite.dx * sprite.delta;
        // Going two widths past an edge (posX 120 with bounds 0 to 100 and width 10) re-places the
        // sprite just outside the side nearer its random x, moving inward.
        if (sprite.posX >= bounds.right + sprite.width * 2 || sprite.posX <= bounds.left - sprite.width * 2) {
        	placeRandomly(sprite, bounds);
        	if (sprite.posX < bounds.left + bounds.width() / 2f) {
                sprite.posX = bounds.left - sprite.width;
                sprite.dx = Math.abs(sprite.dx);
            } else {
                sprite.posX = bounds.right + sprite.width;
                sprite.dx = -Math.abs(sprite.dx);
            }
        }
    }

	@Override
	public void bounceVertical(Sprite sprite, RectF bounds) {
        // Do nothing
    }

	@Override
	protected float bounceSize() {
		return 24f;
	}
	
}
