/*
 * Location button handler. With no bound service it does nothing; when the service state is
 * DISABLED it opens LocationActivity for a result, and otherwise it shows a toast.
 */
package b.vpn.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bramevik.supervpnfree.activity.LocationActivity;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

import vpn.mr.proxy.fast.R;

/** Opens the location list while the VPN is disconnected, as the action bar's flag does. */
public class SelectLocationClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public SelectLocationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VpnStateService service = MainActivity.getVpnService(activity);
        // A null service means the binding is not set up yet, so the tap is ignored.
        if (service == null) {
            return;
        }
        if (service.getState() == VpnStateService.State.DISABLED) {
            // Request code 109 comes back with the result to the activity's onActivityResult.
            activity.startActivityForResult(new Intent(activity, LocationActivity.class), 109);
        } else {
            Toast.makeText(activity, R.string.disconnect_first, Toast.LENGTH_SHORT).show();
        }
    }
}
