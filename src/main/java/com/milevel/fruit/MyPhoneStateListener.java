package com.milevel.fruit;

import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses the menu music during a call and plays it again when the call ends, unless the player
 * turned it off.
 */
public class MyPhoneStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        MediaPlayer player = FrozenBubble.player;
        if (player == null) {
            return;
        }
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (FrozenBubble.flagIsPlaying && !player.isPlaying()) {
                player.start();
            }
        } else if (player.isPlaying()) {
            player.pause();
        }
    }
}
