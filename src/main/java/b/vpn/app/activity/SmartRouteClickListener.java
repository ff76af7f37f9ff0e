/*
 * Smart-route toggle. It is ignored until the service is bound, refused with a toast unless the
 * state is DISABLED, and otherwise flips the stored setting and asks MainActivity to redraw the
 * connection state.
 */
package b.vpn.app.activity;

import android.view.View;
import android.widget.Toast;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

import b.vpn.app.data.Prefs;
import vpn.mr.proxy.fast.R;

/** Turns smart route on or off while the VPN is disconnected. */
public class SmartRouteClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public SmartRouteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VpnStateService service = MainActivity.getVpnService(activity);
        if (service == null) {
            return;
        }
        if (service.getState() != VpnStateService.State.DISABLED) {
            Toast.makeText(activity, R.string.disconnect_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Prefs prefs = MainActivity.getPrefs(activity);
        // The setting is read and then written back inverted, so enabled becomes disabled and
        // disabled becomes enabled.
        prefs.setSmartRouteEnabled(!prefs.isSmartRouteEnabled());
        // The redraw shows the new setting, and the service is known to be non-null at this point.
        MainActivity.requestUpdateConnectionState(activity);
    }
}
