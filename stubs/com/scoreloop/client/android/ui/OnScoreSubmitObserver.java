/* Stand-in for the score server client's submit callback (a game's score server, not rebuilt here). */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
    int STATUS_SUCCESS_SCORE = 1;

    void onScoreSubmit(int status, Exception error);
}
