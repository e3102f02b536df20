/*
 * Binds ApiModel's data to a list of BookItemModel entries: plain beans with both an empty
 * constructor and one that takes every field.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * A page of books of the shelf. Response of the api: code ("200" on success), message, and data.
 */
public class BookModel extends ApiModel<ArrayList<BookModel.BookItemModel>> {

	/** One book; ch_max is its chapter count. */
	public static class BookItemModel {

		/**
		 * The empty constructor lets an instance be created first and then filled through its
		 * setters.
		 */
		public BookItemModel() {
		}

		/**
		 * Arguments come in field order. All are strings, size and ch_max included, so any
		 * arithmetic on them needs parsing first.
		 */
		public BookItemModel(String id, String name, String desc, String size, String ch_max, String pic_url, String file_url) {
			this.id = id;
			this.name = name;
			this.desc = desc;
			this.size = size;
			this.ch_max = ch_max;
			this.pic_url = pic_url;
			this.file_url = file_url;
		}

		private String id;
		private String name;
		private String desc;
		private String size;
		private String ch_max;
		private String pic_url;
		private String file_url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getCh_max() {
			return ch_max;
		}

		public void setCh_max(String ch_max) {
			this.ch_max = ch_max;
		}

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}

		public String getFile_url() {
			return file_url;
		}

		public void setFile_url(String file_url) {
			this.file_url = file_url;
		}
	}
}
