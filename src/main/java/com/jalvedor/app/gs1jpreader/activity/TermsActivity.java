/*
 * Shows the bundled policy.html in a WebView that reports when it is scrolled to the bottom. When
 * opened with hideBottom false, as the splash screen does, the OK button is shown but stays
 * disabled. It is enabled only after the page has finished loading and the user has scrolled to
 * the end. Tapping it stores acceptance in PrefsStore, which the splash screen checks, and opens
 * the camera screen. With the default extras the title shows and the button is hidden, so the page
 * is read-only.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.BaseActivity;
import app.helper.PrefsStore;
import app.res2.LayoutIds;
import app.res2.ViewIds;

import com.jalvedor.app.gs1jpreader.CameraXActivity;
import com.jalvedor.app.gs1jpreader.view.ListenScrollBottomWebView;

public class TermsActivity extends BaseActivity {
    public ImageView backView;
    public ListenScrollBottomWebView policyWebView;
    public RelativeLayout titleLayout;
    public Button okButton;
    public boolean hideTitle = false;
    public boolean hideBottom = true;
    public boolean pageLoaded;

    @Override
    public boolean usesTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_terms);
        backView = findViewById(ViewIds.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleLayout = findViewById(ViewIds.titleLayout);
        policyWebView = findViewById(ViewIds.webView);
        WebSettings webSettings = policyWebView.getSettings();
        //设置WebView字符集
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置WebView支持JavaScript代码
        webSettings.setJavaScriptEnabled(true);
        // Called before loadUrl, so the onPageFinished hook is in place for this load.
        initWebView();
        policyWebView.loadUrl("file:///android_asset/policy.html");

        okButton = findViewById(ViewIds.btn_ok);
        Intent intent = getIntent();
        if (intent != null) {
            hideTitle = intent.getBooleanExtra("hideTitle", false);
            // The defaults, title shown and button hidden, apply when an extra is missing or the
            // intent is null.
            hideBottom = intent.getBooleanExtra("hideBottom", true);
        }
        titleLayout.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        okButton.setVisibility(!hideBottom ? View.VISIBLE : View.GONE);

        // Starts disabled; only the scroll-bottom listener enables it.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved before leaving, so the next launch skips this screen.
                PrefsStore.acceptPolicy(TermsActivity.this);
                Intent intent = new Intent(TermsActivity.this, CameraXActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public final void initWebView() {
        policyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Guards the scroll listener against bottom events fired before the content is
                // present.
                pageLoaded = true;
            }
        });

        policyWebView.setScrollBottomListener(new ListenScrollBottomWebView.ScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                // Both conditions are needed. The page must be loaded, and the button must be
                // visible, since a hidden button is never enabled.
                if (pageLoaded) {
                    if (!hideBottom) { // 底部按钮显示时再处理
                        okButton.setEnabled(true);
                    }
                }
            }
        });
    }
}
