/*
 * Unit tests of BubbleBoard's rules, run on emptied boards: a group of three pops, bubbles cut off
 * from the top row fall, and a shot bounces off the left wall before it sticks.
 */
package com.milevel.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BubbleBoardTest {

    /**
     * Empties all the cells, including the five rows the constructor filled, and returns the same
     * board for chaining. GameTest reuses it.
     */
    static BubbleBoard cleared(BubbleBoard board) {
        for (int[] row : board.cells) {
            Arrays.fill(row, 0);
        }
        return board;
    }

    @Test
    public void threeOfAColourPopTwoDoNot() {
        BubbleBoard board = cleared(new BubbleBoard());
        // A lone colour-4 bubble elsewhere keeps the board from being empty, so stick returns
        // PLAYING rather than WON.
        board.cells[0][5] = 4;
        board.stick(0, 0, 1);
        assertEquals(BubbleBoard.PLAYING, board.stick(0, 1, 1));
        assertEquals(1, board.cells[0][1]);
        // Row 1 is odd, so its upper neighbours are (0,0) and (0,1). That makes three connected
        // bubbles of colour 1, which pop for 3 × 10 = 30.
        board.stick(1, 0, 1);
        assertEquals(0, board.cells[0][0] + board.cells[0][1] + board.cells[1][0]);
        assertEquals(30, board.score);
    }

    @Test
    public void bubblesCutOffFromTheTopFall() {
        BubbleBoard board = cleared(new BubbleBoard());
        board.cells[0][0] = 1;
        board.cells[0][1] = 1;
        board.cells[1][0] = 2;
        board.cells[2][0] = 3;
        board.cells[0][5] = 4;
        // The three colour-1 bubbles in row 0 pop for 30. Then (1,0) and (2,0) no longer link to
        // row 0 and fall for 20 more, giving 50. The bubble at (0,5) still hangs from the top.
        board.stick(0, 2, 1);
        assertEquals(0, board.cells[1][0] + board.cells[2][0]);
        assertEquals(4, board.cells[0][5]);
        assertEquals(50, board.score);
    }

    @Test
    public void shotBouncesOffTheWallAndSticks() {
        BubbleBoard board = cleared(new BubbleBoard());
        board.cells[0][0] = 2;
        // Aims up and to the left of the launcher, so dx starts negative.
        board.aim(0, BubbleBoard.LAUNCH_Y - 50);
        board.fire();
        // The loop stops on the frame where the wall flips dx, which leaves the shot clamped to x
        // = R.
        while (board.dx < 0) {
            board.step();
        }
        assertTrue(board.flying);
        assertEquals(BubbleBoard.R, board.shotX, 0.001f);
        int result = BubbleBoard.PLAYING;
        for (int frame = 0; frame < 200 && board.flying; frame++) {
            result = board.step();
        }
        assertEquals(BubbleBoard.PLAYING, result);
        // Counts the original bubble plus the stuck shot. Two bubbles can never form a group of
        // three, so both stay whatever colour the shot had.
        assertEquals(2, Arrays.stream(board.cells).flatMapToInt(Arrays::stream).filter(cell -> cell != 0).count());
    }
}
