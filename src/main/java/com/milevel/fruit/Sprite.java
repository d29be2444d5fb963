/*
 * Decodes a drawable at its native pixel size, scales it once by a given factor, and draws it at a
 * movable position. reset returns the sprite to the start point it was given.
 */
package com.milevel.fruit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * A drawable scaled once and drawn at its screen position.
 */
public class Sprite {
    private final Bitmap bitmap;
    private final Point start;
    private final Point position = new Point();

    public Sprite(float scale, Point position, Resources res, int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling so that only the caller's scale factor changes the size.
        options.inScaled = false;
        Bitmap decoded = BitmapFactory.decodeResource(res, drawableId, options);
        // Both sides are scaled and rounded, so a 96 px wide image at scale 1.5 becomes 144 px.
        this.bitmap = Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale),
                Math.round(decoded.getHeight() * scale), true);
        // Stores the caller's Point itself, so later changes to that Point also move where reset
        // goes.
        this.start = position;
        reset();
    }

    /**
     * Returns the live Point, so changing its fields moves the sprite.
     */
    public Point getScreenPosition() {
        return this.position;
    }

    public void setScreenPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }

    public void update(float deltaTime) {
    }

    public void present(Canvas c) {
        c.drawBitmap(this.bitmap, this.position.x, this.position.y, null);
    }

    public float getWidth() {
        return this.bitmap.getWidth();
    }

    public void reset() {
        setScreenPosition(this.start.x, this.start.y);
    }

    public void recycle() {
        this.bitmap.recycle();
    }
}
