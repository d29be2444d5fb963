/*
 * Robolectric tests that drive the game screens from the menu. A menu button's click starts an
 * activity, which is then built from that exact intent, and its GameView is fetched from the
 * content frame. One test checks the style each button sets. The other forces a win and a loss
 * through endIfOver and checks the toast and the saved best score.
 */
package com.milevel.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private GameView start(FrozenBubble menu, int button) throws Exception {
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Builds whatever class the click started, using the same intent so that extras such as
        // "style" reach onCreate.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity game = Robolectric.buildActivity(screen, intent).setup().get();
        // ShootBubbleActivity sets the GameView as the content view, so it is the content frame's
        // only child.
        return (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void menuButtonsStartTheGameInItsStyle() throws Exception {
        FrozenBubble menu = Robolectric.buildActivity(FrozenBubble.class).setup().get();
        // Setting a different style first makes the next check prove that the episode1 start sets
        // SEASON1.
        GameStyle.mCurrentStyle = GameStyle.SEASON2;
        start(menu, R.id.episode1);
        assertEquals(GameStyle.SEASON1, GameStyle.mCurrentStyle);
        // Arcade only has to start without throwing.
        start(menu, R.id.arcade);
    }

    @Test
    public void wonAndLostEndTheBoardKeepingTheBestScore() throws Exception {
        FrozenBubble menu = Robolectric.buildActivity(FrozenBubble.class).setup().get();
        GameView view = start(menu, R.id.arcade);
        BubbleBoard board = BubbleBoardTest.cleared(view.board);
        board.cells[0][0] = 1;
        board.cells[0][1] = 1;
        // The three colour-1 bubbles in row 0 pop for 30 and leave the board empty, so stick
        // returns WON.
        view.endIfOver(board.stick(0, 2, 1));
        assertNotSame(board, view.board);
        assertEquals("You won! Score: 30", ShadowToast.getTextOfLatestToast());
        assertEquals(30, Score.getScore(menu));

        board = view.board;
        for (int row = 0; row < BubbleBoard.ROWS - 1; row++) {
            // Rows 0 to 10 of column 0 alternate colours 1 and 2, so no three match, and the
            // column reaches down to row 10.
            board.cells[row][0] = 1 + row % 2;
        }
        // Colour 3 in the last row joins no group of its own colour. The bottom row is now
        // occupied, so stick returns LOST.
        view.endIfOver(board.stick(BubbleBoard.ROWS - 1, 0, 3));
        assertNotSame(board, view.board);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You lost!"));
        // The lost board scored 0, so the saved best stays at 30.
        assertEquals(30, Score.getScore(menu));
    }
}
