/*
 * Draws lottery-style sets of distinct random numbers and shows them as text lines that can be
 * copied or cleared. Two spinners choose a format (positions 0 to 7 are fixed formats, 8 is custom
 * with input fields for range and count) and how many lines to draw. ClickRandom reads both
 * choices, calls drawNumbers once or twice per line and appends its publicNo output to resultNo,
 * which keeps growing across clicks until ClickClear empties it. Every Clear, Copy and Random
 * click also passes through a shared counter that shows an interstitial ad now and then, and
 * onCreate starts a banner ad and the rating prompt.
 */
package com.beltavia.chan.luckylotterygenerator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private TextView  resultView;
    private TextView  customLabel;
    private EditText customMinField, customMaxField, customCountField,
            snMinField, snMaxField, snCountField;
    private CheckBox customCheckBox;

    /**
     * Parsed from the custom fields on each custom draw and checked in ClickRandom: each in
     * 1..100, max strictly above min, and count no larger than max - min + 1.
     */
    private int customMin, customMax, customCount;
    /**
     * Same rules for the second set tagged S:, which is read only while the check box is ticked.
     */
    private int snCustomMin, snCustomMax, snCustomCount;

    private Spinner spinnerType, spinnerLottery;

    private ArrayAdapter<CharSequence> adapterType;
    private ArrayAdapter<Integer> adapterLottery;

    /**
     * Output of the latest drawNumbers call, with each number followed by ", ". ClickRandom must
     * append it right after each call, because the next call resets it.
     */
    private String  publicNo;

    /**
     * Accumulated text shown in resultView. Each draw appends lines and only ClickClear empties
     * it, so ClickCopy copies every line still shown.
     */
    private String  resultNo;
    /**
     * Position in the type spinner: 0 to 7 select fixed formats in ClickRandom, and 8 selects the
     * custom fields.
     */
    private int     lotteryType;
    private int     lotteryNo;  //1,2,3,5,10,50,100
    /**
     * Reset only when an ad is actually shown.
     */
    private int     clickCount; //Clicks before showing ads

    /**
     * Numbers already drawn in the current drawNumbers call, used to reject repeats.
     */
    private ArrayList<Integer>  openNumberSet;
    /**
     * Scratch slots, one per drawn number; the 100 slots cap how many numbers one call may draw.
     */
    private int[]               randomNumber;
    private Random              random;

    /**
     * Loop flag in drawNumbers: true means the last value was a repeat and must be drawn again.
     */
    private boolean booCheckDraw;
    /**
     * True while type position 8 is chosen; lets ClickRandom report invalid custom input.
     */
    private boolean boolCustomSelected;
    /**
     * Result of the latest custom-input check. Only the custom case writes it, so with several
     * lines the check on the last line decides whether the error toast appears.
     */
    private boolean boolNumberValid;

    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        openNumberSet = new ArrayList<Integer>();
        randomNumber = new int[100];
        random = new Random();
        resultNo = "";
        boolCustomSelected = false;
        boolNumberValid = false;
        clickCount = 0;

        resultView = findViewById(R.id.myTV);
        customLabel = findViewById(R.id.CustomTV);

        customMaxField = findViewById(R.id.MaxET);
        customMinField = findViewById(R.id.MinET);
        customCountField = findViewById(R.id.NoET);
        snMaxField = findViewById(R.id.SNMaxET);
        snMinField = findViewById(R.id.SNMinET);
        snCountField = findViewById(R.id.SNNoET);
        customCheckBox = findViewById(R.id.checkBox);

        // Custom inputs start hidden; the type spinner's listener shows them only for the custom
        // format.
        hideCustomField();
        hideSpecialNumberField();

        // Starts unticked, so the second-set fields stay hidden when custom is first picked.
        customCheckBox.setChecked(false);

        setupSpinner();
        setupAds();

        new RatingHelper(this).checkRatingPrompt(); //check isRated
    }

    private void setupAds() {
        MobileAds.initialize(this); //init MobileAds.

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loaded now so it is ready by the time the click counter in checkClickCountAndShowAds
        // passes its threshold.
        mInterstitialAdMob = new InterstitialAd(this); //set for AdMob
        mInterstitialAdMob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());

        // An interstitial is shown once per load, so closing it starts the next load; without
        // this, isLoaded would stay false and no later ad would appear.
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial before needed.
                mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private void setupSpinner() {
        spinnerType = findViewById(R.id.typeSpn);
        spinnerLottery = findViewById(R.id.lotSpn);

        // Lines drawn per click. The spinner shows these values, and its listener copies the
        // chosen one into lotteryNo.
        Integer[] num = new Integer[]{1, 2, 3, 5, 10, 50, 100};

        adapterType = ArrayAdapter.createFromResource(this,R.array.type_names,android.R.layout.simple_spinner_item);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterLottery = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, num);
        adapterLottery.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerType.setAdapter(adapterType);
        spinnerLottery.setAdapter(adapterLottery);

        //spinner1 - OnItemSelectedListener
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 8 is the custom format. The second-set fields appear only if the check
                // box is already ticked.
                lotteryType = position;
                if(lotteryType == 8){
                    showCustomField();
                    if (customCheckBox.isChecked())
                        showSpecialNumberField();
                    boolCustomSelected = true;
                } else {
                    hideCustomField();
                    hideSpecialNumberField();
                    boolCustomSelected = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //spinner2 - OnItemSelectedListener
        spinnerLottery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds Integers, so toString followed by valueOf recovers the chosen
                // count; for example, position 4 gives 10.
                lotteryNo = Integer.valueOf(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Check click count before pop out ads
    private void checkClickCountAndShowAds(){
        // Counts every Clear, Copy and Random click. The ad is shown and the count reset only when
        // an ad is loaded and the count exceeds 10, so the 11th click with a loaded ad shows it.
        // While no ad is loaded the count keeps growing, so the first click after loading shows
        // it.
        clickCount++;
        if(mInterstitialAdMob.isLoaded()) {
            if(clickCount > 10) {
                mInterstitialAdMob.show();
                clickCount = 0;
            }
        }
    }

    public void ClickCheckBox(View view){
        // Only toggles the second-set fields; ClickRandom reads the check box state again on each
        // draw.
        boolean checked = ((CheckBox) view).isChecked(); // Is the view now checked?

        if(checked)
            showSpecialNumberField();
        else
            hideSpecialNumberField();
    }

    public void ClickClear(View view){
        checkClickCountAndShowAds();

        // Emptying resultNo also restarts accumulation for the next Random click.
        resultNo = "";
        resultView.setText(resultNo);
    }

    public void ClickCopy(View view){
        checkClickCountAndShowAds();

        // Copies every line currently held in resultNo as plain text, then confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("random no", resultNo);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(MainActivity.this, getString(R.string.copyMsg), Toast.LENGTH_LONG).show();
    }

    public void ClickRandom(View view){

        // Runs before drawing, so this click counts toward the ad threshold even when the custom
        // input is rejected.
        checkClickCountAndShowAds();

        // Draws one line per iteration, lotteryNo times in all. The lines are appended to the
        // earlier result rather than replacing it.
        for (int i = 0; i < lotteryNo; i++) {
            switch (lotteryType) {
                // Each fixed case draws a main set and then, where the format has one, a separate
                // set tagged with a letter. The two sets are drawn independently, so a number may
                // appear in both. Case 0 gives a line such as "3, 17, 42, 55, 68, P: 9, ".
                case 0:
                    //5, 1-69 + 1, 1-26
                    drawNumbers(5, 69, 1);
                    resultNo += publicNo;
                    drawNumbers(1, 26, 1);
                    resultNo += "P: ";
                    resultNo += publicNo;
                    resultNo += ("\n");
                    break;
                case 1:
                    //5, 1-70 + 1, 1-25
                    drawNumbers(5, 70, 1);
                    resultNo += publicNo;
                    drawNumbers(1, 25, 1);
                    resultNo += "M: ";
                    resultNo += publicNo;
                    resultNo += ("\n");
                    break;
                case 2:
                    //5, 1-50 + 2, 1-12
                    drawNumbers(5, 50, 1);
                    resultNo += publicNo;
                    drawNumbers(2, 12, 1);
                    resultNo += "L: ";
                    resultNo += publicNo;
                    resultNo += ("\n");
                    break;
                case 3:
                    //5, 1-50 + 2, 1-10
                    drawNumbers(5, 50, 1);
                    resultNo += publicNo;
                    drawNumbers(2, 10, 1);
                    resultNo += "E: ";
                    resultNo += publicNo;
                    resultNo += ("\n");
                    break;
                case 4:
                    //6, 1-59
                    drawNumbers(6, 59, 1);
                    resultNo += publicNo;
                    resultNo += ("\n");
                    break;
                case 5:
                    //5, 1-50 + 1, 1-20
                    drawNumbers(5, 50, 1);
                    resultNo += publicNo;
                    drawNumbers(1, 20, 1);
                    resultNo += "P: ";
                    resultNo += publicNo;
                    resultNo += ("\n");
                    break;
                case 6:
                    //6, 1-49
                    drawNumbers(6, 49, 1);
                    resultNo += publicNo;
                    resultNo += ("\n");
                    break;
                case 7:
                    //6, 1-38 + 1, 1-8
                    drawNumbers(6, 38, 1);
                    resultNo += publicNo;
                    drawNumbers(1, 8, 1);
                    resultNo += "S: ";
                    resultNo += publicNo;
                    resultNo += ("\n");
                    break;
                case 8:
                    // Ticked adds a second set tagged S: with its own range. The fields are
                    // re-read and re-checked for every line drawn.
                    if (customCheckBox.isChecked()) {
                        //1st part
                        try { //avoid alphabet
                            // parseInt throws NumberFormatException on empty or non-numeric text;
                            // fields parsed before the failing one keep their new values.
                            customMax = Integer.parseInt(customMaxField.getText().toString());
                            customMin = Integer.parseInt(customMinField.getText().toString());
                            customCount = Integer.parseInt(customCountField.getText().toString());

                            //2nd part
                            snCustomMax = Integer.parseInt(snMaxField.getText().toString());
                            snCustomMin = Integer.parseInt(snMinField.getText().toString());
                            snCustomCount = Integer.parseInt(snCountField.getText().toString());
                        } catch (Exception e)
                        {
                            boolNumberValid = false;
                            customCount = 0; //fails the check below, so old values are not reused
                        }

                        //1st part
                        if ((customMax > 0) && (customMin > 0) && (customCount > 0)
                                //avoid too many numbers needed to draw
                                &&(customMax <= 100) && (customMin <= 100) && (customCount <= 100)
                                //Max > Min
                                && (customMax > customMin)
                                //enough numbers to draw
                                &&(customMax - customMin + 1) >= customCount
                                ) {
                            //2nd part
                            if ((snCustomMax > 0) && (snCustomMin > 0) && (snCustomCount > 0)
                                    //avoid too many numbers needed to draw
                                    &&(snCustomMax <= 100) && (snCustomMin <= 100) && (snCustomCount <= 100)
                                    //Max > Min
                                    && (snCustomMax > snCustomMin)
                                    //enough numbers to draw
                                    &&(snCustomMax - snCustomMin + 1) >= snCustomCount
                                    ) {

                                // Both sets passed the checks. For example, min 1, max 10, count 6
                                // passes because 10 - 1 + 1 = 10 >= 6, while min 5, max 5 fails
                                // because max must exceed min. These bounds keep drawNumbers from
                                // looping forever and within its 100 slots.
                                boolNumberValid = true;

                                //1st part
                                drawNumbers(customCount, customMax, customMin);
                                resultNo += publicNo;

                                //2nd part
                                drawNumbers(snCustomCount, snCustomMax, snCustomMin);
                                resultNo += "S: ";
                                resultNo += publicNo;
                                resultNo += ("\n");
                            } else {
                                // The main set is valid but the second set is not, so nothing is
                                // drawn for this line.
                                boolNumberValid = false;
                            }
                        } else {
                            boolNumberValid = false;
                        }
                    } else {
                        //1st part
                        try { //avoid alphabet
                            // Without the second set only the main fields are parsed, so blank
                            // second-set fields do not matter.
                            customMax = Integer.parseInt(customMaxField.getText().toString());
                            customMin = Integer.parseInt(customMinField.getText().toString());
                            customCount = Integer.parseInt(customCountField.getText().toString());
                        } catch (Exception e)
                        {
                            boolNumberValid = false;
                            customCount = 0; //fails the check below, so old values are not reused
                        }

                        //boolean check: Max / Min / Count > 0
                        if ((customMax > 0) && (customMin > 0) && (customCount > 0)
                                //avoid too many numbers needed to draw
                                &&(customMax <= 100) && (customMin <= 100) && (customCount <= 100)
                                //Max > Min
                                && (customMax > customMin)
                                //enough numbers to draw
                                &&(customMax - customMin + 1) >= customCount
                                ) {
                            // Same range and count check as the ticked branch, applied to the main
                            // set alone.
                            boolNumberValid = true;

                            //1st part
                            drawNumbers(customCount, customMax, customMin);
                            resultNo += publicNo;
                            resultNo += ("\n");
                        } else {
                            boolNumberValid = false;
                        }
                    }
                    break;
            }
        }

        // Reflects the check on the last line. Fixed formats never reach the toast, because
        // boolCustomSelected is false for them.
        if(boolCustomSelected) {
            if(!boolNumberValid) {
                Toast.makeText(MainActivity.this, getString(R.string.ErrorMsg_1), Toast.LENGTH_LONG).show();
            }
        }

        // Shown once after all lines are drawn, together with the lines kept from earlier clicks.
        resultView.setText(resultNo);
    }

    /**
     * Fills publicNo with draw distinct values from minNo to maxNo inclusive. nextInt(maxNo -
     * minNo + 1) gives 0 up to span - 1, shifted by minNo, and any repeat is drawn again; for
     * example, (5, 69, 1) yields values in 1..69. Callers must keep draw at most maxNo - minNo +
     * 1, or the loop never ends, and at most 100 for randomNumber. maxNo must be at least minNo,
     * since nextInt needs a positive bound.
     */
    public void drawNumbers(int draw, int maxNo, int minNo) {
        // Clearing makes each call independent, so a main set and its tagged set may share a
        // number.
        openNumberSet.clear();
        publicNo = ""; //Draw next number set, clear
        for (int j = 0; j < draw; j++) {
            //Need redraw until all draw numbers differ.
            do {
                //Draw numbers.
                randomNumber[j] = random.nextInt(maxNo - minNo + 1) + minNo;
                if (!(openNumberSet.contains(randomNumber[j]))) {
                    //No same number.
                    openNumberSet.add(randomNumber[j]);
                    booCheckDraw = false;
                } else {
                    //Found a same number.
                    booCheckDraw = true;
                }
            } while (booCheckDraw);

            // Every number, the last one included, gets a trailing ", ".
            publicNo += Integer.toString(randomNumber[j]);
            publicNo += (", ");
        }
    }

    /**
     * INVISIBLE hides the views but keeps their layout space, so the screen does not shift when
     * the custom format is picked.
     */
    public void hideCustomField() {
        customLabel.setVisibility(View.INVISIBLE);
        customMaxField.setVisibility(View.INVISIBLE);
        customMinField.setVisibility(View.INVISIBLE);
        customCountField.setVisibility(View.INVISIBLE);
        customCheckBox.setVisibility(View.INVISIBLE);
    }

    public void hideSpecialNumberField() {
        snMaxField.setVisibility(View.INVISIBLE);
        snMinField.setVisibility(View.INVISIBLE);
        snCountField.setVisibility(View.INVISIBLE);
    }

    public void showSpecialNumberField() {
        snMaxField.setVisibility(View.VISIBLE);
        snMinField.setVisibility(View.VISIBLE);
        snCountField.setVisibility(View.VISIBLE);
    }

    public void showCustomField() {
        customLabel.setVisibility(View.VISIBLE);
        customMaxField.setVisibility(View.VISIBLE);
        customMinField.setVisibility(View.VISIBLE);
        customCountField.setVisibility(View.VISIBLE);
        customCheckBox.setVisibility(View.VISIBLE);
    }
}
