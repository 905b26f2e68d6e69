/*
 * Loads the extra's URL into a full-screen WebView with JavaScript on; the payment test checks
 * that the WebView's last loaded URL is the page the payment server returned.
 */
package com.norlero.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the payment page given in the "paymentURL" extra.
 */
public class ActivityPaymentWeb extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the page's own links inside this screen.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("paymentURL"));
    }
}
