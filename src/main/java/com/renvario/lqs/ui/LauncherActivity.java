/*
 * Splash screen that initialises AppContext, fades in its image over 3 seconds, and provides two
 * steps that the animation listener can run. One step checks for an SD card, creates the LQS and
 * LQS/Temp folders and a .nomedia entry, then opens MainActivity only if every step succeeded;
 * each failure instead shows its own alert with its own listener. The other step copies the app
 * label, version name and version code into AppContext.
 */
package com.renvario.lqs.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.renvario.lqs.R;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.util.DialogUtil;
import com.renvario.lqs.util.LocaleUtils;

import java.io.File;

public class LauncherActivity extends Activity {
	final void createAppFolders() {
		boolean created = false;

		// With no SD card, created stays false, so MainActivity is not started.
		if (!LocaleUtils.isSdCardAvailable()) {
			DialogUtil.showDialog(
					this,
					getString(R.string.label_common_alert),
					getString(R.string.label_error_no_sd_card),
					getString(R.string.label_common_ok),
					new LauncherExitClickListener(this));
		} else {
			File folder = new File(LocaleUtils.getSdCardPath() + "/"
					+ "LQS");

			if (!folder.exists()) {
				// mkdir creates only this one level; an existing folder counts as success.
				created = folder.mkdir();

			} else {
				created = true;
			}

			if (!created) {
				DialogUtil.showDialog(
						this,
						getString(R.string.label_common_alert),
						getString(R.string.label_error_fail_to_create_root_folder),
						getString(R.string.label_common_ok),
						new LauncherQuitListener(this));
			} else {
				File tmpFolder = new File(LocaleUtils.getSdCardPath() + "/"
						+ "LQS" + "/Temp");

				if (!tmpFolder.exists()) {
					created = tmpFolder.mkdir();

				} else {
					created = true;
				}

				if (!created) {
					DialogUtil.showDialog(
							this,
							getString(R.string.label_common_alert),
							getString(R.string.label_error_fail_to_create_temp_folder),
							getString(R.string.label_common_ok),
							new LauncherCloseListener(this));
				} else {
					File tmpFile = new File(tmpFolder.getAbsoluteFile()
							+ "/.nomedia");
					// The result is ignored, so this step never changes created.
					tmpFile.mkdir();
				}
			}
		}

		if (created) {
			startMainActivity();
		}
	}

	final void loadPackageInfo() {
		PackageManager manager = getPackageManager();
		PackageInfo info;

		try {
			// A NameNotFoundException is logged and the method returns, leaving AppContext's name
			// and version values unset.
			info = manager.getPackageInfo("com.renvario.lqs", PackageManager.GET_ACTIVITIES);
			if (info == null)
				return;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}

		String name = manager.getApplicationLabel(info.applicationInfo)
				.toString();

		String versionName = info.versionName;
		int versionCode = info.versionCode;
		Log.i("vN", versionCode + "");
		AppContext.getInstance().setAppName(name);
		AppContext.getInstance().setVersionName(versionName);
		// The version code is stored as a string.
		AppContext.getInstance().setVersionCode(String.valueOf(versionCode));
	}

	private void startMainActivity() {

		AppContext.getInstance().getPreferences()
				.getString("first_launching", "true");

		// CLEAR_TOP together with finish keeps the launcher off the back stack, so back from
		// MainActivity does not return here.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_launcher);
		// Runs before onStart and the animation, so AppContext and its preferences are ready for
		// the steps that use them.
		AppContext.getInstance().init(LauncherActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ImageView image = (ImageView) findViewById(R.id.launcher_image);
		// Fades from 10% to full opacity over 3000 ms, and the listener is notified as the
		// animation runs.
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(3000);
		animation.setAnimationListener(new LauncherAnimationListener(this));
		image.setAnimation(animation);
	}
}
