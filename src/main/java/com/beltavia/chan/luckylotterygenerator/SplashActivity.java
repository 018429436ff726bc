/*
 * Shows a splash screen while an interstitial ad loads, then moves to MainActivity by one of two
 * paths. Either the ad is shown and closing it opens main, or a 3000 ms timer opens main if no ad
 * has been shown. The adLoaded and mainOpened flags keep both paths from opening main, and stop an
 * ad from showing over it.
 */
package com.beltavia.chan.luckylotterygenerator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAdMob;
    /**
     * Set once the ad is shown; stops the timer from opening main behind the ad.
     */
    private boolean adLoaded;
    /**
     * Set by the timer path; stops a late ad from showing and stops its close from opening main
     * again.
     */
    private boolean mainOpened;

    //admob ad
    private void loadAd() {
        MobileAds.initialize(this);

        mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());

        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Only the ad path opens main here; if the timer already did, closing the ad
                // changes nothing.
                if (!mainOpened) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onAdLoaded() {
                // Once the timer has opened main, a late ad is not shown over it.
                if (mInterstitialAdMob.isLoaded() && !mainOpened) {
                    mInterstitialAdMob.show();
                    adLoaded = true;
                }
            }
        });
        Log.i("debug", "Splash pop up ad loading");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        adLoaded = false;
        mainOpened = false;

        loadAd();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //if the ad was not shown and the user has not left, then open next activity by self
                if (!adLoaded && !isFinishing()) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    mainOpened = true;
                    finish();
                }
            }

        }, 3000);
    }
}
