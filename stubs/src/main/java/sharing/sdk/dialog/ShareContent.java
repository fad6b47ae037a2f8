// Stand-in for the outside share SDK, written for this app: it holds only the members the app calls.
package sharing.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** What to share: a title, a text with a url, and an optional image file. show opens android's share chooser. */
public class ShareContent {

	private String title;
	private String text;
	private String url;
	private String imagePath;

	/** Empties every field. */
	public void applyDefaults() {
		title = "";
		text = "";
		url = "";
		imagePath = null;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Starts the share chooser titled with the title, sending the text and url as one text and,
	 * when the image path names an existing file, that file as a JPEG.
	 */
	public void show(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		intent.setType("text/plain");
		if (imagePath != null) {
			File file = new File(imagePath);
			if (file.exists()) {
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}
		}
		Intent chooser = Intent.createChooser(intent, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
