/*
 * Single-instance enum whose reset has no effect.
 */
package com.cylatra.application.ads.banner.core;

/**
 * The banner placement. Nothing in this build loads a banner, so there is nothing to reset.
 */
public enum BannerAd {
    INSTANCE;

    public void reset() {
    }
}
