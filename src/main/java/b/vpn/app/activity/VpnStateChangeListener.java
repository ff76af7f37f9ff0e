/*
 * State listener that VpnServiceConnection registers. Each service state change calls
 * MainActivity.requestUpdateConnectionState, so the screen follows the VPN.
 */
package b.vpn.app.activity;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

public class VpnStateChangeListener implements VpnStateService.VpnStateListener {

    private final MainActivity activity;

    public VpnStateChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stateChanged() {
        MainActivity.requestUpdateConnectionState(activity);
    }
}
