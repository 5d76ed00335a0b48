/*
 * Looks up the stock count of one sku, passed as the first execute argument, and returns the
 * reply's stocknumber field as a string. The request goes through CommonApplication.getInfo, not
 * the postIsFromUrl used by the shop tasks.
 */
package com.norsalia.rs.client.activity.mainpage.shopping;

import android.os.AsyncTask;

import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetSockNumberAsyncTask
 * @描述: 查询一个sku的库存数量；execute(skuKey)
 */
public class GetSockNumberAsyncTask extends AsyncTask<String, Void, String> {

	/**
	 * May be left unset, in which case results are discarded.
	 */
	private GetSockNumberListener getSockNumberListener;

	private String getStockRequest(String skuKey) {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_SKU_STOCK);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("skukey", skuKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// params[0] is read inside the try, so calling execute with no argument is caught and
			// ends as null, which means no callback.
			return XmlResponse.parse(CommonApplication.getInfo(getStockRequest(params[0]), false)).get("stocknumber");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 未得到库存时不通知
	@Override
	protected void onPostExecute(String number) {
		if (number != null && getSockNumberListener != null) {
			getSockNumberListener.getSockNumberResult(number);
		}
	}

	public interface GetSockNumberListener {
		public void getSockNumberResult(String number);
	}

	public GetSockNumberListener getGetSockNumberListener() {
		return getSockNumberListener;
	}

	public void setGetSockNumberListener(GetSockNumberListener getSockNumberListener) {
		this.getSockNumberListener = getSockNumberListener;
	}
}
