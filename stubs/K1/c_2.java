// Stand-in for the consent SDK's consent information (not rebuilt here). No consent form is required
// (as outside the EEA): an update succeeds while the device is online, and from then on, kept in
// the app's preferences, ads may be requested. Offline the update fails.
package K1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;

public class c_2 {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(e_2 formError);
    }

    private final SharedPreferences prefs;

    c_2(Context context) {
        prefs = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /** Whether ads may be requested. */
    public boolean a() {
        return prefs.getBoolean("can_request_ads", false);
    }

    public void b(Activity activity, d_2 params, OnConsentInfoUpdateSuccessListener onSuccess,
                  OnConsentInfoUpdateFailureListener onFailure) {
        final boolean online = MobileAds.isOnline(activity);
        MobileAds.answer(() -> {
            if (online) {
                prefs.edit().putBoolean("can_request_ads", true).commit();
                onSuccess.onConsentInfoUpdateSuccess();
            } else {
                onFailure.onConsentInfoUpdateFailure(new e_2(2, "No internet connection"));
            }
        });
    }
}
