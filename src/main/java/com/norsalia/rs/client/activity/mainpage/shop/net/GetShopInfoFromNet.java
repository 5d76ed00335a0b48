/*
 * Holds only the callback interface through which shop information arrives as a ShopModel.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import com.norsalia.rs.client.activity.mainpage.shop.model.ShopModel;

/**
 * @类名: GetShopInfoFromNet
 * @描述: 商家信息的回调接口
 */
public class GetShopInfoFromNet {

	public interface ShopInfoListener {
		void getReqult(ShopModel shopModel);
	}
}
