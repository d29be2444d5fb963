/*
 * Robolectric tests of the FrozenBubble menu. They cover its music and how the checkbox and phone
 * calls control it, the chain of score screens behind the game center button, the store and share
 * buttons, the back key with the ad walls, the rate dialog, and what leaving the menu does. Each
 * test starts from a freshly set-up menu with music flagged on. The ad and score client classes
 * here post their callbacks to the main looper, so tests idle the looper or run one task to
 * deliver them.
 */
package com.milevel.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.ixnotro.MoreAppsListActivity;
import com.qzmpeyumuvalcpblod.AdController;
import com.qzmpeyumuvalcpblod.AdListener;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.PostScoreOverlayActivity;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FrozenBubbleTest {
    private ActivityController<FrozenBubble> controller;
    private FrozenBubble activity;

    @Before
    public void setUp() {
        // Every data source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The static flag outlives each test, so it is set back to on before the menu is built.
        FrozenBubble.flagIsPlaying = true;
        controller = Robolectric.buildActivity(FrozenBubble.class).setup();
        activity = controller.get();
    }

    private Intent nextStarted() {
        // Takes the next recorded start off the queue, so each intent is seen once. It returns
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void back() {
        // Only a down event is sent, so the back key has to act on it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void menuOpensAndPlaysMusic() {
        assertNotNull(activity.findViewById(R.id.episode1));
        assertNotNull(activity.findViewById(R.id.chkMusic));
        assertTrue(FrozenBubble.player.isPlaying());
    }

    @Test
    public void musicFollowsCheckBoxAndCalls() {
        CheckBox chkMusic = activity.findViewById(R.id.chkMusic);
        MediaPlayer first = FrozenBubble.player;
        // Here checked means muted: the test expects the playing player to stop and the flag to
        // clear.
        chkMusic.setChecked(true);
        assertFalse(first.isPlaying());
        assertFalse(FrozenBubble.flagIsPlaying);
        chkMusic.setChecked(false);
        // Unchecking is expected to create a new player rather than restart the old one.
        assertNotSame(first, FrozenBubble.player);
        assertTrue(FrozenBubble.player.isPlaying());

        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // Ringing pauses the player through the phone state listener. Going idle restarts it only
        // because flagIsPlaying is true again.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(FrozenBubble.player.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(FrozenBubble.player.isPlaying());
    }

    @Test
    public void gameCenterSubmitsScoreAndShowsOverlays() {
        // The click is expected to show a progress dialog that stays open until the main looper
        // runs.
        activity.findViewById(R.id.gamecenter).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Idling is expected to close the progress dialog and start the result overlay.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        Intent result = nextStarted();
        assertEquals(ShowResultOverlayActivity.class.getName(), result.getComponent().getClassName());

        // Feeding each screen's result back moves the chain forward: the result overlay, then post
        // score, then leaderboards.
        shadowOf(activity).receiveResult(result, 0, null);
        Intent post = nextStarted();
        assertEquals(PostScoreOverlayActivity.class.getName(), post.getComponent().getClassName());
        // Even with no active network, the post-score result is expected to lead on to
        // leaderboards with the extra set to 3.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity).receiveResult(post, 0, null);
        Intent leaderboards = nextStarted();
        assertEquals(LeaderboardsScreenActivity.class.getName(), leaderboards.getComponent().getClassName());
        assertEquals(3, leaderboards.getIntExtra("leaderboard", 0));

        activity.findViewById(R.id.gamecenter).performClick();
        // A submit status other than STATUS_SUCCESS_SCORE, which is 1. Once the screen started by
        // the click returns, nothing further is expected to start.
        activity.onScoreSubmit(4, null);
        shadowOf(activity).receiveResult(nextStarted(), 0, null);
        assertNull(nextStarted());
    }

    @Test
    public void buyProAndShare() {
        activity.findViewById(R.id.btnBuyPro).performClick();
        // Buy is expected to open the store page of the paid package.
        assertEquals("market://details?id=com.bubbleshoot.fruitpaid", nextStarted().getDataString());
        activity.findViewById(R.id.btnShare).performClick();
        // Sharing goes through a chooser, so the actual send intent sits in the chooser's
        // EXTRA_INTENT. Its text is share_text followed by this package name.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_text) + "com.milevel.fruit",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backWaitsForFreeAppsWallThenLoadsExitWall() {
        activity.findViewById(R.id.btnFreeApps).performClick();
        AdController freeWall = activity.appWallController;
        // While the free-apps wall is open, back is expected to keep the same controller rather
        // than load another.
        back();
        assertSame(freeWall, activity.appWallController);
        // Idling delivers the wall's posted callbacks, after which isFreeOpen is expected to be
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFreeOpen);

        // With no wall open, back is expected to build a new controller for the exit wall.
        back();
        assertNotSame(freeWall, activity.appWallController);
        // Only the exit wall's first callback runs: its close would end the process.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(activity.adsExit);
    }

    @Test
    public void backWorksAfterFreeAppsWallFails() {
        activity.findViewById(R.id.btnFreeApps).performClick();
        AdController freeWall = activity.appWallController;
        // Fires the failure callback straight through the private listener field. After it, back
        // must not stay blocked by the failed wall.
        ReflectionHelpers.<AdListener>getField(freeWall, "listener").onAdFailed();
        back();
        assertNotSame(freeWall, activity.appWallController);
    }

    @Test
    public void rateDialogOnThirdStart() {
        // Robolectric gives each test fresh preferences, so setUp's menu was start one and shows
        // no dialog. Each buildActivity below adds one more start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity = Robolectric.buildActivity(FrozenBubble.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity = Robolectric.buildActivity(FrozenBubble.class).setup().get();
        // The third start is the one that prompts.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the click's start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.milevel.fruit", nextStarted().getDataString());
    }

    @Test
    public void leavingStopsMusicAndOpensMoreApps() {
        ShadowMediaPlayer music = shadowOf(FrozenBubble.player);
        // A full teardown is expected to release the player, which puts it in END, and to open the
        // more-apps list.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, music.getState());
        assertEquals(MoreAppsListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
