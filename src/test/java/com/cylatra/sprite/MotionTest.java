/*
 * Pins the three motions' arithmetic with hand-placed sprites in a 400x400 box. Each sprite has a
 * 4-frame image, delta, scale, density and fade of 1, and a 10x10 size unless resize changes it.
 * Each test checks single updates against worked numbers, then checks ranges after random setup.
 */
package com.cylatra.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.cylatra.sprite.motion.Motion;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class MotionTest {

    private final RectF bounds = new RectF(0f, 0f, 400f, 400f);

    private static Sprite sprite(float posX, float posY, float dx, float dy) {
        Sprite sprite = new Sprite();
        sprite.image = new Animation(4, 200, 300);
        sprite.density = 1f;
        sprite.delta = 1f;
        sprite.scale = 1f;
        sprite.fade = 1f;
        sprite.width = 10;
        sprite.height = 10;
        sprite.posX = posX;
        sprite.posY = posY;
        sprite.dx = dx;
        sprite.dy = dy;
        return sprite;
    }

    @Test
    public void bounceKeepsSpriteInsideTurningAtEachEdge() {
        Motion bounce = Motion.forName("bounce");
        Sprite sprite = sprite(0f, 0f, 10f, 10f);
        bounce.resize(sprite, 100, bounds, 100f, 150f);
        assertEquals(100, sprite.width);
        assertEquals(150, sprite.height);

        sprite.posX = 295f;
        sprite.posY = 245f;
        sprite.phase = 3.9f;
        sprite.phaseStep = 0.2f;
        // From (295, 245) moving (10, 10), the sprite would reach 305 and 255, past 400 minus its
        // 100x150 size. It is held at (300, 250) and both velocities flip. The phase 3.9 plus 0.2
        // makes 4.1, which wraps past the 4 frames to 0.1.
        bounce.update(sprite, bounds);
        assertEquals(300f, sprite.posX, 1e-4f);
        assertEquals(250f, sprite.posY, 1e-4f);
        assertEquals(-10f, sprite.dx, 0f);
        assertEquals(-10f, sprite.dy, 0f);
        assertEquals(0.1f, sprite.phase, 1e-4f);

        sprite.posX = 5f;
        sprite.posY = 5f;
        // From (5, 5) moving (-10, -10), the sprite would reach -5; it stops at 0 and turns back
        // to +10.
        bounce.update(sprite, bounds);
        assertEquals(0f, sprite.posX, 0f);
        assertEquals(0f, sprite.posY, 0f);
        assertEquals(10f, sprite.dx, 0f);
        assertEquals(10f, sprite.dy, 0f);

        bounce.randomizeScale(sprite);
        bounce.randomizeVelocity(sprite);
        bounce.resize(sprite, 100, bounds, 100f, 150f);
        bounce.placeRandomly(sprite, bounds);
        for (int frame = 0; frame < 500; frame++) {
            bounce.update(sprite, bounds);
            assertTrue(sprite.posX >= 0f && sprite.posX + sprite.width <= 400f);
            assertTrue(sprite.posY >= 0f && sprite.posY + sprite.height <= 400f);
            assertTrue(sprite.phase >= 0f && sprite.phase < 4f);
        }
    }

    @Test
    public void floatDriftsFadesHoldsLastFrameAndRespawns() {
        Motion drift = Motion.forName("float");
        Sprite sprite = sprite(395f, 395f, 2f, 2f);
        sprite.scale = 0.5f;
        sprite.delta = 2f;
        sprite.phase = 3.95f;
        sprite.phaseStep = 0.1f;
        // Phase 3.95 plus its step passes the end of the 4 frames; float holds the last frame, 3,
        // rather than wrapping as bounce does.
        drift.update(sprite, bounds);
        assertEquals(3f, sprite.phase, 0f);
        // After two updates the position is 395 + 2 × (2 × 2) = 403 on each axis, so each update
        // moves dx times delta, and the sprite may leave the box.
        drift.update(sprite, bounds);
        assertEquals(403f, sprite.posX, 1e-4f);
        assertEquals(403f, sprite.posY, 1e-4f);
        assertEquals(0.94f, sprite.fade, 1e-4f);

        sprite.fade = 0.02f;
        drift.update(sprite, bounds);
        assertEquals(1f, sprite.fade, 0f);
        assertEquals(0f, sprite.phase, 0f);
        assertTrue(sprite.posX >= -10f && sprite.posX < 410f);
        assertTrue(sprite.posY >= -10f && sprite.posY < 410f);

        // Ten draws must each give non-negative velocities with phaseStep equal to dx / 32, one
        // animation frame per 32 units moved, and more than one distinct value on each axis.
        Set<Float> dxs = new HashSet<>();
        Set<Float> dys = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            drift.randomizeVelocity(sprite);
            assertTrue(sprite.dx >= 0f && sprite.dy >= 0f);
            assertEquals(sprite.dx / 32f, sprite.phaseStep, 0f);
            dxs.add(sprite.dx);
            dys.add(sprite.dy);
        }
        assertTrue(dxs.size() > 1 && dys.size() > 1);
    }

    @Test
    public void wrapReentersJustOutsideNearerEdgeMovingInward() {
        Motion wrap = Motion.forName("wrap");
        Sprite sprite = sprite(100f, 50f, 2f, 3f);
        // Inside the box, wrap moves 100 + 2 = 102 across, while y stays at 50 despite dy 3.
        wrap.update(sprite, bounds);
        assertEquals(102f, sprite.posX, 0f);
        assertEquals(50f, sprite.posY, 0f);

        // Starting at 419 moving right or at -19 moving left, the sprite is past the box and its
        // 10-pixel width. One update must put it at -10 moving right or at 410 moving left, just
        // outside an edge and heading in.
        for (float start : new float[] {419f, -19f}) {
            sprite.posX = start;
            sprite.dx = start > 0 ? 2f : -2f;
            wrap.update(sprite, bounds);
            boolean left = sprite.posX == -10f && sprite.dx == 2f;
            boolean right = sprite.posX == 410f && sprite.dx == -2f;
            assertTrue(left || right);
        }
    }
}
