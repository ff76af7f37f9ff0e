/*
 * Positive-button handler for the battery-save dialog. It closes the dialog that MainActivity
 * holds, then builds a battery-optimisation request for this package and passes it to
 * MainActivity.requestStartIntentSafely.
 */
package b.vpn.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Closes the dialog and asks the system to let this app run without battery optimisation. */
public class BatterySaveGoClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public BatterySaveGoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.getBatterySaveDialog(activity).dismiss();
        // The data URI is "package:" followed by getPackageName(), so the system asks about this
        // app only. The request action exists from API 23.
        MainActivity.requestStartIntentSafely(activity, new Intent(
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName())));
    }
}
