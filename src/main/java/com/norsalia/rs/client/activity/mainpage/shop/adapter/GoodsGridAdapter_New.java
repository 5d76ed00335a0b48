/*
 * The grid form of the goods search adapter. It keeps the parent's data handling and changes only
 * the cell layout, inflating goods_grid_item for each new cell and reusing convertView otherwise.
 */
package com.norsalia.rs.client.activity.mainpage.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsalia.rs.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

/**
 * @类名: GoodsGridAdapter_New
 * @描述: 商品搜索结果网格（图片、名称、价格），refleashGoodsList追加下一页
 */
public class GoodsGridAdapter_New extends GoodsListAdapter_New {

	public GoodsGridAdapter_New(Context context, ArrayList<QueryGoodsModel> goodsModels, String type) {
		super(context, goodsModels);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_grid_item, parent, false);
		}
		// Binding the item is left to the inherited showGoods, so a change there affects this grid
		// as well.
		showGoods(context, convertView, getItem(position));
		return convertView;
	}
}
