/*
 * Runs a paged goods search. The keyword, category and sort fields plus the fromNum/toNum range
 * are built into an XML request, posted in the background and parsed by GoodsListAnalysis_New into
 * GoodsModel_New items. A loading dialog is shown before the request and dismissed after the
 * result is handled. The listener is optional; when set, it receives the list, or null for both an
 * empty result and a failed request, so those two cases look the same to callers.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jy.base.common.Common;
import com.norsalia.rs.client.activity.mainpage.shop.analysis.GoodsListAnalysis_New;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索商品
 */
public class SearchGoodsAsyncTask extends AsyncTask<Void, Void, ArrayList<GoodsModel_New>>{

	//上下文
	private Context context;
	
	private SearchGoodsListListener searchGoodsListListener;
	
	//加载
	private Dialog loadingDialog;
	
	//排序列
	private String sortCol;
	
	//排序方式
	private String sortNum;
	
	//搜索关键字
	private String nameordesc;
	
	//查询起始数
	private int fromNum;
	
	//查询结束数
	private int toNum;
	
	//商品分类
	private String type;
	
	/**
	 * The loading dialog is created here, once per task, from the given context.
	 */
	public SearchGoodsAsyncTask(Context context,String nameordesc,String type,int fromNum,int toNum,String sortNum,String sortCol){
		this.context = context;
		this.nameordesc = nameordesc;
		this.fromNum = fromNum;
		this.toNum =toNum;
		this.type = type;
		this.sortCol =sortCol;
		this.sortNum = sortNum;
		loadingDialog = Common.LoadingDialog(context);
	}
	
	private String getSearchGoodsRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY,XFJYUtils.INTERFACE_SEARCH_GOODS_LIST);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("nameordesc", nameordesc);
		params.put("type", type);
		params.put("sortnum",sortCol);
		params.put("sortcol", sortNum);
		// The int bounds are turned into strings here, so fromNum 0 and toNum 10 are sent as "0"
		// and "10".
		return XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
	}
	
	@Override
	protected ArrayList<GoodsModel_New> doInBackground(Void... params) {
		// Stays null if building, posting or parsing throws; the exception is only printed.
		ArrayList<GoodsModel_New> goodsModels = null;
		try {
			String requestXML = getSearchGoodsRequest();
			String xml = CommonApplication.postIsFromUrl(false, requestXML, context);
			GoodsListAnalysis_New goodsListAnalysis = new GoodsListAnalysis_New(xml);
			goodsModels = goodsListAnalysis.getGoodsModels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodsModels;
	}

	@Override
	protected void onPostExecute(ArrayList<GoodsModel_New> goodsModels) {
		super.onPostExecute(goodsModels);
		
		if(getSearchGoodsListListener() != null){
			// An empty list is collapsed to null, matching the failure case.
			if(goodsModels != null && goodsModels.size() > 0){
				getSearchGoodsListListener().searchGoodsResult(goodsModels);
			}else{
				getSearchGoodsListListener().searchGoodsResult(null);
			}
		}
		// Dismissed whether or not a listener is registered.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	public SearchGoodsListListener getSearchGoodsListListener() {
		return searchGoodsListListener;
	}

	public void setSearchGoodsListListener(SearchGoodsListListener searchGoodsListListener) {
		this.searchGoodsListListener = searchGoodsListListener;
	}

	//获取商品搜索回调接口
	public interface SearchGoodsListListener{
		public void searchGoodsResult(ArrayList<GoodsModel_New> goodsModels);
	}
}
