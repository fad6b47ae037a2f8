/*
 * Robolectric tests of the More tab. One test clicks each information row, first in English and
 * then in Chinese, and checks that the page it starts shows the right title, loads the matching
 * asset and closes on its return button. The other test waits for the tab's MoreFragmentThread to
 * end, then checks the share intent and the JPEG it shares.
 */
package com.renvario.lqs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmengTest {

	private static MainActivity openMore() throws Exception {
		MainActivity main = TestApp.start(true);
		((RadioButton) main.findViewById(R.id.tab_bar_button_addpeople)).setChecked(true);
		TestApp.idle(0);
		return main;
	}

	@Test
	public void rowsOpenTheirPages() throws Exception {
		MainActivity main = openMore();
		// rows, titles and pages are read by the same index, so an entry added to one array needs
		// its match in the other two.
		int[] rows = { R.id.setting_item_row_0, R.id.setting_item_row_1, R.id.setting_item_row_3,
				R.id.setting_item_row_6, R.id.setting_item_row_10 };
		int[] titles = { R.string.label_setting_item_0, R.string.label_setting_item_1,
				R.string.label_setting_item_3, R.string.label_setting_item_6, R.string.label_more_video };
		String[] pages = { "introduction", "newhand", "faq", "aftersale", "video" };
		WebView web = null;
		for (String lang : new String[] { "en", "zh" }) {
			// The same main activity is reused, so after the switch the rows start pages in the
			// new locale; the asset name carries the language, as in introduction/faq_zh.html.
			RuntimeEnvironment.setQualifiers(lang);
			for (int i = 0; i < rows.length; i++) {
				main.findViewById(rows[i]).performClick();
				Intent intent = shadowOf(main).getNextStartedActivity();
				Activity page = Robolectric.buildActivity(
						(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
				assertEquals(page.getString(titles[i]),
						((TextView) page.findViewById(R.id.top_actionbar_title_text)).getText().toString());
				web = page.findViewById(R.id.web_view);
				String asset = "introduction/" + pages[i] + "_" + lang + ".html";
				assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
				// Opening the asset throws if it is not among the app's assets, so this proves the
				// loaded file exists.
				page.getAssets().open(asset).close();
				page.findViewById(R.id.top_actionbar_return).performClick();
				assertTrue(page.isFinishing());
			}
		}
		// web now holds the last page's view, the video page in Chinese; its client loads the link
		// in that same view and returns true.
		String link = "https://example.com/clip.html";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void shareRowSharesTheIcon() throws Exception {
		MainActivity main = openMore();
		// Every running MoreFragmentThread is joined, so its work is done before the share row is
		// clicked.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof MoreFragmentThread) {
				t.join();
			}
		}
		File pic = new File(Environment.getExternalStorageDirectory(), "share_pic_lqs.jpg");
		main.findViewById(R.id.setting_item_row_5).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String title = main.getString(R.string.share);
		assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.app_share) + "\nhttps://www.baidu.com/",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(pic), send.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] jpeg = Files.readAllBytes(pic.toPath());
		// 0xFF 0xD8 opens every JPEG file, and the decoded size must then match the launcher
		// icon's.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Bitmap icon = BitmapFactory.decodeResource(main.getResources(), R.drawable.ic_launcher);
		Bitmap shared = BitmapFactory.decodeFile(pic.getPath());
		assertEquals(icon.getWidth(), shared.getWidth());
		assertEquals(icon.getHeight(), shared.getHeight());
	}
}
