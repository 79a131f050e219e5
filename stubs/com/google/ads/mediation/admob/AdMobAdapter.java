// Stand-in for the ad SDK's AdMob mediation adapter: the code only names its class as the key of
// its request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
