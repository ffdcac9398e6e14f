/*
 * Tests HomeScreen under Robolectric. Settings changed through the checkboxes, the switch and the
 * seek bar are stored in PririRiaPrefs and shown again by a fresh screen. Start-up starts the
 * background service, requests permissions with code 99 and asks for the battery exemption,
 * skipping the parts that are already done. While resumed, the screen tracks the SIM state. The
 * menu items and cards open store, mail, share and web intents, falling back to the web page and
 * then to a toast. The home helper empties the started-activity queue, and opened() pops one entry
 * per click, so each assertion reads the intent of the action just before it.
 */
package com.vp.voice.alert.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.view.menu.MenuBuilder;

import com.vp.voice.alert.network.playstore.PlayStoreDashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.pririria.PririRiaPrefs;


@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void adsBackOn() {
        Singleton.adsEnabled = true;
    }

    /** The home screen as the launcher opens it, with the activities its start-up opened taken. */
    private HomeScreen home() {
        HomeScreen home = StartTest.start();
        // The empty body is intended: each call pops one started activity, so the loop empties the
        // queue of everything start-up opened.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return home;
    }

    private Uri opened() {
        return shadowOf(app).getNextStartedActivity().getData();
    }

    /**
     * The seven option checkboxes of the settings card.
     */
    private static final int[] boxes = {R.id.optionOne, R.id.optionTwo, R.id.optionThree, R.id.optionFour,
            R.id.optionFive, R.id.optionSix, R.id.optionSeven};

    @Test
    public void settingsAreStoredAndShownAgain() {
        HomeScreen home = home();
        for (int box : boxes) {
            // A single click leaves each box unchecked on the next screen, so each one starts
            // checked.
            home.findViewById(box).performClick();
        }
        ((Switch) home.findViewById(R.id.serviceSwitch)).performClick();
        SeekBar volume = home.findViewById(R.id.volumeSeekBar);
        volume.setProgress(4);
        // The listener's onStopTrackingTouch is called by hand, because setProgress alone is not a
        // touch.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);

        // A second screen reads the stored values back.
        HomeScreen again = home();
        for (int box : boxes) {
            assertFalse(((CheckBox) again.findViewById(box)).isChecked());
        }
        Switch service = again.findViewById(R.id.serviceSwitch);
        assertFalse(service.isChecked());
        assertEquals("Voice alerts off", service.getText().toString());
        assertEquals(4, ((SeekBar) again.findViewById(R.id.volumeSeekBar)).getProgress());
        assertFalse(PririRiaPrefs.isPowerEnabled(app));
        assertEquals(4, PririRiaPrefs.getVolumeLevel(app));
    }

    @Test
    public void startUpStartsTheServiceAsksPermissionsAndTheBatteryExemption() {
        HomeScreen home = StartTest.start();
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 99 is the permission request code; the result handler below is called with it.
        assertEquals(99, shadowOf(home).getLastRequestedPermission().requestCode);
        Intent battery = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());

        // Results that are all 0 (PERMISSION_GRANTED) give no toast; a -1 (PERMISSION_DENIED)
        // among them gives the toast.
        home.onRequestPermissionsResult(99, new String[]{"a", "b"}, new int[]{0, 0});
        assertNull(ShadowToast.getLatestToast());
        home.onRequestPermissionsResult(99, new String[]{"a", "b"}, new int[]{0, -1});
        assertEquals("Sorry you don't have required permission for this app!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRunningServiceAndAnExemptAppAreLeftAlone() {
        StartTest.backgroundServiceRuns();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        StartTest.start();
        assertNull(shadowOf(app).getNextStartedService());
        // Only the system's permission requests may appear; no battery-exemption screen is opened.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }

    @Test
    public void whileResumedTheScreenStoresTheSimState() {
        ActivityController<HomeScreen> screen = Robolectric.buildActivity(HomeScreen.class).setup();
        ServiceState roaming = new ServiceState();
        roaming.setState(ServiceState.STATE_IN_SERVICE);
        roaming.setRoaming(true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setServiceState(roaming);
        // after a pause the receiver is registered again on resume
        screen.pause().resume();
        app.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In service while roaming is stored as SIM IN ROAMING.
        assertEquals("SIM IN ROAMING", PririRiaPrefs.getSimState(app));
        // the listener hears later changes, and none once the screen is gone
        ServiceState emergency = new ServiceState();
        emergency.setState(ServiceState.STATE_EMERGENCY_ONLY);
        shadowOf(app.getSystemService(TelephonyManager.class)).setServiceState(emergency);
        assertEquals("SIM EMERGENCY ONLY", PririRiaPrefs.getSimState(app));
        screen.pause().stop().destroy();
        shadowOf(app.getSystemService(TelephonyManager.class)).setServiceState(roaming);
        assertEquals("SIM EMERGENCY ONLY", PririRiaPrefs.getSimState(app));
    }

    @Test
    public void menuItemsDoTheirActions() {
        HomeScreen home = home();
        shadowOf(home).clickMenuItem(R.id.menu_paid_apps);
        assertEquals("market://details?id=com.vp.voice.alert.network.paid", opened().toString());
        shadowOf(home).clickMenuItem(R.id.menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        shadowOf(home).clickMenuItem(R.id.menu_feedback);
        // Chooser intents wrap the real intent in EXTRA_INTENT.
        Intent feedback = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:", feedback.getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_more_apps);
        assertEquals("market://search?q=pub:Android+App+Nest", opened().toString());
        shadowOf(home).clickMenuItem(R.id.menu_privacy_policy);
        assertEquals("https", opened().getScheme());
        shadowOf(home).clickMenuItem(R.id.menu_rate);
        assertEquals("market://details?id=com.vp.voice.alert.network", opened().toString());
        shadowOf(home).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.vp.voice.alert.network"));
    }

    @Test
    public void withAdsOffThePaidItemIsHiddenAndDimmed() {
        HomeScreen home = home();
        Singleton.adsEnabled = false;
        Menu menu = new MenuBuilder(home);
        // The menu is built and prepared by hand after ads are switched off, so the prepare step
        // sees the new flag.
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        MenuItem paid = menu.findItem(R.id.menu_paid_apps);
        assertFalse(paid.isVisible());
        assertFalse(paid.isEnabled());
        // Besides being hidden and disabled, the item's icon is dimmed to alpha 130.
        assertEquals(130, paid.getIcon().getAlpha());
    }

    @Test
    public void cardsOpenTheDashboardAndStorePages() {
        HomeScreen home = home();
        home.findViewById(R.id.card_view).performClick();
        assertEquals(PlayStoreDashboard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.card_view_one).performClick();
        assertEquals("market://details?id=com.appnest.networktracker.free", opened().toString());
        home.findViewById(R.id.optionOneCard).performClick();
        assertEquals("market://details?id=com.vp.voice.alert.network", opened().toString());
    }

    @Test
    public void storeLinksFallBackToTheWebAndThenToAToast() {
        HomeScreen home = home();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the market link fails; with no browser either, the toast is shown.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.card_view_one).performClick();
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

        // Once a browser resolves the web page, the fallback succeeds and opens that page.
        Uri tracker = browserFor("com.appnest.networktracker.free");
        home.findViewById(R.id.card_view_one).performClick();
        assertEquals(tracker, opened());
        Uri paid = browserFor("com.vp.voice.alert.network.paid");
        shadowOf(home).clickMenuItem(R.id.menu_paid_apps);
        assertEquals(paid, opened());
        Uri own = browserFor("com.vp.voice.alert.network");
        home.findViewById(R.id.optionOneCard).performClick();
        assertEquals(own, opened());
    }

    /** Lets a browser open the web store page of this package; returns that page. */
    private Uri browserFor(String packageName) {
        // The same web store URL that Singleton.openAppPage builds for its fallback.
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        return page;
    }
}
