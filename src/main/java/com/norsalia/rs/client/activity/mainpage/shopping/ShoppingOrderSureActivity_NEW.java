package com.norsalia.rs.client.activity.mainpage.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

/**
 * @类名: ShoppingOrderSureActivity_NEW
 * @描述: 确认订单页的替身：只显示传入的goodsList与orderType
 */
public class ShoppingOrderSureActivity_NEW extends BaseActivity implements View.OnClickListener {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_order_sure);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("确认订单");
		ArrayList<ShoppingCartGoodsModel> goodsList = (ArrayList<ShoppingCartGoodsModel>) getIntent().getSerializableExtra("goodsList");
		StringBuilder text = new StringBuilder("订单类型：" + getIntent().getIntExtra("orderType", -1) + "\n");
		for (ShoppingCartGoodsModel model : goodsList) {
			text.append("\n").append(model.getShopName()).append("\n").append(model.getGoodsname()).append("（").append(model.getSkuKey())
					.append("）\n").append(model.getSpecification()).append("\n¥").append(model.getSkuPrice()).append(" × ").append(model.getNum()).append("\n");
		}
		((TextView) findViewById(R.id.order_goods_text)).setText(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_img) {
			finish();
		}
	}
}
