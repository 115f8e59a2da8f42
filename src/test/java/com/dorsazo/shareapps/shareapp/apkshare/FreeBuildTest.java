/*
 * Checks behaviour that depends on the free or pro build: the ad chain, the buy-pro menu item, the
 * crash handler installed when Home starts, and the rate dialog. restore resets
 * ApplicationUtilities.ISPRO and the default uncaught-exception handler after each test. Both are
 * process-wide, so otherwise they would leak into later tests.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.widget.LinearLayout;

import com.inmobi.ads.InMobiBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FreeBuildTest {
	/**
	 * Captured when the test instance is created, before any Home start replaces the default
	 * handler.
	 */
	final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restore() {
		ApplicationUtilities.ISPRO = false;
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	@Test
	public void mediationMovesOnToInmobiWhenAdmobHasNoFill() {
		Home home = TestDevice.startHome().get();
		LinearLayout ads = (LinearLayout) home.findViewById(R.id.linearLayout_advertisement);
		// Exactly one child, the InMobi banner: the Admob view removed itself on no fill, and the
		// chain ended at Inmobi.
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof InMobiBanner);
	}

	@Test
	public void proBuildLoadsNoAdAndHidesBuyPro() {
		ApplicationUtilities.ISPRO = true;
		Home home = TestDevice.startHome().get();
		assertEquals(0, ((LinearLayout) home.findViewById(R.id.linearLayout_advertisement)).getChildCount());
		NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation);
		assertFalse(drawer.getMenu().findItem(R.id.navigation_buypro).isVisible());
	}

	@Test
	public void oneCrashReporterHandsTheCrashOnToThePreviousHandler() {
		final List<Throwable> handed = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, t) -> handed.add(t));
		TestDevice.startHome();
		// The handler that Home's first start installed; the second start must keep it as it is
		// rather than wrap it again.
		Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler();
		TestDevice.startHome();
		assertSame(reporter, Thread.getDefaultUncaughtExceptionHandler());

		RuntimeException crash = new RuntimeException("crash");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		// A single delivery shows that the reporter forwards to the lambda set before the first
		// start, and does so only once even after two starts.
		assertEquals(1, handed.size());
		assertSame(crash, handed.get(0));
	}

	@Test
	public void rateDialogShowsOnceTheAppIsUsedEnough() {
		RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
				.putLong("install_date", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).putInt("launch_times", 9).commit();
		TestDevice.startHome();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate != null && rate.isShowing());
	}
}
