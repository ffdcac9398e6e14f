/*
 * Tests the alert path end to end under Robolectric. BackgroundService hears service-state and
 * connectivity changes, stores each new state in PririRiaPrefs, and starts TextToSpeechService
 * with an action and the text_message_of_tts extra. It speaks only when the state has changed and
 * the matching setting is on. TextToSpeechService is driven directly: the speak helper feeds an
 * init status to the engine's OnInitListener, and the tests check the language, the stream, volume
 * save and restore, silent mode, failures and self-stop. The boot receiver starts the background
 * service only on BOOT_COMPLETED, and not when it already runs. Each helper idles the main looper
 * or reads one recorded start, so every step is handled before it is checked.
 */
package com.vp.voice.alert.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.pririria.PririRiaPrefs;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    private final AudioManager audio = app.getSystemService(AudioManager.class);

    /** Lets each message finish, so no saved volume is left for the next test. */
    @After
    public void speechEnds() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so idling after the send gets the broadcast handled
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serviceState(int state, boolean roaming) {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        serviceState.setRoaming(roaming);
        shadowOf(telephony).setServiceState(serviceState);
    }

    private void wifi(boolean connected) {
        // A null active network is what the service stores as WIFI-DIS below; otherwise a
        // connected Wi-Fi NetworkInfo is installed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(!connected ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /** Asserts that the last change was spoken with this action and message, or not at all (null). */
    private void spoken(String action, String message) {
        // Takes the next recorded service start off the queue, so each call uses up exactly one
        // spoken change.
        Intent speak = shadowOf(app).getNextStartedService();
        if (message == null) {
            assertNull(speak);
            return;
        }
        assertEquals(TextToSpeechService.class.getName(), speak.getComponent().getClassName());
        assertEquals(action, speak.getAction());
        assertEquals(message, speak.getStringExtra("text_message_of_tts"));
    }

    private void startBackgroundService() {
        // Runs create, then onStartCommand with flags 0 and start id 1, as on a first start.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
    }

    @Test
    public void simChangesAreStoredAndSpoken() {
        startBackgroundService();
        serviceState(ServiceState.STATE_IN_SERVICE, false);
        broadcast("android.intent.action.SERVICE_STATE");
        assertEquals("SIM IN SERVICE", PririRiaPrefs.getSimState(app));
        spoken("Speak", "Mobile network found");

        // No broadcast is sent from here on; the service hears the later states through telephony
        // alone.
        serviceState(ServiceState.STATE_EMERGENCY_ONLY, false);
        spoken("Speak", "Mobile network: emergency calls only");
        // The same state twice speaks nothing the second time: only changes are announced.
        serviceState(ServiceState.STATE_EMERGENCY_ONLY, false);
        spoken("Speak", null);
        // In service while roaming is announced as roaming, not as a network found.
        serviceState(ServiceState.STATE_IN_SERVICE, true);
        spoken("Speak", "Mobile network roaming");
        serviceState(ServiceState.STATE_OUT_OF_SERVICE, false);
        assertEquals("SIM OUT OF SERVICE", PririRiaPrefs.getSimState(app));
        spoken("Speak", "No mobile network");
    }

    @Test
    public void aSimAlertWhoseBoxIsOffIsSilent() {
        // With the found-network box off, the state is still stored, but nothing is spoken.
        PririRiaPrefs.setFoundNet(app, false);
        startBackgroundService();
        serviceState(ServiceState.STATE_IN_SERVICE, false);
        broadcast("android.intent.action.SERVICE_STATE");
        assertEquals("SIM IN SERVICE", PririRiaPrefs.getSimState(app));
        spoken("Speak", null);
    }

    @Test
    public void wifiChangesAreSpokenOnce() {
        startBackgroundService();
        wifi(true);
        spoken("WIFI", "Wi-Fi connected");
        wifi(true);
        spoken("WIFI", null);
        wifi(false);
        assertEquals("WIFI-DIS", PririRiaPrefs.getWifiState(app));
        spoken("WIFI", "Wi-Fi disconnected");
    }

    @Test
    public void withTheServiceSwitchOffNothingIsHandled() {
        PririRiaPrefs.setPowerEnabled(app, false);
        startBackgroundService();
        wifi(true);
        serviceState(ServiceState.STATE_IN_SERVICE, false);
        broadcast("android.intent.action.SERVICE_STATE");
        // The prefs keep their initial WIFI and SIM values, which shows neither change was
        // handled.
        assertEquals("WIFI", PririRiaPrefs.getWifiState(app));
        assertEquals("SIM", PririRiaPrefs.getSimState(app));
        spoken("Speak", null);
    }

    private ServiceController<TextToSpeechService> speak(String message) {
        return speak(message, TextToSpeech.SUCCESS);
    }

    /**
     * Builds the service with a Speak intent, then passes initStatus to the last engine's
     * OnInitListener, as the engine does when it finishes starting.
     */
    private ServiceController<TextToSpeechService> speak(String message, int initStatus) {
        Intent intent = new Intent(app, TextToSpeechService.class).setAction("Speak").putExtra("text_message_of_tts", message);
        ServiceController<TextToSpeechService> service = Robolectric.buildService(TextToSpeechService.class, intent).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // No engine exists when the service declines to speak, as in silent mode, so the init call
        // is skipped.
        if (tts != null) {
            shadowOf(tts).getOnInitListener().onInit(initStatus);
        }
        return service;
    }

    @Test
    public void theServiceSpeaksAtTheSavedVolumeThenRestoresItAndStops() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Music is at 7 and the saved level is 3, so speech should play at 3 and then 7 should
        // come back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        PririRiaPrefs.setVolumeLevel(app, 3);
        ServiceController<TextToSpeechService> service = speak("Wi-Fi connected");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Wi-Fi connected", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
        // The utterance params name the music stream, the same stream whose volume was changed.
        assertEquals(String.valueOf(AudioManager.STREAM_MUSIC), ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_STREAM));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Idling runs the end of the utterance, which restores the volume, shuts down the engine
        // and stops the service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf(tts).isShutdown());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aSecondMessageEndsTheFirstEngineAndKeepsTheUsersVolume() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        PririRiaPrefs.setVolumeLevel(app, 3);
        ServiceController<TextToSpeechService> service = speak("Wi-Fi connected");
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A second start, id 2, arrives while the first engine is busy; that engine is shut down
        // at once.
        service.withIntent(new Intent("Speak").putExtra("text_message_of_tts", "Wi-Fi disconnected")).startCommand(0, 2);
        assertTrue(shadowOf(first).isShutdown());
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // The volume ends at 7, not 3: the second message did not save the already lowered 3 as
        // the user's level.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void silentModeSpeaksOnlyWhenTheProfileIsIgnored() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        PririRiaPrefs.setIgnoreProfile(app, false);
        speak("Wi-Fi connected");
        // In silent mode with the profile respected, no engine is even created.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        PririRiaPrefs.setIgnoreProfile(app, true);
        speak("Wi-Fi connected");
        assertEquals("Wi-Fi connected", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void aMissingLanguageOrAFailedEngineRestoresTheVolumeAndStops() {
        // No language was made available in this test, so speech fails at the language check.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        PririRiaPrefs.setVolumeLevel(app, 3);
        ServiceController<TextToSpeechService> service = speak("Wi-Fi connected");
        assertEquals("This language is not supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // ERROR from init takes the same path: the volume is restored and the service stops
        // itself.
        service = speak("Wi-Fi connected", TextToSpeech.ERROR);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void bootStartsTheServiceUnlessItRuns() {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Actions other than boot are ignored by the receiver.
        new DeviceBootCompleteBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedService());

        // Once the background service counts as running, a boot starts nothing.
        StartTest.backgroundServiceRuns();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
