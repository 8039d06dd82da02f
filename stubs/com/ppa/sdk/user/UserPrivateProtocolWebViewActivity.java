/*
 * Stand-in for the core SDK's protocol page: a plain web activity that shows a URL under a title.
 */
package com.ppa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class UserPrivateProtocolWebViewActivity extends Activity {
    private static UserPrivateProtocolWebViewActivityListener listener;

    /**
     * The Intent that opens this page on url under title; listener is told when it closes.
     */
    public static Intent a(Context context, String url, String title, UserPrivateProtocolWebViewActivityListener l) {
        listener = l;
        return new Intent(context, UserPrivateProtocolWebViewActivity.class)
                .putExtra("url", url).putExtra("title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onClose();
        }
    }
}
