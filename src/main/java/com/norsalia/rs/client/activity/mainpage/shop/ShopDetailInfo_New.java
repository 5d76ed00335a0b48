/*
 * A merchant page whose content comes entirely from the inherited showPage, called after
 * super.onCreate with the title for merchant details.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.os.Bundle;

import com.norsalia.rs.client.common.PlainPageActivity;

/**
 * @类名: ShopDetailInfo_New
 * @描述: 商家页（只有标题栏，显示传入的shopKey）
 */
public class ShopDetailInfo_New extends PlainPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("商家详情");
	}
}
