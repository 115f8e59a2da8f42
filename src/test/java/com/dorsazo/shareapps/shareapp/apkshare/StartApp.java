package com.dorsazo.shareapps.shareapp.apkshare;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, with three sample apps on the device (one with an
 * expansion file) and prints the rows the list shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void start() throws Exception {
		TestDevice.installSamples(tmp.getRoot());
		TestDevice.install(tmp.getRoot(), "com.example.notes", "Notes", "1.4", 20480, 1699963200000L, false);

		Home home = TestDevice.startHome().get();
		for (String row : TestDevice.rows(home))
			System.out.println(row);
	}
}
