/*
 * Positive-button handler for the main screen's battery alert. It dismisses the dialog that
 * MainActivity holds, then hands the intent stored at construction to
 * MainActivity.requestStartIntentSafely.
 */
package b.vpn.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Closes the alert and opens the maker's settings screen. */
public class BatteryAlertGoClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;
    private final Intent intent;

    public BatteryAlertGoClickListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This dismisses through MainActivity's own reference rather than the dialog argument, and
        // does so before the intent is started.
        MainActivity.getBatteryAlertDialog(activity).dismiss();
        MainActivity.requestStartIntentSafely(activity, intent);
    }
}
