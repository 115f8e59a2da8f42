package com.valbeto.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionListAdapterTest {

	/**
	 * The class comment's example: section 0 has a header and 3 rows, section 1 is hidden,
	 * section 2 has 2 rows, plus added ones, without a header. The counts are read while the
	 * constructor runs, before field initialisers.
	 */
	static class Sections extends SectionListAdapter {
		int addedRows;

		public int getSectionCount() {
			return 3;
		}

		public int getRowCount(int section) {
			return section == 2 ? 2 + addedRows : 3;
		}

		public boolean getSectionHasHeader(int section) {
			return section == 0;
		}

		public boolean getSectionVisibility(int section) {
			return section != 1;
		}

		public View getSectionHeader(int section, View contentView, ViewGroup parent) {
			return tagged("header " + section);
		}

		public View getView(int section, int row, View contentView, ViewGroup parent) {
			return tagged("row " + section + ":" + row);
		}

		public Object getItem(int section, int row) {
			return section + ":" + row;
		}

		private static View tagged(String tag) {
			View view = new View(RuntimeEnvironment.getApplication());
			view.setTag(tag);
			return view;
		}
	}

	@Test
	public void mapsFlatPositionsOverHeadersAndHiddenSections() {
		Sections adapter = new Sections();

		assertEquals(6, adapter.getCount());
		assertEquals("header 0", adapter.getView(0, null, null).getTag());
		assertEquals("row 0:0", adapter.getView(1, null, null).getTag());
		assertEquals("row 2:1", adapter.getView(5, null, null).getTag());
		assertEquals("2:1", adapter.getItem(5));
		assertEquals("-1:-1", adapter.getItem(6));
	}

	@Test
	public void recountsAfterNotifyDataSetChanged() {
		Sections adapter = new Sections();
		assertEquals("-1:-1", adapter.getItem(6));

		adapter.addedRows = 1;
		adapter.notifyDataSetChanged();
		assertEquals(7, adapter.getCount());
		assertEquals("2:2", adapter.getItem(6));
	}
}
