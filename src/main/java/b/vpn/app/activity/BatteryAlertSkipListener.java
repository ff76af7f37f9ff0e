/*
 * Check-box listener for the battery alert. Each toggle writes the box's current state to the
 * shared preferences under KEY_HUA_WEI_ALERT_SKIP.
 */
package b.vpn.app.activity;

import android.widget.CompoundButton;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Stores the check box's "don't show again". */
public class BatteryAlertSkipListener implements CompoundButton.OnCheckedChangeListener {

    private final MainActivity activity;

    public BatteryAlertSkipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking stores false, so the flag always matches the box's last state; commit writes
        // synchronously.
        MainActivity.getPrefs(activity).preferences.edit().putBoolean("KEY_HUA_WEI_ALERT_SKIP", checked).commit();
    }
}
