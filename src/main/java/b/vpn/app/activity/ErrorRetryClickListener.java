/*
 * Retry control for a failed connection. It clears the error on the bound VpnStateService when
 * there is one, then calls MainActivity.startVpn.
 */
package b.vpn.app.activity;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

/** Forgets the connection error and connects again. */
public class ErrorRetryClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public ErrorRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VpnStateService service = MainActivity.getVpnService(activity);
        // The service is null until the binding completes or after it drops; in that case the
        // connect is still attempted, only without clearing the error.
        if (service != null) {
            service.clearErrorState();
        }
        MainActivity.startVpn(activity);
    }
}
