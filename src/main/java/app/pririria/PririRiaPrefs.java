/*
 * Wraps two preference stores behind static getters and setters. The last observed SIM and Wi-Fi
 * labels go in the default shared preferences under fixed key names. User toggles and the volume
 * level go in a private file whose name and keys all end in prefSuffix. Every boolean getter
 * defaults to true, so an unset toggle counts as enabled, and every setter writes one key and
 * commits.
 */
package app.pririria;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

public abstract class PririRiaPrefs {
  /**
   * The key names are final but are assigned in the static block at the end rather than here,
   * because each is built from prefSuffix.
   */
  private static final String appCountKey;
  private static final String defaultRingerModeKey;
  private static final String emrNetKey;
  private static final String foundNetKey;
  private static final String ignoreProfileKey;
  private static final String noNetKey;
  private static final String powerEnabledKey;
  private static final String prefsName;
  /**
   * Read only while the static block runs, so reassigning it later would not change the keys
   * already built.
   */
  private static String prefSuffix = "_nva";
  private static final String romNetKey;
  private static final String speakingEnabledKey;
  private static final String userRingerModeKey;
  private static final String volumeLevelKey;
  private static final String wifiConKey;
  private static final String wifiDisKey;

  /**
   * Returns the last label stored by setSimState, or "SIM" if none has been stored yet. "SIM"
   * matches none of the labels the listener writes.
   */
  public static String getSimState(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString("Setting_Key_Device_SimState", "SIM");
  }

  /**
   * Without a saved level, this falls back to the device's maximum music-stream volume, so the
   * default depends on the device.
   */
  public static int getVolumeLevel(Context context) {
    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getInt(volumeLevelKey, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
  }

  /**
   * Defaults to "WIFI", which equals neither "WIFI-CON" nor "WIFI-DIS", so the first connectivity
   * check always counts as a change.
   */
  public static String getWifiState(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString("Setting_Key_Device_WifiState", "WIFI");
  }

  /**
   * Toggle for the emergency-only announcement; it is true unless explicitly turned off.
   */
  public static boolean isEmrNet(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getBoolean(emrNetKey, true);
  }

  /**
   * Toggle for the in-service announcement.
   */
  public static boolean isFoundNet(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getBoolean(foundNetKey, true);
  }

  public static boolean isIgnoreProfile(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getBoolean(ignoreProfileKey, true);
  }

  /**
   * Gates both the out-of-service and the power-off announcements.
   */
  public static boolean isNoNet(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getBoolean(noNetKey, true);
  }

  /**
   * When false, onReceive ignores every broadcast, so this acts as a master switch.
   */
  public static boolean isPowerEnabled(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getBoolean(powerEnabledKey, true);
  }

  public static boolean isRomNet(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getBoolean(romNetKey, true);
  }

  /**
   * Gates speech on gaining Wi-Fi; the stored Wi-Fi state is updated either way.
   */
  public static boolean isWifiConnected(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getBoolean(wifiConKey, true);
  }

  /**
   * Gates speech on losing Wi-Fi, which includes the case where mobile data becomes the active
   * network.
   */
  public static boolean isWifiDisconnected(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.getAll();
    return prefs.getBoolean(wifiDisKey, true);
  }

  public static void setEmrNet(Context context, boolean enabled) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(emrNetKey, enabled);
    // commit writes synchronously, so the value is persisted by the time the setter returns.
    editor.commit();
  }

  public static void setFoundNet(Context context, boolean enabled) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(foundNetKey, enabled);
    editor.commit();
  }

  public static void setIgnoreProfile(Context context, boolean enabled) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(ignoreProfileKey, enabled);
    editor.commit();
  }

  public static void setNoNet(Context context, boolean enabled) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(noNetKey, enabled);
    editor.commit();
  }

  public static void setPowerEnabled(Context context, boolean enabled) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(powerEnabledKey, enabled);
    editor.commit();
  }

  public static void setRomNet(Context context, boolean enabled) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(romNetKey, enabled);
    editor.commit();
  }

  /**
   * Writes to the default shared preferences, not the prefsName file, matching getSimState; the
   * two must use the same store and key.
   */
  public static void setSimState(Context context, String state) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString("Setting_Key_Device_SimState", state);
    editor.commit();
  }

  /**
   * Stored as given. Once set, it replaces the device-maximum default in getVolumeLevel.
   */
  public static void setVolumeLevel(Context context, int level) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putInt(volumeLevelKey, level);
    editor.commit();
  }

  /**
   * Like setSimState, uses the default store and a fixed key without prefSuffix.
   */
  public static void setWifiState(Context context, String state) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString("Setting_Key_Device_WifiState", state);
    editor.commit();
  }

  public static void setWifiConnected(Context context, boolean enabled) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(wifiConKey, enabled);
    editor.commit();
  }

  public static void setWifiDisconnected(Context context, boolean enabled) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(wifiDisKey, enabled);
    editor.commit();
  }

  static {
    // Resolves to file "NetworkPririRiaApp_nva". The static initializer sets the key names after
    // prefSuffix is already assigned, so they use its value.
    prefsName = "NetworkPririRiaApp" + prefSuffix;
    // Each key is the base name plus the suffix; for example, "is_power_enable" becomes
    // "is_power_enable_nva".
    powerEnabledKey = "is_power_enable" + prefSuffix;
    speakingEnabledKey = "is_speaking_enable" + prefSuffix;
    volumeLevelKey = "volume_level" + prefSuffix;
    defaultRingerModeKey = "default_ringer_mode" + prefSuffix;
    userRingerModeKey = "user_ringer_mode" + prefSuffix;
    appCountKey = "app_count" + prefSuffix;
    ignoreProfileKey = "is_ignore_profile" + prefSuffix;
    romNetKey = "is_rom_net" + prefSuffix;
    emrNetKey = "is_EMR_net" + prefSuffix;
    noNetKey = "is_no_net" + prefSuffix;
    foundNetKey = "is_found_net" + prefSuffix;
    wifiConKey = "is_wifi_con" + prefSuffix;
    wifiDisKey = "is_wifi_dis" + prefSuffix;
  }
}
