/*
 * Sends one form-encoded POST per call on a new thread and hands the status, headers and body to
 * the handler on the main looper. onFinish is called first, so the progress closes before the
 * result is handled. Calls share nothing but the main-looper Handler.
 */
package com.daldara.game.common;

import android.os.Handler;
import android.os.Looper;

import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts a form on a worker thread and answers on the main thread.
 */
public class TwitterRestClient {
    /**
     * Bound to the main looper when the class loads, so answers run on the main thread whichever
     * thread called post.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Null values are left out of the form.
     */
    public static void post(final String url, final Map<String, ?> params, final SdkAsyncHttpProgressBarResponseHandler handler) {
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                // Entries keep the map's iteration order, and keys and values are URL-encoded, so
                // {a: "x y", b: null, c: 1} gives a=x+y&c=1.
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() == null) continue;
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Asking for output makes HttpURLConnection send a POST rather than a GET.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                final int status = conn.getResponseCode();
                // Statuses of 400 and above are read from the error stream, which can be null and
                // then gives an empty body; these answers still reach onSuccess.
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                final byte[] body = in == null ? new byte[0] : in.readAllBytes();
                final Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                    // The null key holds the status line and is skipped; repeated headers are
                    // joined with commas.
                    if (h.getKey() != null) headers.put(h.getKey(), String.join(",", h.getValue()));
                }
                MAIN.post(() -> {
                    handler.onFinish();
                    handler.onSuccess(status, headers, body);
                });
            } catch (IOException e) {
                // Only an IOException reaches onFailure, and that includes a connect or read
                // timeout after 10 s.
                MAIN.post(() -> {
                    handler.onFinish();
                    handler.onFailure(e);
                });
            }
        }).start();
    }
}
