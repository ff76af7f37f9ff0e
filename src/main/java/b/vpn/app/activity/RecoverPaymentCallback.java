/*
 * Server reply handler for purchase recovery. Both paths close the progress view first. Success
 * saves the returned user, updates the VIP status and shows a count; failure shows an error toast.
 */
package b.vpn.app.activity;

import android.widget.Toast;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import b.vpn.app.net.ApiClient;
import vpn.mr.proxy.fast.R;

/** Shows what the server made of the recovered purchases and takes the user it returns. */
public class RecoverPaymentCallback implements ApiClient.Callback {

    private final MainActivity activity;
    /**
     * This raw list is read only for its size in the success message.
     */
    private final List purchaseList;

    public RecoverPaymentCallback(MainActivity activity, List purchaseList) {
        this.activity = activity;
        this.purchaseList = purchaseList;
    }

    @Override
    public void onSuccess(JSONObject reply) throws JSONException {
        // The progress view is dismissed before parsing, so a reply without a user still closes
        // it, even though the JSONException stops the remaining steps.
        MainActivity.requestDismissProgress(activity);
        activity.updateVipStatus(MainActivity.getPrefs(activity).saveUser(reply.getJSONObject("user")));
        // The count is the number of purchases sent, not what the server accepted; for example,
        // three items format recover_done with 3.
        Toast.makeText(activity, activity.getString(R.string.recover_done, purchaseList.size()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(String message) {
        MainActivity.requestDismissProgress(activity);
        Toast.makeText(activity, R.string.recover_apply_error, Toast.LENGTH_LONG).show();
    }
}
