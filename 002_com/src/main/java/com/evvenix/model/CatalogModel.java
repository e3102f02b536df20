package com.evvenix.model;

import java.util.ArrayList;

/**
 * Catalogs (tabs) of the news or guide page. Response of the api: code ("200" on success), message, and data.
 */
public class CatalogModel {

	private String code;
	private String message;
	private ArrayList<CatalogMasterModel> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<CatalogMasterModel> getData() {
		return data;
	}

	public void setData(ArrayList<CatalogMasterModel> data) {
		this.data = data;
	}

	/** One catalog. */
	public static class CatalogMasterModel {

		private String id;
		private String name;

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
	}
}
