/*
 * Billing listener for the main screen. Each purchase in a reported list goes to
 * MainActivity.applyGooglePayment one at a time, in list order; an empty list does nothing.
 */
package b.vpn.app.activity;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.List;

import b.a.a.a.n;
import b.vpn.app.activity.billing.BillingListener;

/** Applies at the server each purchase that the main screen's billing helper reports. */
public class MainBillingListener implements BillingListener {

    private final MainActivity activity;

    public MainBillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchases(List<n> purchases) {
        for (n purchase : purchases) {
            MainActivity.applyGooglePayment(activity, purchase);
        }
    }
}
