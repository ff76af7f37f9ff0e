/*
 * BillingHelper calls this both at startup and after each purchase flow.
 */
package b.vpn.app.activity.billing;

import java.util.List;

import b.a.a.a.n;

/** Told of the purchases that a flow made (empty when unpaid) or that wait to be applied. */
public interface BillingListener {
    void onPurchases(List<n> purchases);
}
