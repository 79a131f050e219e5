/*
 * Two static helpers over one shared java.util.Random. next throws IllegalArgumentException unless
 * n is positive, and nextFloat(0) gives 0.
 */
package com.cylatra.util;

import java.util.Random;

public final class Rand {

    private static final Random RANDOM = new Random();

    private Rand() {
    }

    /** A whole number in [0, n). */
    public static int next(int n) {
        return RANDOM.nextInt(n);
    }

    /** A number in [0, max). */
    public static float nextFloat(float max) {
        return RANDOM.nextFloat() * max;
    }
}
