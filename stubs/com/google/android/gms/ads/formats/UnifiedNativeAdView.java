/* Stand-in for the ad network's native ad view, a service that can't be had here: a plain labelled box. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

public class UnifiedNativeAdView extends TextView {

    public UnifiedNativeAdView(Context context) {
        // This shows fixed text, while the real view is a FrameLayout holding the app's views.
        super(context);
        setText("Ad");
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (120 * getResources().getDisplayMetrics().density));
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
