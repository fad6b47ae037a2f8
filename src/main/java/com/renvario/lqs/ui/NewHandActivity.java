/*
 * Shows the beginner's guide as a local HTML page in a WebView, with a top-bar return button that
 * closes the screen. onCreate finds the views and onStart loads the page, so the page reloads
 * every time the activity becomes visible.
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

public class NewHandActivity extends Activity implements View.OnClickListener {
    
    private WebView webView;
    
    @Override
    public void onClick(View view) {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduction);
        ((TextView) findViewById(R.id.top_actionbar_title_text)).setText(getString(R.string.label_setting_item_1));
        findViewById(R.id.top_actionbar_return).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色 
        String language = LocaleUtils.getLanguage(NewHandActivity.this);
        // The file name is newhand_ followed by the language code from LocaleUtils, so each code
        // it can return needs a matching asset page.
        webView.loadUrl("file:///android_asset/introduction/newhand_" + language + ".html");
    }
}
