// Stand-in for the ads SDK's error reporter (not rebuilt here): it logs the report under "Ads".
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class jp {
    private static final jp reporter = new jp();

    public static jp c(Context context) {
        return reporter;
    }

    public void b(Throwable error, String where) {
        Log.e("Ads", where, error);
    }
}
