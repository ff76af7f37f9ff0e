/*
 * Timer step for the checking screen. It measures the time since MainActivity's checking start,
 * then either reposts MainActivity's checking runnable for the remaining time or calls
 * showMainAfterCheck.
 */
package b.vpn.app.activity;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.Calendar;

/** Ends the checking screen once its time is up. */
public class CheckingRunnable implements Runnable {

    private final MainActivity activity;

    public CheckingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long elapsed = Calendar.getInstance().getTimeInMillis() - MainActivity.getCheckingStartTime(activity);
        long left = MainActivity.getCheckingTime(activity) - elapsed;
        // For example, a checking time of 3000 ms with 1200 ms elapsed leaves 1800 ms, so the step
        // runs again in 1800 ms. At zero or below, the screen ends at once.
        if (left > 0) {
            MainActivity.getHandler(activity).postDelayed(MainActivity.getCheckingRunnable(activity), left);
        } else {
            MainActivity.showMainAfterCheck(activity);
        }
    }
}
