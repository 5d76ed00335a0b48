/*
 * Shows an order confirmation page listing the goods passed in the intent. The goodsList extra is
 * cast to a list of ShoppingCartGoodsModel. Each item is written as shop name, goods name with sku
 * key, specification, and price times quantity. orderType comes first and shows -1 when the extra
 * is absent.
 */
package com.norsalia.rs.client.activity.mainpage.shopping;

import android.os.Bundle;

import com.norsalia.rs.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.rs.client.common.PlainPageActivity;

import java.util.ArrayList;

/**
 * @类名: ShoppingOrderSureActivity_NEW
 * @描述: 确认订单页的替身：只显示传入的goodsList与orderType
 */
public class ShoppingOrderSureActivity_NEW extends PlainPageActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("确认订单");
		ArrayList<ShoppingCartGoodsModel> goodsList = (ArrayList<ShoppingCartGoodsModel>) getIntent().getSerializableExtra("goodsList");
		StringBuilder text = new StringBuilder("订单类型：" + getIntent().getIntExtra("orderType", -1) + "\n");
		for (ShoppingCartGoodsModel model : goodsList) {
			text.append("\n").append(model.getShopName()).append("\n").append(model.getGoodsname()).append("（").append(model.getSkuKey())
					.append("）\n").append(model.getSpecification()).append("\n¥").append(model.getSkuPrice()).append(" × ").append(model.getNum()).append("\n");
		}
		setPageText(text.toString());
	}
}
