/*
 * Static helpers that each take the calling Activity and start one menu action: an About dialog
 * with the installed version name, a mail chooser for feedback, the privacy page, the store page
 * through the Application's openAppPage, and a plain-text share chooser. No state is kept between
 * calls.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vp.voice.alert.network.R;
import com.vp.voice.alert.network.Singleton;

/**
 * The home screen's menu actions that need no state of the screen.
 */
public abstract class MenuActions {
    public static void showAbout(Activity activity) {
        String version = "";
        try {
            // Reads the versionName of this app's own package; on NameNotFoundException the stack
            // trace is printed and the dialog shows the label with no version after it.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.version_name) + version
                        + "\nSpeaks mobile network and Wi-Fi changes aloud.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void sendFeedback(Activity activity) {
        // A bare mailto: URI sets no recipient; only the subject is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    public static void openPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/privacy-policy")));
    }

    /**
     * The cast requires the running Application to be Singleton, or a ClassCastException is
     * thrown.
     */
    public static void rateApp(Activity activity) {
        ((Singleton) activity.getApplication()).openAppPage(activity, activity.getPackageName());
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
