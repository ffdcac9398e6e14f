// Stand-in for the ads SDK's interstitial ad (not rebuilt here): it loads by MobileAds' rules, and
// showing it tells its callback it was shown and at once dismissed; a second show fails.
package E0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import r0.b_2;
import r0.g_2;
import r0.k_2;
import r0.l_2;

public class a_2 {
    private k_2 callback;
    private boolean shown;

    public static void b(Context context, String adUnitId, g_2 request, E0.b_2 loadCallback) {
        final String error = MobileAds.loadError(context, adUnitId);
        MobileAds.answer(() -> {
            if (error == null) {
                loadCallback.b(new a_2());
            } else {
                loadCallback.a(new l_2(error));
            }
        });
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        final boolean shownBefore = shown;
        shown = true;
        MobileAds.answer(() -> {
            if (callback == null) {
                return;
            }
            if (shownBefore) {
                callback.c(new b_2("The ad has already been shown"));
            } else {
                callback.e();
                callback.b();
            }
        });
    }
}
