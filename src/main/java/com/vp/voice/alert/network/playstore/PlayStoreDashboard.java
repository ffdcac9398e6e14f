/*
 * Shows a toolbar and a WebView page with JavaScript enabled. When Singleton.adsEnabled is set, it
 * first runs a consent request before any ads load. requestConsent hands loadConsentForm and
 * logConsentError to consentInformation.b. Both requestConsent and handleConsentUpdate call
 * initializeAds when consentInformation.a() returns true, and the adsInitialized flag limits that
 * setup to one run. initializeAds loads a banner, which becomes visible only when its listener's
 * g() runs, and an interstitial kept in a field. A back press shows the interstitial when one is
 * loaded, and the activity finishes when the ad's b() callback runs.
 */
package com.vp.voice.alert.network.playstore;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.vp.voice.alert.network.R;
import com.vp.voice.alert.network.Singleton;

import java.util.concurrent.atomic.AtomicBoolean;

import r0.k_2;
import r0.l_2;

public class PlayStoreDashboard extends AppCompatActivity {
    private AdView adView;
    /**
     * Set in requestConsent before the form callbacks can run, so handleConsentUpdate always reads
     * a non-null value.
     */
    private K1.c_2 consentInformation;
    private WebView webView;
    private String tag = this.getClass().getSimpleName();

    /**
     * Shared by the two paths that can reach initializeAds.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_store_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        adView = findViewById(R.id.adView);
        // The banner stays hidden until the listener in loadBannerAd makes it visible.
        adView.setVisibility(View.GONE);

        // With ads disabled, no consent request is made and initializeAds never runs, so the
        // banner stays hidden and no interstitial is loaded.
        if (Singleton.adsEnabled) requestConsent();
        webView = findViewById(R.id.wbvPlayStoreDashboard);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.studio.example/");
    }

    private void requestConsent(){
        K1.d_2 params = new K1.d_2
                .a_2()
                .a();

        consentInformation = K1.f_2.a(this);
        consentInformation.b(
                this,
                params,
                this::loadConsentForm,
                this::logConsentError
        );
        // This check runs right after the request call, so initializeAds may run here and again
        // later from handleConsentUpdate.
        if (consentInformation.a()) {
            initializeAds();
        }
    }

    private void loadConsentForm() {
        K1.f_2.b(
                PlayStoreDashboard.this,
                this::handleConsentUpdate);
    }

    private void logConsentError(K1.e_2 formError) {
        Log.w(tag, String.format("%s: %s",formError.a(), formError.b()));
    }
    private void handleConsentUpdate(K1.e_2 formError) {
        // Consent has been gathered.
        if (formError != null) {
            Log.w(tag, String.format("%s: %s",formError.a(), formError.b()));
        }
        if (consentInformation.a()) {
            initializeAds();
        }
    }

    private void initializeAds() {
        // Initialize the ads SDK and load ads only once.
        if (adsInitialized.getAndSet(true)) {
            return;
        }
        MobileAds.a(this);
        // Looks up the same view that onCreate found and hides it again until the load listener
        // reports success.
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        loadBannerAd();
        loadInterstitialAd();
    }

    private void loadBannerAd() {
        final r0.g_2 adRequest = new r0.g_2.a_2().g();
        adView.b(adRequest);
        adView.setAdListener(new r0.d_2() {
            @Override
            public void e(l_2 loadAdError) {
                super.e(loadAdError);
                Log.e(tag, "mAdView ==> onAdFailedToLoad : " + loadAdError.c());
                adView.setVisibility(View.GONE);
            }

            @Override
            public void g() {
                adView.setVisibility(View.VISIBLE);
                super.g();
            }
        });
    }

    /**
     * Set by the b() load callback and cleared by the a() load callback or by any show callback;
     * onBackPressed uses it to choose between showing the ad and a normal back.
     */
    private E0.a_2 interstitialAd = null;

    private void loadInterstitialAd() {
        r0.g_2 adRequest = new r0.g_2.a_2().g();
        getString(R.string.ads_app_id);
        E0.a_2.b(
                this,
                getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new E0.b_2() {
                    @Override
                    public void a(l_2 loadAdError) {
                        PlayStoreDashboard.this.interstitialAd = null;
                    }

                    @Override
                    public void b(E0.a_2 ad) {
                        PlayStoreDashboard.this.interstitialAd = ad;
                    }
                }
        );
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.c(new k_2() {
                @Override
                public void b() {
                    super.b();
                    interstitialAd = null;
                    // Only this callback finishes the activity. c() and e() clear the ad but leave
                    // the activity open, so after c() a later back press reaches
                    // super.onBackPressed.
                    finish();
                }

                @Override
                public void c(r0.b_2 adError) {
                    super.c(adError);
                    interstitialAd = null;
                }

                @Override
                public void e() {
                    super.e();
                    interstitialAd = null;
                }
            });
            interstitialAd.e(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial path never calls super.onBackPressed, so leaving depends on the ad's
        // b() callback calling finish.
        if (interstitialAd != null) showInterstitialAd();
        else
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // onPause calls adView.c() before the superclass, and onResume calls adView.d() after it.
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // adView.a() runs before the superclass destroy step.
            adView.a();
        }
        super.onDestroy();
    }
}
