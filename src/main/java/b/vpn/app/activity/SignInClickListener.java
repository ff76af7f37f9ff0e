/*
 * View click handler that calls MainActivity.startSignIn with false for the stored activity; it
 * keeps no state of its own.
 */
package b.vpn.app.activity;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/** Signs in with Google. */
public class SignInClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public SignInClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.startSignIn(activity, false);
    }
}
