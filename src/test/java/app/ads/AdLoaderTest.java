/*
 * Exercises AdLoader.load and RewardedAdLoadTask under Robolectric. The load helper blocks for up
 * to five seconds on a future that the Heard callback completes, and Heard also records which
 * thread delivered the result. The tests check four things. Success comes back on the calling
 * thread. An AdRequest with no unit falls back to the AdRequest2 unit. When both are missing, a
 * fixed error text comes back. Two flags in the google_ads_flags preferences must both be on
 * before the callback moves to the ads-background thread. The rewarded task delivers its ad only
 * after the main looper idles, and a load before MobileAds.a is logged under the tag Ads rather
 * than reported.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import adsapi.AdCallbackBase;
import adsapi.AdRequest;
import adsapi.AdRequest2;
import app.ads.reward.RewardedAdLoadCallback;
import app.ads.reward.RewardedAdLoadTask;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the callback heard, on which thread. */
    private static class Heard extends AdLoadCallback {
        /**
         * Completed by whichever callback fires first; later complete calls are ignored by
         * CompletableFuture.
         */
        final CompletableFuture<String> result = new CompletableFuture<>();
        /**
         * volatile, so the test thread sees a value written by a callback running on another
         * thread.
         */
        volatile Thread thread;

        @Override
        public void onSuccess(AdLoader ad) {
            thread = Thread.currentThread();
            result.complete("loaded " + ad.getResponseId());
        }

        @Override
        public void onError(String loadAdError) {
            thread = Thread.currentThread();
            result.complete("error " + loadAdError);
        }
    }

    private Heard load(AdRequest request, AdRequest2 request2) throws Exception {
        Heard heard = new Heard();
        AdLoader.load(app, request, request2, heard);
        // get throws TimeoutException after five seconds if neither callback fires, so the test
        // fails instead of hanging.
        heard.result.get(5, TimeUnit.SECONDS);
        return heard;
    }

    @Test
    public void loadReportsSuccessOrErrorOnTheCaller() throws Exception {
        MobileAds.a(app);
        Heard loaded = load(new AdRequest("unit"), null);
        assertTrue(loaded.result.get().startsWith("loaded "));
        // A successful load must carry a response id; a null id would concatenate to exactly
        // "loaded null".
        assertNotEquals("loaded null", loaded.result.get());
        assertEquals(Thread.currentThread(), loaded.thread);
        // A null unit in the first request falls back to the second request's unit; with neither,
        // the error below is reported.
        assertTrue(load(new AdRequest(null), new AdRequest2("unit")).result.get().startsWith("loaded "));
        assertEquals("error Missing ad unit ID", load(new AdRequest(null), new AdRequest2(null)).result.get());
    }

    @Test
    public void withBothFlagsOnTheLoadRunsOnTheBackgroundExecutor() throws Exception {
        MobileAds.a(app);
        app.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE).edit().putBoolean("gads:load_in_background:enabled", true).commit();
        // Only the enabled flag is set, so the callback still runs on the test thread.
        assertEquals(Thread.currentThread(), load(new AdRequest("unit"), null).thread);
        app.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE).edit().putBoolean("gads:load_in_background:settings", true).commit();
        Heard loaded = load(new AdRequest("unit"), null);
        // Once the settings flag is on too, the callback runs on the ads-background thread, so
        // both flags are needed.
        assertEquals("ads-background", loaded.thread.getName());
        assertTrue(loaded.result.get().startsWith("loaded "));
    }

    private static class Rewarded extends RewardedAdLoadCallback {
        Object heard;

        @Override
        public void onAdLoaded(Object ad) {
            heard = ad;
        }

        @Override
        public void onAdFailedToLoad(String message) {
            heard = message;
        }
    }

    @Test
    public void rewardedTaskLoadsForItsCallback() {
        MobileAds.a(app);
        Rewarded callback = new Rewarded();
        new RewardedAdLoadTask(app, "unit", new AdRequest2(null), callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(callback.heard);
        // A String would mean onAdFailedToLoad ran, because that callback stores the message.
        assertFalse(callback.heard instanceof String);
    }

    @Test
    public void rewardedLoadBeforeSetUpIsReportedAsRewardedAdLoad() {
        Rewarded callback = new Rewarded();
        new RewardedAdLoadTask(app, "unit", new AdRequest2(null), callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither callback fires; the first log entry under Ads carries the message
        // RewardedAd.load and an IllegalStateException.
        assertEquals(null, callback.heard);
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("Ads").get(0);
        assertEquals("RewardedAd.load", report.msg);
        assertTrue(report.throwable instanceof IllegalStateException);
    }
}
