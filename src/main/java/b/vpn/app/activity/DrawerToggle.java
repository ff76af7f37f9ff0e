/*
 * ActionBarDrawerToggle subclass for MainActivity. The base class drives the drawer indicator, and
 * each finished open or close makes MainActivity rebuild its options menu.
 */
package b.vpn.app.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/** The main screen's drawer toggle: the action bar's menu follows the drawer. */
public class DrawerToggle extends ActionBarDrawerToggle {

    private final MainActivity activity;

    /**
     * openRes and closeRes are string resources that the superclass uses as accessibility
     * descriptions for opening and closing.
     */
    public DrawerToggle(MainActivity activity, Activity host, DrawerLayout drawerLayout, int openRes, int closeRes) {
        super(host, drawerLayout, openRes, closeRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawer) {
        super.onDrawerOpened(drawer);
        // invalidateOptionsMenu makes the platform prepare the menu again, so the menu can differ
        // between the open and closed drawer.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawer) {
        super.onDrawerClosed(drawer);
        activity.invalidateOptionsMenu();
    }
}
