/*
 * Checks the ways Home shares apps: text with store links, copies of the APKs, APKs plus expansion
 * files, and a QR code image, started either from checked rows or from a row's menu. Setup
 * installs two sample apps, keeps the game's .obb file, starts Home and builds the rows. Each
 * share ends in a chooser intent; the helpers unpack the wrapped intent and read its file streams
 * back. Other tests cover the interstitial that holds a share until it closes, the pro offer for a
 * large expansion, and the buy-pro drawer item.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SharerOBBTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File cameraApk;
	File gameApk;
	File gameObb;
	Home home;
	ListView list;

	@Before
	public void apps() throws Exception {
		SharerOBB.cacheDir = tmp.newFolder("cache").getPath() + "/";
		// installSamples returns the game's expansion file, which is later compared with the
		// shared copy and grown past the free limit.
		gameObb = TestDevice.installSamples(tmp.getRoot());
		// The APK paths of the two samples, compared byte for byte with the shared copies.
		cameraApk = new File(tmp.getRoot(), "com.example.camera.apk");
		gameApk = new File(tmp.getRoot(), "com.example.game.apk");
		home = TestDevice.startHome().get();
		list = (ListView) home.findViewById(R.id.listview);
		// Called before any getChildAt, since every test here reads the list's children.
		TestDevice.rows(home);
	}

	/**
	 * Ticks the rows of the apps (1 Camera, 2 Space Game) and opens the share menu.
	 */
	private void shareChecked(int... rows) {
		for (int row : rows)
			list.getChildAt(row).findViewById(R.id.checkBox1).performClick();
		shadowOf(home).clickMenuItem(R.id.menu_share);
	}

	private Intent sharedIntent() {
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// Every share goes through a chooser, and the actual send intent is its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static List<byte[]> streams(Intent send) throws Exception {
		List<Uri> uris = new ArrayList<Uri>();
		// Several files come as SEND_MULTIPLE with a list of URIs, and one file as SEND with a
		// single URI; both are read back as byte arrays in URI order.
		if (Intent.ACTION_SEND_MULTIPLE.equals(send.getAction()))
			uris.addAll(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		else
			uris.add(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
		List<byte[]> contents = new ArrayList<byte[]>();
		for (Uri uri : uris)
			contents.add(Files.readAllBytes(new File(uri.getPath()).toPath()));
		return contents;
	}

	@Test
	public void linkSharesNamesAndStoreLinks() {
		shareChecked(1, 2);
		TestDevice.pick(R.string.link);

		Intent send = sharedIntent();
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// Each checked app adds its name and its store link to the one shared text.
		assertTrue(text, text.contains("Camera") && text.contains("https://play.google.com/store/apps/details?id=com.example.camera"));
		assertTrue(text, text.contains("Space Game") && text.contains("https://play.google.com/store/apps/details?id=com.example.game"));
	}

	@Test
	public void linkAndApkSendsCopiesOfTheApks() throws Exception {
		shareChecked(1, 2);
		TestDevice.pick(R.string.linkAndApk);
		Intent send = sharedIntent();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		List<byte[]> files = streams(send);
		// Two checked apps give two streams in row order: Camera, then Space Game.
		assertEquals(2, files.size());
		assertArrayEquals(Files.readAllBytes(cameraApk.toPath()), files.get(0));
		assertArrayEquals(Files.readAllBytes(gameApk.toPath()), files.get(1));

		// One app, from its row menu.
		list.getChildAt(1).performClick();
		TestDevice.pick(R.string.share);
		TestDevice.pick(R.string.linkAndApk);
		send = sharedIntent();
		// The row menu shares only that row with SEND, even though both rows are still checked.
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(Files.readAllBytes(cameraApk.toPath()), streams(send).get(0));
	}

	/**
	 * Puts a loaded interstitial in Home's place and returns the listener that Home gave the
	 * stand-in, through which the test closes the ad.
	 */
	private AdListener loadedInterstitial() throws Exception {
		// Reads private fields by reflection: the InterstitialAd's inner view and that view's
		// listener, which is the one Home set to run the held share on close.
		Field ad = InterstitialAd.class.getDeclaredField("ad");
		Field listener = AdView.class.getDeclaredField("listener");
		ad.setAccessible(true);
		listener.setAccessible(true);
		AdListener closer = (AdListener) listener.get(ad.get(home.interstitialAd));
		// Replaces Home's interstitial with one that always reports loaded, so sharing shows the
		// ad first and holds the share. The captured listener still belongs to Home.
		home.interstitialAd = new InterstitialAd(home) {
			@Override
			public boolean isLoaded() {
				return true;
			}
		};
		return closer;
	}

	@Test
	public void aShareHeldByTheAdRunsWhenItCloses() throws Exception {
		AdListener ad = loadedInterstitial();
		list.getChildAt(1).performClick();
		TestDevice.pick(R.string.share);
		// Closing the ad runs the held share, which opens the share-type choice.
		ad.onAdClosed();
		TestDevice.pick(R.string.link);
		assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).contains("Camera"));

		// Then the checked apps, not the row shared before.
		shareChecked(2);
		// This second close must run the share of the checked row, so the held share has been
		// replaced rather than kept from the first time.
		ad.onAdClosed();
		TestDevice.pick(R.string.link);
		String text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Space Game") && !text.contains("Camera"));
	}

	@Test
	public void obbChoiceOnlyForAppsWithExpansionsAndCopiesThem() throws Exception {
		shareChecked(1);
		// Camera has no expansion, so the OBB choice is missing from the menu.
		assertFalse(TestDevice.entries().contains(home.getString(R.string.obb)));

		shareChecked(2);
		TestDevice.pick(R.string.obb);
		List<byte[]> files = streams(sharedIntent());
		// Row 1 stays ticked from before, so there are three streams: both APKs, then the game's
		// expansion last.
		assertEquals(3, files.size());
		assertArrayEquals(Files.readAllBytes(gameObb.toPath()), files.get(2));
	}

	@Test
	public void largeExpansionInFreeBuildOffersPro() throws Exception {
		RandomAccessFile large = new RandomAccessFile(gameObb, "rw");
		// One byte over 100,000,000, which the test expects to exceed what the free build may
		// copy.
		large.setLength(100000001L);
		large.close();
		shareChecked(2);
		TestDevice.pick(R.string.obb);

		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		// Positive opens the pro app's store page.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestDevice.idle();
		assertEquals(Uri.parse("market://details?id=com.dorsazo.shareapps.shareapp.apksharepro"),
				shadowOf(home).getNextStartedActivity().getData());

		// Continue shares what the free build may copy: the APK, without the large expansion.
		shadowOf(home).clickMenuItem(R.id.menu_share);
		TestDevice.pick(R.string.obb);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Negative, the Continue choice, shares without the large file.
		TestDevice.idle();
		Intent send = sharedIntent();
		// SEND with one stream: only the game's APK, with the expansion left out.
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(Files.readAllBytes(gameApk.toPath()), streams(send).get(0));
	}

	@Test
	public void qrCodeIsSavedAsPngOfTheLinks() throws Exception {
		// The QR image must land in the public Pictures folder, created here so that the save can
		// succeed.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		shareChecked(1);
		TestDevice.pick(R.string.qrcode);

		Intent send = sharedIntent();
		assertEquals("image/PNG", send.getType());
		File png = new File(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
		assertEquals(pictures, png.getParentFile());
		BufferedImage image = ImageIO.read(png);
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		// Decodes the PNG with ZXing's reader, which proves the saved bitmap is a readable QR code
		// of the link text.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
		assertTrue(text, text.startsWith("Camera") && text.contains("https://play.google.com/store/apps/details?id=com.example.camera"));
	}

	@Test
	public void nothingCheckedShowsNoMenu() {
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(home).clickMenuItem(R.id.menu_share);
		// The uninstall button, like the share menu, must do nothing when no row is checked.
		home.findViewById(R.id.btn_uninstallerBig).performClick();
		// The latest dialog is still the one from before, so neither action opened a new one.
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void drawerBuyProOpensTheProStorePage() {
		NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation);
		drawer.getMenu().performIdentifierAction(R.id.navigation_buypro, 0);
		// Lets the drawer's posted action run before the started intent is read.
		shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(250));
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.dorsazo.shareapps.shareapp.apksharepro"), store.getData());
	}
}
