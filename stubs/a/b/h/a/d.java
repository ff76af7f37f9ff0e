/* Stand-in for the support library's action bar (shrunk name a.b.h.a.d): each call goes to the framework's ActionBar. */
package a.b.h.a;

import android.app.ActionBar;

public class d {

    private final ActionBar bar;

    public d(ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Shows the home button as "up". */
    public void c(boolean showAsUp) {
        bar.setDisplayHomeAsUpEnabled(showAsUp);
    }

    /** Lets the home button take taps. */
    public void d(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** Hides the bar. */
    public void d() {
        bar.hide();
    }

    /** Shows the bar. */
    public void f() {
        bar.show();
    }
}
