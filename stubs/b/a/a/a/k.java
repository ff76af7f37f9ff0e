/*
 * Stand-in for the billing library's client (shrunk name b.a.a.a.k): an account that has paid for
 * nothing, until a test's own setPurchase call says what it paid for.
 */
package b.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class k {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private static n paid;
    private static boolean consumed;

    private final m listener;
    private boolean ready;

    public k(Context context, m listener) {
        this.listener = listener;
    }

    /** For tests only: the account has paid for this purchase (null: for nothing). */
    public static void setPurchase(n purchase) {
        paid = purchase;
        consumed = false;
    }

    public void startConnection(Runnable onReady) {
        ready = true;
        onReady.run();
    }

    /** Is the client connected. */
    public boolean a() {
        return ready;
    }

    /** Runs a request on the connected client. */
    public void a(Runnable request) {
        request.run();
    }

    public void launchBillingFlow(Activity activity, String productId) {
        // No purchase screen is shown here: the listener hears at once, while the real billing
        // flow answers only after the user acts.
        if (paid != null && !consumed && paid.c().equals(productId)) {
            listener.a(OK, Collections.singletonList(paid));
        } else {
            listener.a(USER_CANCELED, null);
        }
    }

    /** The purchases that are paid and not consumed yet. */
    public List<n> queryPurchases() {
        return paid != null && !consumed ? Collections.singletonList(paid) : new ArrayList<n>();
    }

    public void consume(String token) {
        if (paid != null && paid.b().equals(token)) {
            consumed = true;
        }
    }

    List<n> history(String type) {
        return paid != null && "inapp".equals(type) ? Collections.singletonList(paid) : new ArrayList<n>();
    }
}
