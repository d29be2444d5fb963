/*
 * Each call to rate bumps a launch counter kept in the "apprate" preferences and shows the rating
 * dialog only on the call that brings it to exactly three. Later calls keep counting but stay
 * silent.
 */
package com.milevel.fruit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the menu's starts and, once, on the third, asks the player to rate the game.
 */
public class AppRate {
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public void rate(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("apprate", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first call stores 1. The third stores 3 and is the only
        // one that prompts, because the check is != rather than <.
        int launches = prefs.getInt("launches", 0) + 1;
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new count, so the next call reads it.
        prefs.edit().putInt("launches", launches).apply();
        if (launches != LAUNCHES_UNTIL_PROMPT) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Enjoying the game? Please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("No, thanks", null)
                .show();
    }
}
