/*
 * View click handler that calls MainActivity.signOutGoogle for the stored activity; it keeps no
 * state of its own.
 */
package b.vpn.app.activity;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Signs out of Google. */
public class SignOutClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public SignOutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.signOutGoogle(activity);
    }
}
