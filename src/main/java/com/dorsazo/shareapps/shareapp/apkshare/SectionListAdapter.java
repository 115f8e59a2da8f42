/*
 * Base adapter that shows several sections of rows as one flat list. It turns each flat position
 * into a section and row pair, then passes every adapter and click call on to a section-and-row
 * version that subclasses fill in. Row counts are kept in rowCounts, and each position's pair is
 * cached in sectionRows. notifyDataSetChanged rebuilds both, so it must be called whenever section
 * or row counts change.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class SectionListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Cache from a flat position to its {section, row} pair, filled lazily by getSectionRow.
	 */
	private SparseArray<int[]> sectionRows = new SparseArray<int[]>();
	/**
	 * Row count of each section as read by the last updateRowCount; getSectionRow walks these
	 * instead of asking the subclass again.
	 */
	private int[] rowCounts;
	/**
	 * A ListView reads the view type count once, when the adapter is set, so the first answer is
	 * kept.
	 */
	private int viewTypeCount;

	public SectionListAdapter() {
		updateRowCount();
	}

	/**
	 * Reuses the array when the section count is unchanged and makes a new one otherwise, then
	 * asks getRowCount for each section.
	 */
	private void updateRowCount() {
		int sections = getSectionCount();
		if (this.rowCounts == null || this.rowCounts.length != sections) {
			this.rowCounts = new int[sections];
		}

		for (int i = 0; i < sections; ++i) {
			this.rowCounts[i] = getRowCount(i);
		}
	}

	/**
	 * Subtracts each section's row count from the position until the remainder falls inside a
	 * section. With rowCounts {3, 2}, position 4 gives 4-3=1, which is below 2, so the result is
	 * {1, 1}; position 5 runs past both sections and gives {-1, -1}.
	 */
	private int[] getSectionRow(int location) {
		int[] results = this.sectionRows.get(location);
		if (results == null) {
			int remains = location;

			int sections = getSectionCount();
			for (int i = 0; i < sections; ++i) {
				int rowCount = this.rowCounts[i];

				if (remains < rowCount) {
					results = new int[] { i, remains };
					break;
				} else {
					remains -= rowCount;
				}
			}

			// exceeding data set
			if (results == null) {
				results = new int[] { -1, -1 };
			}

			// Out-of-range pairs are cached as well, so a later lookup of the same position
			// returns {-1, -1} without walking again.
			this.sectionRows.put(location, results);
		}

		return results;
	}

	public void notifyDataSetChanged() {
		// The cache is cleared before recounting; otherwise positions would keep pairs computed
		// from the old row counts.
		this.sectionRows.clear();
		updateRowCount();
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Sums getRowCount directly instead of reading rowCounts, so the count reflects the
		// subclass at the moment it is asked.
		int result = 0;

		int sections = getSectionCount();
		for (int i = 0; i < sections; ++i) {
			int rowCount = getRowCount(i);
			result += rowCount;
		}

		return result;
	}

	@Override
	public int getViewTypeCount() {
		// A ListView needs at least one view type.
		if (viewTypeCount == 0)
			viewTypeCount = Math.max(1, getSectionCount());
		return viewTypeCount;
	}

	@Override
	public final Object getItem(int location) {
		int[] indexes = getSectionRow(location);

		return getItem(indexes[0], indexes[1]);
	}

	public Object getItem(int section, int row) {
		return null;
	}

	@Override
	public final long getItemId(int location) {
		int[] indexes = getSectionRow(location);

		return getItemId(indexes[0], indexes[1]);
	}

	public long getItemId(int section, int row) {
		return 0;
	}

	@Override
	public final int getItemViewType(int location) {
		int[] indexes = getSectionRow(location);

		return getItemViewType(indexes[0], indexes[1]);
	}

	public int getItemViewType(int section, int row) {
		// An out-of-range section, or one added after the view type count was kept, gives a view
		// type that AdapterView never recycles.
		return (section < 0 || section >= getViewTypeCount()) ? IGNORE_ITEM_VIEW_TYPE : section;
	}

	@Override
	public final View getView(int location, View convertView, ViewGroup parent) {
		int[] indexes = getSectionRow(location);

		return getView(indexes[0], indexes[1], convertView, parent);
	}

	@Override
	public final View getDropDownView(int location, View convertView,
			ViewGroup parent) {
		int[] indexes = getSectionRow(location);

		return getDropDownView(indexes[0], indexes[1], convertView, parent);
	}

	public abstract View getView(int section, int row, View convertView,
			ViewGroup parent);

	public View getDropDownView(int section, int row, View convertView,
			ViewGroup parent) {
		return convertView;
	}

	public abstract int getSectionCount();

	public abstract int getRowCount(int section);

	@Override
	public final void onItemClick(AdapterView<?> parant, View view, int position, long id) {
		int[] indexes = getSectionRow(position);

		onItemClick(parant, view, indexes[0], indexes[1], id);
	}

	public void onItemClick(AdapterView<?> parant, View view, int section, int row, long id) {
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parant, View view, int position, long id) {
		int[] indexes = getSectionRow(position);

		return onItemLongClick(parant, view, indexes[0], indexes[1], id);
	}

	public boolean onItemLongClick(AdapterView<?> parant, View view, int section, int row, long id) {
		return false;
	}

	@Override
	public final boolean isEnabled(int location) {
		int[] indexes = getSectionRow(location);

		return isEnabled(indexes[0], indexes[1]);
	}

	public boolean isEnabled(int section, int row) {
		return true;
	}

}
