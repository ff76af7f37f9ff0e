/*
 * Exercises connecting through MainActivity and the bound VpnStateService: the consent round,
 * connected and disconnected states, a TUN failure, VIP-only locations, an expired trial, fake
 * mode and smart route. The connect helper plays the consent screen and presets
 * ShadowVpnService.setPrepareResult(null). Later connect taps in the same test therefore go
 * straight to the service without another consent request.
 */
package vpn.mr.proxy.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService.ErrorState;
import com.bramevik.supervpnfree.logic.VpnStateService.State;
import com.bramevik.supervpnfree.model.UserVo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import b.vpn.app.data.ServerLocation;
import charon.Daemon;

/** Connect and disconnect, the connection errors, fake mode and smart route. */
@RunWith(RobolectricTestRunner.class)
public class VpnTest extends AppHost {

    private String status(MainActivity main) {
        return main.statusTxt.getText().toString();
    }

    /** Taps connect and grants the VPN consent that Android asks for first. */
    private void connect(MainActivity main) {
        main.connectBtn.performClick();
        // On the first tap there is no consent yet, so the main screen starts the consent intent
        // for a result.
        Intent consent = shadowOf(main).getNextStartedActivityForResult().intent;
        // With a null prepare result, VpnService.prepare reports consent as already given for the
        // rest of the test.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void connectAfterConsentThenDisconnect() {
        MainActivity main = startLoaded();
        main.connectBtn.performClick();
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(103, consent.requestCode);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Not connected", status(main));

        connect(main);
        assertEquals("Connected", status(main));
        assertEquals("Disconnect", main.connectBtn.getText().toString());
        main.selectLocationBtn.performClick();
        assertEquals("Disconnect first", ShadowToast.getTextOfLatestToast());

        main.connectBtn.performClick();
        idle();
        assertEquals(State.DISABLED, main.vpnService.getState());
        assertEquals("Not connected", status(main));

        controller.pause().stop().destroy();
        // Once the screen is destroyed, a state change on the service no longer reaches its status
        // text, which stays Not connected.
        main.vpnService.setState(State.CONNECTED, false);
        assertEquals("Not connected", status(main));
    }

    @Test
    public void aTunFailureShowsTheErrorAndRetryConnects() {
        MainActivity main = startLoaded();
        // Daemon.tunAvailable is static and reset by AppHost; false makes building the TUN device
        // fail.
        Daemon.tunAvailable = false;
        connect(main);
        assertEquals("Connection failed", status(main));
        assertEquals("The TUN device could not be built", ShadowToast.getTextOfLatestToast());
        Daemon.tunAvailable = true;
        // Consent is already preset, so the retry tap alone connects.
        main.connectBtn.performClick();
        idle();
        assertEquals("Connected", status(main));
    }

    @Test
    public void aVipOnlyLocationAsksAFreeUserToBuy() {
        MainActivity main = startLoaded();
        // The test expects the third location to be VIP-only; it is saved before connect so that
        // connect uses it.
        prefs.saveLocation((ServerLocation) main.serverList.get(2));
        connect(main);
        assertEquals("Connection failed", status(main));
        // The refusal is not a service error: the error state stays NO_ERROR and the purchase
        // dialog is shown instead.
        assertEquals(ErrorState.NO_ERROR, main.vpnService.getErrorState());
        assertTrue(main.purchaseDialog.isShowing());
        main.purchaseDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(112, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void anExpiredTrialCannotConnect() throws Exception {
        server.trialDays = 1;
        MainActivity main = startLoaded();
        assertEquals("VIP trial", main.vipStatusTxt.getText().toString());
        // vipEndTime 0 lies in the past, so getConnectTime gives 0 and the trial counts as expired
        // while vipType is unchanged.
        prefs.saveUser(UserVo.fromJson(prefs.getUser().toJson().put("vipEndTime", 0)));
        connect(main);
        assertEquals("Connection failed", status(main));
        assertEquals(ErrorState.NO_ERROR, main.vpnService.getErrorState());
        // Unlike the free user on a VIP-only location, an expired trial gets no purchaseDialog at
        // all.
        assertNull(main.purchaseDialog);
    }

    @Test
    public void fakeModeShowsConnectedAfterTwoAndAHalfSeconds() {
        server.data = server.data.replace("\"KEY_FAKE_MODE\": false", "\"KEY_FAKE_MODE\": true");
        MainActivity main = startLoaded();
        // Consent is preset without the helper, so the first tap starts connecting directly.
        ShadowVpnService.setPrepareResult(null);
        main.connectBtn.performClick();
        idle();
        assertEquals("Connecting…", status(main));
        // Advancing the looper clock by 2500 ms moves the fake connection on to Connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        idle();
        assertEquals("Connected", status(main));
    }

    @Test
    public void smartRouteToggleAndPromptOnTheFifthRun() {
        // With the rating already recorded, the fifth run shows the smart route prompt.
        prefs.preferences.edit().putInt("KEY_RUN_COUNT", 4).putBoolean("KEY_RATED2", true).commit();
        MainActivity main = startLoaded();
        assertTrue(main.smartRouteDialog.isShowing());
        main.smartRouteDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Smart route: on", main.smartRouteStatusTxt.getText().toString());
        main.smartRouteWrapper.performClick();
        assertEquals("Smart route: off", main.smartRouteStatusTxt.getText().toString());
        // Two taps turn smart route off and then on again, so it is on when connect runs.
        main.smartRouteWrapper.performClick();
        connect(main);
        assertTrue(main.vpnService.isUsingSmartRoute());
    }
}
