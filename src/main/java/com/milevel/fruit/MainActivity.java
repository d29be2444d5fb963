package com.milevel.fruit;

import android.os.Bundle;

/**
 * An episode of the game: plays in the style given by the "style" extra.
 */
public class MainActivity extends ShootBubbleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GameStyle.mCurrentStyle = getIntent().getIntExtra("style", GameStyle.SEASON1);
        super.onCreate(savedInstanceState);
    }
}
