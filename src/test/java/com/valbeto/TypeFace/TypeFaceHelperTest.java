/*
 * Checks on a Robolectric popup menu that TypeFaceHelper.setMenuFontColor turns the text title
 * "Share" into a Spanned with one MyTypefaceSpan over its five characters, and leaves a null title
 * null.
 */
package com.valbeto.TypeFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Typeface;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypeFaceHelperTest {

	@Test
	public void menuStylingSetsTitlesInTheFontAndSkipsIconOnlyItems() {
		Menu menu = new PopupMenu(RuntimeEnvironment.getApplication(), new View(RuntimeEnvironment.getApplication())).getMenu();
		menu.add("Share");
		// An item with a null title, as an icon-only item has; the last assertion expects it left
		// alone.
		menu.add((CharSequence) null);

		TypeFaceHelper.setMenuFontColor(Typeface.MONOSPACE, 0xff112233, menu);
		assertEquals(1, ((Spanned) menu.getItem(0).getTitle()).getSpans(0, 5, MyTypefaceSpan.class).length);
		assertNull(menu.getItem(1).getTitle());
	}
}
