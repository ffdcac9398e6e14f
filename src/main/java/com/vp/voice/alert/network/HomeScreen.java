/*
 * Main settings screen. It binds seven option checkboxes, a volume seek bar and a power switch to
 * PririRiaPrefs, writing each change back as it happens, and starts BackgroundService if no
 * running service has that class name. onCreate also requests runtime permissions and a
 * battery-optimisation exemption. When Singleton.adsEnabled is set, it runs a consent request that
 * can set up the banner once. While the screen is resumed, a receiver reacts to service-state
 * broadcasts by attaching a PhoneStateListener that stores a SIM state label in PririRiaPrefs. The
 * menu and cards open store pages, a dashboard and shared menu actions.
 */
package com.vp.voice.alert.network;

import helpers.MenuActions;
import app.pririria.PririRiaPrefs;

import r0.d_2;
import r0.g_2;
import r0.l_2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.vp.voice.alert.network.playstore.PlayStoreDashboard;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is MainActivity class of this app.
 * This screen shows the alert settings, the service switch and a Google adView banner ad.
 */
public class HomeScreen extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Looked up in onCreate and again in initializeAds; onPause, onResume and onDestroy check it
     * for null before calling it.
     */
    private AdView adView;
    private Singleton app;
    private CardView marketCard;
    private CardView optionOneCard;
    private CardView playStoreCard;
    private CheckBox optionOneBox;
    private CheckBox optionTwoBox;
    private CheckBox optionThreeBox;
    private CheckBox optionFourBox;
    private CheckBox optionFiveBox;
    private CheckBox optionSixBox;
    private CheckBox optionSevenBox;
    private SeekBar volumeSeekBar;
    private TextView versionView;
    private TextView statusView;
    private TextView detailView;
    /**
     * Stays null until the first SERVICE_STATE broadcast, and is replaced by a fresh lookup on
     * each later one.
     */
    private TelephonyManager telephonyManager;
    private Switch serviceSwitch;
    private String tag;
    /**
     * Set to true only when every result for request code 99 comes back granted.
     */
    private boolean permissionsGranted;
    /**
     * Stays an empty string if showVersion's package lookup throws, and onClick passes it on to
     * openAppPage as it stands.
     */
    private String packageName;
    private PhoneStateListener phoneStateListener;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Assigned in requestConsent before the request call, so both that method's own check and
     * onConsentInfoUpdated read the same object.
     */
    private K1.c_2 consentInfo;

    /**
     * Holds the same three actions as BackgroundService's filter; onResume registers
     * connectivityReceiver with it.
     */
    private static IntentFilter phoneFilter;

    static {
        phoneFilter = new IntentFilter();
        phoneFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        phoneFilter.addAction("android.intent.action.SERVICE_STATE");
        phoneFilter.addAction("android.intent.action.PHONE_STATE");
    }

    public HomeScreen() {
        this.tag = getClass().getSimpleName();
        this.permissionsGranted = false;
        this.packageName = "";
        // A single listener is reused for every listen call, so onDestroy can detach this same
        // instance with LISTEN_NONE.
        this.phoneStateListener = new ServiceStateListener();
        // Created once per activity instance; registered while the screen is resumed.
        this.connectivityReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Log.d(HomeScreen.getTag(HomeScreen.this), "onReceive: " + intent.getAction());
                if (intent.getAction().equalsIgnoreCase("android.intent.action.SERVICE_STATE")) {
                    // The manager is fetched anew on every SERVICE_STATE broadcast and overwrites
                    // the previous reference.
                    HomeScreen.setTelephonyManager(HomeScreen.this, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                    // Each call replaces the listener's events, so the last one asks for both.
                    HomeScreen.getTelephonyManager(HomeScreen.this).listen(HomeScreen.getPhoneStateListener(HomeScreen.this), PhoneStateListener.LISTEN_SERVICE_STATE);
                    HomeScreen.getTelephonyManager(HomeScreen.this).listen(HomeScreen.getPhoneStateListener(HomeScreen.this), PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                } else if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // A missing active network goes down the same branch as a type other than Wi-Fi.
                    if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        Log.d("WifiReceiver", "Don't have Wifi Connection");
                    } else {
                        Log.d("WifiReceiver", "Have Wifi Connection");
                    }
                }
            }
        };
    }

    /**
     * These static accessors take the instance explicitly; the anonymous receiver and
     * ServiceStateListener call them with HomeScreen.this.
     */
    static String getTag(HomeScreen homeScreen) {
        return homeScreen.tag;
    }

    static AdView getAdView(HomeScreen homeScreen) {
        return homeScreen.adView;
    }

    static PhoneStateListener getPhoneStateListener(HomeScreen homeScreen) {
        return homeScreen.phoneStateListener;
    }

    static TelephonyManager getTelephonyManager(HomeScreen homeScreen) {
        return homeScreen.telephonyManager;
    }

    static void setTelephonyManager(HomeScreen homeScreen, TelephonyManager telephonyManager) {
        homeScreen.telephonyManager = telephonyManager;
    }

    static void updateNetworkType(HomeScreen homeScreen, int networkType) {
        homeScreen.handleNetworkType(networkType);
    }

    /**
     * Turns ActivityNotFoundException into false, so onClick can try a second URI and then a toast
     * instead of crashing.
     */
    private boolean tryStartActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException unused) {
            return false;
        }
    }

    // No network type is handled.
    private void handleNetworkType(int networkType) {
        switch (networkType) {
            default:
                return;
        }
    }

    private void showVersion(TextView textView) {
        // If the package lookup throws, the stack trace is printed and both the text view and
        // packageName stay unchanged.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            this.packageName = getApplicationContext().getPackageName();
            textView.setText(getResources().getString(R.string.version_name) + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void requestPermissions() {
        // Request code 99 is the one onRequestPermissionsResult checks. The answer arrives later,
        // after onCreate has gone on to start the service and ask for the exemption.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE", "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.VIBRATE"}, 99);
    }

    private void requestBatteryExemption() {
        Intent intent = new Intent();
        String appPackageName = getPackageName();
        // Opens the system exemption prompt only while the app is not yet exempt, so the prompt
        // stops appearing on launch once it is granted.
        if (!((PowerManager) getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(appPackageName)) {
            intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            intent.setData(Uri.parse("package:" + appPackageName));
            startActivity(intent);
        }
    }

    private void bindViews() {
        this.versionView = findViewById(R.id.versionView);
        this.statusView = findViewById(R.id.statusView);
        this.detailView = findViewById(R.id.detailView);
        this.serviceSwitch = findViewById(R.id.serviceSwitch);
        this.optionOneBox = findViewById(R.id.optionOne);
        this.optionTwoBox = findViewById(R.id.optionTwo);
        this.optionThreeBox = findViewById(R.id.optionThree);
        this.optionFourBox = findViewById(R.id.optionFour);
        this.optionFiveBox = findViewById(R.id.optionFive);
        this.optionSixBox = findViewById(R.id.optionSix);
        this.optionSevenBox = findViewById(R.id.optionSeven);
        this.volumeSeekBar = findViewById(R.id.volumeSeekBar);
        this.optionOneCard = findViewById(R.id.optionOneCard);
        this.playStoreCard = findViewById(R.id.card_view);
        this.marketCard = findViewById(R.id.card_view_one);
        // The label is chosen from the stored power flag; onSwitchChanged keeps it in step after
        // that.
        if (PririRiaPrefs.isPowerEnabled(this)) {
            this.serviceSwitch.setText(getResources().getString(R.string.power_on));
        } else {
            this.serviceSwitch.setText(getResources().getString(R.string.power_off));
        }
        this.marketCard.setVisibility(View.VISIBLE);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range follows the maximum of the music stream, so stored levels use that
        // scale.
        this.volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volumeSeekBar.setProgress(PririRiaPrefs.getVolumeLevel(this));
        // The boxes use click listeners, not check listeners, so these setChecked calls do not
        // write the values back to prefs.
        this.optionOneBox.setChecked(PririRiaPrefs.isIgnoreProfile(this));
        this.optionTwoBox.setChecked(PririRiaPrefs.isEmrNet(this));
        this.optionThreeBox.setChecked(PririRiaPrefs.isRomNet(this));
        this.optionFourBox.setChecked(PririRiaPrefs.isNoNet(this));
        this.optionFiveBox.setChecked(PririRiaPrefs.isFoundNet(this));
        this.optionSixBox.setChecked(PririRiaPrefs.isWifiConnected(this));
        this.optionSevenBox.setChecked(PririRiaPrefs.isWifiDisconnected(this));
        // The checked state is set before the listener is attached below, so loading the stored
        // value does not call onSwitchChanged.
        this.serviceSwitch.setChecked(PririRiaPrefs.isPowerEnabled(this));
        this.optionOneCard.setOnClickListener(this);
        this.playStoreCard.setOnClickListener(this);
        this.marketCard.setOnClickListener(this);
        this.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The volume is saved once, when the drag ends, rather than on every progress step.
            public void onStopTrackingTouch(SeekBar seekBar) {
                PririRiaPrefs.setVolumeLevel(HomeScreen.this, seekBar.getProgress());
            }
        });
        this.optionOneBox.setOnClickListener(
                view -> onOptionOneClicked(view)
        );

        this.optionTwoBox.setOnClickListener(
                view -> onOptionTwoClicked(view)
        );

        this.optionThreeBox.setOnClickListener(
                view -> onOptionThreeClicked(view)
        );

        this.optionFourBox.setOnClickListener(
                view -> onOptionFourClicked(view)
        );

        this.optionFiveBox.setOnClickListener(
                view -> onOptionFiveClicked(view)
        );

        this.optionSixBox.setOnClickListener(
                view -> onOptionSixClicked(view)
        );

        this.optionSevenBox.setOnClickListener(
                view -> onOptionSevenClicked(view)
        );

        this.serviceSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked)
        );
    }

    /**
     * Does the same scan as DeviceBootCompleteBroadcastReceiver: any running service whose class
     * name equals BackgroundService's counts as running.
     */
    private boolean isServiceRunning(Context context) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (BackgroundService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                Log.d(this.tag, "Service already running....");
                return true;
            }
        }
        Log.d(this.tag, "Service not running....");
        return false;
    }

    private void onOptionOneClicked(View view) {
        // Each option handler stores the box's state after the click has already toggled it.
        PririRiaPrefs.setIgnoreProfile(this, ((CheckBox) view).isChecked());
    }

    private void onOptionTwoClicked(View view) {
        PririRiaPrefs.setEmrNet(this, ((CheckBox) view).isChecked());
    }

    private void onOptionThreeClicked(View view) {
        PririRiaPrefs.setRomNet(this, ((CheckBox) view).isChecked());
    }

    private void onOptionFourClicked(View view) {
        PririRiaPrefs.setNoNet(this, ((CheckBox) view).isChecked());
    }

    private void onOptionFiveClicked(View view) {
        PririRiaPrefs.setFoundNet(this, ((CheckBox) view).isChecked());
    }

    private void onOptionSixClicked(View view) {
        PririRiaPrefs.setWifiConnected(this, ((CheckBox) view).isChecked());
    }

    private void onOptionSevenClicked(View view) {
        PririRiaPrefs.setWifiDisconnected(this, ((CheckBox) view).isChecked());
    }

    /**
     * Only the stored flag and the label change here; this method neither starts nor stops
     * BackgroundService.
     */
    private void onSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        PririRiaPrefs.setPowerEnabled(this, isChecked);
        if (isChecked) {
            this.serviceSwitch.setText(getResources().getString(R.string.power_on));
            return;
        }
        this.serviceSwitch.setText(getResources().getString(R.string.power_off));
    }

    /**
     * formError may be null; a non-null one is logged from its a() and b() values. Ads are set up
     * only when consentInfo.a() returns true.
     */
    private void onConsentInfoUpdated(K1.e_2 formError) {
        if (formError != null) {
            Log.w(this.tag, String.format("%s: %s", formError.a(), formError.b()));
        }
        if (this.consentInfo.a()) {
            initializeAds();
        }
    }

    private void loadConsentForm() {
        K1.f_2.b(this, formError -> onConsentInfoUpdated(formError));
    }

    private void onConsentRequestFailed(K1.e_2 formError) {
        Log.w(this.tag, String.format("%s: %s", formError.a(), formError.b()));
    }

    private void loadAd() {
        // The listener is attached after the load call. The banner stays hidden from initializeAds
        // until the listener's g callback sets it visible, and its e callback sets it to GONE.
        this.adView.b(new g_2.a_2().g());
        this.adView.setAdListener(new d_2() {
            @Override
            public void e(l_2 loadAdError) {
                super.e(loadAdError);
                // A failed load leaves the banner with the same visibility value set before
                // loading; only a successful load makes it visible.
                getAdView(HomeScreen.this).setVisibility(View.GONE);
            }

            @Override
            public void g() {
                getAdView(HomeScreen.this).setVisibility(View.VISIBLE);
                super.g();
            }
        });
    }

    private void openPaidAppStore() {
        try {
            // Tries the market scheme first and falls back to the web address only when the first
            // startActivity throws.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.vp.voice.alert.network.paid")));
        } catch (Exception unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.vp.voice.alert.network.paid")));
        }
    }

    private void openDeveloperStore() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Android+App+Nest")));
        } catch (Exception unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=pub:Android+App+Nest")));
        }
    }

    private void requestConsent() {
        K1.d_2 consentRequestParameters = new K1.d_2.a_2().a();
        K1.c_2 consentInformation = K1.f_2.a(this);
        this.consentInfo = consentInformation;
        // consentInfo.a() is checked straight after the request is sent, using whatever state is
        // already known. If it is true both here and in onConsentInfoUpdated, adsInitialized stops
        // the second setup.
        consentInformation.b(this, consentRequestParameters, () -> loadConsentForm(), formError -> onConsentRequestFailed(formError));
        if (this.consentInfo.a()) {
            initializeAds();
        }
    }

    private void initializeAds() {
        // getAndSet lets only the first call per activity instance pass, whether it comes from
        // requestConsent or from the consent callback.
        if (!this.adsInitialized.getAndSet(true)) {
            MobileAds.a(this);
            this.adView = findViewById(R.id.adView);
            this.adView.setVisibility(View.GONE);
            loadAd();
        }
    }

    /**
     * Declared after its first use but still set before any method runs, as field initialisers run
     * at construction. Each new HomeScreen instance starts with it false.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        this.adView = findViewById(R.id.adView);
        // The banner starts hidden, and it stays hidden when ads are disabled, since it is then
        // never loaded.
        this.adView.setVisibility(View.GONE);
        if (Singleton.adsEnabled) {
            requestConsent();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // This cast throws unless the manifest declares Singleton as the application class.
        this.app = (Singleton) getApplicationContext();
        // Must run after setContentView and before showVersion, which writes into the versionView
        // found here.
        bindViews();
        showVersion(this.versionView);
        requestPermissions();
        if (!isServiceRunning(this)) {
            startService(new Intent(this, BackgroundService.class));
        }
        requestBatteryExemption();
    }

    // Returns 1 for a Wi-Fi connection, 0 for any other connected network and -1 when not connected.
    public int getConnectionType() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qx, menu);
        // When ads are disabled the paid-apps item is hidden here, and onPrepareOptionsMenu also
        // disables it and dims its icon.
        if (!Singleton.adsEnabled) {
            menu.findItem(R.id.menu_paid_apps).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true to consume the event; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_paid_apps:
                openPaidAppStore();
                return true;
            case R.id.menu_about:
                MenuActions.showAbout(this);
                return true;
            case R.id.menu_feedback:
                MenuActions.sendFeedback(this);
                return true;
            case R.id.menu_more_apps:
                openDeveloperStore();
                return true;
            case R.id.menu_privacy_policy:
                MenuActions.openPrivacyPolicy(this);
                return true;
            case R.id.menu_rate:
                MenuActions.rateApp(this);
                return true;
            case R.id.menu_share:
                MenuActions.shareApp(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!Singleton.adsEnabled) {
            menu.findItem(R.id.menu_paid_apps).setEnabled(false);
            // Alpha runs from 0 to 255, so 130 leaves the icon at about half opacity.
            menu.findItem(R.id.menu_paid_apps).getIcon().setAlpha(130);
        }
        return true;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    public void onClick(View view) {
        int id = view.getId();
        // The branches are nested. card_view opens the dashboard. Any id other than card_view_one
        // then opens the app page, but only for optionOneCard. card_view_one tries the market URI,
        // then the web URI, then shows a toast.
        if (id == R.id.card_view) {
            startActivity(new Intent(this, PlayStoreDashboard.class));
        } else if (id != R.id.card_view_one) {
            if (id == R.id.optionOneCard) {
                this.app.openAppPage(this, this.packageName);
            }
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.appnest.networktracker.free"));
            if (!tryStartActivity(this, intent)) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.appnest.networktracker.free"));
                if (!tryStartActivity(this, intent)) {
                    Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.a();
        }
        // telephonyManager is set only by a SERVICE_STATE broadcast, so the listener is detached
        // only if one ever arrived.
        if (this.telephonyManager != null) {
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the request code that requestPermissions sends.
        if (requestCode == 99) {
            int grantedCount = 0;
            // Counts granted results; an empty result array also passes the check below, since
            // 0 equals its length.
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                }
            }
            if (grantedCount == grantResults.length) {
                this.permissionsGranted = true;
            } else {
                Toast.makeText(this, "Sorry you don't have required permission for this app!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        if (this.adView != null) {
            this.adView.c();
        }
        // Unregisters the receiver that onResume registers again.
        if (this.connectivityReceiver != null) {
            unregisterReceiver(this.connectivityReceiver);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so broadcasts sent while the
        // screen is paused are not handled here.
        registerReceiver(this.connectivityReceiver, phoneFilter);
        if (this.adView != null) {
            this.adView.d();
        }
    }


    /**
     * Maps each service state to a fixed label in PririRiaPrefs, splitting in-service into roaming
     * and plain service. An unrecognised state is only logged, so the previously stored label
     * stays.
     */
    private class ServiceStateListener extends PhoneStateListener {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            HomeScreen screen = HomeScreen.this;

            super.onServiceStateChanged(serviceState);
            PririRiaPrefs.getSimState(screen);
            serviceState.getState();
            int state = serviceState.getState();
            if (state == ServiceState.STATE_IN_SERVICE) {
                if (serviceState.getRoaming()) {
                    Log.d(HomeScreen.getTag(HomeScreen.this), "SIM IN ROAMING");
                    PririRiaPrefs.setSimState(screen, "SIM IN ROAMING");
                } else {
                    Log.d(HomeScreen.getTag(HomeScreen.this), "SIM IN SERVICE");
                    PririRiaPrefs.setSimState(screen, "SIM IN SERVICE");
                }
            } else if (state == ServiceState.STATE_OUT_OF_SERVICE) {
                PririRiaPrefs.setSimState(screen, "SIM OUT OF SERVICE");
                Log.d(HomeScreen.getTag(HomeScreen.this), "SIM OUT OF SERVICE");
            } else if (state == ServiceState.STATE_EMERGENCY_ONLY) {
                Log.d(HomeScreen.getTag(HomeScreen.this), "SIM EMERGENCY ONLY");
                PririRiaPrefs.setSimState(screen, "SIM EMERGENCY ONLY");
            } else if (state != ServiceState.STATE_POWER_OFF) {
                Log.d(HomeScreen.getTag(HomeScreen.this), "SIM UNKNOWN");
            } else {
                PririRiaPrefs.setSimState(screen, "SIM POWER OFF");
                Log.d(HomeScreen.getTag(HomeScreen.this), "SIM POWER OFF");
            }
            HomeScreen.this.getConnectionType();
            // getNetworkType needs READ_PHONE_STATE, so it is called only when that permission is
            // granted.
            if (ContextCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                // telephonyManager is non-null here, because this listener is attached only
                // through that manager.
                HomeScreen.updateNetworkType(screen, HomeScreen.getTelephonyManager(screen).getNetworkType());
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
        }
    }

}
