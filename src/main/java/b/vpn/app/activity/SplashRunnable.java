/*
 * Timer step for the splash. It measures the time since MainActivity's splash start, then either
 * reposts the splash runnable for the remaining time or calls requestShowChecking.
 */
package b.vpn.app.activity;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.Calendar;

/** Ends the splash once its time is up, for the checking screen. */
public class SplashRunnable implements Runnable {

    private final MainActivity activity;

    public SplashRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long elapsed = Calendar.getInstance().getTimeInMillis() - MainActivity.getSplashStartTime(activity);
        long left = MainActivity.getSplashTime(activity) - elapsed;
        // For example, a splash time of 2000 ms with 500 ms elapsed leaves 1500 ms, so the step
        // runs again in 1500 ms. At zero or below, the checking screen follows at once.
        if (left > 0) {
            MainActivity.getHandler(activity).postDelayed(MainActivity.getSplashRunnable(activity), left);
        } else {
            MainActivity.requestShowChecking(activity);
        }
    }
}
