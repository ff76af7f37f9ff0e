package vpn.mr.proxy.fast;

import android.widget.TextView;

import com.bramevik.supervpnfree.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric with the server stand-in, and prints what the screen shows. Run by the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        System.out.println("Server stand-in at " + host.server.url());
        MainActivity main = host.startLoaded();
        System.out.println("Screen: " + AppHost.screen(main));
        host.waitFor(() -> !AppHost.screen(main).equals("splash"));
        System.out.println("Screen: " + AppHost.screen(main));
        host.waitFor(() -> !AppHost.screen(main).equals("checking"));
        System.out.println("Screen: " + AppHost.screen(main));
        main.checkingContinueBtn.performClick();
        System.out.println("Screen: " + AppHost.screen(main));
        for (TextView text : new TextView[] {main.statusTxt, main.smartRouteStatusTxt, main.countryTxt, main.vipStatusTxt, main.vipTimerTxt}) {
            System.out.println(main.getResources().getResourceEntryName(text.getId()) + ": " + text.getText());
        }
        System.out.println("Locations: " + main.serverList);
        host.server.stop();
    }
}
