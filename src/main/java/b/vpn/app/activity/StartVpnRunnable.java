/*
 * Posted task that starts CharonVpnService with the chosen location in the KEY_LOCATION extra; the
 * location string is fixed when the task is built.
 */
package b.vpn.app.activity;

import android.content.Intent;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.CharonVpnService;

/** Starts the tunnel for a location. */
public class StartVpnRunnable implements Runnable {

    private final MainActivity activity;
    private final String location;

    public StartVpnRunnable(MainActivity activity, String location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        // startService delivers the intent to the service's onStartCommand, so each run sends a
        // fresh start request.
        activity.startService(new Intent(activity, CharonVpnService.class)
                .putExtra(CharonVpnService.KEY_LOCATION, location));
    }
}
