/*
 * Announces changes in cellular service and Wi-Fi connectivity by speech. onReceive is the entry
 * point: it stores the context and checks the power toggle. It then either registers
 * ServiceStateListener for service-state updates or compares the active network with the last
 * stored Wi-Fi state. The listener maps each ServiceState to a label and saves it through
 * PririRiaPrefs, and handleSimStateChange compares it with the earlier label, so speech happens
 * only on a real change and only when the matching toggle is on. Speech is requested by starting
 * TextToSpeechService with the message as an extra.
 */
package app.pririria;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vp.voice.alert.network.R;
import com.vp.voice.alert.network.TextToSpeechService;

public class NetworkStateReceiver {
    private TelephonyManager telephonyManager;
    /**
     * The log tag is the simple name of the runtime class, so a subclass would log under its own
     * name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * A single listener instance is created with the receiver and reused for every registration.
     */
    private PhoneStateListener phoneStateListener = new ServiceStateListener();
    /**
     * Set on each onReceive call and read by the listener, so callbacks use the context of the
     * most recent broadcast.
     */
    private Context context;

    /**
     * Logs a readable name for the telephony network type. A value outside the switch leaves the
     * details empty, so only "NetworkType : " is logged.
     */
    private void logNetworkType(int networkType) {
        String networkDetails = "";
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkDetails = "NETWORK_TYPE_1xRTT ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkDetails = "NETWORK_TYPE_CDMA ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkDetails = "NETWORK_TYPE_EDGE ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkDetails = "NETWORK_TYPE_EHRPD ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkDetails = "NETWORK_TYPE_EVDO_0 ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkDetails = "NETWORK_TYPE_EVDO_A ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkDetails = "NETWORK_TYPE_EVDO_B ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkDetails = "NETWORK_TYPE_GPRS ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkDetails = "NETWORK_TYPE_HSDPA ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkDetails = "NETWORK_TYPE_HSPA ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkDetails = "NETWORK_TYPE_HSPAP ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkDetails = "NETWORK_TYPE_HSUPA ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkDetails = "NETWORK_TYPE_IDEN ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_IWLAN:
                networkDetails = "NETWORK_TYPE_IWLAN ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                networkDetails = "NETWORK_TYPE_LTE ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkDetails = "NETWORK_TYPE_UMTS ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                networkDetails = "NETWORK_TYPE_TD_SCDMA ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_GSM:
                networkDetails = "NETWORK_TYPE_GSM ==> " + networkType;
                break;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                networkDetails = "NETWORK_TYPE_UNKNOWN ==> " + networkType;
                break;
            default:
        }
        Log.d(tag, "NetworkType : " + networkDetails);
    }

    /**
     * Speaks only when the stored label differs from previousSimState, compared ignoring case.
     * Each label has its own toggle, except that out-of-service and power-off share isNoNet. For
     * example, previous "SIM IN SERVICE" and new "SIM IN ROAMING" reach the roaming branch, which
     * speaks only if isRomNet is true.
     */
    private void handleSimStateChange(Context context, String previousSimState) {
        Log.e(tag, "SIM: previousSimState : " + previousSimState);
        Log.e(tag, "SIM: newSimState : " + PririRiaPrefs.getSimState(context));
        // An unchanged label returns here without speaking, including the default case where the
        // listener stored nothing new.
        if (previousSimState.equalsIgnoreCase(PririRiaPrefs.getSimState(context))) {
            Log.d(tag, "Voice Alert : return 00000 :::previousSimState=" + previousSimState + "   ||   " +
                    "SharedPrefs.getSIMNetworkState(context)=" + PririRiaPrefs.getSimState(context));
            return;
        }
        Log.d(tag, "Voice Alert : : Sim State : " + PririRiaPrefs.getSimState(context));

        // The label is read again from preferences for each comparison, so it reflects what the
        // listener just stored.
        if (PririRiaPrefs.getSimState(context).equalsIgnoreCase("SIM EMERGENCY ONLY")) {
            final String messageToSpeech = context.getString(R.string.msg_sim_emergency_only);
            if (PririRiaPrefs.isEmrNet(context)) {
                sendTtsMessage(context, "Speak", messageToSpeech);
            }

        } else if (PririRiaPrefs.getSimState(context).equalsIgnoreCase("SIM IN SERVICE")) {
            final String messageToSpeech = context.getString(R.string.msg_sim_in_service);
            if (PririRiaPrefs.isFoundNet(context)) {
                sendTtsMessage(context, "Speak", messageToSpeech);
            }

        } else if (PririRiaPrefs.getSimState(context).equalsIgnoreCase("SIM IN ROAMING")) {
            final String messageToSpeech = context.getString(R.string.msg_sim_roaming);
            if (PririRiaPrefs.isRomNet(context)) {
                sendTtsMessage(context, "Speak", messageToSpeech);
            }

        } else if (PririRiaPrefs.getSimState(context).equalsIgnoreCase("SIM OUT OF SERVICE")) {
            final String messageToSpeech = context.getString(R.string.msg_sim_out_of_service);
            if (PririRiaPrefs.isNoNet(context)) {
                sendTtsMessage(context, "Speak", messageToSpeech);
            }

        } else if (PririRiaPrefs.getSimState(context).equalsIgnoreCase("SIM POWER OFF")) {
            final String messageToSpeech = context.getString(R.string.msg_sim_power_off);
            if (PririRiaPrefs.isNoNet(context)) {
                sendTtsMessage(context, "Speak", messageToSpeech);
            }
        }
    }

    /**
     * Registered in onReceive, it stores a new label and then compares it with the old one on each
     * service-state callback.
     */
    private class ServiceStateListener extends PhoneStateListener {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);

            // Must be read before the switch overwrites the stored label, because it is the
            // baseline that handleSimStateChange compares against. On first run it is the default
            // "SIM", so any known state counts as a change.
            String previousSimState = PririRiaPrefs.getSimState(context);
            Log.e(tag, "previousSimState: " + previousSimState);

            serviceState.getState();
            switch (serviceState.getState()) {
                case ServiceState.STATE_EMERGENCY_ONLY:
                    // Emergency call only
                    Log.d(tag, "SIM EMERGENCY ONLY");
                    PririRiaPrefs.setSimState(context, "SIM EMERGENCY ONLY");
                    break;

                // In service splits into a roaming label and a home label, depending on
                // getRoaming.
                case ServiceState.STATE_IN_SERVICE:
                    // Device is in service
                    if (serviceState.getRoaming()) {
                        Log.d(tag, "SIM IN ROAMING");
                        PririRiaPrefs.setSimState(context, "SIM IN ROAMING");
                    } else {
                        Log.d(tag, "SIM IN SERVICE");
                        PririRiaPrefs.setSimState(context, "SIM IN SERVICE");
                    }
                    break;

                // Power-off has no statement of its own and falls through, so it is stored as "SIM
                // OUT OF SERVICE".
                case ServiceState.STATE_POWER_OFF:
                    // Radio is off
                case ServiceState.STATE_OUT_OF_SERVICE:
                    // Device is not in service
                    PririRiaPrefs.setSimState(context, "SIM OUT OF SERVICE");
                    Log.d(tag, "SIM OUT OF SERVICE");
                    break;
                // Unknown states store nothing, so the label stays equal to previousSimState and
                // handleSimStateChange returns without speaking.
                default:
                    Log.d(tag, "SIM UNKNOWN");
            }
            handleSimStateChange(context, previousSimState);
            // telephonyManager is non-null here because onReceive sets it before registering this
            // listener.
            logNetworkType(telephonyManager.getNetworkType());
        }
    }

    /**
     * actionToSend becomes the intent action ("Speak" for service changes, "WIFI" for Wi-Fi
     * changes), and the text travels in the "text_message_of_tts" extra.
     */
    private void sendTtsMessage(Context context, String actionToSend, String messageToSpeech) {
        Intent ttsServiceIntent = new Intent(context, TextToSpeechService.class);
        ttsServiceIntent.setAction(actionToSend);
        ttsServiceIntent.putExtra("text_message_of_tts", messageToSpeech);
        context.startService(ttsServiceIntent);
    }

    /**
     * Entry point for broadcasts. When the power toggle is off, it returns before registering or
     * announcing anything.
     */
    public void onReceive(Context context, Intent intent) {
        Log.d(tag, "onReceive: Action : " + intent.getAction());
        this.context = context;
        if (!PririRiaPrefs.isPowerEnabled(context)) {
            return;
        } else if (intent.getAction().equalsIgnoreCase("android.intent.action.SERVICE_STATE")) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Registration is what starts service-state callbacks; nothing is announced until the
            // listener fires.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
        } else if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {

            String previousWifiState = PririRiaPrefs.getWifiState(context);
            Log.e(tag, "onReceive: previousWIFIState = " + previousWifiState);
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Only an active Wi-Fi network counts as connected. Mobile data and no network both
            // take the disconnected branch.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

            if (isConnected) {
                // Speaks only on a transition. The new state is saved before any speech, so a
                // repeated broadcast finds "WIFI-CON" and stays silent. On first run the default
                // "WIFI" matches neither state, so the first broadcast is announced.
                if (!previousWifiState.equalsIgnoreCase("WIFI-CON")) {
                    PririRiaPrefs.setWifiState(context, "WIFI-CON");

                    Log.d("WifiReceiver", "Have Wifi Connection");
                    if (PririRiaPrefs.isWifiConnected(context)) {
                        final String messageToSpeech = context.getString(R.string.msg_wifi_connected);
                        sendTtsMessage(context, "WIFI", messageToSpeech);
                    }
                }

            } else {
                // Mirrors the connected branch: the state is saved even when the
                // isWifiDisconnected toggle suppresses speech.
                if (!previousWifiState.equalsIgnoreCase("WIFI-DIS")) {
                    PririRiaPrefs.setWifiState(context, "WIFI-DIS");
                    Log.d("WifiReceiver", "Don't have Wifi Connection");
                    if (PririRiaPrefs.isWifiDisconnected(context)) {
                        final String messageToSpeech = context.getString(R.string.msg_wifi_disconnected);
                        sendTtsMessage(context, "WIFI", messageToSpeech);
                    }
                }
            }
        }
    }
}
