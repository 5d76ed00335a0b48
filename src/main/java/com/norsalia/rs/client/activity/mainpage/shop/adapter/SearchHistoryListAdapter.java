/*
 * Shows search keywords, each with a label that reads 商家 when the search type is 1 and 商品 for any
 * other value. The adapter holds the caller's list directly rather than a copy, and
 * refreshListView swaps in a new list and redraws.
 */
package com.norsalia.rs.client.activity.mainpage.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jy.base.model.SearchModel;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

/**
 * @类名: SearchHistoryListAdapter
 * @描述: 搜索历史列表：关键字与类型（商品/商家）
 */
public class SearchHistoryListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SearchModel> searchModels;

	public SearchHistoryListAdapter(Context context, ArrayList<SearchModel> searchModels) {
		this.context = context;
		// No copy is made: edits to the caller's list show up on the next redraw, and a null list
		// makes getCount throw.
		this.searchModels = searchModels;
	}

	/**
	 * Replaces the list reference instead of appending, so all old rows go; pass an empty list,
	 * not null, to clear the view.
	 */
	public void refreshListView(ArrayList<SearchModel> searchModels) {
		this.searchModels = searchModels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return searchModels.size();
	}

	@Override
	public SearchModel getItem(int position) {
		return searchModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled with both the name and the type text every time, so values
		// from an earlier keyword never remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
		}
		// Type 1 gives 商家; 0, 2 or any other value gives 商品.
		SearchModel model = searchModels.get(position);
		((TextView) convertView.findViewById(R.id.history_name)).setText(model.getSearch_name());
		((TextView) convertView.findViewById(R.id.history_type)).setText(model.getSearch_type() == 1 ? "商家" : "商品");
		return convertView;
	}
}
