/* Stand-in for the support library's check box (shrunk name a.b.h.h.D). */
package a.b.h.h;

import android.content.Context;
import android.widget.CheckBox;

public class D extends CheckBox {

    public D(Context context) {
        super(context);
    }
}
