/*
 * Stand-in for the ad network's full-screen ad, a service that can't be had here: it loads at once
 * and, once shown, is closed at once, as nobody is there to watch it.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public interface Listener {
        void onAdLoaded();

        void onAdDismissed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd(Listener listener) {
        this.listener = listener;
        // Loading always succeeds here, while the real ad network can fail and report an error
        // instead.
        handler.post(listener::onAdLoaded);
    }

    public void show() {
        handler.post(listener::onAdDismissed);
    }
}
