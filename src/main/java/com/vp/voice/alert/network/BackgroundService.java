/*
 * A started service that, from each start command until it is destroyed, listens for connectivity,
 * service-state and phone-state broadcasts and logs them. onStartCommand registers the anonymous
 * receiver against the shared static filter, and onDestroy unregisters it. In between, each
 * broadcast is first handed to a NetworkStateReceiver, then its connectivity extras are logged.
 * Binding is not supported, since onBind returns null.
 */
package com.vp.voice.alert.network;

import app.pririria.NetworkStateReceiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

public class BackgroundService extends Service {
    /**
     * Built once in the static block and shared by every instance; only these three actions reach
     * the receiver.
     */
    private static final IntentFilter stateFilter;
    private String tag;

    private final BroadcastReceiver stateReceiver;

    static {
        stateFilter = new IntentFilter();
        stateFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        stateFilter.addAction("android.intent.action.SERVICE_STATE");
        stateFilter.addAction("android.intent.action.PHONE_STATE");
    }

    public BackgroundService() {
        this.tag = getClass().getSimpleName();
        this.stateReceiver = new BroadcastReceiver() {
            NetworkStateReceiver networkMonitor = new NetworkStateReceiver();

            public void onReceive(Context context, Intent intent) {
                Log.e(BackgroundService.getTag(BackgroundService.this), "onReceive: ********************");
                Log.e(BackgroundService.getTag(BackgroundService.this), "onReceive: " + intent.getAction());
                // The intent is handed on before its extras are read, so the delegate sees every
                // intent. On phone-state or service-state intents that lack these extras, the
                // reads fall back to false and null.
                networkMonitor.onReceive(context, intent);
                boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
                NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                NetworkInfo otherNetworkInfo = intent.getParcelableExtra("otherNetwork");
                intent.getStringExtra("reason");
                intent.getBooleanExtra("isFailover", false);
                Log.d(BackgroundService.getTag(BackgroundService.this), "onReceive(): noConnectivity=" + noConnectivity);
                Log.d(BackgroundService.getTag(BackgroundService.this), "onReceive(): info1=" + networkInfo);
                // A null second network is logged as "[none]"; only a present one is paired with
                // the noConnectivity flag.
                Log.d(tag, "onReceive(): info2=" + (otherNetworkInfo == null ? "[none]" : (otherNetworkInfo + " noConn=" + noConnectivity)));
                Log.e(tag, "onReceive: ********************");
            }
        };
    }

    static String getTag(BackgroundService backgroundService) {
        return backgroundService.tag;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        unregisterReceiver(this.stateReceiver);
        Log.e(this.tag, "onDestroy: unregisterReceiver(phoneStateChangeReceiver)");
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(this.tag, "onStartCommand: ......");
        registerReceiver(this.stateReceiver, stateFilter);
        Log.e(this.tag, "onStartCommand: registerReceiver(phoneStateChangeReceiver,intentFilter)");
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again and so registers the receiver anew.
        return START_STICKY;
    }
}
