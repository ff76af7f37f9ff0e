/* Stand-in for the ad network's banner, a service that can't be had here: a loaded banner is a plain labelled box. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private final String placementId;
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
    }

    public void loadAd() {
        setText("Ad · " + placementId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void destroy() {
        setText(null);
        setVisibility(GONE);
    }
}
