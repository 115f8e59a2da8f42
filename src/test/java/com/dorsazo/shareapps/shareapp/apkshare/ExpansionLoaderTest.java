/*
 * Drives ExpansionLoader through its dialogs after opening an .obb file with a VIEW intent. Setup
 * points obbDir at a temporary folder and writes a source file, and each test presses dialog
 * buttons and checks titles and files. The expected flow is: ask to move, copy into
 * obbDir/<package>/, ask to remove the source, then finish. A No closes the screen, and a missing
 * or unparsable source ends in the copy-failed title.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExpansionLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File source;
	File destination;
	byte[] content = new byte[3000];

	@Before
	public void obbFile() throws Exception {
		// Runs AsyncTask work on the calling thread, so work started by a button click runs at
		// once instead of on a background pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ExpansionLoader.obbDir = tmp.newFolder("obb").getPath();
		// The name carries kind, version code and package (main, 12, com.example.app), and the
		// destination folder com.example.app is expected to come from it.
		source = new File(tmp.newFolder("Download"), "main.12.com.example.app.obb");
		// Filling with i * 7 cast to byte gives varied bytes: index 40 is 280, stored as 24. A
		// wrong offset in the copy would therefore fail the array compare.
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) (i * 7);
		Files.write(source.toPath(), content);
		destination = new File(ExpansionLoader.obbDir, "com.example.app/main.12.com.example.app.obb");
	}

	/**
	 * Opens the file as Android would: the VIEW intent resolved through the manifest.
	 */
	private ExpansionLoader open(File file) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		// Fails if the manifest stops routing VIEW intents for files to ExpansionLoader.
		assertEquals(ExpansionLoader.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(view, 0).activityInfo.name);
		return Robolectric.buildActivity(ExpansionLoader.class, view).setup().get();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String title() {
		return ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		TestDevice.idle();
	}

	@Test
	public void yesCopiesTheFileThenYesRemovesTheSource() throws Exception {
		ExpansionLoader loader = open(source);
		assertEquals(loader.getString(R.string.doYouWantToMoveTitle), title());
		press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(loader.getString(R.string.expansionFileMovedToPath), title());
		assertArrayEquals(content, Files.readAllBytes(destination.toPath()));
		press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(loader.getString(R.string.doYouWantToRemoveSourceFile), title());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(loader.getString(R.string.sourceFileSuccessfullyRemoved), title());
		assertFalse(source.exists());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(loader.isFinishing());
	}

	@Test
	public void aSecondOpenSaysTheFileAlreadyExists() {
		open(source);
		// The first loader's Yes copies the file, so the second loader finds the destination
		// already taken.
		press(DialogInterface.BUTTON_POSITIVE);

		ExpansionLoader again = open(source);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(again.getString(R.string.expansionFileAlreadyExist), title());
	}

	@Test
	public void anUnreadableOrUnparsableSourceSaysTheCopyFailed() throws Exception {
		// This file is never written, so reading it fails.
		ExpansionLoader loader = open(new File(source.getParent(), "main.1.com.example.missing.obb"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(loader.getString(R.string.copyExpansionFileFailed), title());

		// A name without the kind, version and package parts.
		File plain = new File(source.getParent(), "backup.obb");
		Files.write(plain.toPath(), content);
		loader = open(plain);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(loader.getString(R.string.copyExpansionFileFailed), title());
	}

	@Test
	public void noClosesTheScreen() {
		ExpansionLoader loader = open(source);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(loader.isFinishing());
		// Nothing was copied, because No came before any copy.
		assertFalse(destination.exists());
	}
}
