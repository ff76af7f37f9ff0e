/*
 * Positive-button handler for the buy dialog; its only step is a call to
 * MainActivity.routeToProductOrSignIn.
 */
package b.vpn.app.activity;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Buys VIP for the location that needs it, and connects again after a sign-in. */
public class BuyClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public BuyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This passes true where PurchaseClickListener passes false, so the dialog path is the one
        // that connects again after a sign-in.
        MainActivity.routeToProductOrSignIn(activity, true);
    }
}
