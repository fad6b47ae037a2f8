/*
 * Checks LauncherActivity's start-up and MainActivity's tab bar. Each launcher is built with
 * setup() and given 3.1 s for its delayed step; then either MainActivity has been started or an
 * error alert is shown. The tab test taps the bar and checks that exactly one fragment is visible,
 * and that each fragment and its view survive the switches.
 */
package com.renvario.lqs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.renvario.lqs.R;
import com.renvario.lqs.TestApp;
import com.renvario.lqs.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	/**
	 * Reads a field declared on the owner's own class, ignoring its visibility; inherited fields
	 * aren't found.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void launchStoresVersionMakesFoldersAndStartsMain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		TestApp.idle(3100);
		// The launcher has stored the app's name and version in the AppContext singleton.
		assertEquals("LQS", field(AppContext.getInstance(), "appName"));
		assertEquals("1.0", field(AppContext.getInstance(), "versionName"));
		// The Temp folder is made under LQS on the external storage, with a .nomedia file in it.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "LQS/Temp/.nomedia").exists());
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void withoutSdCardOrFolderTheLauncherShowsItsErrorInstead() throws Exception {
		// The storage state isn't set to mounted before this launcher runs, and the launcher takes
		// that as no SD card.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		TestApp.idle(3100);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(launcher.getString(R.string.label_error_no_sd_card),
				shadowOf(dialog).getMessage().toString());

		// LQS taken by a file: the Temp folder can't be made.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file named LQS blocks making the folder, so the launcher shows the second error
		// and again starts nothing.
		new File(Environment.getExternalStorageDirectory(), "LQS").createNewFile();
		launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		TestApp.idle(3100);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertEquals(launcher.getString(R.string.label_error_fail_to_create_temp_folder),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void tabsShowTheirFragmentsAndKeepTheirViews() throws Exception {
		MainActivity main = TestApp.start(true);
		Fragment home = main.getFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(home instanceof MainFragment);
		View homeView = home.getView();

		main.findViewById(R.id.tab_bar_button_position).performClick();
		TestApp.idle(0);
		Fragment map = visible(main);
		assertTrue(map instanceof MapaFragment);
		// Switching tabs hides the previous fragment instead of removing it.
		assertTrue(home.isHidden());

		main.findViewById(R.id.tab_bar_button_addpeople).performClick();
		TestApp.idle(0);
		assertTrue(visible(main) instanceof MoreFragmeng);
		View mapView = map.getView();

		main.findViewById(R.id.tab_bar_button_main).performClick();
		TestApp.idle(0);
		assertSame(home, visible(main));
		// The fragment and view objects are the same ones after the round trip, so the tabs are
		// shown and hidden, never rebuilt.
		assertSame(homeView, home.getView());
		assertSame(mapView, map.getView());
		assertFalse(home.isHidden());
	}

	/**
	 * Fails if more than one fragment is not hidden; returns null if all of them are hidden.
	 */
	private static Fragment visible(MainActivity main) {
		Fragment shown = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				assertNull(shown);
				shown = f;
			}
		}
		return shown;
	}
}
