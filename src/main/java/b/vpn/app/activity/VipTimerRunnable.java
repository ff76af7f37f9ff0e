/*
 * Each run reads two values from MainActivity, writes the remaining time to the VIP timer text,
 * and reposts itself on MainActivity's handler one second later while time remains.
 */
package b.vpn.app.activity;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.Locale;

import b.vpn.app.util.TimeUtils;

/** Counts the VIP time down every second from what the server last said, until it runs out. */
public class VipTimerRunnable implements Runnable {

    private final MainActivity activity;

    public VipTimerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long elapsed = TimeUtils.now() - MainActivity.getConnectTimeBase(activity);
        // getConnectStartTime is used as the milliseconds left at the base time, and a negative
        // result is clamped to 0. For example, 3,725,000 ms with nothing elapsed gives 3725 s,
        // shown as 1:02:05.
        long left = Math.max(0, MainActivity.getConnectStartTime(activity) - elapsed) / 1000;
        MainActivity.getVipTimerTxt(activity).setText(
                String.format(Locale.US, "%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        // At zero the timer stops reposting itself and leaves 0:00:00 on screen.
        if (left > 0) {
            MainActivity.getHandler(activity).postDelayed(this, 1000);
        }
    }
}
