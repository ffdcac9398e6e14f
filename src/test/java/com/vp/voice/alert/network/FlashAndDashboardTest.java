/*
 * Covers two screens. The first is FlashFloatingScreen, which shows one message from the
 * text_message extra, or Empty Message when the extra is absent, in a single-row list with the
 * bottom ad hidden; a new intent finishes it and starts it again. The second is
 * PlayStoreDashboard, opened from the home screen's card with ads off: it shows the app name in
 * its toolbar without an up arrow, loads the studio page in a JavaScript-enabled WebView, and
 * finishes on back. The static adsEnabled flag is reset after each test.
 */
package com.vp.voice.alert.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.vp.voice.alert.network.playstore.PlayStoreDashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashAndDashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void adsBackOn() {
        Singleton.adsEnabled = true;
    }

    private String shownMessage(FlashFloatingScreen flash) {
        ViewGroup container = flash.findViewById(R.id.container);
        // The container must hold exactly one child, so the flash screen adds no extra views.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, container.findViewById(R.id.bottomAdView).getVisibility());
        ListView list = container.findViewById(R.id.flashList);
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getItem(0).toString();
    }

    @Test
    public void flashScreenShowsItsMessageOrTheDefault() {
        Intent intent = new Intent(app, FlashFloatingScreen.class).putExtra("text_message", "Wi-Fi connected");
        assertEquals("Wi-Fi connected", shownMessage(Robolectric.buildActivity(FlashFloatingScreen.class, intent).setup().get()));
        // Built with no intent extra, the screen falls back to the default text.
        assertEquals("Empty Message", shownMessage(Robolectric.buildActivity(FlashFloatingScreen.class).setup().get()));
    }

    @Test
    public void aNewIntentRestartsTheFlashScreen() {
        ActivityController<FlashFloatingScreen> flash = Robolectric.buildActivity(FlashFloatingScreen.class).setup();
        Intent next = new Intent(app, FlashFloatingScreen.class).putExtra("text_message", "No mobile network");
        // A new intent does not refresh the screen in place: it finishes this instance and starts
        // the same intent again.
        flash.newIntent(next);
        assertTrue(flash.get().isFinishing());
        assertSame(next, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dashboardShowsItsToolbarAndPageAndBackLeaves() {
        Singleton.adsEnabled = false;
        HomeScreen home = StartTest.start();
        home.findViewById(R.id.card_view).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        PlayStoreDashboard dashboard = Robolectric.buildActivity(PlayStoreDashboard.class, opened).setup().get();
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        assertEquals("Network Voice Alert", toolbar.getTitle().toString());
        // Masking with DISPLAY_HOME_AS_UP gives 0, so no up arrow is shown.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        WebView page = dashboard.findViewById(R.id.wbvPlayStoreDashboard);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("https://www.studio.example/", shadowOf(page).getLastLoadedUrl());
        // With ads off there is no interstitial, so the first back finishes the dashboard at once.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
