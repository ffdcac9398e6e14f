// Stand-in for the ads SDK's set-up (not rebuilt here): no network, no real ads. It records which
// application set the SDK up; the other stand-ins ask it whether a load may succeed.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static Context initializedFor;

    public static void a(Context context) {
        initializedFor = context.getApplicationContext();
    }

    public static boolean isInitialized(Context context) {
        return initializedFor == context.getApplicationContext();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Why a load from this context must fail, or null when it loads. */
    public static String loadError(Context context, String adUnitId) {
        if (!isInitialized(context)) {
            return "MobileAds.a was not called";
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return "Missing ad unit ID";
        }
        return isOnline(context) ? null : "No network connection";
    }

    /** Answers on the main looper, as the SDK does. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
