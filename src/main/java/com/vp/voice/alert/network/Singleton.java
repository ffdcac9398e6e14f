package com.vp.voice.alert.network;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * The Application class of this app.
 */
public class Singleton extends Application {
    /**
     * This free build shows ads.
     */
    public static boolean adsEnabled = true;

    /**
     * The home screen starts a new task of its own, so back from it leaves the app.
     */
    public static int getLaunchFlags() {
        return Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    }

    /**
     * Opens the store page of the given app: the market app first, else the web page.
     */
    public void openAppPage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException unused) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
