/*
 * Interstitial ad wrapper. loadAd sets loading and starts a load with this object as listener;
 * onAdLoaded turns loading into loaded; show plays the ad once and clears loaded; dismissal asks
 * MainActivity to load the next ad.
 */
package b.vpn.app.activity.ads;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.facebook.ads.InterstitialAd;

import vpn.mr.proxy.fast.R;

/** The full-screen ad: loads on request, shows once loaded, and has the next one loaded when it closes. */
public class FullAdHelper implements InterstitialAd.Listener {

    /**
     * These flags are public so that MainActivity can read them. loadAd sets loading, and
     * onAdLoaded clears it and sets loaded.
     */
    public boolean loading;
    public boolean loaded;

    private final MainActivity activity;
    private final InterstitialAd ad;

    public FullAdHelper(MainActivity activity) {
        this.activity = activity;
        ad = new InterstitialAd(activity, activity.getString(R.string.facebook_full_1));
    }

    public void loadAd() {
        loading = true;
        ad.loadAd(this);
    }

    public void show() {
        // Without a loaded ad the call does nothing. Clearing loaded first means a second call
        // cannot show the same ad twice.
        if (loaded) {
            loaded = false;
            ad.show();
        }
    }

    @Override
    public void onAdLoaded() {
        loading = false;
        loaded = true;
    }

    @Override
    public void onAdDismissed() {
        MainActivity.requestLoadFullAd(activity);
    }
}
