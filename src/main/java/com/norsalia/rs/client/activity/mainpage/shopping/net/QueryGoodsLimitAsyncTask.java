/*
 * Checks purchase limits for a batch of goods. The constructor takes the goods and their
 * quantities. checkLimitRequest joins them into one goodsinfo string alongside the global
 * USER_KEY. The cart service's item list is then mapped to LimitResultModel objects. The listener
 * receives that list, or null on failure; an empty response list is also reported as null.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shopping.model.LimitResultModel;
import com.norsalia.rs.client.activity.mainpage.user.model.GoodsInfoModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名: QueryGoodsLimitAsyncTask
 * @描述: 检查当前用户购买这些商品是否超过限购，每件商品一个结果；失败时通知null
 */
public class QueryGoodsLimitAsyncTask extends AsyncTask<Void, Void, List<LimitResultModel>> {

	/**
	 * Kept by reference, not copied, so changes made to the list before the background step runs
	 * end up in the request.
	 */
	private ArrayList<GoodsInfoModel> goodsInfoModels;
	private CheckLimitListener checkLimitListener;

	public QueryGoodsLimitAsyncTask(ArrayList<GoodsInfoModel> goodsInfoModels) {
		this.goodsInfoModels = goodsInfoModels;
	}

	// goodsinfo为"商品key:数量"，多件商品以逗号分隔
	private String checkLimitRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.SHOPPING_CART_MODULAY, XFJYUtils.INTERFACE_CHECK_LIMIT);
		StringBuilder goodsInfo = new StringBuilder();
		for (GoodsInfoModel model : goodsInfoModels) {
			// The comma is added only once the builder holds text. Example: goods k1 with 2 and k2
			// with 1 give "k1:2,k2:1", and an empty list gives an empty string.
			goodsInfo.append(goodsInfo.length() == 0 ? "" : ",").append(model.getGoodsKey()).append(":").append(model.getGoodsNum());
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userkey", CommonApplication.USER_KEY);
		body.put("goodsinfo", goodsInfo.toString());
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected List<LimitResultModel> doInBackground(Void... params) {
		try {
			ArrayList<LimitResultModel> result = XmlResponse.parse(CommonApplication.getCartInfo(checkLimitRequest())).itemsToModels(LimitResultModel.class);
			// Because an empty list becomes null, the listener cannot tell "no limit results" from
			// a failed request.
			return result.isEmpty() ? null : result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<LimitResultModel> result) {
		if (checkLimitListener != null) {
			checkLimitListener.checkLimitResult(result);
		}
	}

	public interface CheckLimitListener {
		public void checkLimitResult(List<LimitResultModel> result);
	}

	public CheckLimitListener getCheckLimitListener() {
		return checkLimitListener;
	}

	public void setCheckLimitListener(CheckLimitListener checkLimitListener) {
		this.checkLimitListener = checkLimitListener;
	}
}
