/* Stand-in for the billing library's purchase listener (shrunk name b.a.a.a.m): a response code and the purchases. */
package b.a.a.a;

import java.util.List;

public interface m {
    void a(int responseCode, List purchases);
}
