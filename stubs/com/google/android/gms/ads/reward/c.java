// Stand-in for the ad SDK's rewarded-video listener type, named by b_2; nothing here calls it.
package com.google.android.gms.ads.reward;

public interface c {
}
