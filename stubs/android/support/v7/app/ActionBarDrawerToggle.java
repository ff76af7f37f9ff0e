/* Stand-in for the support library's drawer toggle: the action bar's home button opens and closes the drawer. */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    /** True when the app set an up indicator of its own. */
    public boolean hasCustomUpIndicator;

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openRes;
    private final int closeRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openRes = openRes;
        this.closeRes = closeRes;
    }

    /** Takes the up indicator from the theme again. */
    public void useThemeUpIndicator() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(null);
        }
    }

    /** Syncs the home button's description with the drawer's state. */
    public void syncState() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeActionContentDescription(drawerLayout.isDrawerOpen(drawerLayout.findDrawer()) ? closeRes : openRes);
        }
    }

    /** Toggles the drawer for the home button; false for any other item. */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles whenever home is picked; the support library's toggle also requires its drawer
        // indicator to be enabled.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        View drawer = drawerLayout.findDrawer();
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            drawerLayout.openDrawer(drawer);
        }
        return true;
    }

    @Override
    public void onDrawerOpened(View drawer) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawer) {
        syncState();
    }
}
