/*
 * A goods review page whose content comes entirely from the inherited showPage, called after
 * super.onCreate with the review title.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.os.Bundle;

import com.norsalia.rs.client.common.PlainPageActivity;

/**
 * @类名: ShopMoreApprise
 * @描述: 商品评价页（只有标题栏，列出收到的参数）
 */
public class ShopMoreApprise extends PlainPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("商品评价");
	}
}
