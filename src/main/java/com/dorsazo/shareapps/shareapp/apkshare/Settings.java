/*
 * The activity puts a single SettingsFragment into its content area. The fragment inflates the
 * preference screen first and only then styles the preferences keyed generalSettings and
 * deleteCacheOnstart.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.os.Bundle;
import android.support.v4.preference.PreferenceFragment;
import android.support.v7.app.ActionBarActivity;

import com.valbeto.TypeFace.TypeFaceHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the preferences of res/xml/preferences.xml in the app font.
 */
public class Settings extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and that restored instance is kept rather than replaced by a new one.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	public static class SettingsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
			// The keys must match preferences.xml, and this must run after
			// addPreferencesFromResource so that those preferences exist.
			TypeFaceHelper.setPrefFontColor(ApplicationUtilities.getFont(),
					new ArrayList<String>(Arrays.asList("generalSettings", "deleteCacheOnstart")), this);
		}
	}
}
