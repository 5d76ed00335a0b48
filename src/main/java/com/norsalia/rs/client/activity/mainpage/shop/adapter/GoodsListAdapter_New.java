/*
 * Shows goods search results as list rows and lets later pages be added at the end. The adapter
 * keeps its own copy of the first page, so only refleashGoodsList makes the rows grow: it appends
 * the new page and notifies the ListView, which then calls getCount and getView again. Each row
 * gets its image, name and price from showGoods, then its sale title and a sold-count line.
 */
package com.norsalia.rs.client.activity.mainpage.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.rs.client.main.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @类名: GoodsListAdapter_New
 * @描述: 商品搜索结果列表，refleashGoodsList追加下一页
 */
public class GoodsListAdapter_New extends BaseAdapter {

	protected Context context;
	private ArrayList<QueryGoodsModel> goodsModels;

	public GoodsListAdapter_New(Context context, ArrayList<QueryGoodsModel> goodsModels) {
		this.context = context;
		// Copying means later appends here never touch the caller's list, and changes the caller
		// makes to its list never reach this adapter; a null argument throws.
		this.goodsModels = new ArrayList<QueryGoodsModel>(goodsModels);
	}

	/**
	 * Adds the next page after the existing rows in the same order, without removing duplicates;
	 * notifyDataSetChanged has to run on the UI thread.
	 */
	public void refleashGoodsList(ArrayList<QueryGoodsModel> nextModels) {
		goodsModels.addAll(nextModels);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsModels.size();
	}

	@Override
	public QueryGoodsModel getItem(int position) {
		return goodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id keeps pointing at the same row only because rows are added
		// at the end and never inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous goods item's values, so every field below is set
		// each time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_list_item, parent, false);
		}
		// Worked sold line: a sale number of 12 with a null dist gives 已售12; a non-null dist adds
		// two spaces, the Tools-formatted distance and km, and a dist that is not a number makes
		// parseDouble throw.
		QueryGoodsModel model = goodsModels.get(position);
		showGoods(context, convertView, model);
		((TextView) convertView.findViewById(R.id.sale_title)).setText(model.getSale_title());
		((TextView) convertView.findViewById(R.id.sale_number)).setText("已售" + model.getSale_number()
				+ (model.getDist() == null ? "" : "  " + Tools.formatFloatNumber(Double.parseDouble(model.getDist())) + "km"));
		return convertView;
	}

	/**
	 * 列表和网格共有的图片、名称和价格
	 */
	static void showGoods(Context context, View view, QueryGoodsModel model) {
		// Picasso shows the default image while loading and again if the load fails. price_sort
		// goes through parseDouble, so it must hold a number. The view must contain goods_img,
		// goods_name and goods_price.
		Picasso.with(context).load(Tools.getSmallPicUrl(model.getGoods_pics(), 1))
				.placeholder(R.drawable.goods_shop_list_default_img).error(R.drawable.goods_shop_list_default_img)
				.into((ImageView) view.findViewById(R.id.goods_img));
		((TextView) view.findViewById(R.id.goods_name)).setText(model.getGoods_name());
		((TextView) view.findViewById(R.id.goods_price)).setText("¥" + Tools.formatFloatNumber(Double.parseDouble(model.getPrice_sort())));
	}
}
