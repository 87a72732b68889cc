/*
 * Stand-in for the ad SDK's interstitial request (com.google.android.gms.ads.c_2) and its builder.
 */
package com.google.android.gms.ads;

public class c_2 {
    public static class b_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
