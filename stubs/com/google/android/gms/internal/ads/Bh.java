// Stand-in for the ads SDK's flag list (not rebuilt here).
package com.google.android.gms.internal.ads;

public class Bh {
    public static final Gg k = new Gg("gads:load_in_background:enabled");
}
