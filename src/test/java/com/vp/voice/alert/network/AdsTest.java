/*
 * Checks banner and interstitial ads on HomeScreen and PlayStoreDashboard under Robolectric. The
 * banner helper idles the main looper before it reads the adView visibility, so that ad and
 * consent work has finished. offline() removes the active network, which makes consent or a later
 * ad load fail. Singleton.adsEnabled is a static shared by every test, so it is reset to true
 * after each one.
 */
package com.vp.voice.alert.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.vp.voice.alert.network.playstore.PlayStoreDashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Banner and interstitial ads after consent, on the home screen and the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void adsBackOn() {
        Singleton.adsEnabled = true;
    }

    private int banner(Activity activity) {
        // Pending main-looper work runs first, so the visibility shows the finished load and not
        // the state before it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.adView).getVisibility();
    }

    private void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void afterConsentTheBannerShows() {
        HomeScreen home = StartTest.start();
        assertEquals(View.VISIBLE, banner(home));
        assertTrue(MobileAds.isInitialized(app));
    }

    @Test
    public void aBannerThatFailsToLoadStaysHidden() {
        // The home screen is started online, so consent is in place. The dashboard is then built
        // offline, so only its banner load can fail.
        banner(StartTest.start());
        offline();
        assertEquals(View.GONE, banner(Robolectric.buildActivity(PlayStoreDashboard.class).setup().get()));
    }

    @Test
    public void aConsentErrorIsLoggedAndLeavesAdsOff() {
        offline();
        assertEquals(View.GONE, banner(StartTest.start()));
        assertFalse(MobileAds.isInitialized(app));
        assertTrue(ShadowLog.getLogsForTag("HomeScreen").stream().anyMatch(log -> log.msg.equals("2: No internet connection")));
    }

    @Test
    public void withAdsOffNoConsentIsAskedAndTheBannerStaysHidden() {
        Singleton.adsEnabled = false;
        assertEquals(View.GONE, banner(StartTest.start()));
        assertFalse(MobileAds.isInitialized(app));
    }

    @Test
    public void theFirstBackShowsTheInterstitialAndItsDismissalClosesTheDashboard() {
        PlayStoreDashboard dashboard = Robolectric.buildActivity(PlayStoreDashboard.class).setup().get();
        assertEquals(View.VISIBLE, banner(dashboard));
        dashboard.onBackPressed();
        // The first back shows the interstitial instead of finishing. The dashboard finishes only
        // after the looper runs the ad's dismissal.
        assertFalse(dashboard.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aFailedInterstitialLeavesBackAsItWas() {
        // A first dashboard is built while online, then a second one offline; that one's
        // interstitial fails, so back finishes it at once.
        banner(Robolectric.buildActivity(PlayStoreDashboard.class).setup().get());
        offline();
        PlayStoreDashboard dashboard = Robolectric.buildActivity(PlayStoreDashboard.class).setup().get();
        banner(dashboard);
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
