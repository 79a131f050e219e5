/*
 * Declares overloads of a that take a Context, a c, or a string with a request, plus a boolean a()
 * and b().
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface b_2 {

    void a(Context context);

    void a(c listener);

    void a(String adUnitId, com.google.android.gms.ads.c request);

    boolean a();

    void b();
}
