package com.dorsazo.shareapps.shareapp.apkshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listsInstalledNonSystemApps() throws Exception {
		TestDevice.install(tmp.getRoot(), "com.example.camera", "Camera", "2.1", 4096, 0L, false);
		TestDevice.install(tmp.getRoot(), "com.android.settings", "Settings", "15", 100, 0L, true);
		Home home = TestDevice.startHome().get();

		List<String> rows = TestDevice.rows(home);
		assertTrue(rows.contains("Camera 2.1 | 4.0 kB | 01 Ocak 1970"));
		for (String row : rows)
			assertFalse(row, row.startsWith("Settings"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.listview).getVisibility());
	}
}
