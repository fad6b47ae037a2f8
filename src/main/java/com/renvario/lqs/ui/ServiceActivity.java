/*
 * Shows the after-sale service page as a local HTML asset in a WebView and closes on the top-bar
 * return button. It reuses the introduction layout with its own title, and loads the page in
 * onStart, so the page reloads whenever the activity becomes visible.
 */
package com.renvario.lqs.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.util.LocaleUtils;

public class ServiceActivity extends Activity implements View.OnClickListener {

    private WebView webView;

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduction);
        ((TextView) findViewById(R.id.top_actionbar_title_text)).setText(getString(R.string.label_setting_item_6));
        findViewById(R.id.top_actionbar_return).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Fully transparent, so the layout background shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        String language = LocaleUtils.getLanguage(ServiceActivity.this);
        // The file name is aftersale_ followed by the language code from LocaleUtils, so each code
        // it can return needs a matching asset page.
        webView.loadUrl("file:///android_asset/introduction/aftersale_" + language + ".html");
    }
}
