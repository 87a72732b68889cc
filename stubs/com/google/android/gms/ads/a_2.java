/*
 * Stand-in for the ad SDK's ad listener (com.google.android.gms.ads.a_2), with empty callbacks.
 */
package com.google.android.gms.ads;

public class a_2 {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
