/*
 * Drives the main screen through the account flows: picking a location, Google sign-in and
 * sign-out, a trial's countdown, buying VIP and recovering purchases. The helpers play Android's
 * part in passing results. open and answerSignIn take the next activity the main screen started
 * for a result and check its request code, and returnTo hands a finished screen's result back.
 * Each must therefore follow the click that started that screen.
 */
package vpn.mr.proxy.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bramevik.supervpnfree.activity.LocationActivity;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.ProductActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import b.a.a.a.k;
import b.a.a.a.n;

/** Choosing a location, Google sign-in and sign-out, the VIP status, buying and recovering VIP. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHost {

    /** Opens the screen that the main screen started for a result, and answers with what it returns. */
    private Activity open(MainActivity main, Class<? extends Activity> screen, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The started intent is reused, so the opened screen sees the extras that the main screen
        // sent.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private void tap(Activity screen, int position) {
        // Assumes the screen's list is the first child of its content view.
        shadowOf((ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(position);
    }

    /** Hands what a closed screen returns to the main screen. */
    private void returnTo(MainActivity main, Activity screen) {
        // The screen's own intent is passed as the request, together with the result code and data
        // the screen set before finishing.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Answers the sign-in that the main screen asked for as the account picker would. */
    private void answerSignIn(MainActivity main, Intent pickerAnswer) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(111, started.requestCode);
        // A null answer is reported as RESULT_CANCELED, which the sign-in test expects to end in
        // the failure toast.
        shadowOf(main).receiveResult(started.intent, pickerAnswer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, pickerAnswer);
        idle();
    }

    private String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theChosenLocationShowsOnTheMainScreen() {
        MainActivity main = startLoaded();
        main.selectLocationBtn.performClick();
        Activity locations = open(main, LocationActivity.class, 109);
        tap(locations, 1);
        returnTo(main, locations);
        // Restarting after the result checks that the main screen still shows the chosen location
        // when it comes back, not only right after the result.
        controller.pause().stop().restart();
        assertEquals("Germany", text(main.countryTxt));
    }

    @Test
    public void signInShowsTheAccountAndSignOutForgetsIt() {
        MainActivity main = startLoaded();
        main.signInBtn.performClick();
        answerSignIn(main, null);
        assertEquals("Google sign-in failed", ShadowToast.getTextOfLatestToast());

        main.signInBtn.performClick();
        answerSignIn(main, GoogleSignIn.accountChosen("ann@example.com", "Ann", null));
        // The header is polled with waitFor, so the swap may come after further looper passes or
        // after work off the main thread.
        waitFor(() -> main.headerLogoutWrapper.getVisibility() == View.VISIBLE);
        assertEquals("Ann", text(main.headerUsernameTxt));
        assertEquals("Free", text(main.headerVipStatusTxt));

        main.signOutTxt.performClick();
        assertEquals(View.VISIBLE, main.headerLoginWrapper.getVisibility());
        assertFalse(prefs.getUser().isSignedIn());
    }

    @Test
    public void aTrialCountsItsTimeDownEverySecond() {
        // Set before start, so the registration on first start gets a one-day trial.
        server.trialDays = 1;
        MainActivity main = startLoaded();
        assertEquals("VIP trial", text(main.vipStatusTxt));
        String shown = text(main.vipTimerTxt);
        // One day less the seconds since registration: 24:00:00 minus under ten seconds shows as
        // 23:59:5x. Only the first seven characters are compared, so the last digit may vary.
        assertEquals("23:59:5", shown.substring(0, 7));
        waitFor(() -> !text(main.vipTimerTxt).equals(shown));
    }

    @Test
    public void buyingNeedsSignInThenAPaidPurchaseMakesTheUserVip() {
        MainActivity main = startLoaded();
        // With no Google account signed in, the purchase button asks for sign-in first, which
        // answerSignIn confirms by the request code 111.
        main.purchaseBtn.performClick();
        answerSignIn(main, GoogleSignIn.accountChosen("bob@example.com", "Bob", null));
        waitFor(() -> prefs.getUser().isSignedIn());

        main.purchaseBtn.performClick();
        Activity products = open(main, ProductActivity.class, 106);
        // AppHost's constructor passed null to k.setPurchase; with that, the tap shows Not paid
        // and leaves the product screen open.
        tap(products, 0);
        assertEquals("Not paid", ShadowToast.getTextOfLatestToast());
        assertFalse(products.isFinishing());

        k.setPurchase(new n("order-1", "token-1", "vip_month"));
        // After k.setPurchase gets an n, the same tap finishes the product screen, and the result
        // handed back makes the main screen show VIP.
        tap(products, 0);
        waitFor(products::isFinishing);
        returnTo(main, products);
        waitFor(() -> text(main.vipStatusTxt).equals("VIP"));
    }

    @Test
    public void recoverSaysWhenThereIsNothingAndAppliesTheHistory() {
        MainActivity main = startLoaded();
        main.headerRecoverTxt.performClick();
        assertEquals("Nothing to recover", ShadowToast.getTextOfLatestToast());

        k.setPurchase(new n("order-2", "token-2", "vip_year"));
        main.headerRecoverTxt.performClick();
        waitFor(() -> text(main.vipStatusTxt).equals("VIP"));
        assertEquals("Purchases recovered: 1", ShadowToast.getTextOfLatestToast());
    }
}
