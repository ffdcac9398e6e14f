/*
 * Speaks a text passed in the start intent, then stops itself. onStartCommand checks the ringer
 * mode, or a preference that ignores it, raises the music stream volume when no headset is
 * attached, and creates a TextToSpeech engine with this service as its init listener. onInit
 * selects US English and speaks the message with QUEUE_FLUSH. The progress listener, the
 * completion callback, a failed init and onDestroy all lead to stopSpeech, which restores the
 * saved volume, shuts the engine down and calls stopSelf. The saved volume is static, so every
 * instance of the service shares it.
 */
package com.vp.voice.alert.network;

import app.pririria.PririRiaPrefs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class TextToSpeechService extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    private String tag = this.getClass().getSimpleName();
    /**
     * Default text that the intent extra replaces on each allowed start; onInit passes it to
     * speak.
     */
    private String message = "Text to Speech";

    /**
     * Set on the engine in onInit. onError and onDone both end the service, while onStart only
     * logs.
     */
    private UtteranceProgressListener progressListener = new UtteranceProgressListener() {

        @Override
        public void onStart(String utteranceId) {
            Log.d(tag, "TextToSpeech onStart..." + utteranceId);
        }

        @Override
        public void onError(String utteranceId) {
            Log.d(tag, "TextToSpeech onError..." + utteranceId);
            finishSpeech();
        }

        @Override
        public void onDone(String utteranceId) {
            Log.d(tag, "TextToSpeech onDone..." + utteranceId);
            finishSpeech();
        }
    };

    private void finishSpeech() {
        //stop Text to speech
        stopSpeech();
    }

    /**
     * Runs from the progress listener, the completion callback, a failed onInit and onDestroy, so it
     * can run more than once for one utterance; it only touches the engine when tts is non-null.
     */
    private void stopSpeech() {
        // reset volume level
        restoreVolume();

        //stop Text to speech
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        stopSelf();
    }

    /**
     * Scans the current output devices and returns true on the first wired headphones, wired
     * headset, Bluetooth SCO or Bluetooth A2DP entry. adjustVolume and restoreVolume leave the
     * volume alone while one is present.
     */
    private boolean isHeadsetConnected() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (int i = 0; i < devices.length; i++) {
            AudioDeviceInfo device = devices[i];
            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return true;
            }
        }
        return false;
    }

    /**
     * The level from before the first raise, or -1 when none is saved; a second start before the
     * first finishes keeps it.
     */
    private static int savedVolume = -1;
    /**
     * Only the first raise records the current music level, so the level restored later is the one
     * from before any raise. Example: a level of 4 with a preference of 12 saves 4 and sets 12. A
     * second start saves nothing new, and restoreVolume later sets 4 again.
     */
    private void adjustVolume() {
        if (!isHeadsetConnected()) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if (savedVolume < 0)
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, PririRiaPrefs.getVolumeLevel(this), AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Resetting savedVolume to -1 lets the next adjustVolume record a fresh level. If a headset is
     * present here, the saved level is kept until a later call runs without one.
     */
    private void restoreVolume() {
        if (!isHeadsetConnected() && savedVolume >= 0) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
            savedVolume = -1;
        }
    }

    /**
     * Null until the first allowed start. onStartCommand sets it, and onInit and stopSpeech read
     * it.
     */
    private TextToSpeech tts;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service is used only through start intents.
        return null;
    }

    @Override
    public void onInit(int status) {
        Log.d(tag, "onInit() called with: status = [" + status + "]");
        // On failure nothing is spoken, the volume is restored and the service stops.
        if (status == TextToSpeech.SUCCESS) {
            tts.setOnUtteranceCompletedListener(this);
            // Only the result of the second setLanguage call, with Locale.US, is checked below.
            tts.setLanguage(Locale.ENGLISH);
            tts.setOnUtteranceProgressListener(progressListener);
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.d("TTS", getString(R.string.tts_language_missing));
                Toast.makeText(this, getString(R.string.tts_language_missing), Toast.LENGTH_SHORT).show();
                stopSpeech();
            } else {
                final Bundle ttsParams = new Bundle();
                ttsParams.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                // The same utterance id goes into the parameters and into the last argument of
                // speak, and the listeners receive it as utteranceId.
                ttsParams.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "FINISHED PLAYING");
                // QUEUE_FLUSH drops anything still queued on this engine before it speaks message.
                tts.speak(message, TextToSpeech.QUEUE_FLUSH, ttsParams, "FINISHED PLAYING");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
            stopSpeech();
        }
    }

    @Override
    public void onDestroy() {
        stopSpeech();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Speech is allowed when the ignore-profile preference is set, and otherwise only in
        // normal ringer mode; silent and vibrate leave this false.
        boolean isProfileAllowed = false;

        if (PririRiaPrefs.isIgnoreProfile(this))
            isProfileAllowed = true;
        else {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    isProfileAllowed = true;
                    break;
            }
        }

        // A null intent or a disallowed mode skips speech and returns without touching the volume
        // or the engine.
        if (isProfileAllowed && intent != null) {
            String action = intent.getAction();
            message = intent.getStringExtra("text_message_of_tts");
            Log.d(tag, "action : " + action);
            Log.d(tag, "message : " + message);

            adjustVolume();
            try {
                // An engine from an earlier start is shut down so its callbacks end nothing here.
                if (tts != null)
                    tts.shutdown();
                // The engine starts asynchronously and reports to onInit on this service, which
                // then speaks message.
                tts = new TextToSpeech(this, this);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(tag, "TextToSpeech: " + e.toString());
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents arrive.
        return START_NOT_STICKY;
    }

    @Override
    public void onUtteranceCompleted(String uId) {
        // The engine calls this through the listener set in onInit, alongside the progress
        // listener's onDone.
        stopSpeech();
    }
}
