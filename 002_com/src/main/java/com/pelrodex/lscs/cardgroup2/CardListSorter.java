/*
 * Sorts a card list in place by numeric cost and then by name, and returns a new list that
 * alternates between the first and second halves. A non-numeric cost_id makes parseInt throw,
 * which fails the sort.
 */
package com.pelrodex.lscs.cardgroup2;

import com.pelrodex.lscs.entity.CardDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardListSorter {

	/**
	 * 按花费和名称排序后，将前半部分与后半部分交替排列
	 */
	public static List<CardDetailBean> interleaveByCost(List<CardDetailBean> data) {

		// 按花费从小到大排序，花费相同按名称排序
		Collections.sort(data, new Comparator<CardDetailBean>() {
			@Override
			public int compare(CardDetailBean t1, CardDetailBean t2) {
				int cost1 = Integer.parseInt(t1.getCost_id());
				int cost2 = Integer.parseInt(t2.getCost_id());
				int result = cost1 > cost2 ? 1 : cost1 < cost2 ? -1 : 0;
				return result == 0 ? t1.getName().compareTo(t2.getName()) : result;
			}
		});

		List<CardDetailBean> resultList = new ArrayList<>();

		int leftNum = data.size() / 2;
		if (data.size() % 2 == 1) {
			leftNum = data.size() / 2 + 1;
		}

		// Example: sorted a, b, c, d, e gives leftNum 3 and the output a, d, b, e, c. The bound
		// check skips the missing partner of the last left item.
		for (int i = 0; i < leftNum; i++) {
			resultList.add(data.get(i));
			if (leftNum + i <= data.size() - 1) {
				resultList.add(data.get(leftNum + i));
			}
		}

		return resultList;
	}
}
