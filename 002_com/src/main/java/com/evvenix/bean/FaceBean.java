/*
 * Plain data holder for one emoji. The four string fields map to snake-case keys, and the bitmap
 * is a runtime-only slot.
 */
package com.evvenix.bean;

import android.graphics.Bitmap;

/**
 * One emoji of a face package: its asset path (icon_url), or for a downloaded package its file
 * name and type in the package folder. The bitmap is filled in by EmotionHelper.
 */
public class FaceBean {

	private String name;
	private String icon_url;
	private String file_name;
	private String file_type;
	/**
	 * transient, so serializers that honour it leave the decoded picture out, and the bitmap must
	 * be filled again after a bean is read back.
	 */
	private transient Bitmap bitmap;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
