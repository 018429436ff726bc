/*
 * Robolectric tests of the app's start. The launcher activity loads an interstitial, and once the
 * ad is done MainActivity is started exactly once, even when a 3000 ms timer also runs. The second
 * test holds the ad's load report back until that timer has fired, to check that a late ad is not
 * shown.
 */
package com.beltavia.chan.luckylotterygenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The app's start: the manifest's launcher shows the ad, and its close opens MainActivity once. */
    @Test
    public void launcherOpensMainActivityOnceAfterTheAd() {
        // Resolving the launch intent from the package manager checks the manifest's launcher
        // entry rather than a hand-built intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.beltavia.chan.luckylotterygenerator");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Running the posted load callback is what leads to MainActivity being started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(splash);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Advancing 3000 ms lets the timer fire; no second start may follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadow.getNextStartedActivity());
        // Building MainActivity from the captured intent checks that the intent can really start
        // it.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** An ad that loads only after the timer has opened MainActivity is not shown over it. */
    @Test
    public void adLoadedAfterTheTimerIsNotShown() {
        // Only create runs, so nothing has started MainActivity before the timer fires.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        InterstitialAd ad = ReflectionHelpers.getField(splash, "mInterstitialAdMob");
        // The listener is saved so that the load report can be delivered by hand once the timer
        // has run.
        AdListener listener = ReflectionHelpers.getField(ad, "adListener");
        ad.setAdListener(null); // holds the load's report back until the timer has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ad.setAdListener(listener);
        listener.onAdLoaded();
        // show clears the loaded flag, so an ad that is still loaded shows that it was never
        // shown.
        assertTrue(ad.isLoaded());
    }
}
