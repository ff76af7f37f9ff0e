/*
 * View click handler for the checking screen's continue control. Each tap calls
 * MainActivity.requestShowConnectWrapper with the stored activity; the class keeps no state of its
 * own.
 */
package b.vpn.app.activity;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class CheckingContinueClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public CheckingContinueClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.requestShowConnectWrapper(activity);
    }
}
