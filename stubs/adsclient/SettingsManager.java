// Stand-in for the ads SDK's settings (not rebuilt here): a setting is read from its flag.
package adsclient;

import com.google.android.gms.internal.ads.Gg;

public class SettingsManager {
    private static final SettingsManager reader = new SettingsManager();

    public static SettingsManager getReader() {
        return reader;
    }

    public Object read(Gg flag) {
        return flag.e();
    }
}
