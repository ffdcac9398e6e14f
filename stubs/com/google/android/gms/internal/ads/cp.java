// Stand-in for the ads SDK's ad load (not rebuilt here): it loads by MobileAds' rules and answers
// on the thread it runs on.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import java.util.UUID;

import adsapi.AdRequest;
import adsclient.AdResponse;
import app.ads.AdLoadCallback;
import app.ads.AdLoader;

public class cp {
    private final Context context;
    private final String adUnitId;

    public cp(Context context, AdRequest adRequest, AdRequest internalRequest, String adUnitId) {
        this.context = context;
        // The unit named for this load, else the one the requests carry.
        this.adUnitId = adUnitId != null ? adUnitId
                : internalRequest != null ? internalRequest.adUnitId
                : adRequest != null ? adRequest.adUnitId : null;
    }

    public void b(AdLoadCallback callback) {
        String error = MobileAds.loadError(context, adUnitId);
        if (error == null) {
            callback.onSuccess(new AdLoader(new AdResponse(UUID.randomUUID().toString())));
        } else {
            callback.onError(error);
        }
    }
}
