/*
 * An adapter for a grid of liked goods, one cell per LikeGoodsModel in the given list. Each cell
 * shows the thumbnail of the first picture and the low price after a yuan sign. Cells are reused
 * through convertView, and Picasso loads each image in the background, showing the same default
 * drawable while loading and on error.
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
import com.norsalia.rs.client.activity.mainpage.shop.model.LikeGoodsModel;
import com.norsalia.rs.client.main.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @类名: AboutGoodsGridAdapter
 * @描述: 商品详情里“猜你喜欢”的商品格子：图片和价格
 */
public class AboutGoodsGridAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<LikeGoodsModel> goodsModels;

	public AboutGoodsGridAdapter(Context context, ArrayList<LikeGoodsModel> goodsModels) {
		this.context = context;
		this.goodsModels = goodsModels;
	}

	@Override
	public int getCount() {
		return goodsModels.size();
	}

	@Override
	public LikeGoodsModel getItem(int position) {
		return goodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no cell is recycled; attachToRoot is false, so the grid itself
			// adds the view.
			convertView = LayoutInflater.from(context).inflate(R.layout.about_goods_grid_item, parent, false);
		}
		LikeGoodsModel goodsModel = goodsModels.get(position);
		ImageView goodsPic = (ImageView) convertView.findViewById(R.id.like_goods_pic);
		// Takes the text before the first comma of the picture list and asks for its type-1
		// thumbnail, so a.jpg,b.jpg loads a_1.jpg. Loading into a recycled ImageView replaces that
		// view's earlier Picasso request.
		Picasso.with(context).load(Tools.getSmallPicUrl(goodsModel.getGoodsPics().split(",")[0], 1))
				.placeholder(R.drawable.banner_default).error(R.drawable.banner_default).into(goodsPic);
		((TextView) convertView.findViewById(R.id.like_goods_price)).setText("¥" + goodsModel.getPriceLow());
		return convertView;
	}
}
