/*
 * Hosts three tabs, each a fragment in a shared container, chosen by radio buttons in a tab bar.
 * onCreate registers the activity with AppContext and builds the fragment and button lists in
 * matching order. It then checks the first button, and the listener attached to it turns that
 * check into showing the first tab. Switching keeps every fragment alive: showTab hides and shows
 * within one transaction instead of replacing. onActivityResult reacts to the user's answer to a
 * request to turn on Bluetooth.
 */
package com.renvario.lqs.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.renvario.lqs.R;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.util.DialogUtil;
import com.renvario.lqs.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	private BluetoothCore bluetoothManager;

	private List<RadioButton> tabButtons;

	private List<Fragment> tabFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_main);

		AppContext.getInstance().addActivity(this);

		// Must run before the first button is checked, because it attaches the listener that turns
		// that check into showTab(0).
		initTabs();

		((RadioButton) findViewById(R.id.tab_bar_button_main)).setChecked(true);

		bluetoothManager = BluetoothCore.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("main", "onDestroy");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 1 is handled. OK connects through the core; cancel shows an alert
		// whose button is handled by BluetoothSettingsClickListener. Any other result is ignored.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				BluetoothCore.getInstance().connect();
			} else if (resultCode == RESULT_CANCELED) {

				DialogUtil
						.showDialog(this,
								getString(R.string.label_common_alert),
								getString(R.string.label_warning_turn_on_bluetooth),
								getString(R.string.label_common_ok),

								new BluetoothSettingsClickListener(this));
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The walk stops at the clicked button, so index becomes its position, 0 to 2. It
			// stays -1 only when the list is empty, and the range check below rejects that case.
			int index = -1;
			for (RadioButton tabButton : tabButtons) {
				index++;
				if (tabButton.equals(buttonView)) {
					break;
				}
			}

			if (index > -1 && index < tabButtons.size()) {
				showTab(index);
			}
		}
	}

	private void initTabs() {

		tabFragments = new ArrayList<Fragment>();
		tabFragments.add(new MainFragment());
		String lang = LocaleUtils.getLanguage(getApplicationContext());
		// If either condition fails (a language not ending in "en", or Play services not reporting
		// SUCCESS), MapaFragment is used for the second tab instead.
		if (lang.endsWith("en")
				&& GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
			tabFragments.add(new GoogleMapFragment());
		} else {
			tabFragments.add(new MapaFragment());
		}

		tabFragments.add(new MoreFragmeng());

		// Buttons are added in fragment order, so a button's position in this list is the index
		// showTab receives.
		tabButtons = new ArrayList<RadioButton>(tabFragments.size());
		tabButtons.add((RadioButton) findViewById(R.id.tab_bar_button_main));
		tabButtons
				.add((RadioButton) findViewById(R.id.tab_bar_button_position));
		tabButtons
				.add((RadioButton) findViewById(R.id.tab_bar_button_addpeople));

		((RadioButton) findViewById(R.id.tab_bar_button_main))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.tab_bar_button_position))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.tab_bar_button_addpeople))
				.setOnCheckedChangeListener(this);
	}

	/**
	 * Everything goes into one transaction committed at the end. The chosen fragment is added on
	 * first use or, if already added, resumed and shown. Every other added fragment is paused and
	 * hidden. The direct onResume and onPause calls give fragments a pause and resume signal that
	 * hide and show alone don't trigger; MainFragment's resumed flag depends on this.
	 */
	private void showTab(int idx) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		for (int i = 0; i < tabFragments.size(); i++) {
			Fragment fragment = tabFragments.get(i);
			if (idx == i) {
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					fragmentTransaction.add(R.id.fragment_container, fragment);
				}
				fragmentTransaction.show(fragment);
			} else {
				if (fragment.isAdded()) {
					fragment.onPause();
					fragmentTransaction.hide(fragment);
				}
			}
		}

		fragmentTransaction.commit();
	}

}
