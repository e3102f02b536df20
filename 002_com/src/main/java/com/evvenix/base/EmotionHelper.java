/*
 * Loads emoji bitmaps, scales each to a square of EMOJI_SIZE dp, and keeps them in memory behind a
 * single shared instance. There are two caches. The general set is read from assets using the map
 * that SmileyMap.getGeneral returns, and is stored under the key "-1". Per-package sets come from
 * SmileyMap.getGeneralByPkgName and are read either from assets or from the download folder, then
 * stored by package name. Both public getters are synchronized, so a first load is never run twice
 * at the same time.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.FaceBean;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.bean.FacesPackageBean;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.chatwidget.SmileyMap;
import com.evvenix.ui.BaseApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmotionHelper {
	// 图标小版的宽和高
	public static final int EMOJI_SIZE = 24;
	private static EmotionHelper instance = new EmotionHelper();

	/**
	 * Read once when the class initializes, so a later change to BaseApplication.mContext is not
	 * seen here.
	 */
	public Context mContext = BaseApplication.mContext;
	// 缓存
	private LinkedHashMap<String, LinkedHashMap<String, Bitmap>> mEmotionsPic = new LinkedHashMap<String, LinkedHashMap<String, Bitmap>>();
	/**
	 * Maps a package name to its config bean, whose faces carry the scaled bitmaps.
	 */
	private LinkedHashMap<String, FacesPackageBean> mEmotionsPicNew = new LinkedHashMap<String, FacesPackageBean>();

	public static EmotionHelper getInstance() {
		return instance;
	}

	private EmotionHelper() {
	}

	/**
	 * 获取表情图片的bitmap对象
	 */
	public synchronized Map<String, Bitmap> getEmotionsPics() {
		// Any entry means the "-1" set has already been built, so the config is loaded once per
		// process and later config changes are ignored.
		if (mEmotionsPic != null && mEmotionsPic.size() > 0) {
			return mEmotionsPic.get("-1");
		}
		getEmotionsTask();
		return mEmotionsPic.get("-1");
	}

	/**
	 * 获取表情图片的bitmap对象
	 */
	public synchronized FacesPackageBean getEmotionsPicsByPkgName(String pkgName, boolean isOldConfig) {
		// When loading yields null (no config or no face list), nothing is cached, so the next
		// call retries and returns null again.
		if (mEmotionsPicNew != null && mEmotionsPicNew.size() > 0) {
			FacesPackageBean facesPackageBean = mEmotionsPicNew.get(pkgName);
			if (facesPackageBean == null) {
				getEmotionsByPkgNameTask(pkgName, isOldConfig);
			}
			return mEmotionsPicNew.get(pkgName);
		}
		getEmotionsByPkgNameTask(pkgName, isOldConfig);
		return mEmotionsPicNew.get(pkgName);
	}

	/**
	 * 处理表情获取
	 */
	private void getEmotionsTask() {
		Map<String, String> facesConfig = SmileyMap.getInstance().getGeneral(mContext);

		mEmotionsPic.put("-1", getEmotionsTask(facesConfig));
	}

	/**
	 * 处理表情获取
	 */
	private void getEmotionsByPkgNameTask(String pkgName, boolean isOldConfig) {
		FacesPackageBean facesConfig = SmileyMap.getInstance().getGeneralByPkgName(mContext, pkgName, isOldConfig);
		// Old-style packages keep their images in assets, addressed by each face's icon_url; other
		// packages are read from files under the download path.
		if (isOldConfig) {
			facesConfig = getEmotionsTaskFromAsset(facesConfig);
		} else {
			facesConfig = getEmotionsTaskFromSd(pkgName, facesConfig);
		}
		if (facesConfig != null) {
			mEmotionsPicNew.put(pkgName, facesConfig);
		}
	}

	/*
	 * 根据表情名称加载表情
	 */

	private FacesPackageBean getEmotionsTaskFromAsset(FacesPackageBean facesPackageBean) {
		// Returns the same bean, with each face's bitmap set in place. A face whose file is
		// missing or can't be decoded keeps whatever bitmap it had, because errors are swallowed
		// per face.
		if (facesPackageBean == null) {
			return null;
		}
		if (facesPackageBean.getFaces() == null) {
			return null;
		}
		List<FaceBean> faces = facesPackageBean.getFaces();
		AssetManager am = mContext.getAssets();
		for (FaceBean face : faces) {
			InputStream is = null;
			try {
				is = am.open(face.getIcon_url());
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					Bitmap showbitmap = Bitmap.createScaledBitmap(bitmap, UiUtils.dip2px(mContext, EMOJI_SIZE), UiUtils.dip2px(mContext, EMOJI_SIZE), true);
					// The original is recycled only when a distinct bitmap came back. Recycling
					// the returned object itself would break the bitmap being stored.
					if (bitmap != showbitmap) {
						bitmap.recycle();
						bitmap = showbitmap;
					}
					face.setBitmap(bitmap);

				}

			} catch (IOException ioe) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception ioe) {
					}
				}
			}
		}
		return facesPackageBean;
	}

	/*
	 * 根据表情名称加载表情
	 */

	private FacesPackageBean getEmotionsTaskFromSd(String packageName, FacesPackageBean facesPackageBean) {
		if (facesPackageBean == null) {
			return null;
		}
		if (facesPackageBean.getFaces() == null) {
			return null;
		}
		List<FaceBean> faces = facesPackageBean.getFaces();
		String savePath = GlobalDefine.FACES_DOWNLOAD_PATH + packageName;
		for (FaceBean face : faces) {
			InputStream is = null;
			try {
				// For example, package "abc" with file_name "smile" and file_type "png" gives
				// FACES_DOWNLOAD_PATH + "abc/smile.png".
				String imgPath = savePath + "/" + face.getFile_name() + "." + face.getFile_type();
				is = new FileInputStream(imgPath);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					Bitmap showbitmap = Bitmap.createScaledBitmap(bitmap, UiUtils.dip2px(mContext, EMOJI_SIZE), UiUtils.dip2px(mContext, EMOJI_SIZE), true);
					if (bitmap != showbitmap) {
						bitmap.recycle();
						bitmap = showbitmap;
					}
					face.setBitmap(bitmap);
				}

			} catch (IOException ioe) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception ioe) {
					}
				}
			}
		}
		return facesPackageBean;
	}

	/*
	 * 根据表情名称加载表情
	 */

	private LinkedHashMap<String, Bitmap> getEmotionsTask(Map<String, String> facesConfig) {
		// Config keys are asset paths and config values become the result keys. The result follows
		// the config's iteration order, a later face with a duplicate value replaces the earlier
		// one, and unreadable files are left out.
		List<String> faces = new ArrayList<String>();
		faces.addAll(facesConfig.keySet());
		LinkedHashMap<String, Bitmap> ret = new LinkedHashMap<String, Bitmap>();

		AssetManager am = mContext.getAssets();
		for (String face : faces) {
			InputStream is = null;
			try {
				is = am.open(face);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					Bitmap showbitmap = Bitmap.createScaledBitmap(bitmap, UiUtils.dip2px(mContext, EMOJI_SIZE), UiUtils.dip2px(mContext, EMOJI_SIZE), true);
					if (bitmap != showbitmap) {
						bitmap.recycle();
						bitmap = showbitmap;
					}
					ret.put(facesConfig.get(face), bitmap);
				}
			} catch (IOException ioe) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception ioe) {
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Builds an in-memory item marked as default, with package name and md5 both "1" and user_have
	 * set to 1.
	 */
	public static FacePackageListBean.FacePackageItemBean getDefaultFacePackage() {
		FacePackageListBean.FacePackageItemBean packageItemBean = new FacePackageListBean.FacePackageItemBean();
		packageItemBean.setDefault(true);
		packageItemBean.setPkg_name("1");
		packageItemBean.setPkg_md5("1");
		packageItemBean.setUser_have(1);
		packageItemBean.setIcon_url("http://img4.imgtn.bdimg.com/it/u=3602484153,1959489029&fm=11&gp=0.jpg");
		return packageItemBean;
	}
}
