/*
 * Runs the app once against ApiServer and prints each screen it passes through, then the main
 * screen's status texts by resource name and the loaded locations.
 */
package vpn.mr.proxy.fast;

import android.widget.TextView;

import com.bramevik.supervpnfree.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app with the server stand-in and prints what the screen shows; the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppHost {

    @Test
    public void launch() {
        System.out.println("Server stand-in at " + server.url());
        MainActivity main = startLoaded();
        System.out.println("Screen: " + screen(main));
        // startLoaded may already be past splash, so a wait can return at once and the next print
        // repeats the same screen.
        waitFor(() -> !screen(main).equals("splash"));
        System.out.println("Screen: " + screen(main));
        waitFor(() -> !screen(main).equals("checking"));
        System.out.println("Screen: " + screen(main));
        main.checkingContinueBtn.performClick();
        System.out.println("Screen: " + screen(main));
        // Names come from resource entry names, so each line matches a view id in the layout.
        for (TextView text : new TextView[] {main.statusTxt, main.smartRouteStatusTxt, main.countryTxt, main.vipStatusTxt, main.vipTimerTxt}) {
            System.out.println(main.getResources().getResourceEntryName(text.getId()) + ": " + text.getText());
        }
        System.out.println("Locations: " + main.serverList);
    }
}
