/*
 * Exercises app start under Robolectric. start() builds the splash activity from the package's
 * launcher intent and reads the intent it started. It checks that the intent targets HomeScreen
 * with the singleton launch flags and that the splash is finishing, then builds HomeScreen from
 * that same intent. The test reads the home screen's views, prints them as a text summary and
 * asserts their starting values.
 */
package com.vp.voice.alert.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Starts the app as its launcher does and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Opens the app from its launcher intent and follows the splash into the home screen. */
    static HomeScreen start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives create, start and resume, so the splash's launch logic has run before its
        // started intent is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        // Masking checks that every launch-flag bit is set while letting the intent carry others:
        // if the flags are A|B and the intent has A|B|C, the AND is A|B and passes.
        assertEquals(Singleton.getLaunchFlags(), next.getFlags() & Singleton.getLaunchFlags());
        assertTrue(splash.isFinishing());
        // Building from next gives the home screen the exact intent and flags the splash sent.
        return Robolectric.buildActivity(HomeScreen.class, next).setup().get();
    }

    /** Lists BackgroundService among the running services. */
    static void backgroundServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BackgroundService.class);
        // Replaces the shadow's service list with this one entry, so a scan of running services
        // finds BackgroundService.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    @Test
    public void launcherOpensTheHomeScreenWithItsSettings() {
        HomeScreen home = start();
        TextView version = home.findViewById(R.id.versionView);
        Switch service = home.findViewById(R.id.serviceSwitch);
        SeekBar volume = home.findViewById(R.id.volumeSeekBar);
        System.out.println("Home screen");
        System.out.println("  " + version.getText());
        System.out.println("  [" + (service.isChecked() ? "on" : "off") + "] " + service.getText());
        // The checkboxes are reached through optionOne's parent; only its CheckBox children are
        // printed and counted.
        ViewGroup boxes = (ViewGroup) home.findViewById(R.id.optionOne).getParent();
        int checked = 0;
        for (int i = 0; i < boxes.getChildCount(); i++) {
            View child = boxes.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox box = (CheckBox) child;
                checked += box.isChecked() ? 1 : 0;
                System.out.println("  [" + (box.isChecked() ? "x" : " ") + "] " + box.getText());
            }
        }
        System.out.println("  Alert volume: " + volume.getProgress() + " of " + volume.getMax());

        assertEquals("Version 1.0", version.getText().toString());
        assertEquals("Voice alerts on", service.getText().toString());
        assertEquals(7, checked);
        // The volume must start at its maximum.
        assertEquals(volume.getMax(), volume.getProgress());
    }
}
