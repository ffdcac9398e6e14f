// Stand-in for the ads SDK's flags (not rebuilt here): once a(Context) has run, a flag's value
// comes from the app's "google_ads_flags" preferences, else it is false.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class Gg {
    public static final Gg hb = new Gg("gads:load_in_background:settings");

    private static SharedPreferences flags;
    private final String key;

    Gg(String key) {
        this.key = key;
    }

    public static void a(Context context) {
        flags = context.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
    }

    public Object e() {
        return flags != null && flags.getBoolean(key, false);
    }
}
