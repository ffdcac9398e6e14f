package com.vp.voice.alert.network;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This class provides splash screen for the app.
 * Above API level 31 it opens the home screen at once; otherwise the home screen
 * is launched by a handler after a delay.
 */
public class SplashActivity extends AppCompatActivity {

    private String tag = getClass().getSimpleName();

    /**
     * Delay in milliseconds; 3000 keeps the splash layout up for three seconds.
     */
    private static int splashDelayMillis=3000;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > 31) {
            Intent intent = new Intent(SplashActivity.this, HomeScreen.class);
            // Both paths use the same launch flags and finish the splash so back navigation does
            // not return to it.
            intent.addFlags(Singleton.getLaunchFlags());
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.spash_screen);
            // Set navigation bar color
            getWindow().setNavigationBarColor(getResources().getColor(R.color.navigationBarColor));
            // Handler() binds to the looper of the thread running onCreate, so openHomeScreen runs
            // on the main thread.
            new Handler().postDelayed(()->openHomeScreen(), splashDelayMillis);
        }
    }

    private void openHomeScreen() {
        Intent intent = new Intent(SplashActivity.this, HomeScreen.class);
        intent.addFlags(Singleton.getLaunchFlags());
        startActivity(intent);
        finish();

    }
}
