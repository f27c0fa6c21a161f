/*
 * Shows one web page in a full-screen WebView. start() puts the URL into the intent under
 * EXTRA_URL, and onCreate reads it back, loads it and copies each title the page reports into the
 * header's centre text. The WebView is kept in a field so that onDestroy can tear it down.
 */
package com.galbelix.luya.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbelix.luya.R;

/**
 * A web page of the server's (terms, privacy, offers): loads the URL it was started with, shows
 * the page's title, and the back icon closes it.
 */
public class WebViewActivity extends Activity {

    public static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // An Activity context can start another activity in its own task. Any other context, such
        // as an application or service one, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final TextView title = findViewById(R.id.tv_headerview_center_txt);
        ImageView back = findViewById(R.id.iv_headerview_left_logo);
        back.setImageResource(R.mipmap.ic_back_left_black);
        back.setOnClickListener(v -> finish());

        webView = findViewById(R.id.web_view_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released along
        // with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
