package com.milevel.fruit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The best score the game has saved.
 */
public class Score {
    private static final String PREFS = "score";
    private static final String BEST = "best";

    public static int getScore(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(BEST, 0);
    }

    /** Keeps the score only when it beats the best so far. */
    public static void saveScore(Context context, int score) {
        if (score > getScore(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            editor.putInt(BEST, score).apply();
        }
    }
}
