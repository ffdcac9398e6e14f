// Stand-in for the consent SDK's entry point (not rebuilt here).
package K1;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class f_2 {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(e_2 formError);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    /** Shows the consent form if one is required; none is, so the listener hears at once. */
    public static void b(Activity activity, OnConsentFormDismissedListener listener) {
        MobileAds.answer(() -> listener.onConsentFormDismissed(null));
    }
}
