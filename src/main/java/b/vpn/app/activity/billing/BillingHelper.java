/*
 * Wraps billingClient for one activity and sends every purchase list to the listener: the
 * constructor reports those waiting at startup, and the override a() reports each reply it gets.
 * launch and consume only forward to billingClient, and nothing here keeps purchases between
 * calls.
 */
package b.vpn.app.activity.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import b.a.a.a.k;
import b.a.a.a.m;
import b.a.a.a.n;

/**
 * Connects to the store, hands purchases paid but not yet consumed to the listener, launches
 * purchase flows, and consumes purchases once the server applied them.
 */
public class BillingHelper implements m {

    public final Activity activity;
    public final k billingClient;
    private final BillingListener listener;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = new k(activity, this);
        billingClient.startConnection(() -> {
            List<n> waiting = billingClient.queryPurchases();
            if (!waiting.isEmpty()) {
                listener.onPurchases(waiting);
            }
        });
    }

    public void launch(String productId) {
        billingClient.launchBillingFlow(activity, productId);
    }

    public void consume(n purchase) {
        billingClient.consume(purchase.b());
    }

    @Override
    public void a(int responseCode, List purchases) {
        // A code other than k.OK, or a null list, becomes an empty list, so the listener reads it
        // as unpaid.
        listener.onPurchases(responseCode == k.OK && purchases != null ? purchases : new ArrayList<n>());
    }
}
