/*
 * Server reply handler for one store purchase. On success it saves the returned user, updates the
 * VIP status and consumes that purchase through MainActivity's billing helper. On failure it only
 * shows a toast.
 */
package b.vpn.app.activity;

import android.widget.Toast;

import com.bramevik.supervpnfree.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import b.a.a.a.n;
import b.vpn.app.net.ApiClient;
import vpn.mr.proxy.fast.R;

/** Takes the user that the server returns for a purchase, and consumes the purchase. */
public class GooglePaymentCallback implements ApiClient.Callback {

    private final MainActivity activity;
    private final n purchase;

    public GooglePaymentCallback(MainActivity activity, n purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(JSONObject reply) throws JSONException {
        activity.updateVipStatus(MainActivity.getPrefs(activity).saveUser(reply.getJSONObject("user")));
        // Consuming comes last, so a reply without a user object throws first and leaves the
        // purchase unconsumed.
        MainActivity.getBillingHelper(activity).consume(purchase);
    }

    @Override
    public void onFailure(String message) {
        // The failure path leaves the purchase unconsumed and the stored user unchanged.
        Toast.makeText(activity, R.string.purchase_apply_error, Toast.LENGTH_LONG).show();
    }
}
