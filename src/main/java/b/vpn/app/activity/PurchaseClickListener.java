/*
 * View click handler that calls MainActivity.routeToProductOrSignIn with false; BuyClickListener
 * passes true for the dialog path.
 */
package b.vpn.app.activity;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Buys VIP: the product screen when signed in, else sign-in first. */
public class PurchaseClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public PurchaseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.routeToProductOrSignIn(activity, false);
    }
}
