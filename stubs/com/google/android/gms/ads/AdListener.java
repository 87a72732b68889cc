/*
 * Stand-in for the ad SDK's AdListener, with empty callbacks.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
