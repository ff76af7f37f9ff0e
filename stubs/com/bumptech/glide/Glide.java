/*
 * Stand-in for the Glide image loader: with(activity).load(url).into(view) reads the picture at url
 * off the main thread and sets it on the view while the activity is still open.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Glide {

    private final Activity activity;
    private String url;

    private Glide(Activity activity) {
        this.activity = activity;
    }

    public static Glide with(Activity activity) {
        return new Glide(activity);
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView view) {
        final Handler main = new Handler(Looper.getMainLooper());
        // This starts a new thread for each call, with no cache and no cancelling of an earlier
        // load into the same view, unlike Glide.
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
