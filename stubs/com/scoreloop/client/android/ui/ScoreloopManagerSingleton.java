/* Stand-in for the score server client (a game's score server, not rebuilt here): it shows no
 * toast, and a score ended by onGamePlayEnded is reported to the observer as submitted. */
package com.scoreloop.client.android.ui;

import android.os.Handler;
import android.os.Looper;

public class ScoreloopManagerSingleton {
    private static final ScoreloopManagerSingleton INSTANCE = new ScoreloopManagerSingleton();
    private OnScoreSubmitObserver observer;

    public static ScoreloopManagerSingleton get() {
        return INSTANCE;
    }

    public void showWelcomeBackToast(long delay) {
    }

    public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
        this.observer = observer;
    }

    public void onGamePlayEnded(Double score, Integer mode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onScoreSubmit(OnScoreSubmitObserver.STATUS_SUCCESS_SCORE, null);
                }
            }
        });
    }
}
