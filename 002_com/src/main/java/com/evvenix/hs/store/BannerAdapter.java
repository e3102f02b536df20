/*
 * Backs a Gallery with one ImageView per banner map. A view is reused when the gallery hands back
 * an ImageView and is built new otherwise. Each view is sized from the gallery width, shows a
 * placeholder, and then has its picture requested from the shared ImageLoader. The adapter keeps
 * the caller's list, so after that list changes, notifyDataSetChanged is needed for the gallery to
 * see it.
 */
package com.evvenix.hs.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.hs.R;

import java.util.List;
import java.util.Map;

/**
 * Banner pictures (item key PICURL) of the news page's gallery, each as wide as the gallery and
 * half as high.
 */
@SuppressWarnings("deprecation")
public class BannerAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> banners;
	private Gallery gallery;
	private ImageLoader imageLoader;

	public BannerAdapter(Context context, List<Map<String, Object>> banners, Gallery gallery,
			ImageLoader imageLoader) {
		this.context = context;
		this.banners = banners;
		this.gallery = gallery;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView do not check for null; they rely on the
		// gallery asking only for positions below getCount.
		return banners == null ? 0 : banners.size();
	}

	@Override
	public Object getItem(int position) {
		return banners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			// FIT_XY is set only on a new view; a reused view already has it.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// Before the gallery is laid out its width is 0, so the screen width stands in.
		int width = gallery.getWidth() > 0 ? gallery.getWidth()
				: context.getResources().getDisplayMetrics().widthPixels;
		// Example: a width of 1080 gives 1080 by 540. The size is set on every call, because the
		// gallery width can change once layout has run.
		imageView.setLayoutParams(new Gallery.LayoutParams(width, width / 2));
		// The placeholder is set before loading, so a reused view does not show the previous
		// banner's picture while the new one loads.
		imageView.setImageResource(R.drawable.default_img);
		Object picUrl = banners.get(position).get("PICURL");
		// A missing or empty PICURL leaves only the placeholder.
		if (picUrl != null && picUrl.toString().length() > 0) {
			imageLoader.loadImage(imageView, picUrl.toString(), new DefaultImageCallback());
		}
		return imageView;
	}
}
