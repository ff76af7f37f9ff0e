/*
 * Server reply handler after a Google sign-in. Success saves the returned user, refreshes the VIP
 * status, closes the progress view and, if needReConnect is set, starts the VPN. Failure closes
 * the progress view, shows a toast and redraws the header from the stored user.
 */
package b.vpn.app.activity;

import android.widget.Toast;

import com.bramevik.supervpnfree.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import b.vpn.app.net.ApiClient;
import vpn.mr.proxy.fast.R;

/** Takes the user that the server bound to the Google account, and connects again when asked. */
public class GoogleSignInCallback implements ApiClient.Callback {

    private final MainActivity activity;
    private final boolean needReConnect;

    public GoogleSignInCallback(MainActivity activity, boolean needReConnect) {
        this.activity = activity;
        this.needReConnect = needReConnect;
    }

    @Override
    public void onSuccess(JSONObject reply) throws JSONException {
        activity.updateVipStatus(MainActivity.getPrefs(activity).saveUser(reply.getJSONObject("user")));
        MainActivity.requestDismissProgress(activity);
        // The connect comes only after the user is saved, so startVpn sees the new VIP status.
        if (needReConnect) {
            MainActivity.startVpn(activity);
        }
    }

    @Override
    public void onFailure(String message) {
        MainActivity.requestDismissProgress(activity);
        Toast.makeText(activity, R.string.google_sign_in_fail, Toast.LENGTH_LONG).show();
        // A failed call stores nothing, so the header returns to the user that was saved before.
        MainActivity.requestUpdateHeader(activity, MainActivity.getPrefs(activity).getUser());
    }
}
