/*
 * Checks that Tools.GetAllStringsUniq, given the app_name id, returns that text in double quotes
 * followed by a bar.
 */
package com.valbeto.resource;

import static org.junit.Assert.assertEquals;

import com.dorsazo.shareapps.shareapp.apkshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void eachDistinctTextOnceQuotedAndFollowedByBar() {
		assertEquals("\"App Share\"|", new Tools().GetAllStringsUniq(RuntimeEnvironment.getApplication(), R.string.app_name));
	}
}
