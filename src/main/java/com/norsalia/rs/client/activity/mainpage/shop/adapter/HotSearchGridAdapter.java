/*
 * Reuses SearchHistoryListAdapter unchanged for hot searches, so each hot keyword gets the history
 * row layout and the same keyword and 商家/商品 label.
 */
package com.norsalia.rs.client.activity.mainpage.shop.adapter;

import android.content.Context;

import com.norsalia.jy.base.model.SearchModel;

import java.util.ArrayList;

/**
 * @类名: HotSearchGridAdapter
 * @描述: 热门搜索，行与搜索历史相同
 */
public class HotSearchGridAdapter extends SearchHistoryListAdapter {

	public HotSearchGridAdapter(Context context, ArrayList<SearchModel> searchModels) {
		super(context, searchModels);
	}
}
