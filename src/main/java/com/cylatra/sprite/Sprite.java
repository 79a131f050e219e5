/*
 * Plain public fields, read and written by Motion methods. A new sprite has every number at zero
 * and a null image and bounds, so the tests and the example set them before the first update.
 */
package com.cylatra.sprite;

import android.graphics.RectF;

/**
 * One moving sprite: its place, velocity, animation phase and size, which a Motion updates.
 */
public class Sprite {

    public float posX;
    public float posY;
    public float dx;
    public float dy;
    /** Time step of one frame, in units of the nominal frame. */
    public float delta;
    /** Current animation frame, with a fractional part. */
    public float phase;
    public float phaseStep;
    public float scale;
    public float density;
    public float fade;
    public float baseW;
    public float baseH;
    public int width;
    public int height;
    public Animation image;
    /** The bounds of the last update. */
    public RectF bounds;
}
