/*
 * Native ad holder. Each loadAd call makes a new UnifiedNativeAdView, records it in adViews and
 * makes it the only child of the wrapper.
 */
package b.vpn.app.activity.ads;

import android.view.ViewGroup;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/** The native ad: each one loaded takes the ad wrapper's place. */
public class NativeAdHelper {

    /**
     * Public list of every view made, in creation order, including views no longer on screen.
     */
    public final List<UnifiedNativeAdView> adViews = new ArrayList<>();

    private final MainActivity activity;
    private final ViewGroup adWrapper;

    public NativeAdHelper(MainActivity activity, ViewGroup adWrapper) {
        this.activity = activity;
        this.adWrapper = adWrapper;
    }

    public void loadAd() {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
        adViews.add(adView);
        // Clearing the wrapper first leaves only the newest view inside it.
        adWrapper.removeAllViews();
        adWrapper.addView(adView);
    }
}
