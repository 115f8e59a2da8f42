/*
 * Checks how the sectioned adapters map flat list positions onto sections and rows, skipping
 * hidden sections and giving a header its own position. The subclasses answer counts from fields
 * or constants and tag each view with its section and row, so the assertions read the tag. Counts
 * are taken when the adapter is built and again on notifyDataSetChanged. View types must stay
 * within the count a ListView took at setAdapter.
 */
package com.valbeto.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
		/**
		 * Extra rows for section 2, which the adapter sees only after notifyDataSetChanged
		 * recounts.
		 */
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

		// 1 header + 3 rows in section 0, none for hidden section 1, and 2 rows in section 2 give
		// 6 positions.
		assertEquals(6, adapter.getCount());
		assertEquals("header 0", adapter.getView(0, null, null).getTag());
		assertEquals("row 0:0", adapter.getView(1, null, null).getTag());
		// Positions 1-3 are section 0's rows and 4-5 are section 2's, so 5 is row 2:1.
		assertEquals("row 2:1", adapter.getView(5, null, null).getTag());
		assertEquals("2:1", adapter.getItem(5));
		// Position 6 is past the end, so getItem then gets section -1 and row -1.
		assertEquals("-1:-1", adapter.getItem(6));
	}

	@Test
	public void recountsAfterNotifyDataSetChanged() {
		Sections adapter = new Sections();
		assertEquals("-1:-1", adapter.getItem(6));

		// Section 2 grows to 3 rows: 6 + 1 = 7 positions, and position 6 is now row 2:2.
		adapter.addedRows = 1;
		adapter.notifyDataSetChanged();
		assertEquals(7, adapter.getCount());
		assertEquals("2:2", adapter.getItem(6));
	}

	/**
	 * Starts with no sections, as the constructor reads its count before field initialisers.
	 */
	static class Growing extends Sections {
		int sections;

		public int getSectionCount() {
			return sections;
		}
	}

	/**
	 * Home's adapter, two rows a section, growing the same way.
	 */
	static class GrowingRows extends com.dorsazo.shareapps.shareapp.apkshare.SectionListAdapter {
		int sections;

		public int getSectionCount() {
			return sections;
		}

		public int getRowCount(int section) {
			return 2;
		}

		public View getView(int section, int row, View convertView, ViewGroup parent) {
			return Sections.tagged("row " + section + ":" + row);
		}
	}

	@Test
	public void viewTypesStayWithinTheCountTheListViewTook() {
		Growing adapter = new Growing();
		GrowingRows rows = new GrowingRows();
		// setAdapter makes each ListView take the view type count now, while both adapters have no
		// sections.
		new ListView(RuntimeEnvironment.getApplication()).setAdapter(adapter);
		new ListView(RuntimeEnvironment.getApplication()).setAdapter(rows);
		int types = adapter.getViewTypeCount();
		int rowTypes = rows.getViewTypeCount();

		adapter.sections = rows.sections = 3;
		adapter.notifyDataSetChanged();
		rows.notifyDataSetChanged();
		for (int i = 0; i < adapter.getCount(); i++)
			assertTrue(adapter.getItemViewType(i) < types);
		for (int i = 0; i < rows.getCount(); i++)
			assertTrue(rows.getItemViewType(i) < rowTypes);
	}
}
