/*
 * Hosts one BubbleBoard and maps its fixed board units onto the view through a single uniform
 * scale. A touch is divided by that scale to aim the launcher, and a release fires. Each frame,
 * onDraw first advances a flying shot by one step, then paints. A won or lost result saves the
 * score, shows it in a toast and swaps in a fresh board. The palette comes from
 * GameStyle.mCurrentStyle minus one, so that style must be 1 or 2 before the first draw.
 */
package com.milevel.fruit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Draws the board in the current style's colours and plays it by touch: aim while touching,
 * fire on release.
 */
public class GameView extends View {
    /**
     * One row of four colours per style, and board colour c is painted with entry c-1.
     */
    private static final int[][] STYLE_COLOURS = {
            {Color.RED, Color.rgb(255, 165, 0), Color.YELLOW, Color.GREEN},
            {Color.MAGENTA, Color.BLUE, Color.CYAN, Color.rgb(255, 192, 203)}};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    BubbleBoard board = new BubbleBoard();

    public GameView(Context context) {
        super(context);
    }

    private float scale() {
        // The smaller ratio wins so the whole board fits without cropping. The board is 272 by 400
        // units, so a 720 by 1280 view gives min(2.647, 3.2) = 2.647.
        return Math.min(getWidth() / BubbleBoard.WIDTH, getHeight() / BubbleBoard.HEIGHT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float scale = scale();
        // Converts view pixels back into board units so that aim compares with BubbleBoard's
        // coordinates.
        board.aim(event.getX() / scale, event.getY() / scale);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            board.fire();
        }
        invalidate();
        // Returning true claims the gesture, so the later MOVE and UP events keep arriving here.
        return true;
    }

    /** Saves the score and starts a new board once a board is won or lost. */
    void endIfOver(int result) {
        if (result == BubbleBoard.PLAYING) {
            return;
        }
        Score.saveScore(getContext(), board.score);
        Toast.makeText(getContext(), (result == BubbleBoard.WON ? "You won! Score: " : "You lost! Score: ")
                + board.score, Toast.LENGTH_SHORT).show();
        // The new board brings new cells and a score of 0, so the score must be saved before this
        // line.
        board = new BubbleBoard();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (board.flying) {
            // Stepping happens once per drawn frame, so the shot moves SPEED units per frame. The
            // invalidate below asks for the next frame for as long as the shot flies.
            endIfOver(board.step());
            invalidate();
        }
        int[] colours = STYLE_COLOURS[GameStyle.mCurrentStyle - 1];
        canvas.drawColor(Color.BLACK);
        float scale = scale();
        canvas.scale(scale, scale);
        for (int row = 0; row < BubbleBoard.ROWS; row++) {
            for (int col = 0; col < BubbleBoard.COLS; col++) {
                if (board.cells[row][col] != 0) {
                    paint.setColor(colours[board.cells[row][col] - 1]);
                    canvas.drawCircle(BubbleBoard.x(row, col), BubbleBoard.y(row), BubbleBoard.R, paint);
                }
            }
        }
        paint.setColor(Color.WHITE);
        canvas.drawLine(BubbleBoard.LAUNCH_X, BubbleBoard.LAUNCH_Y, board.aimX, board.aimY, paint);
        paint.setColor(colours[board.next - 1]);
        canvas.drawCircle(board.shotX, board.shotY, BubbleBoard.R, paint);
    }
}
