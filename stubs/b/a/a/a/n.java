/* Stand-in for the billing library's purchase (shrunk name b.a.a.a.n). */
package b.a.a.a;

public class n {

    private final String orderId;
    private final String token;
    private final String productId;

    public n(String orderId, String token, String productId) {
        this.orderId = orderId;
        this.token = token;
        this.productId = productId;
    }

    /** The order id. */
    public String a() {
        return orderId;
    }

    /** The purchase token. */
    public String b() {
        return token;
    }

    /** The product id. */
    public String c() {
        return productId;
    }
}
