// Stand-in for the ad SDK's listener base: every callback is empty, for subclasses to override.
package com.google.android.gms.ads;

public abstract class a_2 {

    /** Loaded. */
    public void a() {
    }

    /** Failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** Opened. */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }

    /** Left the application. */
    public void d() {
    }

    /** Clicked. */
    public void k_() {
    }

    /** Impression. */
    public void f() {
    }
}
