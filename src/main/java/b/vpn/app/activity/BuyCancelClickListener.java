/*
 * Negative-button handler for the buy dialog. It passes the clicked button code to
 * MainActivity.requestIgnoreCode, then dismisses the dialog it was called for.
 */
package b.vpn.app.activity;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Closes the dialog. */
public class BuyCancelClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public BuyCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.requestIgnoreCode(activity, which);
        dialog.dismiss();
    }
}
