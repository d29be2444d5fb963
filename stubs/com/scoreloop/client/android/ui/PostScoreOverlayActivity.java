/* Stand-in for a screen of the score server client (a game's score server, not rebuilt here). */
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class PostScoreOverlayActivity extends Activity {
}
