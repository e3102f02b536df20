/*
 * Binds a list of string-keyed maps to rows built in code, one row per map, for a ListView.
 * getView builds a row with buildRow the first time and keeps its views in a ViewHolder tag, so a
 * recycled row is only rebound. Rebinding fills the texts from the map, sets the new mark from the
 * read check, and loads the thumbnail through loadPicture with whichever of the two loaders the
 * constructor supplied. The items list and read set are held by reference, so changes the caller
 * makes to them show after notifyDataSetChanged.
 */
package com.evvenix.hs.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.AsyncImageLoader;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.hs.R;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows of the news, guide, video and search lists. Each item map carries ID, TITLE, PICURL, DESC
 * and PUBLISHED; a row shows the thumbnail when PICURL is set, and the "new" mark (view id
 * item_new) until the item is read: its ID is in the read set or the map has ISREAD "1".
 */
public class InfoListAdapter extends BaseAdapter {
	/**
	 * Folder argument handed to the AsyncImageLoader with each picture; the ImageLoader path does
	 * not use it.
	 */
	private static final String PIC_DIR = "info/pic/";

	private Context context;
	private List<Map<String, Object>> items;
	private ImageLoader imageLoader;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Ids of items already read; may be null, which getView treats the same as an empty set.
	 */
	private Set<String> readIds;

	/**
	 * With a fresh empty read set of its own, only ISREAD "1" can mark a row as read.
	 */
	public InfoListAdapter(Context context, ListView listView, List<Map<String, Object>> items,
			ImageLoader imageLoader) {
		this(context, listView, items, imageLoader, new HashSet<String>());
	}

	public InfoListAdapter(Context context, ListView listView, List<Map<String, Object>> items,
			ImageLoader imageLoader, Set<String> readIds) {
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.readIds = readIds;
	}

	public InfoListAdapter(Context context, ListView listView, List<Map<String, Object>> items,
			AsyncImageLoader asyncImageLoader, Set<String> readIds) {
		// The cast picks the ImageLoader constructor, since a bare null would fit both
		// five-argument ones; imageLoader stays null, so loadPicture falls through to the async
		// loader.
		this(context, listView, items, (ImageLoader) null, readIds);
		this.asyncImageLoader = asyncImageLoader;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is built and its holder stored as the tag; a recycled row already carries
		// the holder buildRow filled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = buildRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = items.get(position);
		// Missing keys show as empty text, because text() turns null into an empty string.
		holder.titleView.setText(text(item.get("TITLE")));
		holder.descView.setText(text(item.get("DESC")));
		holder.timeView.setText(text(item.get("PUBLISHED")));

		String id = text(item.get("ID"));
		// Either source is enough: ISREAD "0" with the ID present in readIds still counts as read.
		// A missing ID becomes an empty string and is looked up as such.
		boolean read = "1".equals(text(item.get("ISREAD"))) || (readIds != null && readIds.contains(id));
		// INVISIBLE rather than GONE keeps the mark's 24dp slot, so the text column has the same
		// width in read and unread rows.
		holder.newView.setVisibility(read ? View.INVISIBLE : View.VISIBLE);

		String picUrl = text(item.get("PICURL"));
		// Clearing first stops a recycled row from showing the previous item's picture while the
		// new one loads, or when there is none.
		holder.picView.setImageDrawable(null);
		if (TextUtils.isEmpty(picUrl)) {
			// GONE hands the picture's 80dp width and its margin over to the text column.
			holder.picView.setVisibility(View.GONE);
		} else {
			holder.picView.setVisibility(View.VISIBLE);
			loadPicture(holder.picView, picUrl);
		}
		return convertView;
	}

	private void loadPicture(ImageView view, String url) {
		// ImageLoader is tried first. If neither loader was supplied, the picture view stays
		// visible but empty.
		if (imageLoader != null) {
			imageLoader.loadImage(view, url, new DefaultImageCallback());
		} else if (asyncImageLoader != null) {
			asyncImageLoader.loadImage(view, url, new DefaultImageCallback(), context, PIC_DIR);
		}
	}

	/**
	 * Thumbnail on the left; title, summary and time on the right; the "new" mark at the end.
	 */
	private View buildRow(ViewHolder holder) {
		// dp converts to pixels for the screen density, and the cast drops any fraction: at
		// density 2.0, dp(8) is 16 px and the 80x60 picture is 160x120 px.
		int pad = dp(8);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		// AbsListView.LayoutParams, because the row goes straight into the list.
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		holder.picView = new ImageView(context);
		holder.picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(dp(80), dp(60));
		picParams.rightMargin = pad;
		row.addView(holder.picView, picParams);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		holder.titleView = new TextView(context);
		holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.titleView.setTextColor(0xFF333333);
		holder.titleView.setSingleLine(true);
		holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
		texts.addView(holder.titleView);
		holder.descView = new TextView(context);
		holder.descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		holder.descView.setTextColor(0xFF777777);
		holder.descView.setMaxLines(2);
		holder.descView.setEllipsize(TextUtils.TruncateAt.END);
		texts.addView(holder.descView);
		holder.timeView = new TextView(context);
		holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		holder.timeView.setTextColor(0xFF999999);
		texts.addView(holder.timeView);
		// Width 0 with weight 1 makes the text column take all the space left between the picture
		// and the mark.
		row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		holder.newView = new ImageView(context);
		// The id lets the mark be found in a row with findViewById.
		holder.newView.setId(R.id.item_new);
		holder.newView.setImageResource(R.drawable.clan_filter_ic_new);
		row.addView(holder.newView, new LinearLayout.LayoutParams(dp(24), dp(24)));
		return row;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Views of one row, built once by buildRow and kept as the row's tag, so getView need not
	 * search for them.
	 */
	private static class ViewHolder {
		ImageView picView;
		TextView titleView;
		TextView descView;
		TextView timeView;
		ImageView newView;
	}
}
