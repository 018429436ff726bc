/*
 * Counts app launches in a private preferences file named after the package and, until the user
 * accepts, asks for a store rating every fifth launch. checkRatingPrompt reads the count, may show
 * the dialog, then saves the count plus one. Accepting opens the store page and marks the app
 * rated, after which counting stops.
 */
package com.beltavia.chan.luckylotterygenerator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class RatingHelper {
    private Context context;
    /**
     * Launches between prompts, used as the modulus in checkRatingPrompt.
     */
    private final int promptInterval;

    public RatingHelper(Context context) {
        this.context = context;
        //prompt for rating after 5 times opening app
        promptInterval = 5;
    }

    public void openMarketPage() {
        // The market scheme is handled by an installed store app. The intent flags keep the page
        // out of history and open it in its own task.
        Uri url = Uri.parse("market://details?id=" + context.getPackageName());
        Log.i("debug", "link: " + url);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, url);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            // If no app handles the market scheme, startActivity throws, and the catch falls back
            // to the web page in a browser.
            context.startActivity(sendIntent);
        } catch (Exception e) {
            // WEB
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public void checkRatingPrompt(){
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        Boolean isRated = prefs.getBoolean("isRated", false);
        int openTime = prefs.getInt("openTime", 0);

        Log.i("debug","read isRated: " + isRated);
        Log.i("debug","read openTime: " + openTime);

        if(!isRated){
            // The count is tested before it is incremented. The first launch reads 0 and never
            // prompts, the sixth reads 5 and prompts, then the 11th, 16th and so on.
            if(openTime != 0 && openTime%promptInterval == 0){
                showRatingDialog();
            }
            openTime++;
            // Saved before the user answers; accepting later overwrites this with rated set to
            // true.
            saveRatingState(isRated, openTime);
        }
    }

    public void showRatingDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setMessage(R.string.ratingMsg)
                .setCancelable(true).setPositiveButton(R.string.ratingMsgPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMarketPage();
                // Once rated, checkRatingPrompt skips both the prompt and further counting.
                saveRatingState(true, 0);
            }
        }).setNegativeButton(R.string.ratingMsgNeg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining changes nothing stored, so the prompt returns five launches later.
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void saveRatingState(Boolean isRated, int openTime) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = prefs.edit();

        spEditor.putBoolean("isRated", isRated);
        spEditor.putInt("openTime", openTime);
        // apply writes asynchronously and does not report failure.
        spEditor.apply();

        Log.i("debug","write isRated: " + isRated);
        Log.i("debug","write openTime: " + openTime);
    }
}
