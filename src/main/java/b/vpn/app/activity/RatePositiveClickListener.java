/*
 * Positive-button handler for the rate dialog. It calls MainActivity.requestOpenMarket, then
 * commits KEY_RATED2 as true in the shared preferences.
 */
package b.vpn.app.activity;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Opens the store page and remembers that the user rated. */
public class RatePositiveClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public RatePositiveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.requestOpenMarket(activity);
        // The flag is stored no matter how the market call went, since nothing here checks its
        // outcome.
        MainActivity.getPrefs(activity).preferences.edit().putBoolean("KEY_RATED2", true).commit();
    }
}
