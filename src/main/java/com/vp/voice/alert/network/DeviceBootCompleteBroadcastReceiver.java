/*
 * Starts BackgroundService when the device finishes booting, unless a service with that class name
 * already appears in the running-services list. Any other broadcast action is logged and otherwise
 * ignored.
 */
package com.vp.voice.alert.network;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DeviceBootCompleteBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = DeviceBootCompleteBroadcastReceiver.class.getSimpleName();

    private boolean isServiceRunning(Context context) {
        // Integer.MAX_VALUE asks for every running service, and a match is made on the fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (BackgroundService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                Log.d(TAG, "Service already running....");
                return true;
            }
        }
        Log.d(TAG, "Service not running....");
        return false;
    }

    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "------ DeviceBootCompleteBroadcastReceiver calling  onReceive---------");
        // Because && short-circuits, the running-service scan happens only for boot-completed
        // intents.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && !isServiceRunning(context)) {
            context.startService(new Intent(context, BackgroundService.class));
        }
    }
}
