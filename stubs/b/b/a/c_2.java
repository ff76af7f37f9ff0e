/*
 * Stand-in for the image loader (shrunk name b.b.a.c_2): c(context).a(activity).a(url).a(view) reads
 * the picture at url off the main thread and sets it on the view while the activity is still open.
 */
package b.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class c_2 {

    private Activity activity;
    private String url;

    public static c_2 c(Context context) {
        return new c_2();
    }

    public c_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    public c_2 a(String url) {
        this.url = url;
        return this;
    }

    public void a(final ImageView view) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                main.post(() -> {
                    if (bitmap != null && !activity.isFinishing()) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                // the view keeps what it shows
            }
        }).start();
    }
}
