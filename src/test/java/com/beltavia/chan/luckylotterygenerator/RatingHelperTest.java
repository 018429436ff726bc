/*
 * Robolectric tests of the rating prompt, which is keyed to how many times MainActivity has been
 * launched. launch(n) builds n activities in a row, and the launch count carries over between them
 * within a test. ShadowDialog.getShownDialogs counts every dialog shown during the test, which
 * lets the tests tell whether a later launch prompted again.
 */
package com.beltavia.chan.luckylotterygenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingHelperTest {
    /**
     * Path shared by the market: URI and the web URI, so the two expected addresses differ only in
     * their prefix.
     */
    private static final String STORE_PAGE = "details?id=com.beltavia.chan.luckylotterygenerator";

    @Test
    public void sixthLaunchAsksAndRatingOpensTheStoreAndEndsThePrompts() {
        launch(5);
        // Five launches must pass without any prompt; the sixth brings the first one.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        MainActivity activity = launch(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ratingMsg), shadowOf(dialog).getMessage().toString());

        answer(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://" + STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Once the user has rated, ten more launches add no dialog, so the total stays at 1.
        launch(10);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declinedPromptComesAgainFiveLaunchesLater() {
        launch(6);
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Launches seven to ten show nothing; the eleventh, five after the refusal, prompts again.
        launch(4);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        launch(1);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storePageFallsBackToTheWebWithoutAMarketApp() {
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // market: URI cannot open while the registered web URI can.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        MainActivity activity = launch(1);

        new RatingHelper(activity).openMarketPage();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    private static MainActivity launch(int times) {
        MainActivity activity = null;
        for (int i = 0; i < times; i++) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Returns the last activity built, or null when times is 0.
        return activity;
    }

    private static void answer(AlertDialog dialog, int button) {
        // getButton needs the dialog to be showing; the idle lets the click's posted work finish.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
