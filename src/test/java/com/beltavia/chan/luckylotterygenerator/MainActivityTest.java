/*
 * Robolectric tests that drive MainActivity only through its views: spinner positions are
 * selected, edit texts filled and buttons clicked, then the accumulated text in myTV is split into
 * lines and each line is parsed by assertLine and assertPart. The select and click helpers idle
 * the main looper after each action, so posted work has run before any assertion. setUp builds a
 * fresh activity for every test, so each test starts with an empty result.
 */
package com.beltavia.chan.luckylotterygenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Fields that type position 8 shows and any other position hides; SPECIAL_FIELDS appear only
     * while the check box is ticked.
     */
    private static final int[] CUSTOM_FIELDS = {R.id.CustomTV, R.id.MinET, R.id.MaxET, R.id.NoET, R.id.checkBox};
    private static final int[] SPECIAL_FIELDS = {R.id.SNMinET, R.id.SNMaxET, R.id.SNNoET};

    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so views exist and their listeners are wired
        // before a test clicks anything.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void randomAppendsTheChosenCountOfLinesInEachFixedFormat() {
        // Per type position: count and top of the main part, label, count and top of the second part.
        Object[][] formats = {{5, 69, "P", 1, 26}, {5, 70, "M", 1, 25}, {5, 50, "L", 2, 12},
                {5, 50, "E", 2, 10}, {6, 59, null, 0, 0}, {5, 50, "P", 1, 20}, {6, 49, null, 0, 0},
                {6, 38, "S", 1, 8}};
        // With lotSpn at position 6, each click is expected to add 100 lines, and the length check
        // below depends on that.
        select(R.id.lotSpn, 6);
        for (int type = 0; type < formats.length; type++) {
            select(R.id.typeSpn, type);
            click(R.id.randomBtn);
            String[] lines = result().split("\n");
            // Lines accumulate across types: after the third click (type 2) the text holds 300
            // lines.
            assertEquals(100 * (type + 1), lines.length);
            Object[] f = formats[type];
            for (int i = 100 * type; i < lines.length; i++) {
                // The entry {5, 70, "M", 1, 25}, for example, requires five distinct numbers in
                // 1..70, then "M: " and one number in 1..25; every minimum is 1.
                assertLine(lines[i], (Integer) f[0], 1, (Integer) f[1], (String) f[2], (Integer) f[3], 1, (Integer) f[4]);
            }
        }
    }

    @Test
    public void customTypeShowsItsFieldsAndDrawsFromThem() {
        // Position 8 comes after the eight fixed formats (positions 0 to 7) and takes its range
        // and count from the edit texts.
        select(R.id.typeSpn, 8);
        assertVisibility(View.VISIBLE, CUSTOM_FIELDS);
        fill(R.id.MinET, "5", R.id.MaxET, "15", R.id.NoET, "4");
        click(R.id.randomBtn);
        // The activity is fresh, so the result is the single new line: four distinct numbers in
        // 5..15 and no labelled part.
        assertLine(result(), 4, 5, 15, null, 0, 0, 0);

        select(R.id.typeSpn, 0);
        assertVisibility(View.INVISIBLE, CUSTOM_FIELDS);
    }

    @Test
    public void specialNumberAddsAnSPartFromItsOwnFields() {
        select(R.id.typeSpn, 8);
        fill(R.id.MinET, "1", R.id.MaxET, "10", R.id.NoET, "3");
        click(R.id.checkBox);
        assertVisibility(View.VISIBLE, SPECIAL_FIELDS);
        fill(R.id.SNMinET, "20", R.id.SNMaxET, "25", R.id.SNNoET, "2");
        click(R.id.randomBtn);
        // Expects three distinct numbers in 1..10, then "S: " and two distinct numbers in 20..25.
        assertLine(result(), 3, 1, 10, "S", 2, 20, 25);

        click(R.id.checkBox);
        assertVisibility(View.INVISIBLE, SPECIAL_FIELDS);
    }

    @Test
    public void customInputThatBreaksTheRulesShowsTheErrorAndAddsNoLine() {
        select(R.id.typeSpn, 8);
        // With every field left empty, the click must raise the error.
        click(R.id.randomBtn);
        assertError();
    }

    @Test
    public void specialPartThatBreaksTheRulesShowsTheErrorAndAddsNoLine() {
        select(R.id.typeSpn, 8);
        fill(R.id.MinET, "1", R.id.MaxET, "10", R.id.NoET, "3");
        click(R.id.checkBox);
        // A special range whose minimum equals its maximum is expected to be refused, even with a
        // count of 1.
        fill(R.id.SNMinET, "5", R.id.SNMaxET, "5", R.id.SNNoET, "1");
        click(R.id.randomBtn);
        assertError();
    }

    @Test
    public void clearEmptiesTheAccumulatedResult() {
        click(R.id.randomBtn);
        click(R.id.clearBtn);
        assertEquals("", result());
        click(R.id.randomBtn);
        assertEquals(1, result().split("\n").length);
    }

    @Test
    public void copyPutsAllLinesOnTheClipboard() {
        click(R.id.randomBtn);
        click(R.id.randomBtn);
        click(R.id.copyBtn);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(2, result().split("\n").length);
        // The clip must match the whole text, including the newline between the two lines.
        assertEquals(result(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copyMsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsOnTheEleventhClickAndTheNextOneLoads() {
        // Reads the activity's private ad object so its loaded flag can be observed.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAdMob");
        int[] buttons = {R.id.randomBtn, R.id.copyBtn, R.id.clearBtn};
        // Ten clicks cycle through random, copy and clear (i % 3 gives 0, 1, 2, 0, ...); the ad
        // must still be loaded after them.
        for (int i = 0; i < 10; i++) {
            click(buttons[i % 3]);
        }
        assertTrue(interstitial.isLoaded());
        // The looper is not idled here, so the close callback posted by show has not run yet, and
        // show has already cleared the loaded flag.
        activity.findViewById(R.id.randomBtn).performClick();
        assertFalse(interstitial.isLoaded());
        // Running the posted close callback is expected to leave a newly loaded ad.
        idle();
        assertTrue(interstitial.isLoaded());
    }

    private void assertError() {
        assertEquals(activity.getString(R.string.ErrorMsg_1), ShadowToast.getTextOfLatestToast());
        // An empty result means the failed click added no line, since each test starts from a
        // fresh activity.
        assertEquals("", result());
    }

    private static void assertLine(String line, int count, int min, int max,
                                   String label, int specialCount, int specialMin, int specialMax) {
        // Splitting on a capital letter followed by ": " separates the main numbers from the
        // labelled part; "3, 7, 9 S: 21, 24" gives "3, 7, 9 " and "21, 24".
        String[] parts = line.split("[A-Z]: ");
        assertPart(parts[0], count, min, max);
        assertEquals(label == null ? 1 : 2, parts.length);
        if (label != null) {
            // The split accepts any capital letter, so this checks that the label is the expected
            // one.
            assertTrue(line.contains(label + ": "));
            assertPart(parts[1], specialCount, specialMin, specialMax);
        }
    }

    private static void assertPart(String part, int count, int min, int max) {
        Set<Integer> numbers = new HashSet<>();
        // trim removes space left before the label; parseInt fails the test on any token that is
        // not a number.
        for (String number : part.trim().split(",\\s*")) {
            int n = Integer.parseInt(number);
            assertTrue(n + " in " + min + ".." + max, n >= min && n <= max);
            numbers.add(n);
        }
        // Comparing against the set's size means a repeated number lowers the count and fails the
        // test.
        assertEquals(count, numbers.size());
    }

    private void assertVisibility(int visibility, int[] ids) {
        for (int id : ids) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    private void fill(int minId, String min, int maxId, String max, int countId, String count) {
        ((EditText) activity.findViewById(minId)).setText(min);
        ((EditText) activity.findViewById(maxId)).setText(max);
        ((EditText) activity.findViewById(countId)).setText(count);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.myTV)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks due on the paused main looper, such as posted ad callbacks, before
        // control returns to the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
