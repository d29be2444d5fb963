/* Stand-in for the ad network's callback interface (an ad service, not rebuilt here). */
package com.qzmpeyumuvalcpblod;

public interface AdListener {
    void onAdResumed();

    void onAdProgress();

    void onAdPaused();

    void onAdLoaded();

    void onAdFailed();

    void onAdCompleted();

    void onAdClosed();

    void onAdClicked();

    void onAdAlreadyCompleted();
}
