// Stand-in for the ads SDK's rewarded ad (not rebuilt here): loading before MobileAds.a throws
// IllegalStateException; otherwise it loads by MobileAds' rules and answers on the main looper.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import adsapi.AdCallbackBase;
import adsapi.AdRequest;

public class Mq {
    private final Context context;
    private final String adUnitId;

    public Mq(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void d(AdRequest request, AdCallbackBase callback) {
        if (!MobileAds.isInitialized(context)) {
            throw new IllegalStateException("MobileAds.a must be called before a rewarded ad loads");
        }
        final String error = MobileAds.loadError(context, adUnitId);
        MobileAds.answer(() -> {
            if (error == null) {
                callback.onAdLoaded(this);
            } else {
                callback.onAdFailedToLoad(error);
            }
        });
    }
}
