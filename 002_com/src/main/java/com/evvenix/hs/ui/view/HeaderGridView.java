/*
 * Wraps the caller's adapter in a HeaderAdapter that puts headerViews.size() times the column
 * count of cells before the real items and shifts every position by that amount. Each header row
 * is one FullWidthFrame holding the header in its first cell, followed by invisible placeholders
 * as high as the header. Inner adapter changes, added headers and a column count that changed
 * during measuring all end in HeaderAdapter.notifyDataSetChanged, which first refreshes its stored
 * column count.
 */
package com.evvenix.hs.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items, each header spanning the full width. A header
 * takes one whole row, so it occupies as many positions as the grid has columns: with three
 * columns and one header, the first item of the adapter is at position 3. Item clicks report
 * these positions, headers included.
 */
public class HeaderGridView extends GridView {
	/**
	 * List order is row order: header i fills positions i times columns up to (i+1) times columns
	 * minus one.
	 */
	private List<View> headerViews = new ArrayList<View>();
	private HeaderAdapter headerAdapter;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds a full-width row above the items. Headers added after setAdapter show at once.
	 */
	public void addHeaderView(View view) {
		headerViews.add(view);
		if (headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unhooks the old wrapper from its inner adapter, so that adapter's changes no longer
		// refresh this grid.
		if (headerAdapter != null) {
			headerAdapter.release();
		}
		// A null adapter clears the grid without any wrapper.
		headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(headerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count can change with the width; the header rows follow it.
		if (headerAdapter != null && headerAdapter.columns != columns()) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * getNumColumns may return a non-positive value such as AUTO_FIT; counting it as one column
	 * keeps the division and modulo in HeaderAdapter defined.
	 */
	private int columns() {
		int n = getNumColumns();
		return n > 0 ? n : 1;
	}

	/**
	 * Puts each header in the first cell of its row, stretched to the grid's width; the other
	 * cells of that row are empty placeholders as high as the header.
	 */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		/**
		 * Column count that positions were last computed with; onMeasure compares it with the live
		 * value.
		 */
		private int columns = columns();
		/**
		 * Passes the inner adapter's changes on to the grid through the override below, so the
		 * column count is refreshed too.
		 */
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public void notifyDataSetChanged() {
			// Refreshed before observers hear of the change, so the grid rereads getCount with the
			// current column count.
			columns = columns();
			super.notifyDataSetChanged();
		}

		private int headerCells() {
			return headerViews.size() * columns;
		}

		@Override
		public int getCount() {
			// With 3 columns, 2 headers and 5 items: 6 header cells plus 5 gives 11 positions.
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < headerCells()) {
				return null;
			}
			// In the same example, position 7 maps to inner position 1.
			return adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			if (position < headerCells()) {
				return -1;
			}
			return adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header and placeholder cells can't be clicked or selected.
			if (position < headerCells()) {
				return false;
			}
			return adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			// One extra type each for header cells and placeholders.
			return adapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerCells()) {
				// Inner types keep 0 to n-1, header cells take n and placeholders n+1; with one
				// inner type and 3 columns, position 3 is type 1 and position 4 is type 2.
				return position % columns == 0 ? adapter.getViewTypeCount() : adapter.getViewTypeCount() + 1;
			}
			return adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			// With 3 columns, positions 3 to 5 belong to the second header.
			final View header = headerViews.get(position / columns);
			if (position % columns == 0) {
				// A new frame every time; convertView is not reused for header cells.
				FullWidthFrame frame = new FullWidthFrame(getContext());
				// A view can have only one parent, so the header leaves its previous frame before
				// going into the new one.
				if (header.getParent() instanceof ViewGroup) {
					((ViewGroup) header.getParent()).removeView(header);
				}
				frame.addView(header);
				return frame;
			}
			// Placeholder: invisible, as high as the header of its row.
			View placeholder = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec,
							MeasureSpec.makeMeasureSpec(header.getMeasuredHeight(), MeasureSpec.EXACTLY));
				}
			};
			placeholder.setVisibility(View.INVISIBLE);
			return placeholder;
		}
	}

	/**
	 * Measures its content at the full inner width of the grid instead of one column's width.
	 */
	private class FullWidthFrame extends FrameLayout {

		FullWidthFrame(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// GridView measures each cell at one column's width; this swaps in the grid's width
			// minus its padding and keeps the given mode, so the header spans the whole row.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
					heightMeasureSpec);
		}
	}
}
