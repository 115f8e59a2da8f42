package com.dorsazo.shareapps.shareapp.apkshare;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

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
		ExpansionLoader.obbDir = tmp.newFolder("obb").getPath();
		TestDevice.install(tmp.getRoot(), "com.example.notes", "Notes", "1.4", 20480, 1699963200000L, false);
		TestDevice.install(tmp.getRoot(), "com.example.game", "Space Game", "3.0", 51200, 1720008000000L, false);
		TestDevice.install(tmp.getRoot(), "com.example.camera", "Camera", "2.1", 8192, 1709985600000L, false);
		File obbFolder = new File(ExpansionLoader.obbDir, "com.example.game");
		obbFolder.mkdirs();
		new FileOutputStream(new File(obbFolder, "main.3.com.example.game.obb")).close();

		Home home = TestDevice.startHome().get();
		for (String row : TestDevice.rows(home))
			System.out.println(row);
	}
}
