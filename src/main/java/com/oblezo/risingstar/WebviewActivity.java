/*
 * Shows the parent portal in a full-screen WebView with JavaScript on. The portal URL is built
 * from the sid, db and pid values that login stored in the loginData preferences.
 */
package com.oblezo.risingstar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebviewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        SharedPreferences sharedPreferences = getSharedPreferences("loginData", MODE_PRIVATE);
        // With sid=risingstar, db=rs_2026 and pid=41 this loads
        // ...index.php?sid=risingstar&db=rs_2026&pid=41. A missing key concatenates as the text
        // "null".
        webView.loadUrl("https://school.example/parent/index.php?sid=" + sharedPreferences.getString("sid", null)
                + "&db=" + sharedPreferences.getString("db", null) + "&pid=" + sharedPreferences.getString("pid", null));
    }
}
