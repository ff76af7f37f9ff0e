/*
 * Click handler that calls MainActivity.stopVpn for the stored activity. It does no check of the
 * service state here.
 */
package b.vpn.app.activity;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Stops the VPN. */
public class DisconnectClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public DisconnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.stopVpn(activity);
    }
}
