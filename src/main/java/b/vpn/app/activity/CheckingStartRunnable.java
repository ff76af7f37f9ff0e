/*
 * Posted task whose only work is a call to MainActivity.requestShowCheckingPause for the stored
 * activity; it holds nothing besides that activity.
 */
package b.vpn.app.activity;

import com.bramevik.supervpnfree.activity.MainActivity;

/** The checking screen is where a loaded full ad shows to free users. */
public class CheckingStartRunnable implements Runnable {

    private final MainActivity activity;

    public CheckingStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.requestShowCheckingPause(activity);
    }
}
