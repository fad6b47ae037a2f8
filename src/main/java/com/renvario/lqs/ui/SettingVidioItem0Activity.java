/*
 * Shows a local HTML page in a WebView under a title bar whose return button closes the screen.
 * onCreate builds the views and attaches the client once. onStart then sets the page's viewport
 * options and loads the asset chosen by the device language, so webView must be set in onCreate
 * before onStart runs.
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

/**
 * Shows the video page from app assets, in the pages' layout. Links open in the same WebView.
 */
public class SettingVidioItem0Activity extends Activity implements View.OnClickListener {
	private WebView webView;

	/**
	 * The return button is the only view that has this listener, so any click here ends the
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_introduction);

		((TextView) findViewById(R.id.top_actionbar_title_text))
				.setText(getString(R.string.label_more_video));

		findViewById(R.id.top_actionbar_return).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(new SettingWebViewClient(this));
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This runs on every start, so coming back to the screen loads the page again from its
		// top.
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.setBackgroundColor(Color.TRANSPARENT);

		// An asset video_<language>.html must exist for every value LocaleUtils.getLanguage can
		// return.
		webView.loadUrl("file:///android_asset/introduction/video_"
				+ LocaleUtils.getLanguage(this) + ".html");
	}
}
