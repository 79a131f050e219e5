/*
 * For each motion name it builds three sprites with a 4-frame 64x48 image in a 320x240 box, sets
 * each up in the order randomizeScale, randomizeVelocity, resize, placeRandomly, then runs 40
 * updates. It prints every sprite's position, size, velocity, phase and fade on frames 10, 20, 30
 * and 40.
 */
package com.cylatra.sprite;

import android.graphics.RectF;

import com.cylatra.sprite.motion.Motion;

/**
 * The example, not a test: plays a renderer's part for each motion, as the README says. Each
 * sprite is set up through its motion inside bounds, then updated frame by frame.
 */
public class MotionExample {

    public static void main(String[] args) {
        RectF bounds = new RectF(0f, 0f, 320f, 240f);
        for (String name : new String[] {"bounce", "float", "wrap"}) {
            Motion motion = Motion.forName(name);
            System.out.println(name + ", bounded " + motion.isBounded());
            Sprite[] sprites = new Sprite[3];
            for (int i = 0; i < sprites.length; i++) {
                Sprite sprite = new Sprite();
                sprite.image = new Animation(4, 64, 48);
                sprite.density = 1f;
                sprite.delta = 1f;
                sprite.fade = 1f;
                // These are only starting values, which randomizeVelocity may overwrite.
                sprite.dx = 3f;
                sprite.dy = 2f;
                motion.randomizeScale(sprite);
                motion.randomizeVelocity(sprite);
                motion.resize(sprite, 64, bounds, 64f, 48f);
                motion.placeRandomly(sprite, bounds);
                sprites[i] = sprite;
            }
            for (int frame = 1; frame <= 40; frame++) {
                for (Sprite sprite : sprites) {
                    motion.update(sprite, bounds);
                }
                // Prints every tenth frame, giving four snapshots per sprite.
                if (frame % 10 == 0) {
                    for (int i = 0; i < sprites.length; i++) {
                        Sprite s = sprites[i];
                        System.out.printf("  frame %d sprite %d: x %.1f y %.1f size %dx%d dx %.2f dy %.2f phase %.2f fade %.2f%n",
                                frame, i, s.posX, s.posY, s.width, s.height, s.dx, s.dy, s.phase, s.fade);
                    }
                }
            }
        }
    }
}
