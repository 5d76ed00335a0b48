/*
 * Downloads the goods category tree from a fixed URL and delivers it to a listener, with a loading
 * dialog shown in onPreExecute and dismissed in onPostExecute. The raw JSON is fetched in the
 * background, then parserTypeJson runs on the UI thread and builds three levels of GoodsTypeModel,
 * each level nested in its parent's child list. The listener gets null for an empty reply, a
 * resultcode other than "0", or a parse error. It must be set before the task runs because it is
 * called without a check.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jy.base.common.Common;
import com.norsalia.rs.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QueryTypeListAsyncTask extends AsyncTask<Void, Void, String> {

	private Dialog loadingDialog;
	
	private GetTypeListListener getTypeListListener;
	
	public QueryTypeListAsyncTask(Context context){
		loadingDialog = Common.LoadingDialog(context);
	}

	@Override
	protected String doInBackground(Void... params) {
		return CommonApplication.getJson(XFJYUtils.GET_TYPE_JSON_URL);
	}

	@Override
	protected void onPostExecute(String rv) {
		super.onPostExecute(rv);
		if(rv == null || rv.equals("")){
			getTypeListListener.getTypeListResult(null);
		}else{
			ArrayList<GoodsTypeModel> goodsTypeModels = parserTypeJson(rv);
			if(goodsTypeModels != null){
				getTypeListListener.getTypeListResult(goodsTypeModels);
			}else{
				getTypeListListener.getTypeListResult(null);
			}
		}
		// The dialog is dismissed only after the listener has returned, so the callback runs while
		// the dialog is still showing.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	
	/**
	 * Parses the category JSON into a list of top-level nodes, each holding its second-level
	 * nodes, which in turn hold third-level nodes. Every node reads the same nine string fields
	 * with getString, so one missing key throws JSONException and the whole tree is discarded in
	 * favour of null. Returns an empty list when goodstypes is an empty array.
	 */
	public ArrayList<GoodsTypeModel> parserTypeJson(String jsonStr){
		try {
			// The whole body is URL-decoded before parsing, which also turns any '+' in it into a
			// space.
			JSONTokener jsonParser = new JSONTokener(URLDecoder.decode(jsonStr,"UTF-8"));
			JSONObject baseObject = (JSONObject)jsonParser.nextValue();
			String resultCode = baseObject.getString("resultcode");
			// For example, {"resultcode":"1"} skips this block and returns null without looking at
			// goodstypes.
			if(resultCode.equals("0")){
				ArrayList<GoodsTypeModel> mList = new ArrayList<GoodsTypeModel>();
				//第一层
	    		JSONArray array = baseObject.getJSONArray("goodstypes");
				for(int i=0;i<array.length();i++){
					GoodsTypeModel goodsTypeModel = new GoodsTypeModel();
					JSONObject typeObject = array.getJSONObject(i);
					goodsTypeModel.setTypeKey(typeObject.getString("typeKey"));
					goodsTypeModel.setSuptypekey(typeObject.getString("supTypeKey"));
					// typeName is URL-decoded a second time on its own, unlike the other fields.
					goodsTypeModel.setTypename(URLDecoder.decode(typeObject.getString("typeName"),"UTF-8"));
					goodsTypeModel.setTypedesc(typeObject.getString("typeDesc"));
					goodsTypeModel.setOrderflag(typeObject.getString("orderFlag"));
					goodsTypeModel.setIsend(typeObject.getString("isEnd"));
					goodsTypeModel.setTypecolor(typeObject.getString("typeColor"));
					goodsTypeModel.setTypePic(typeObject.getString("typePic"));
					goodsTypeModel.setIshow(typeObject.getString("isShow"));
					//第二层
					JSONArray secondArray = typeObject.getJSONArray("children");
					ArrayList<GoodsTypeModel> secondTypeModels = new ArrayList<GoodsTypeModel>();
					for(int j=0;j<secondArray.length();j++){
						JSONObject secondTypeObj = secondArray.getJSONObject(j);
						GoodsTypeModel secondTypeModel = new GoodsTypeModel();
						secondTypeModel.setTypeKey(secondTypeObj.getString("typeKey"));
						secondTypeModel.setSuptypekey(secondTypeObj.getString("supTypeKey"));
						secondTypeModel.setTypename(URLDecoder.decode(secondTypeObj.getString("typeName"),"UTF-8"));
						secondTypeModel.setTypedesc(secondTypeObj.getString("typeDesc"));
						secondTypeModel.setOrderflag(secondTypeObj.getString("orderFlag"));
						secondTypeModel.setIsend(secondTypeObj.getString("isEnd"));
						secondTypeModel.setTypecolor(secondTypeObj.getString("typeColor"));
						secondTypeModel.setTypePic(secondTypeObj.getString("typePic"));
						secondTypeModel.setIshow(secondTypeObj.getString("isShow"));
						//第三层
						JSONArray threeArray = secondTypeObj.getJSONArray("children");
						ArrayList<GoodsTypeModel> threeTypeModels = new ArrayList<GoodsTypeModel>();
						for(int k=0;k<threeArray.length();k++){
							JSONObject threeTypeObj = threeArray.getJSONObject(k);
							GoodsTypeModel threeTypeModel = new GoodsTypeModel();
							threeTypeModel.setTypeKey(threeTypeObj.getString("typeKey"));
							threeTypeModel.setSuptypekey(threeTypeObj.getString("supTypeKey"));
							threeTypeModel.setTypename(URLDecoder.decode(threeTypeObj.getString("typeName"),"UTF-8"));
							threeTypeModel.setTypedesc(threeTypeObj.getString("typeDesc"));
							threeTypeModel.setOrderflag(threeTypeObj.getString("orderFlag"));
							threeTypeModel.setIsend(threeTypeObj.getString("isEnd"));
							threeTypeModel.setTypecolor(threeTypeObj.getString("typeColor"));
							threeTypeModel.setTypePic(threeTypeObj.getString("typePic"));
							threeTypeModel.setIshow(threeTypeObj.getString("isShow"));
							threeTypeModels.add(threeTypeModel);
						}
						secondTypeModel.setChileGoodsTypes(threeTypeModels);
						secondTypeModels.add(secondTypeModel);
					}
					goodsTypeModel.setChileGoodsTypes(secondTypeModels);
					mList.add(goodsTypeModel);
				}
				return mList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached on a JSON or encoding error and whenever resultcode is not "0".
		return null;
	}
	
	public GetTypeListListener getGetTypeListListener() {
		return getTypeListListener;
	}

	public void setGetTypeListListener(GetTypeListListener getTypeListListener) {
		this.getTypeListListener = getTypeListListener;
	}

	//查询商品分类回调接口
	public interface GetTypeListListener{
		public void getTypeListResult(ArrayList<GoodsTypeModel> goodsTypeModels);
	}
}
