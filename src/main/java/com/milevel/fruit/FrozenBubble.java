/*
 * Runs the game's main menu, which plays looping background music, starts the two game modes and
 * takes the user through score submission. A score sent from the game-center button shows a
 * progress dialog. onScoreSubmit then opens a result overlay, onActivityResult may follow it with
 * a post-score overlay, and after that the leaderboards open. Buttons open a store page, an ad app
 * wall or a share chooser, and a checkbox toggles the music. The static MediaPlayer is created in
 * onCreate and stopped in onPause when the app is left. It is released in onDestroy. The back key
 * is intercepted to load an app-wall ad before the process exits.
 */
package com.milevel.fruit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixnotro.MoreAppsListActivity;
import com.milevel.fruit.music.Helper;
import com.qzmpeyumuvalcpblod.AdController;
import com.qzmpeyumuvalcpblod.AdListener;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.PostScoreOverlayActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.util.List;

public class FrozenBubble extends Activity implements OnScoreSubmitObserver {
    /**
     * DIALOG_PROGRESS is the dialog id for onCreateDialog; SHOW_RESULT and POST_SCORE are request
     * codes that onActivityResult switches on.
     */
    private static final int DIALOG_PROGRESS = 12;
    private static final int POST_SCORE = 1;
    private static final int SHOW_RESULT = 0;
    private Button btnBuyPro;
    private Button btnFreeApps;
    private Button btnShare;
    /**
     * Status from the last onScoreSubmit; onActivityResult reads it to decide whether the
     * post-score overlay follows.
     */
    private int _submitStatus = SHOW_RESULT;
    /**
     * Set to true by most app-wall ad callbacks and to false on a click. Once it is true, the next
     * back press exits the process instead of loading another ad.
     */
    boolean adsExit = false;
    /**
     * True while the free-apps wall is loading or shown; onKeyDown ignores back during that time.
     */
    boolean isFreeOpen = false;
    private CheckBox chkMusic = null;
    private MyPhoneStateListener myListener = null;
    AdController appWallController = null;
    AdController myControllerForm = null;

    /**
     * Static so the checkbox listener and the lifecycle methods all work on the same player
     * instance, which replaces it when the music restarts.
     */
    public static MediaPlayer player = null;
    public static Context mContext = null;
    public static boolean flagIsPlaying = true;

    private void createAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        new AppRate().rate(this);
        createAds();
        createLeadboltRichmediaAds();

        btnFreeApps = (Button) findViewById(R.id.btnFreeApps);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnBuyPro = (Button) findViewById(R.id.btnBuyPro);
        chkMusic = (CheckBox) findViewById(R.id.chkMusic);
        // Static reference to this activity; onDestroy clears it to null.
        mContext = FrozenBubble.this;
        try {
            setOnClickListeners();
            // The welcome toast shows only on a fresh start, not when the activity is recreated
            // from saved state.
            if (savedInstanceState == null) {
                ScoreloopManagerSingleton.get().showWelcomeBackToast(0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The player is prepared and set to loop, but not started here; playback begins only
            // from the music checkbox.
            AssetFileDescriptor afd = getAssets().openFd("sound.mp3");
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has taken its file descriptor,
            // offset and length.
            afd.close();
            player.prepare();

            player.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Submits the stored score as a Double to the score service; the reply arrives later in
        // onScoreSubmit.
        findViewById(R.id.gamecenter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays up until onScoreSubmit dismisses it, or the submit call throws.
				showDialog(DIALOG_PROGRESS);
				try {
					ScoreloopManagerSingleton.get().onGamePlayEnded(
							Double.valueOf(Score.getScore(getBaseContext())),
							null);
				}
				catch (Exception e) {
					dismissDialog(DIALOG_PROGRESS);
				}

			}
        });
        // Starts MainActivity with the SEASON1 style in its extras. Request code 100, like the
        // arcade's 101, falls to the default case in onActivityResult.
        findViewById(R.id.episode1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_beginner = new Intent(Intent.ACTION_VIEW);
				intent_beginner.setClassName(
						"com.milevel.fruit",
						"com.milevel.fruit.MainActivity");
				Bundle begBundle = new Bundle();
				begBundle.putInt("style", GameStyle.SEASON1);
				intent_beginner.putExtras(begBundle);
				startActivityForResult(intent_beginner,100);

			}
        });
        findViewById(R.id.arcade).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_arcade = new Intent(Intent.ACTION_VIEW);
				intent_arcade.setClassName(
						"com.milevel.fruit",
						"com.milevel.fruit.ShootBubbleActivity");
				startActivityForResult(intent_arcade,101);

			}
        });
        
        // Registered for call-state changes below and unregistered with LISTEN_NONE in onDestroy.
        myListener = new MyPhoneStateListener();
        
        try {
            TelephonyManager mgr = (TelephonyManager) this
                    .getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(myListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
           
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onScoreSubmit(int status, Exception error) {
        try {
            // Clears the session status and the progress dialog first, then opens the result
            // overlay under SHOW_RESULT. Any exception is swallowed.
            MyApp.setGamePlaySessionStatus(MyApp.GamePlaySessionStatus.NONE);
            dismissDialog(DIALOG_PROGRESS);
            _submitStatus = status;
            startActivityForResult(new Intent(this,
                            ShowResultOverlayActivity.class), SHOW_RESULT);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Chains the overlays: when the result overlay closes, the post-score overlay opens. When
        // that one closes, the leaderboards open.
        switch (requestCode) {
            case SHOW_RESULT:
                // The post-score overlay is skipped only when the stored status equals 4.
                if (this._submitStatus != 4) {
                    startActivityForResult(new Intent(this,
                                    PostScoreOverlayActivity.class), POST_SCORE);
                }
                break;
            case POST_SCORE:
                // With a network the leaderboards open as they are; without one they get the extra
                // "leaderboard" = 3.
                if (Helper.isNetworkAvailable(this)) {
                    startActivity(new Intent(this,
                                    LeaderboardsScreenActivity.class));
                } else {
                    final Intent lIntent = new Intent(this,
                            LeaderboardsScreenActivity.class);
                    lIntent.putExtra("leaderboard", 3);
                    startActivity(lIntent);
                }
            default:
                break;
        }
    }

    private Dialog createProgressDialog() {
        final ProgressDialog scoreSubmissionDialog = new ProgressDialog(this);
        // Not cancelable, so only dismissDialog in onScoreSubmit or in the submit's catch block
        // closes it.
        scoreSubmissionDialog.setCancelable(false);
        scoreSubmissionDialog.setMessage("Submitting Score...");
        return scoreSubmissionDialog;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        // Any id other than DIALOG_PROGRESS yields null, so no dialog is shown for it.
        switch (id) {
            case DIALOG_PROGRESS:
                dialog = createProgressDialog();
                break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registers for score callbacks only while resumed; onPause sets the observer back to
            // null.
            ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        try {
            // Stops the player only if it is playing, but releases and nulls it whenever it
            // exists, so later lifecycle code sees no player.
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            if (player != null) {
                player.release();
                player = null;
            }
            mContext = null;

            TelephonyManager mgr = (TelephonyManager) this
                    .getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(myListener,
                        PhoneStateListener.LISTEN_NONE);
            }

            // After the music is released and the listener is removed, the destroy path opens the
            // more-apps list.
            Intent i = new Intent(this, MoreAppsListActivity.class);
            startActivity(i);

            try {
                // Runs inside its own try, so a failure here doesn't skip super.onDestroy.
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void setOnClickListeners() {

        // findViewById returns null when the layout has no view with that id, so each listener is
        // attached only to views that exist.
        if (btnBuyPro != null) {
            btnBuyPro.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the store page for the package named in the market URI.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.bubbleshoot.fruitpaid")));
					
				}
            });
        }
        if (btnFreeApps != null) {
            btnFreeApps.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					leadboltAppWallFreeAds();
				}
			});
        }

        if (btnShare != null) {
            btnShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
	                shareIntent.setType("text/plain");
	                // The shared text is the share_text string with this app's package name
	                // appended.
	                shareIntent.putExtra(
	                        Intent.EXTRA_TEXT,
	                        getResources().getString(R.string.share_text).concat(
	                                getPackageName()));

	                startActivity(Intent.createChooser(shareIntent,
	                                "Share " + getResources().getString(R.string.app_name)));
					
				}
            });
        }

        if (chkMusic != null) {
            chkMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking while the player is stopped rebuilds it from the asset and starts
					// it, so an unchecked box means music on. Any other change, including
					// unchecking while it already plays, stops the player.
					if (!isChecked && !player.isPlaying()) {
						
						AssetFileDescriptor afd;
		                try {
		                    afd = getAssets().openFd("sound.mp3");
		                    // The old player is released before it is replaced. After stop() it
		                    // can't simply be started again without being prepared.
		                    player.release();
		                    player = new MediaPlayer();
		                    player.setDataSource(afd.getFileDescriptor(),
		                            afd.getStartOffset(), afd.getLength());
		                    afd.close();
		                    player.prepare();

		                    player.setLooping(true);
		                    player.start();
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }

						// flagIsPlaying follows the checkbox branch; it is set even when
						// rebuilding the player throws.
						flagIsPlaying = true;
					}

					else {
						player.stop();

						flagIsPlaying = false;
					}
					
				}
			});
        }

    }

    @Override
    protected void onPause() {

        try {
            // Pairs with onResume so score callbacks don't reach a paused activity.
            ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A finishing activity stops the music outright.
        if (this.isFinishing()) {

            player.stop();

            Log.e("FrozenBubble",
                    "YOU PRESSED BACK FROM YOUR 'HOME/MAIN' ACTIVITY");
        }

        Context context = this.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        // Reads the top activity of the current task. If it belongs to another package the user
        // has left the app, so the music stops; a switch within the app keeps it playing.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
                .getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                player.stop();

                Log.e("FrozenBubble", "YOU LEFT YOUR APP");
            } else {
                Log.e("FrozenBubble",
                        "YOU SWITCHED ACTIVITIES WITHIN YOUR APP");
            }
        }
        super.onPause();

    }

    public void leadboltAppWallAds() {
        String myAdId = "YOUR_APPWALL_AD_ID";

        // Most callbacks set adsExit to true so that the next back press exits. A click sets it to
        // false, so back loads the wall again.
        appWallController = new AdController(this, myAdId, new AdListener() {
            @Override
            public void onAdResumed() {
                Log.e("exit ads..", " method of ads  onAdResumed");
                adsExit = true;
            }

            @Override
            public void onAdProgress() {
                Log.e("exit ads..", " method of ads  onAdProgress");
                adsExit = true;
            }

            @Override
            public void onAdPaused() {
                Log.e("exit ads..", " method of ads  onAdPaused");
                adsExit = true;
            }

            @Override
            public void onAdLoaded() {
                Log.e("exit ads..", " method of ads  onAdLoaded");
                adsExit = true;
            }

            @Override
            public void onAdFailed() {
                // Ends the process at once, so the assignment after it doesn't take effect.
                Log.e("exit ads..", " method of ads  onAdFailed");

                System.exit(0);
                adsExit = true;
            }

            @Override
            public void onAdCompleted() {
                Log.e("exit ads..", " method of ads  onAdCompleted");
                adsExit = true;
            }

            @Override
            public void onAdClosed() {
                Log.e("exit ads..", " method of ads  onAdClosed");
                adsExit = true;
                // Closing the wall ends the process.
                System.exit(0);
            }

            @Override
            public void onAdClicked() {
                Log.e("exit ads..", " method of ads  onAdClicked");
                adsExit = false;
            }

            @Override
            public void onAdAlreadyCompleted() {
                Log.e("exit ads..", " method of ads  onAdAlreadyCompleted");
                adsExit = true;
            }
        });

        appWallController.loadAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back press, so it never reaches the default handling. While the free wall
        // is open it does nothing. Otherwise it exits if adsExit is true, or else loads the
        // app-wall ad.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isFreeOpen)
                if (adsExit) {
                    System.exit(0);
                } else
                    leadboltAppWallAds();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void createLeadboltRichmediaAds() {
        String myAdId = "YOUR_RICHMEDIA_AD_ID";

        myControllerForm = new AdController(this, myAdId, new AdListener() {
            @Override
            public void onAdResumed() {

            }

            @Override
            public void onAdProgress() {
            }

            @Override
            public void onAdPaused() {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdCompleted() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdAlreadyCompleted() {

            }
        });

        // Docking margin -100 is applied before loading the ad.
        myControllerForm.setAdditionalDockingMargin(-100);
        myControllerForm.loadAd(); // Loads an ad from the ad network
    }

    public void leadboltAppWallFreeAds() {
        // The flag is set before the ad loads and cleared when it closes or fails. Until then the
        // back key does nothing.
        isFreeOpen = true;
        String myAdId = "YOUR_APPWALL_AD_ID";

        appWallController = new AdController(this, myAdId, new AdListener() {
            @Override
            public void onAdResumed() {
            }

            @Override
            public void onAdProgress() {
            }

            @Override
            public void onAdPaused() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                // Clearing the flag on failure or close re-enables the back key in onKeyDown.
                isFreeOpen = false;
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdClosed() {
                isFreeOpen = false;
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdAlreadyCompleted() {
            }
        });

        appWallController.loadAd();
    }

}
