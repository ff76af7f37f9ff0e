/*
 * Positive-button handler for the smart-route prompt. Unlike the toggle, it always stores smart
 * route as enabled and does not check the VPN state.
 */
package b.vpn.app.activity;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Turns smart route on from the prompt. */
public class SmartRouteSetClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public SmartRouteSetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.getPrefs(activity).setSmartRouteEnabled(true);
        // The redraw runs only when a service is bound; otherwise the setting is still stored.
        if (MainActivity.getVpnService(activity) != null) {
            MainActivity.requestUpdateConnectionState(activity);
        }
    }
}
