/*
 * Covers a fresh install's start: registration under the device id, the splash, checking and
 * continue sequence, location loading with its retry path, reloads, a refused login and the
 * new-version marks. Tests change server.data before starting or before calling loadLocations, so
 * the app reads the edited data on its next request.
 */
package vpn.mr.proxy.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.model.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import b.vpn.app.data.ServerLocation;
import b.vpn.app.util.DeviceUtils;

/** First start, the screen sequence, the locations and the new-version indicator. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {

    @Test
    public void firstStartRegistersTheDeviceAndOpensTheMainScreen() {
        MainActivity main = startLoaded();
        // The first start registers with the device id as the account's username.
        assertEquals(DeviceUtils.getDeviceId(app), prefs.getUser().getUsername());
        assertEquals("Free", main.vipStatusTxt.getText().toString());
    }

    @Test
    public void splashThenCheckingThenContinueOnceThenConnect() {
        // Replaces two values in the served data before start; the test then waits for each screen
        // in turn.
        server.data = server.data.replace("3500", "300").replace("2000", "200");
        MainActivity main = start();
        assertEquals("splash", screen(main));
        waitFor(() -> screen(main).equals("checking"));
        waitFor(() -> screen(main).equals("continue"));
        main.checkingContinueBtn.performClick();
        assertEquals("connect", screen(main));

        controller.pause().stop();
        // Moving lastPauseTime back three minutes makes the restart show checking again, and this
        // time it goes straight to connect without continue.
        main.lastPauseTime -= 3 * 60 * 1000;
        controller.restart();
        assertEquals("checking", screen(main));
        waitFor(() -> screen(main).equals("connect"));
    }

    @Test
    public void locationsLoadAndAFailedFirstLoadIsRetriedByATap() {
        server.data = server.data.replace("\"notice\": \"\"", "\"notice\": \"Maintenance tonight\"");
        MainActivity main = startLoaded();
        assertEquals(3, prefs.getLocations().size());
        assertEquals("Maintenance tonight", main.noticeTxt.getText().toString());
        assertEquals(View.VISIBLE, main.selectLocationBtn.getVisibility());

        String url = prefs.getServerUrl();
        // Port 1 on localhost, where the load is expected to fail and show retry.
        prefs.preferences.edit().putString("KEY_SERVER_URL", "http://localhost:1").commit();
        main.loadLocations(true);
        waitFor(() -> main.retryWrapper.getVisibility() == View.VISIBLE);
        // The working URL is restored before tapping retry, so the retried load succeeds.
        prefs.preferences.edit().putString("KEY_SERVER_URL", url).commit();
        main.retryWrapper.performClick();
        waitFor(() -> main.mainWrapper.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReloadKeepsEachLocationInstance() {
        MainActivity main = startLoaded();
        ServerLocation first = (ServerLocation) main.serverList.get(0);
        server.data = server.data.replace("United States", "USA");
        main.loadLocations(false);
        // The reload must update the existing ServerLocation objects in place; assertSame fails if
        // the list holds a new object.
        waitFor(() -> first.name.equals("USA"));
        assertSame(first, main.serverList.get(0));
    }

    @Test
    public void theServerRefusesAWrongPassword() throws Exception {
        MainActivity main = startLoaded();
        // A round trip through toJson keeps every field, vipEndTime included, and changes only the
        // password.
        prefs.saveUser(UserVo.fromJson(prefs.getUser().toJson().put("password", "wrong")));
        main.loadLocations(true);
        waitFor(() -> main.retryWrapper.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewerVersionColoursTheTitleAndAddsUpdateToTheDrawer() {
        // A served versionCode of 2 counts as newer: the title becomes a Spanned and the drawer
        // gets a third item.
        server.data = server.data.replace("\"versionCode\": 1", "\"versionCode\": 2");
        MainActivity main = startLoaded();
        assertTrue(main.getActionBar().getTitle() instanceof Spanned);
        assertEquals(3, main.drawerAdapter.getCount());
    }
}
