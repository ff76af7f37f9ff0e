/*
 * Delayed task that calls MainActivity.requestFakeMode for the stored activity when it runs; it
 * holds no state besides that activity.
 */
package b.vpn.app.activity;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Ends fake mode's connecting: the service reports connected without a tunnel. */
public class FakeConnectRunnable implements Runnable {

    private final MainActivity activity;

    public FakeConnectRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.requestFakeMode(activity);
    }
}
