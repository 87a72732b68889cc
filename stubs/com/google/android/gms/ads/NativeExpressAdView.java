/*
 * Stand-in for the ad SDK's NativeExpressAdView: an empty container whose loadAd does nothing.
 * Holding no ad, it measures to nothing under wrap_content and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The body is empty here, unlike the SDK, which fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
