package com.lantetia.heshui.tt;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra, opened from links inside the ad banners.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void initView() {
        super.initView();
        find(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = find(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the page stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }
}
