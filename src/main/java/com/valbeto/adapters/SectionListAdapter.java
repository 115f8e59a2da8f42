package com.valbeto.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Abstract {@link android.widget.ListAdapter} to structure simple list of lists based
 * structure.
 */
public abstract class SectionListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * sectionRows caches flat position -> {section, row}. rowCounts holds each section's rows plus
	 * one for a header, hidden sections included.
	 */
	private SparseArray<int[]> sectionRows;
	private int[] rowCounts;
	/**
	 * A ListView reads the view type count once, when the adapter is set, so the first answer is
	 * kept.
	 */
	private int viewTypeCount;

	public SectionListAdapter() {
		this.sectionRows = new SparseArray<int[]>();
		// This runs during construction, before any subclass constructor body, so getSectionCount,
		// getRowCount and getSectionHasHeader must not rely on subclass fields being set.
		updateRowCount();
	}

	private void updateRowCount() {
		final int sectionCount = getSectionCount();
		// The array is reused when the section count is unchanged. Every slot is overwritten
		// below.
		if (rowCounts == null || rowCounts.length != sectionCount)
			rowCounts = new int[sectionCount];
		for (int section = 0; section < sectionCount; ++section) {
			// Visibility is ignored here and applied in getSectionRow, so hiding a section does
			// not need a recount.
			rowCounts[section] = getRowCount(section)
					+ (getSectionHasHeader(section) ? 1 : 0);
		}
	}

	/**
	 * Walks only visible sections, subtracting each one's total until the position falls inside
	 * one. Row 0 is the header if the section has one. Example: section 0 has a header and 3 rows
	 * (4), section 1 is hidden, section 2 has 2 rows. Position 5 leaves 1 after section 0, so it
	 * maps to {2, 1}.
	 */
	private int[] getSectionRow(final int position) {
		int[] sectionRowArr = sectionRows.get(position);
		if (sectionRowArr == null) {
			int rows = position;
			final int sections = getSectionCount();
			for (int i = 0; i < sections; ++i) {
				if (getSectionVisibility(i)) {
					if (rows < rowCounts[i]) {
						sectionRowArr = new int[] { i, rows };
						break;
					}
					rows -= rowCounts[i];
				}
			}
			if (sectionRowArr == null)
				sectionRowArr = new int[] { -1, -1 };
			// Cached results go stale when counts or visibility change. They are dropped only by
			// notifyDataSetChanged.
			sectionRows.put(position, sectionRowArr);
		}
		return sectionRowArr;
	}

	@Override
	public void notifyDataSetChanged() {
		// The cache is cleared and the counts recomputed before observers are told, so views that
		// query again see the new mapping.
		sectionRows.clear();
		updateRowCount();
		super.notifyDataSetChanged();
	}

	/**
	 * Checks if the specified section has a header.
	 * 
	 * @param section
	 *            the section index
	 * @return true if the section has an header, false otherwise.
	 */
	public abstract boolean getSectionHasHeader(int section);

	/**
	 * Checks the visibility state of the given section.
	 * 
	 * @param section
	 *            the section index
	 * @return true if the section is visible, false otherwise.
	 * @note Hidden sections cannot return any view from the default views
	 *       methods.
	 */
	public abstract boolean getSectionVisibility(int section);

	/**
	 * Gets the row counts for a specific section.
	 * 
	 * @param section
	 *            the section index
	 * @return the number of rows of the specified section.
	 */
	public abstract int getRowCount(int section);

	/**
	 * Gets the view for a specified header.
	 * 
	 * @param section
	 *            the section index
	 * @param contentView
	 *            the view to be reused or null
	 * @param parent
	 *            the view parent or null
	 * @return the view to be used for the section header, must not be null.
	 * @note the subclass must manage the header view allocation and return
	 *       contentView if possible.
	 */
	public abstract View getSectionHeader(int section, View contentView,
			ViewGroup parent);

	/**
	 * Gets the view for a specified section row.
	 * 
	 * @param section
	 *            the section
	 * @param row
	 *            the row index without the header i.e.
	 *            getSectionHasHeader(section) ? row - 1 : row
	 * @param contentView
	 *            the view to be reused or null
	 * @param parent
	 *            the view parent or null
	 * @return the view to be used for the row, must not be null.
	 * @note the subclass must manage the row view allocation and return
	 *       contentView if possible.
	 */
	public abstract View getView(int section, int row, View contentView,
			ViewGroup parent);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// Computed fresh on every call instead of from rowCounts. It can disagree with cached
		// positions if the data changed without notifyDataSetChanged.
		int count = 0;
		final int sections = getSectionCount();
		for (int i = 0; i < sections; ++i)
			if (getSectionVisibility(i)) {
				count += getRowCount(i) + (getSectionHasHeader(i) ? 1 : 0);
			}
		return count;
	}

	/**
	 * The total number of sections.
	 * 
	 * @return the total number of sections.
	 */
	public abstract int getSectionCount();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// There is one view type per section, and a header shares its section's type. A ListView
		// needs at least one.
		if (viewTypeCount == 0)
			viewTypeCount = Math.max(1, getSectionCount());
		return viewTypeCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		int[] sectionRow = getSectionRow(position);
		// Subclasses receive -1, -1 for positions outside every visible section.
		return getItem(sectionRow[0], sectionRow[1]);
	}

	/**
	 * Gets the specified section item.
	 * 
	 * @param section
	 *            the section, -1 if the position is out of range
	 * @param row
	 *            the row within the section, 0 being the header if the
	 *            section has one; -1 if the position is out of range.
	 * @return the section item
	 */
	public Object getItem(final int section, final int row) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		int[] sectionRow = getSectionRow(position);
		return getItemId(sectionRow[0], sectionRow[1]);
	}

	/**
	 * Gets the specified section item id.
	 * 
	 * @param section
	 *            the section, -1 if the position is out of range
	 * @param row
	 *            the row within the section, 0 being the header if the
	 *            section has one; -1 if the position is out of range.
	 * @return the section item id
	 */
	public long getItemId(final int section, final int row) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public final int getItemViewType(int position) {
		int[] sectionRow = getSectionRow(position);
		return getItemViewType(sectionRow[0], sectionRow[1]);
	}

	/**
	 * Gets the specified section item view type.
	 * 
	 * @param section
	 *            the section, -1 if the position is out of range
	 * @param row
	 *            the row within the section, 0 being the header if the
	 *            section has one; -1 if the position is out of range.
	 * @return the section item view type
	 */
	public int getItemViewType(final int section, final int row) {
		// Views for unmapped positions, and for sections added after the view type count was
		// kept, are not recycled.
		return (0 <= section && section < getViewTypeCount()) ? section : IGNORE_ITEM_VIEW_TYPE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {
		int[] sectionRow = getSectionRow(position);
		// Subclass getView gets the data row with the header removed. With a header, flat row 3
		// becomes row 2. getSectionHasHeader is also called with -1 for an unmapped position.
		if (sectionRow[1] == 0 && getSectionHasHeader(sectionRow[0]))
			return getSectionHeader(sectionRow[0], contentView, parent);
		else
			return getView(sectionRow[0], (getSectionHasHeader(sectionRow[0]) ? sectionRow[1] - 1
					: sectionRow[1]), contentView, parent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.BaseAdapter#getDropDownView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getDropDownView(int position, View contentView,
			ViewGroup parent) {
		int[] sectionRow = getSectionRow(position);
		// Unlike getView, the row is passed unshifted, with 0 being the header when there is one.
		return getDropDownView(sectionRow[0], sectionRow[1], contentView,
				parent);
	}

	/**
	 * Gets the view for the drop down used to show the options list of a
	 * section.
	 * 
	 * @param section
	 *            the section index
	 * @param row
	 *            the row within the section, 0 being the header if the
	 *            section has one
	 * @param contentView
	 *            the view to be reused or null
	 * @param parent
	 *            the view parent or null
	 * @return the view to be used for the drop down row.
	 */
	public View getDropDownView(int section, int row, View contentView,
			ViewGroup parent) {
		// By default this hands back the recycled view, which may be null.
		return contentView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		int[] sectionRow = getSectionRow(position);
		// The row still counts the header as 0. Subclasses must do the shift themselves.
		onItemClick(parent, view, sectionRow[0], sectionRow[1], id);
	}

	/**
	 * Performs the click on the specified section item.
	 * 
	 * @param parent
	 *            the adapter view
	 * @param view
	 *            the view that issued this action
	 * @param section
	 *            the section index
	 * @param row
	 *            the row within the section, 0 being the header if the
	 *            section has one.
	 * @param id
	 *            the item id
	 * @see AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView
	 *      , android.view.View, int, long)
	 */
	public void onItemClick(AdapterView<?> parent, View view, int section,
			int row, long id) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(
	 * android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int[] sectionRow = getSectionRow(position);
		return onItemLongClick(parent, view, sectionRow[0], sectionRow[1], id);
	}

	/**
	 * @param parent
	 *            the adapter view
	 * @param view
	 *            the view that issued this action
	 * @param section
	 *            the section index
	 * @param row
	 *            the row within the section, 0 being the header if the
	 *            section has one.
	 * @param id
	 *            the item id
	 * @return true if the long click was consumed.
	 * @see AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView
	 *      , android.view.View, int, long)
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int section, int row, long id) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public final boolean isEnabled(int position) {
		int[] sectionRow = getSectionRow(position);
		return isEnabled(sectionRow[0], sectionRow[1]);
	}

	/**
	 * Checks if the specified section item is enabled.
	 * 
	 * @param section
	 *            the section
	 * @param row
	 *            the row within the section, 0 being the header if the
	 *            section has one.
	 * @return true if the specified section item is enabled.
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	public boolean isEnabled(final int section, final int row) {
		return true;
	}
}
