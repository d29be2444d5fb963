package com.milevel.fruit;

import java.util.Random;

/**
 * The rules of the bubble shooter: a board of offset rows, the shot from the launcher and what
 * pops and falls where it sticks. Colours are 1..COLOURS, 0 is an empty cell.
 */
public class BubbleBoard {
    public static final int PLAYING = 0;
    public static final int WON = 1;
    public static final int LOST = 2;
    static final int ROWS = 12;
    static final int COLS = 8;
    static final int COLOURS = 4;
    static final float R = 16.0f;
    static final float ROW_HEIGHT = 28.0f;
    static final float WIDTH = (2 * COLS + 1) * R;
    static final float LAUNCH_X = WIDTH / 2;
    static final float LAUNCH_Y = ROWS * ROW_HEIGHT + 2 * R;
    static final float HEIGHT = LAUNCH_Y + 2 * R;
    private static final float SPEED = R / 2;

    final int[][] cells = new int[ROWS][COLS];
    final Random random = new Random();
    int next = randomColour();
    int score;
    boolean flying;
    float shotX = LAUNCH_X, shotY = LAUNCH_Y, dx, dy;
    float aimX = LAUNCH_X, aimY = 0.0f;

    public BubbleBoard() {
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < COLS; col++) {
                cells[row][col] = randomColour();
            }
        }
    }

    private int randomColour() {
        return 1 + random.nextInt(COLOURS);
    }

    static float x(int row, int col) {
        return R + 2 * R * col + (row % 2 == 1 ? R : 0);
    }

    static float y(int row) {
        return R + ROW_HEIGHT * row;
    }

    /** Aims the launcher at a point, always upward. */
    public void aim(float x, float y) {
        aimX = x;
        aimY = Math.min(y, LAUNCH_Y - R);
    }

    public void fire() {
        if (flying) {
            return;
        }
        float length = (float) Math.hypot(aimX - LAUNCH_X, aimY - LAUNCH_Y);
        dx = (aimX - LAUNCH_X) / length * SPEED;
        dy = (aimY - LAUNCH_Y) / length * SPEED;
        flying = true;
    }

    /** Moves the shot one frame; once it sticks, returns what that did to the game. */
    public int step() {
        shotX += dx;
        shotY += dy;
        if (shotX < R || shotX > WIDTH - R) {
            dx = -dx;
            shotX = Math.max(R, Math.min(WIDTH - R, shotX));
        }
        int stuckRow = -1, stuckCol = -1;
        float nearest = Float.MAX_VALUE;
        boolean touching = shotY <= R;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                float distance = (float) Math.hypot(x(row, col) - shotX, y(row) - shotY);
                if (cells[row][col] != 0) {
                    touching |= distance < 1.8f * R;
                } else if (distance < nearest) {
                    nearest = distance;
                    stuckRow = row;
                    stuckCol = col;
                }
            }
        }
        if (!touching) {
            return PLAYING;
        }
        flying = false;
        shotX = LAUNCH_X;
        shotY = LAUNCH_Y;
        int colour = next;
        next = randomColour();
        return stick(stuckRow, stuckCol, colour);
    }

    /** Puts a bubble in a cell, pops its group of three or more, drops what no longer hangs. */
    public int stick(int row, int col, int colour) {
        cells[row][col] = colour;
        boolean[][] group = new boolean[ROWS][COLS];
        if (fill(group, row, col, colour) >= 3) {
            remove(group, true);
            boolean[][] hanging = new boolean[ROWS][COLS];
            for (int c = 0; c < COLS; c++) {
                fill(hanging, 0, c, -1);
            }
            remove(hanging, false);
        }
        for (int c = 0; c < COLS; c++) {
            if (cells[ROWS - 1][c] != 0) {
                return LOST;
            }
        }
        for (int[] cellRow : cells) {
            for (int cell : cellRow) {
                if (cell != 0) {
                    return PLAYING;
                }
            }
        }
        return WON;
    }

    /** Marks the connected bubbles of a colour (any colour for -1) and counts them. */
    private int fill(boolean[][] marked, int row, int col, int colour) {
        if (row < 0 || row >= ROWS || col < 0 || col >= COLS || marked[row][col]
                || cells[row][col] == 0 || (colour != -1 && cells[row][col] != colour)) {
            return 0;
        }
        marked[row][col] = true;
        int shift = row % 2;
        return 1 + fill(marked, row, col - 1, colour) + fill(marked, row, col + 1, colour)
                + fill(marked, row - 1, col - 1 + shift, colour) + fill(marked, row - 1, col + shift, colour)
                + fill(marked, row + 1, col - 1 + shift, colour) + fill(marked, row + 1, col + shift, colour);
    }

    /** Removes the marked bubbles, or the unmarked ones, scoring 10 for each. */
    private void remove(boolean[][] marked, boolean which) {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                if (cells[row][col] != 0 && marked[row][col] == which) {
                    cells[row][col] = 0;
                    score += 10;
                }
            }
        }
    }
}
