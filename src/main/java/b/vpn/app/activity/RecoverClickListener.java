/*
 * View click handler that calls MainActivity.queryInAppPurchases for the stored activity; it keeps
 * no state of its own.
 */
package b.vpn.app.activity;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Recovers the purchases that the store account holds. */
public class RecoverClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public RecoverClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.queryInAppPurchases(activity);
    }
}
