/*
 * Checks the main screen's prompts and ads: the drawer and its share item, the rating prompt, the
 * battery prompt chosen by manufacturer, and ad views that depend on the VIP state. Each test sets
 * saved preferences or device values before startLoaded, so the new screen reads them as it
 * starts. Screens built later in the same test read what the first one saved.
 */
package vpn.mr.proxy.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;

import b.a.a.a.k;
import b.a.a.a.n;

/** The drawer, the rate and share prompts, the battery prompts and the ads. */
@RunWith(RobolectricTestRunner.class)
public class PromptTest extends AppHost {

    @Test
    public void theDrawerOpensFromHomeAndSharesTheApp() {
        MainActivity main = startLoaded();
        // The drawer's open state is read as the visibility of drawerList, which the DrawerLayout
        // and toggle used here show and hide.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(View.VISIBLE, main.drawerList.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, main.drawerList.getVisibility());

        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Item 1 closes the drawer and shows shareDialog, whose positive button starts a chooser
        // and saves KEY_SHARED.
        shadowOf(main.drawerList).performItemClick(1);
        assertEquals(View.GONE, main.drawerList.getVisibility());
        main.shareDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(prefs.preferences.getBoolean("KEY_SHARED", false));
    }

    @Test
    public void theFifthRunAsksForARatingThatOpensTheStore() {
        // A stored count of 4 makes this start the fifth run.
        prefs.preferences.edit().putInt("KEY_RUN_COUNT", 4).commit();
        MainActivity main = startLoaded();
        main.rateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        assertTrue(prefs.preferences.getBoolean("KEY_RATED2", false));
    }

    @Test
    public void aListedMakerGetsItsVendorPromptUntilDontShowAgain() {
        ShadowBuild.setManufacturer("HUAWEI");
        // The manufacturer is set before start. The dialog view's first child is then taken to be
        // its don't-show-again box, and it is ticked before the positive button.
        MainActivity main = startLoaded();
        ((CheckBox) ((ViewGroup) shadowOf(main.batteryAlertDialog).getView()).getChildAt(0)).setChecked(true);
        main.batteryAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.huawei.systemmanager", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // A second MainActivity built after that choice reads it back and creates no battery
        // dialog.
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().batteryAlertDialog);
    }

    @Test
    public void freeUsersSeeTheAdsAndVipUsersNone() {
        MainActivity free = startLoaded();
        assertTrue(free.topAdWrapper.getChildAt(0) instanceof AdView);
        assertTrue(free.adWrapper.getChildAt(0) instanceof UnifiedNativeAdView);

        k.setPurchase(new n("order-3", "token-3", "vip_month"));
        free.headerRecoverTxt.performClick();
        waitFor(() -> prefs.getUser().getVipType() == 1);
        // A fresh screen is built because the free one has already placed its ads; the new one
        // reads vipType 1 from the start.
        MainActivity vip = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, vip.topAdWrapper.getChildCount());
        assertEquals(0, vip.adWrapper.getChildCount());
    }
}
