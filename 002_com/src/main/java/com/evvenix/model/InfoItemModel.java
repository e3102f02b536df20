package com.evvenix.model;

import java.util.ArrayList;

/**
 * A page of news/guide items (lists and searches). Response of the api: code ("200" on success), message, and data.
 */
public class InfoItemModel extends ApiModel<ArrayList<InfoItemModel.InfoItemMasterModel>> {

	/** One item of a list. */
	public static class InfoItemMasterModel extends InfoDetailModel.InfoDetailMasterModel {
	}
}
