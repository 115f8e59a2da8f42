/*
 * Checks that AppInfo.setIcon calls every listener registered through addOnIconChanged, in
 * registration order, and passes each one the new Drawable.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
	@Test
	public void iconListenersAreCalledInRegistrationOrder() {
		final List<String> calls = new ArrayList<String>();
		final Drawable icon = new ColorDrawable();
		AppInfo app = new AppInfo();
		// Each entry records the listener's name and whether it received the very instance that
		// was set, compared by identity.
		app.addOnIconChanged(changed -> calls.add("first " + (changed == icon)));
		app.addOnIconChanged(changed -> calls.add("second " + (changed == icon)));

		app.setIcon(icon);
		assertEquals(Arrays.asList("first true", "second true"), calls);
	}

}
