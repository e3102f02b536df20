/*
 * onCreate decodes the picture once into source and builds the screen in code. crop works on that
 * full-resolution bitmap, not on what the screen shows, so the cut is made in the picture's own
 * pixels. An unreadable picture or a failed save ends the activity with a toast and
 * RESULT_CANCELED, the same result code the caller gets for 取消.
 */
package com.evvenix.widget.croptool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops a picture to the aspect asked for. Extras in: "iamge_uri" (Uri of the picture),
 * "aspectX"/"aspectY" (default 1:1). The picture is shown whole; "确定" keeps the largest centred
 * part of that aspect, writes it as a JPEG into the cache directory and returns RESULT_OK with
 * its file Uri in "crop_image_uri"; "取消" returns RESULT_CANCELED.
 */
public class CropActivity extends Activity {

	public static final String EXTRA_IMAGE_URI = "iamge_uri";
	public static final String EXTRA_CROP_IMAGE_URI = "crop_image_uri";

	private Bitmap source;
	private int aspectX;
	private int aspectY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
		// Values below 1 become 1, so crop never divides by zero.
		aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
		aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
		source = uri == null ? null : load(uri);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(source);
		root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crop();
			}
		});
		buttons.addView(cancel);
		buttons.addView(ok);
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// Reached when load gave null, whether decodeStream returned null or load caught an error.
		if (source == null) {
			Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private Bitmap load(Uri uri) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any failure, including a Uri that cannot be opened, yields null, which onCreate
			// reports.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	private void crop() {
		int width = source.getWidth();
		int height = source.getHeight();
		int cropWidth = width;
		// Fits the full width first and drops to the full height if that is too tall. 1200x800 at
		// 1:1 gives 1200 high, too much, so 800x800 at x offset 200; 1000x1000 at 16:9 gives
		// 1000x562 at y offset 219.
		int cropHeight = width * aspectY / aspectX;
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = height * aspectX / aspectY;
		}
		Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
				Math.max(1, cropWidth), Math.max(1, cropHeight));
		// The timestamp gives each crop its own file in the app's cache directory.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
		Intent result = new Intent();
		// A file Uri pointing at the cache copy, which the caller reads the result from.
		result.putExtra(EXTRA_CROP_IMAGE_URI, Uri.fromFile(file));
		setResult(RESULT_OK, result);
		finish();
	}
}
