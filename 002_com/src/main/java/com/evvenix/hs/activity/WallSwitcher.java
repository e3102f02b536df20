/*
 * Reads the grid's items and the tapped index from the intent and makes one ImageView per item,
 * loaded from its pic_url. A ViewPager pages those views and opens at the tapped index. The pages
 * list is the shared state: CardPagerAdapter shows it, and setAsWallpaper reads the current page's
 * drawable from it to hand the bitmap to WallpaperManager.
 */
package com.evvenix.hs.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.hs.store.CardPagerAdapter;
import com.evvenix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Full-size wallpapers of the grid (extras gridItems, the list of the grid's items with their
 * pic_url, and index, the one tapped), one per page; the button sets the shown one as the
 * device's wallpaper.
 */
public class WallSwitcher extends BaseActivity {
	/**
	 * Static, so one loader serves every instance of this page.
	 */
	private static ImageLoader imageLoader = new ImageLoader();
	private List<View> pages = new ArrayList<View>();
	private ViewPager pager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Map<String, Object>> items = null;
		if (getIntent().getExtras() != null) {
			items = (ArrayList<Map<String, Object>>) getIntent().getExtras().getSerializable("gridItems");
		}
		int index = getIntent().getIntExtra("index", 0);

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setBackgroundColor(Color.BLACK);
		page.addView(PageBar.create(this, "壁纸"));

		if (items != null) {
			for (Map<String, Object> item : items) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Object url = item.get("pic_url");
				if (url != null) {
					imageLoader.loadImage(imageView, url.toString(), new DefaultImageCallback());
				}
				// An item without a URL still gets an empty page, so page positions stay equal to
				// the grid's item positions.
				pages.add(imageView);
			}
		}
		pager = new ViewPager(this);
		pager.setAdapter(new CardPagerAdapter(pages));
		// An index outside the pages, such as 5 for 3 items, leaves the pager on its first page.
		if (index >= 0 && index < pages.size()) {
			pager.setCurrentItem(index);
		}
		page.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		Button setWallpaper = new Button(this);
		setWallpaper.setText("设为壁纸");
		setWallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAsWallpaper();
			}
		});
		page.addView(setWallpaper);
		setContentView(page);
	}

	/**
	 * Uses the picture of the current page once it has loaded.
	 */
	private void setAsWallpaper() {
		// With no items there is no page to read, and get on the empty list would throw.
		if (pages.isEmpty()) {
			return;
		}
		Drawable drawable = ((ImageView) pages.get(pager.getCurrentItem())).getDrawable();
		// Any drawable that is not a BitmapDrawable holding a bitmap, including no drawable at
		// all, counts as not yet loaded.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			ToastUtil.show("壁纸还未加载完成");
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		try {
			WallpaperManager.getInstance(this).setBitmap(bitmap);
			ToastUtil.show("设置壁纸成功");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show("设置壁纸失败");
		}
	}
}
