/*
 * Base class for activities. It handles only the home item itself and leaves every other menu item
 * to the platform's default handling.
 */
package b.vpn.app.activity;

import android.app.Activity;
import android.view.MenuItem;

/** The app's screens: the action bar's up button closes a screen. */
public class BaseActivity extends Activity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the home item as consumed, so the superclass never sees it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
