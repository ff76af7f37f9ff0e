/* Stand-in for the support library's activity base: f() gives the action bar, or null when the theme has none. */
package a.b.h.a;

import android.app.ActionBar;
import android.app.Activity;

public class e extends Activity {

    public d f() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new d(bar);
    }
}
