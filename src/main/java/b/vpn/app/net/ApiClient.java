/*
 * Each send starts its own worker thread, which makes the HTTP call and decides between success
 * and failure; the result is then posted to the main looper, where the callback runs. A
 * JSONException thrown by onSuccess is caught there and reported through onFailure.
 */
package b.vpn.app.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request off the main thread and answers on the main thread: onSuccess with the reply
 * when its code is 0, onFailure with the server's message or the error otherwise.
 */
public final class ApiClient {

    public interface Callback {
        void onSuccess(JSONObject reply) throws JSONException;

        void onFailure(String message);
    }

    public static void send(final ApiRequest request, final Callback callback) {
        // Created on the caller's thread but bound to the main looper, so the caller need not be
        // on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject reply = null;
            String error;
            try {
                reply = post(request);
                // A reply without code reads as -1 and fails; example: {"code":3,"message":"x"}
                // fails with "x".
                error = reply.optInt("code", -1) == 0 ? null : reply.optString("message");
            } catch (IOException | JSONException e) {
                error = e.toString();
            }
            final JSONObject answer = reply;
            final String failure = error;
            main.post(() -> {
                String message = failure;
                if (message == null) {
                    try {
                        callback.onSuccess(answer);
                        return;
                    } catch (JSONException e) {
                        message = e.toString();
                    }
                }
                callback.onFailure(message);
            });
        }).start();
    }

    private static JSONObject post(ApiRequest request) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.baseUrl + request.path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Setting doOutput makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.body().getBytes("UTF-8"));
        }
        // For an HTTP error status getInputStream throws IOException, so the failure carries the
        // exception text, not the server's reply.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return new JSONObject(text.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
