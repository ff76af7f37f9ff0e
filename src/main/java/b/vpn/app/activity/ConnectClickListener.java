/*
 * Click handler that calls MainActivity.startVpn for the stored activity. ErrorRetryClickListener
 * and GoogleSignInCallback reach the same call.
 */
package b.vpn.app.activity;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Starts the VPN. */
public class ConnectClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public ConnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.startVpn(activity);
    }
}
