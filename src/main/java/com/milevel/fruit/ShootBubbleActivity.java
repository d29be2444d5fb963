package com.milevel.fruit;

import android.app.Activity;
import android.os.Bundle;

/**
 * The arcade game: the bubble shooter in the current style.
 */
public class ShootBubbleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new GameView(this));
    }
}
