/*
 * Namespace for the view-template bean. A ViewTemplet holds ten strings and writes them to a
 * Parcel in a fixed order, which its Parcel constructor reads back in the same order. Android
 * rebuilds it through the CREATOR field. Most fields can only be set here; api and nativeView are
 * the only ones read back through getters.
 */
package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * View templates: how a list page is built (its api, the item view, the page opened on a tap).
 */
public class ViewTempletListBean {

	/**
	 * One template. Parcelable, so it can travel in a fragment's arguments; the pages read its api
	 * and nativeView.
	 */
	public static class ViewTemplet implements Parcelable {
		private String id;
		private String parentId;
		private String viewTempletName;
		private String itemView;
		private String api;
		private String flag;
		private String dataFlag;
		private String localDataPath;
		private String nativeView;
		private String webUrl;

		public ViewTemplet() {
		}

		/**
		 * Fields are read in exactly the order writeToParcel writes them. A field added or moved
		 * in one method but not the other shifts every later value into the wrong field.
		 */
		protected ViewTemplet(Parcel in) {
			id = in.readString();
			parentId = in.readString();
			viewTempletName = in.readString();
			itemView = in.readString();
			api = in.readString();
			flag = in.readString();
			dataFlag = in.readString();
			localDataPath = in.readString();
			nativeView = in.readString();
			webUrl = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(parentId);
			dest.writeString(viewTempletName);
			dest.writeString(itemView);
			dest.writeString(api);
			dest.writeString(flag);
			dest.writeString(dataFlag);
			dest.writeString(localDataPath);
			dest.writeString(nativeView);
			dest.writeString(webUrl);
		}

		@Override
		public int describeContents() {
			// 0 because no file descriptors are written.
			return 0;
		}

		/**
		 * Android finds this by name, so it must stay public, static, final and named CREATOR, or
		 * unparcelling fails.
		 */
		public static final Creator<ViewTemplet> CREATOR = new Creator<ViewTemplet>() {
			@Override
			public ViewTemplet createFromParcel(Parcel in) {
				return new ViewTemplet(in);
			}

			@Override
			public ViewTemplet[] newArray(int size) {
				// Elements start null; only the array is made.
				return new ViewTemplet[size];
			}
		};

		public void setId(String id) {
			this.id = id;
		}

		public void setParentId(String parentId) {
			this.parentId = parentId;
		}

		public void setViewTempletName(String viewTempletName) {
			this.viewTempletName = viewTempletName;
		}

		public void setItemView(String itemView) {
			this.itemView = itemView;
		}

		public String getApi() {
			return api;
		}

		public void setApi(String api) {
			this.api = api;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setDataFlag(String dataFlag) {
			this.dataFlag = dataFlag;
		}

		public void setLocalDataPath(String localDataPath) {
			this.localDataPath = localDataPath;
		}

		public String getNativeView() {
			return nativeView;
		}

		public void setNativeView(String nativeView) {
			this.nativeView = nativeView;
		}

		public void setWebUrl(String webUrl) {
			this.webUrl = webUrl;
		}
	}
}
