/*
 * Immutable frame count and per-frame pixel size, which a Sprite holds as its image; nothing
 * checks that the values are positive.
 */
package com.cylatra.sprite;

/**
 * One animation's frames: their count and a frame's size in pixels.
 */
public class Animation {

    public final int length;
    public final int width;
    public final int height;

    public Animation(int length, int width, int height) {
        this.length = length;
        this.width = width;
        this.height = height;
    }
}
