/*
 * Implements the ListBean paging contract over one list: the getters expose that list, and the two
 * add methods merge a further page into it in place.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of topics; data holds them in the order shown.
 */
public class TopicListBean extends ListBean<TopicBean, TopicListBean> {

	private List<TopicBean> data = new ArrayList<TopicBean>();

	public List<TopicBean> getData() {
		return data;
	}

	public void setData(List<TopicBean> data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		// A null list, possible after setData(null), counts as empty here.
		return data == null ? 0 : data.size();
	}

	@Override
	public TopicBean getItem(int index) {
		return data.get(index);
	}

	@Override
	public List<TopicBean> getItemList() {
		return data;
	}

	@Override
	public void addNewData(TopicListBean bean) {
		if (bean != null && bean.getData() != null) {
			// Newer items go to the front: with [c, d] held, adding a page [a, b] gives [a, b, c,
			// d]; addOldData would give [c, d, a, b].
			data.addAll(0, bean.getData());
		}
	}

	@Override
	public void addOldData(TopicListBean bean) {
		if (bean != null && bean.getData() != null) {
			data.addAll(bean.getData());
		}
	}
}
