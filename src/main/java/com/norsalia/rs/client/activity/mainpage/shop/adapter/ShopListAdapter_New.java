/*
 * Shows shop search results as list rows, each with a name, a description and a sales line. Like
 * the goods list, it copies the first page, and refleashShopList appends later pages and redraws.
 */
package com.norsalia.rs.client.activity.mainpage.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.activity.mainpage.model.SearchShopModel;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

/**
 * @类名: ShopListAdapter_New
 * @描述: 商家搜索结果列表，refleashShopList追加下一页
 */
public class ShopListAdapter_New extends BaseAdapter {

	private Context context;
	private ArrayList<SearchShopModel> shopModels;

	public ShopListAdapter_New(Context context, ArrayList<SearchShopModel> shopModels) {
		this.context = context;
		// The copy keeps this adapter's rows apart from the caller's list; a null argument throws.
		this.shopModels = new ArrayList<SearchShopModel>(shopModels);
	}

	/**
	 * Appends in order without removing duplicates, so a page fetched twice shows twice.
	 */
	public void refleashShopList(ArrayList<SearchShopModel> nextModels) {
		shopModels.addAll(nextModels);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopModels.size();
	}

	@Override
	public SearchShopModel getItem(int position) {
		return shopModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, parent, false);
		}
		// Example: a sale number of 30 with a null dist gives 销量30; otherwise two spaces, the
		// formatted distance and km follow, and a dist that is not a number throws
		// NumberFormatException.
		SearchShopModel model = shopModels.get(position);
		((TextView) convertView.findViewById(R.id.shop_name)).setText(model.getShop_name());
		((TextView) convertView.findViewById(R.id.shop_desc)).setText(model.getShop_desc());
		((TextView) convertView.findViewById(R.id.sale_number)).setText("销量" + model.getSale_number()
				+ (model.getDist() == null ? "" : "  " + Tools.formatFloatNumber(Double.parseDouble(model.getDist())) + "km"));
		return convertView;
	}
}
