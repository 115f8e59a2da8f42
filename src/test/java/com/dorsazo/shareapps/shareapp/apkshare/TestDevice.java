package com.dorsazo.shareapps.shareapp.apkshare;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a run: packages with APK files on the Robolectric device, and Home started
 * as the launcher starts it.
 */
public class TestDevice {

	/**
	 * Installs a package whose APK is a file of apkSize bytes under dir.
	 */
	public static File install(File dir, String packageName, String label, String version, int apkSize,
			long installTime, boolean system) throws IOException {
		File apk = new File(dir, packageName + ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		for (int i = 0; i < apkSize; i++)
			out.write(i % 251);
		out.close();

		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = packageName;
		ai.nonLocalizedLabel = label;
		ai.sourceDir = apk.getAbsolutePath();
		ai.publicSourceDir = apk.getAbsolutePath();
		ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.versionName = version;
		p.firstInstallTime = installTime;
		p.lastUpdateTime = installTime;
		p.applicationInfo = ai;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		return apk;
	}

	/**
	 * Puts the sample apps on the device: Camera, and Space Game with a five-byte expansion file
	 * in a new obbDir under dir. Returns the expansion file.
	 */
	public static File installSamples(File dir) throws IOException {
		ExpansionLoader.obbDir = new File(dir, "obb").getPath();
		install(dir, "com.example.camera", "Camera", "2.1", 4096, 1709985600000L, false);
		install(dir, "com.example.game", "Space Game", "3.0", 8192, 1720008000000L, false);
		File obb = new File(ExpansionLoader.obbDir, "com.example.game/main.3.com.example.game.obb");
		obb.getParentFile().mkdirs();
		Files.write(obb.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		return obb;
	}

	/**
	 * Starts the manifest's launcher activity and lets the list loader finish. The loader's
	 * background work runs on the calling thread, so each step ends settled.
	 */
	public static ActivityController<Home> startHome() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class, launch).setup();
		idle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The title, size and date texts of each row the list shows, and OBB where the attachment
	 * mark shows.
	 */
	public static List<String> rows(Home home) {
		ListView list = (ListView) home.findViewById(R.id.listview);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(text(row, R.id.textView_appname) + " | " + text(row, R.id.textView_size) + " | "
					+ text(row, R.id.textView_instalitionDate)
					+ (row.findViewById(R.id.imageView_attachment).getVisibility() == View.VISIBLE ? " | OBB" : ""));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Picks the entry with the given text in the list of the dialog shown last.
	 */
	public static void pick(int text) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String wanted = RuntimeEnvironment.getApplication().getString(text);
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (wanted.equals(list.getAdapter().getItem(i).toString())) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no entry " + wanted);
	}

	/**
	 * The texts of the list of the dialog shown last.
	 */
	public static List<String> entries() {
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			entries.add(list.getAdapter().getItem(i).toString());
		return entries;
	}
}
