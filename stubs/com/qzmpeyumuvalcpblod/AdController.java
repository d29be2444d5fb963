/* Stand-in for the ad network's controller (an ad service, not rebuilt here): it shows no ad,
 * and loadAd() reports an ad that loads with nothing to show and closes at once. */
package com.qzmpeyumuvalcpblod;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdController {
    private final AdListener listener;

    public AdController(Activity activity, String adId, AdListener listener) {
        this.listener = listener;
    }

    public void setAdditionalDockingMargin(int margin) {
    }

    public void loadAd() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
