/*
 * Robolectric tests of the Cloud wallpaper service on a 360 by 640 dp xhdpi screen, which is 720
 * by 1280 px. They check its scale factor, how its engine moves, wraps and resets the cloud
 * sprite, and that frame time stays exact after long uptime. Private fields and methods are
 * reached through reflection.
 */
package com.milevel.fruit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudTest {

    @Test
    public void cloudDriftsWrapsAndResets() {
        Cloud cloud = Robolectric.setupService(Cloud.class);
        float scale = ReflectionHelpers.getField(cloud, "scale");
        assertEquals(1280f / 854f, scale, 0.0001f);

        WallpaperService.Engine engine = cloud.onCreateEngine();
        Sprite sprite = ReflectionHelpers.getField(cloud, "cloud");
        ReflectionHelpers.callInstanceMethod(engine, "update", ClassParameter.from(float.class, 2f));
        // A 2-second update is expected to move x from 0 to 18, a drift of 9 units per second of
        // deltaTime.
        assertEquals(18f, sprite.getScreenPosition().x, 0.001f);

        // Starts the sprite at x 720, the right edge of the 720 px canvas.
        sprite.setScreenPosition(720f, 0f);
        ReflectionHelpers.callInstanceMethod(engine, "update", ClassParameter.from(float.class, 1f));
        // One more second is expected to give 9 rather than 729, so the position has wrapped back
        // to the left.
        assertEquals(9f, sprite.getScreenPosition().x, 0.001f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        ReflectionHelpers.callInstanceMethod(engine, "drawVideo", ClassParameter.from(Canvas.class, canvas));
        // Drawing is expected to leave the position unchanged.
        assertEquals(9f, sprite.getScreenPosition().x, 0.001f);
        // The sprite's bitmap is 96 px scaled and rounded: 96 × 1.4988 ≈ 143.9 gives 144.
        assertEquals(Math.round(96 * scale), sprite.getWidth(), 0.001f);

        // Hiding the wallpaper is expected to put the sprite back at x 0.
        engine.onVisibilityChanged(false);
        assertEquals(0f, sprite.getScreenPosition().x, 0.001f);
    }

    @Test
    @Config(instrumentedPackages = "com.milevel.fruit")
    public void frameTimeStaysExactAfterDaysOfUptime() {
        Cloud cloud = Robolectric.setupService(Cloud.class);
        // After 12 days of uptime, about 1.04e9 ms, neighbouring float values are 64 ms apart, so
        // a 16 ms frame difference survives only if the times are not held as floats.
        ShadowSystemClock.advanceBy(Duration.ofDays(12));
        WallpaperService.Engine engine = cloud.onCreateEngine();
        // Allows drawing so that running the frame runnable actually updates the sprite.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        ReflectionHelpers.<Runnable>getField(engine, "mRunnable").run();
        Sprite sprite = ReflectionHelpers.getField(cloud, "cloud");
        // 9 units per second over 0.016 s gives an expected x of 0.144.
        assertEquals(9f * 0.016f, sprite.getScreenPosition().x, 0.001f);
    }
}
