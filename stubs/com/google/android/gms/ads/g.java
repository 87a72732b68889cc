/*
 * Stand-in for the ad SDK's interstitial (com.google.android.gms.ads.g). No ad can be fetched
 * here, so loading a request answers the listener's onAdFailedToLoad and b() never shows one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {
    private static final int ERROR_CODE_NO_FILL = 3;
    private String adUnitId;
    private a_2 listener;

    public g(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    // Shows a loaded ad; none is ever loaded here.
    public void b() {
    }
}
