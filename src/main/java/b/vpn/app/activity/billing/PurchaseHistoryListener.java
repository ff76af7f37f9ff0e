/*
 * Turns a purchase-history reply into a recovery request for MainActivity, or into a notice that
 * nothing can be recovered.
 */
package b.vpn.app.activity.billing;

import android.widget.Toast;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.List;

import b.a.a.a.k;
import b.a.a.a.m;
import b.a.a.a.n;
import vpn.mr.proxy.fast.R;

/**
 * Sends the store's purchase history to the server to be recovered, one "orderId,productId,token"
 * line a purchase; with none, or with the store not ready, there is nothing to recover.
 */
public class PurchaseHistoryListener implements m {

    private final BillingHelper helper;

    public PurchaseHistoryListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(int responseCode, List purchases) {
        // The helper must have been built with a MainActivity, or this cast throws
        // ClassCastException.
        MainActivity activity = (MainActivity) helper.activity;
        if (responseCode != k.OK || purchases == null || purchases.isEmpty()) {
            MainActivity.requestDismissProgress(activity);
            Toast.makeText(activity, R.string.recover_none, Toast.LENGTH_LONG).show();
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (Object item : purchases) {
            n purchase = (n) item;
            // Example: a purchase whose a(), c() and b() give "A", "B" and "C" adds the line
            // "A,B,C" and a newline.
            lines.append(purchase.a()).append(',').append(purchase.c()).append(',').append(purchase.b()).append('\n');
        }
        // The raw list goes along with its text, and unlike the empty case the progress is not
        // dismissed here.
        MainActivity.applyRecoverPayment(activity, purchases, lines.toString());
    }
}
