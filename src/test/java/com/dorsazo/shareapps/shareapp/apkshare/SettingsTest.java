/*
 * Follows the drawer's settings item to the Settings screen. It checks that the deleteCacheOnstart
 * checkbox starts checked and carries the app font as a MyTypefaceSpan on its title. Once
 * unticked, the checkbox must stop Home from cleaning the cache on its next start.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.text.Spanned;
import android.widget.ListView;

import com.valbeto.TypeFace.MyTypefaceSpan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void drawerOpensSettingsWhoseCheckboxTurnsTheCacheCleanOff() throws Exception {
		SharerOBB.cacheDir = tmp.newFolder("cache").getPath() + "/";
		Home home = TestDevice.startHome().get();
		NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation);
		drawer.getMenu().performIdentifierAction(R.id.navigation_settings, 0);
		// Advances the main looper by 250 ms so the drawer's posted action has run before the
		// started intent is read.
		shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(250));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());

		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		CheckBoxPreference clean = (CheckBoxPreference) fragment.findPreference("deleteCacheOnstart");
		assertTrue(clean.isChecked());
		// One span at the title's first character shows that TypeFaceHelper applied the font to
		// this key.
		assertEquals(1, ((Spanned) clean.getTitle()).getSpans(0, 1, MyTypefaceSpan.class).length);

		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		// Position 1 holds the checkbox; clicking it toggles the stored value to false.
		list.performItemClick(null, 1, 1);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("deleteCacheOnstart", true));

		// A cache never cleaned would be cleaned at once, were cleaning on.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().remove("lastCacheCleanedDate").commit();
		File cached = new File(SharerOBB.cacheDir, "old.apk");
		cached.createNewFile();
		TestDevice.startHome();
		// The file surviving shows that the unticked setting, not the clean time, decided this
		// start.
		assertTrue(cached.exists());
	}
}
