/*
 * Starts Home on a test device with sample apps and checks the list it shows. The tests cover rows
 * of name, version, size and date with an OBB tag for apps with expansions, search, sorting,
 * check-all, starting an app from the row menu, refresh, and the daily cache clean. Setup points
 * SharerOBB.cacheDir at a temporary folder and installs the samples plus a Settings package marked
 * true. That package is absent from every row list the tests expect.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void apps() throws Exception {
		SharerOBB.cacheDir = tmp.newFolder("cache").getPath() + "/";
		TestDevice.installSamples(tmp.getRoot());
		TestDevice.install(tmp.getRoot(), "com.android.settings", "Settings", "15", 100, 0L, true);
	}

	private static List<String> appRows(Home home) {
		List<String> rows = TestDevice.rows(home);
		rows.remove(0); // the app itself
		return rows;
	}

	@Test
	public void listsInstalledNonSystemApps() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(Home.class.getName(), launch.getComponent().getClassName());
		Home home = TestDevice.startHome().get();
		assertTrue(home.getApplication() instanceof ApplicationUtilities);
		// The application must have loaded its own font at start rather than leaving the default.
		assertNotSame(Typeface.DEFAULT, ApplicationUtilities.getFont());

		assertEquals(Arrays.asList("Camera 2.1 | 4.0 kB | 09 Mart 2024", "Space Game 3.0 | 8.0 kB | 03 Temmuz 2024 | OBB"),
				appRows(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void searchFiltersByNameIgnoringCase() {
		Home home = TestDevice.startHome().get();

		home.searchView.setQuery("GAME", false);
		assertEquals(Arrays.asList("Space Game 3.0 | 8.0 kB | 03 Temmuz 2024 | OBB"), TestDevice.rows(home));
		home.searchView.setQuery("", false);
		// An empty query restores all three rows, this app's own row included.
		assertEquals(3, TestDevice.rows(home).size());
	}

	@Test
	public void sortOrdersRows() {
		Home home = TestDevice.startHome().get();

		shadowOf(home).clickMenuItem(R.id.menu_sort);
		TestDevice.pick(R.string.bySizeDsc);
		List<String> rows = TestDevice.rows(home);
		// Sorted by size descending this app comes first, so its own APK is larger than both
		// samples.
		assertTrue(rows.get(0).startsWith("App Share"));
		assertTrue(rows.get(1).startsWith("Space Game"));
		assertTrue(rows.get(2).startsWith("Camera"));

		shadowOf(home).clickMenuItem(R.id.menu_sort);
		TestDevice.pick(R.string.byDateDsc);
		assertTrue(TestDevice.rows(home).get(0).startsWith("Space Game"));
	}

	@Test
	public void checkUncheckTogglesEveryRow() {
		Home home = TestDevice.startHome().get();
		ListView list = (ListView) home.findViewById(R.id.listview);
		TestDevice.rows(home);

		shadowOf(home).clickMenuItem(R.id.menu_checkUncheck);
		for (int i = 0; i < list.getChildCount(); i++) {
			assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.checkBox1)).isChecked());
			// A view freshly made by the adapter must also show the checked state, so the state
			// has to live in the data and not only in the visible checkbox.
			View fresh = list.getAdapter().getView(i, null, list);
			assertTrue(((CheckBox) fresh.findViewById(R.id.checkBox1)).isChecked());
		}

		shadowOf(home).clickMenuItem(R.id.menu_checkUncheck);
		for (int i = 0; i < list.getChildCount(); i++) {
			assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.checkBox1)).isChecked());
			View fresh = list.getAdapter().getView(i, null, list);
			assertFalse(((CheckBox) fresh.findViewById(R.id.checkBox1)).isChecked());
		}
	}

	@Test
	public void rowMenuStartsTheApp() {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.camera";
		launcher.activityInfo.name = "com.example.camera.Main";
		// Registers a launcher activity for the package; getLaunchIntentForPackage resolves it
		// when the row menu starts the app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.camera"), launcher);
		Home home = TestDevice.startHome().get();
		ListView list = (ListView) home.findViewById(R.id.listview);
		TestDevice.rows(home);

		// Child 1 is Camera; child 0 is this app.
		list.getChildAt(1).performClick();
		TestDevice.pick(R.string.startApp);
		assertEquals(new ComponentName("com.example.camera", "com.example.camera.Main"),
				shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void refreshReloadsTheList() throws Exception {
		Home home = TestDevice.startHome().get();
		// Installed after Home loaded, so only a refresh can add its row.
		TestDevice.install(tmp.getRoot(), "com.example.notes", "Notes", "1.4", 2048, 1699963200000L, false);

		shadowOf(home).clickMenuItem(R.id.menu_refresh);
		TestDevice.idle();
		// 2048 bytes shows as 2.0 kB, so a kB here is 1024 bytes.
		assertTrue(TestDevice.rows(home).contains("Notes 1.4 | 2.0 kB | 14 Kasım 2023"));
	}

	@Test
	public void cacheIsCleanedOncePerDay() throws Exception {
		File cached = new File(SharerOBB.cacheDir, "old.apk");
		cached.createNewFile();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("lastCacheCleanedDate", System.currentTimeMillis() - 24L * 60 * 60 * 1000).commit();
		TestDevice.startHome();
		assertFalse(cached.exists());

		cached.createNewFile();
		// The first start stored a new clean time, so a second start on the same day leaves the
		// file alone.
		TestDevice.startHome();
		assertTrue(cached.exists());
	}
}
