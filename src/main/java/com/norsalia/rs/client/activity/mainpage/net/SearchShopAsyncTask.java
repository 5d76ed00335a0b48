/*
 * Runs a paged shop search. The keyword, category, a fixed goods count and, when known, the device
 * location are built into an XML request, posted in the background and parsed by ShopListAnalysis
 * into ShopModel items. A loading dialog covers the request from onPreExecute to onPostExecute.
 * When a listener is set, it receives the list, or null for both an empty result and any failure.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jy.base.common.Common;
import com.norsalia.rs.client.activity.mainpage.shop.analysis.ShopListAnalysis;
import com.norsalia.rs.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索店铺
 */
public class SearchShopAsyncTask extends AsyncTask<Void, Void, ArrayList<ShopModel>>{

	//上下文
	private Context context;
	
	private SearchShopListListener searchShopListListener;
	
	//加载
	private Dialog loadingDialog;
	
	//搜索关键字
	private String nameordesc;
	
	//商品分类
	private String type;
	
	//查询起始数
	private int fromNum;
	
	//查询结束数
	private int toNum;
	
	public SearchShopAsyncTask(Context context,String nameordesc,String type,int fromNum,int toNum){
		this.context = context;
		this.nameordesc = nameordesc;
		this.fromNum = fromNum;
		this.type = type;
		this.toNum =toNum;
		loadingDialog = Common.LoadingDialog(context);
	}
	
	private String getSearchShopRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY,XFJYUtils.INTERFACE_SEARCH_SHOP_LIST);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("nameordesc", nameordesc);
		// goodscount is always sent as the string "3", whatever the search.
		params.put("goodscount", "3");
		// Coordinates are added only when CommonApplication.baseLocation is set; otherwise the
		// request carries no longitude or latitude keys at all.
		if (CommonApplication.baseLocation != null) {
			params.put("longitude", CommonApplication.baseLocation.getLongitude());
			params.put("latitude", CommonApplication.baseLocation.getLatitude());
		}
		params.put("type", type);
		// With fromNum 0 and toNum 20, the range goes out as "0" and "20".
		return XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
	}
	
	@Override
	protected ArrayList<ShopModel> doInBackground(Void... params) {
		// Null here means building, posting or parsing threw; the exception is only printed.
		ArrayList<ShopModel> shopModels = null;
		try {
			String requestXML = getSearchShopRequest();
			String xml = CommonApplication.postIsFromUrl(false, requestXML, context);
			ShopListAnalysis shopListAnalysis = new ShopListAnalysis(xml);
			shopModels = shopListAnalysis.getShopModels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopModels;
	}

	@Override
	protected void onPostExecute(ArrayList<ShopModel> shopModels) {
		super.onPostExecute(shopModels);
		
		if(getSearchShopListListener() != null){
			// An empty list is passed on as null, the same as a failure.
			if(shopModels != null && shopModels.size() > 0){
				getSearchShopListListener().searchShopResult(shopModels);
			}else{
				getSearchShopListListener().searchShopResult(null);
			}
		}
		// The dialog is dismissed even when no listener is registered.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	public SearchShopListListener getSearchShopListListener() {
		return searchShopListListener;
	}

	public void setSearchShopListListener(SearchShopListListener searchShopListListener) {
		this.searchShopListListener = searchShopListListener;
	}

	//获取店铺搜索回调接口
	public interface SearchShopListListener{
		public void searchShopResult(ArrayList<ShopModel> shopModels);
	}
}
