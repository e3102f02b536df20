/*
 * Binds ApiModel's data to a list of CatalogMasterModel, each only an id and a display name, both
 * strings.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * Catalogs (tabs) of the news or guide page. Response of the api: code ("200" on success), message, and data.
 */
public class CatalogModel extends ApiModel<ArrayList<CatalogModel.CatalogMasterModel>> {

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
