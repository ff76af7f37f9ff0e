/*
 * The same object also serves as the retry view's click listener, so a tap reloads with initFirst
 * set to true.
 */
package b.vpn.app.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import b.vpn.app.data.Prefs;
import b.vpn.app.data.ServerLocation;
import b.vpn.app.net.ApiClient;

/**
 * Takes the server's answer to /api/location.json: the user, the settings, the notice, the newest
 * version and the locations. A first load that fails shows the retry view, which loads again when
 * tapped; a later failure keeps the main view.
 */
public class LocationsCallback implements ApiClient.Callback, View.OnClickListener {

    private final MainActivity activity;
    /**
     * When true, a failure shows the retry view; the retry reload in onClick passes true again.
     */
    private final boolean initFirst;

    public LocationsCallback(MainActivity activity, boolean initFirst) {
        this.activity = activity;
        this.initFirst = initFirst;
    }

    @Override
    public void onSuccess(JSONObject reply) throws JSONException {
        Prefs prefs = MainActivity.getPrefs(activity);
        SharedPreferences.Editor editor = prefs.preferences.edit();
        JSONObject settings = reply.getJSONObject("settings");
        // Each setting is stored under its own key, and only Boolean and Integer values are kept.
        // For example, {"a":true,"b":5,"c":"x"} stores a and b only; a number too large for int
        // arrives as Long and is skipped.
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = settings.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            }
        }
        // The settings and the version code go out in one commit, since commit applies every
        // pending edit. A missing versionCode throws before anything is written.
        editor.putInt("KEY_VERSION_CODE", reply.getInt("versionCode")).commit();
        // saveUser's result feeds updateVipStatus, so the status reflects the user just stored.
        activity.updateVipStatus(prefs.saveUser(reply.getJSONObject("user")));

        // optString gives empty text when notice is absent; empty text hides the notice wrapper,
        // and any other text shows it.
        String notice = reply.optString("notice");
        MainActivity.getNoticeTxt(activity).setText(notice);
        MainActivity.getNoticeWrapper(activity).setVisibility(notice.isEmpty() ? View.GONE : View.VISIBLE);
        MainActivity.refreshTitle(activity);
        MainActivity.refreshAppUpdate(activity);

        // A missing locations array throws here, after the settings, user and notice are already
        // applied, so the main view is not shown.
        MainActivity.requestMergeServerList(activity, ServerLocation.fromJson(reply.getJSONArray("locations")));
        // The main view and the location button appear only after every earlier step has
        // succeeded.
        MainActivity.showMainWrapper(activity);
        activity.selectLocationBtn.setVisibility(View.VISIBLE);
        MainActivity.requestUpdateSelectedLocation(activity);
        // The menu is rebuilt so that it reflects the newly loaded user and locations.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onFailure(String message) {
        // When initFirst is false, a failed reload keeps whatever view is already on screen.
        if (initFirst) {
            MainActivity.showRetryWrapper(activity);
            // The retry view gets this callback as its listener, so a tap runs onClick below.
            activity.retryWrapper.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Passing true means a second failure shows the retry view again.
        MainActivity.requestLoadLocations(activity, true);
    }
}
