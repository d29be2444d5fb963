/*
 * Runs a live wallpaper that scrolls one cloud image sideways across the screen in an endless
 * loop. onCreate reads the display size and scales a 480×854 design space to fit it. It then
 * builds the sprite list that onDestroy recycles. Each engine drives a frame loop through its
 * Handler, and the Runnable measures the elapsed time in seconds. drawFrame locks the canvas,
 * rotates it for landscape, updates every sprite, draws them, and posts the Runnable again.
 * Visibility changes reset the sprites and start or stop that loop.
 */
package com.milevel.fruit;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class Cloud extends WallpaperService {
    private Sprite cloud;
    private boolean isPortrait;
    private List<Sprite> sprites = new ArrayList<>();
    private float SCREEN_HEIGHT = 0.0f;
    private float SCREEN_WIDTH = 0.0f;
    /**
     * The design space the wallpaper is laid out in, in pixels; scale maps it onto the real
     * screen.
     */
    private float CAMERA_WIDTH = 480.0f;
    private float CAMERA_HEIGHT = 854.0f;
    private float scale = 1.0f;

    /**
     * Horizontal speed in units per second; it is multiplied by the frame's deltaTime in the
     * cloud's update.
     */
    private final float CLOUD_MOVING_VELOCITY = 9.0f;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        this.SCREEN_HEIGHT = displayMetrics.heightPixels;
        this.SCREEN_WIDTH = displayMetrics.widthPixels;
        // Picks the smaller of the two ratios so the whole design space fits. For a 1080×1920
        // screen, 1080/480 = 2.25 and 1920/854 ≈ 2.248, so the height ratio 2.248 becomes the
        // scale.
        if (this.SCREEN_WIDTH / this.CAMERA_WIDTH > this.SCREEN_HEIGHT / this.CAMERA_HEIGHT) {
            this.scale = this.SCREEN_HEIGHT / this.CAMERA_HEIGHT;
        } else {
            this.scale = this.SCREEN_WIDTH / this.CAMERA_WIDTH;
        }
        // Sprites are created after scale is set because each Sprite receives getScale() when it
        // is built.
        loadSprites();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees every sprite in the list when the service ends; the engines share this list.
        for (int n = 0; n < this.sprites.size(); n++) {
            this.sprites.get(n).recycle();
        }
    }

    private float getScale() {
        return this.scale;
    }

    private void loadSprites() {
        // Anonymous Sprite whose update moves it right by velocity × deltaTime and wraps it back
        // to x = 0 once it reaches the screen width.
        this.cloud = new Sprite(getScale(), new Point(), getResources(), R.drawable.clouds_background) {
            @Override
            public void update(float deltaTime) {
                super.update(deltaTime);
                // The wrap happens before the move, so after a wrap the same frame still advances
                // x from 0 by 9 × deltaTime.
                if (getScreenPosition().x >= Cloud.this.SCREEN_WIDTH) {
                    setScreenPosition(0.0f, 0.0f);
                }
                setScreenPosition(getScreenPosition().x + (Cloud.this.CLOUD_MOVING_VELOCITY * deltaTime), 0.0f);
            }
        };
        this.sprites.add(this.cloud);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new CloudEngine();
    }

    private class CloudEngine extends WallpaperService.Engine {
        private Handler mHandler;
        private long systemTime;

        /**
         * Seeds the clock that the Runnable subtracts from, so the first frame's delta counts from
         * engine creation.
         */
        private CloudEngine() {
            super();
            this.systemTime = System.nanoTime();
            this.mHandler = new Handler();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Every sprite is reset on both show and hide. systemTime is not reset, so the first
            // delta after becoming visible spans the time since the last drawn frame.
            for (int n = 0; n < Cloud.this.sprites.size(); n++) {
                Cloud.this.sprites.get(n).reset();
            }
            if (visible) {
                // Removing before posting keeps at most one pending Runnable, so repeated visible
                // events don't start parallel frame loops.
                this.mHandler.removeCallbacks(this.mRunnable);
                this.mHandler.post(this.mRunnable);
            } else {
                this.mHandler.removeCallbacks(this.mRunnable);
            }
        }

        private void drawFrame(float deltaTime) {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null, for example while the surface isn't ready; then
                // nothing is drawn, but the finally block and the re-post still run.
                c = holder.lockCanvas();
                if (c != null) {
                    Display display = ((WindowManager) Cloud.this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                    int rotation = display.getOrientation();
                    // In the 90 and 270 degree orientations, translating by the stored width and
                    // then rotating by -90 keeps the sprites drawing in portrait coordinates.
                    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                        Cloud.this.isPortrait = false;
                        c.translate(0.0f, Cloud.this.SCREEN_WIDTH);
                        c.rotate(-90.0f);
                    } else {
                        Cloud.this.isPortrait = true;
                    }
                    // Update comes before drawing, so each frame shows positions that already
                    // include this frame's movement.
                    update(deltaTime);
                    drawVideo(c);
                }
            } finally {
                // Unlocks only a canvas that was actually locked, even if update or drawing
                // throws.
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            // Re-posting at the end of every frame keeps the loop running until
            // onVisibilityChanged removes the callback.
            this.mHandler.post(this.mRunnable);
        }

        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Converts nanoseconds to seconds. For example, 16,666,667 ns gives about 0.0167
                // s, which moves the cloud 9 × 0.0167 ≈ 0.15 units.
                float deltaTime = (System.nanoTime() - CloudEngine.this.systemTime) / 1.0E9f;
                CloudEngine.this.systemTime = System.nanoTime();
                CloudEngine.this.drawFrame(deltaTime);
            }
        };

        private void update(float deltaTime) {
            for (int n = 0; n < Cloud.this.sprites.size(); n++) {
                Cloud.this.sprites.get(n).update(deltaTime);
            }
        }

        private void drawVideo(Canvas c) {
            for (int n = 0; n < Cloud.this.sprites.size(); n++) {
                Cloud.this.sprites.get(n).present(c);
                // After each sprite is drawn, the cloud is drawn a second time one image-width to
                // its left and then moved back. Together the two copies cover the span left behind
                // as the image slides right.
                Cloud.this.cloud.setScreenPosition(Cloud.this.cloud.getScreenPosition().x - Cloud.this.cloud.getWidth(), Cloud.this.cloud.getScreenPosition().y);
                Cloud.this.cloud.present(c);
                Cloud.this.cloud.setScreenPosition(Cloud.this.cloud.getScreenPosition().x + Cloud.this.cloud.getWidth(), Cloud.this.cloud.getScreenPosition().y);
            }
        }
    }
}
