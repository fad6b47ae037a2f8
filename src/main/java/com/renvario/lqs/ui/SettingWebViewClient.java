/*
 * Keeps link navigation inside the WebView. Each requested URL is loaded into the same view, and
 * returning true means no outside browser opens.
 */
package com.renvario.lqs.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SettingWebViewClient extends WebViewClient
{
    final SettingVidioItem0Activity activity;

    SettingWebViewClient(SettingVidioItem0Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
