/* Stand-in for the support library's drawer toggle: the action bar's home button opens and closes the drawer. */
package a.b.h.a;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class b implements DrawerLayout.DrawerListener {

    /** True when the app set an up indicator of its own. */
    public boolean f;

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openRes;
    private final int closeRes;

    public b(Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openRes = openRes;
        this.closeRes = closeRes;
    }

    /** Takes the up indicator from the theme again. */
    public void a() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(null);
        }
    }

    /** Syncs the home button's description with the drawer's state. */
    public void b() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeActionContentDescription(drawerLayout.i(drawerLayout.b()) ? closeRes : openRes);
        }
    }

    /** Toggles the drawer for the home button; false for any other item. */
    public boolean a(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        View drawer = drawerLayout.b();
        if (drawerLayout.i(drawer)) {
            drawerLayout.a(drawer);
        } else {
            drawerLayout.h(drawer);
        }
        return true;
    }

    @Override
    public void onDrawerOpened(View drawer) {
        b();
    }

    @Override
    public void onDrawerClosed(View drawer) {
        b();
    }
}
