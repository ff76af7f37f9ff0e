/*
 * Binding callbacks for VpnStateService. On connect it stores the service in MainActivity,
 * registers MainActivity's state listener on it and redraws the connection state. On disconnect it
 * clears the stored service.
 */
package b.vpn.app.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

public class VpnServiceConnection implements ServiceConnection {

    private final MainActivity activity;

    public VpnServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for a binder that is a VpnStateService.LocalBinder, which a binding
        // within the same process supplies. The listener is registered on the value that
        // setVpnService returns.
        MainActivity.setVpnService(activity, ((VpnStateService.LocalBinder) service).getService())
                .registerListener(MainActivity.getVpnStateListener(activity));
        MainActivity.requestUpdateConnectionState(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After this, the null checks in the listeners make their taps do nothing until the
        // service binds again.
        MainActivity.setVpnService(activity, null);
    }
}
