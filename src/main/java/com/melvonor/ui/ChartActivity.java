/*
 * Displays a game's panel chart from a URL passed in the intent, in a WebView kept hidden behind a
 * progress bar until showWebView reveals it. A ChartRefreshTask is posted on the WebView with a
 * 15-second delay. showWebView cancels that task, and onDestroy removes it before destroying the
 * WebView. Back presses step through the WebView history before leaving the activity.
 */
package com.melvonor.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvonor.R;

import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.ChartChromeClient;
import unnamed.ChartRefreshTask;
import unnamed.ChartWebViewClient;

public final class ChartActivity extends BaseActivity {
    public static final int DEFAULT_FLAG;

    public WebView webView;
    public ProgressBar progressBar;
    public TextView tvTitle;
    public ImageView btnBack;
    /**
     * Guards showWebView so that the reveal and the callback removal happen at most once.
     */
    public boolean revealed = false;

    public final ChartRefreshTask timeoutRunnable = new ChartRefreshTask(this, 0);

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        tvTitle = findViewById(R.id.tvTitle);
        btnBack = findViewById(R.id.btnBack);

        // Intent extras
        String gameName = getIntent().getStringExtra("game_name");
        // Missing extras fall back to a generic title and an empty URL.
        if (gameName == null) gameName = "Chart";
        String chartUrl = getIntent().getStringExtra("chart_url");
        if (chartUrl == null) chartUrl = "";

        tvTitle.setText(gameName + " Panel Chart");
        btnBack.setOnClickListener(new BackClickListener(this, 5));

        webView.setVisibility(View.INVISIBLE);
        webView.setBackgroundColor(android.graphics.Color.parseColor("#E8F4FC"));

        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);

        webView.setWebViewClient(new ChartWebViewClient(this));
        webView.setWebChromeClient(new ChartChromeClient());
        // If the page never reports finished, the timeout reveals the WebView anyway.
        webView.postDelayed(timeoutRunnable, 15000L);

        // An empty URL loads nothing, and the WebView stays hidden until showWebView is called.
        if (chartUrl.length() > 0) {
            webView.loadUrl(chartUrl);
        }
    }

    @Override
    public final void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        // Removing the pending task first stops it from running against a destroyed WebView after
        // the activity is gone.
        webView.removeCallbacks(timeoutRunnable);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onLoadTimeout() {
    }

    /**
     * Reveal the real chart content: hide loader, show WebView.
     * Idempotent — safe to call multiple times.
     */
    public final void showWebView() {
        // The isFinishing and isDestroyed checks keep a late caller from touching the views of a
        // closing activity.
        if (revealed || isFinishing() || isDestroyed()) return;
        revealed = true;
        webView.removeCallbacks(timeoutRunnable);
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
