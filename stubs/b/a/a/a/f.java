/* Stand-in for the billing library's purchase-history query (shrunk name b.a.a.a.f), run by k.a(Runnable). */
package b.a.a.a;

public class f implements Runnable {

    private final k client;
    private final String type;
    private final m listener;

    public f(k client, String type, m listener) {
        this.client = client;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(k.OK, client.history(type));
    }
}
