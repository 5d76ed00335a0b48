/*
 * Fetches all goods categories on a background thread and rebuilds the flat list into a tree of up
 * to three levels for a listener. getTypeRequest builds the request, doInBackground posts and
 * parses it, and parserTypeModels links child lists onto the parsed models. The loading dialog
 * created in the constructor is shown in onPreExecute and dismissed in onPostExecute. The listener
 * is called without a null check, so it must be set before execute.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jy.base.common.Common;
import com.norsalia.rs.client.activity.mainpage.analysis.AllTypeAnalysis;
import com.norsalia.rs.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名: AllTypeAsyncTask
 * @描述: 获取所有的类型
 */
public class AllTypeAsyncTask extends AsyncTask<Void, Void, ArrayList<GoodsTypeModel>> {

	private Context context;

	private Dialog loadingDialog;
	
	private AllTypeListener allTypeListener;

	public AllTypeAsyncTask(Context context) {
		super();
		this.context = context;
		loadingDialog = Common.LoadingDialog(context);
	}

	public String getTypeRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.MAIN_PAGE_MODULAR,
				XFJYUtils.QUERY_MAIN_PAGE_ALL_TYPE);
		// The body is empty, so only the header's module and query constants select this request.
		Map<String, Object> body = new HashMap<String, Object>();
		return XmlUtils.createXML(headModel, body, true, false,
				null, null);
	}

	@Override
	protected ArrayList<GoodsTypeModel> doInBackground(Void... params) {
		// Any failure in posting, parsing or reshaping leaves this null, and onPostExecute then
		// skips the listener.
		ArrayList<GoodsTypeModel> resultType = null;
		try {
			String xml = CommonApplication.postIsFromUrl(false, getTypeRequest(), context);
			System.out.print(xml);
			AllTypeAnalysis getTypeAnalysis = new AllTypeAnalysis(xml);
			ArrayList<GoodsTypeModel> typeModels = getTypeAnalysis.getTypeModels();
			resultType = parserTypeModels(typeModels);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultType;
	}

	@Override
	protected void onPostExecute(ArrayList<GoodsTypeModel> result) {
		super.onPostExecute(result);
		if (result != null) {
			allTypeListener.getAllTypeResult(result);
		}
		// This runs on the success path and on the null path alike, so the dialog is closed either
		// way.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public interface AllTypeListener {
		public void getAllTypeResult(ArrayList<GoodsTypeModel> result);
	}

	public AllTypeListener getAllTypeListener() {
		return allTypeListener;
	}

	public void setAllTypeListener(AllTypeListener allTypeListener) {
		this.allTypeListener = allTypeListener;
	}
	
	/**
	 * 	
	* @方法名：parserTypeModels
	* @描述：将后台返回的分类数据解析为模型数据，最多三层分类
	* @参数：@param typeModels
	* @参数：@return
	* @返回值：ArrayList<GoodsTypeModel>
	 */
	private ArrayList<GoodsTypeModel> parserTypeModels(ArrayList<GoodsTypeModel> typeModels)
	{
		// Roots are the models whose parent key is "0", and only they are returned. For example, A
		// with parent "0", B with parent A and C with parent B give [A], with A's children [B] and
		// B's children [C]; C gets no list set.
		ArrayList<GoodsTypeModel> fatherTypeModels = new ArrayList<GoodsTypeModel>();//父类别集合
		for(int i = 0;i < typeModels.size();i++)
		{
			GoodsTypeModel typeModel = typeModels.get(i);
			if(typeModel.getSuptypekey().equals("0"))
			{
				fatherTypeModels.add(typeModel);
			}
		}
		for(int i=0;i<fatherTypeModels.size();i++)
		{
			String fatherTypeKey =fatherTypeModels.get(i).getTypeKey();
			GoodsTypeModel fatherTypeModel = fatherTypeModels.get(i);
			ArrayList<GoodsTypeModel> secondTypeModels = new ArrayList<GoodsTypeModel>();//二级别集合
			for(int j=0;j<typeModels.size();j++)
			{
				if(typeModels.get(j).getSuptypekey().equals(fatherTypeKey))
				{
					GoodsTypeModel secondTypeModel = typeModels.get(j);
					//三级分类
					ArrayList<GoodsTypeModel> threeTypeModel = new ArrayList<GoodsTypeModel>();
					for(int n=0;n<typeModels.size();n++)
					{
						if(typeModels.get(n).getSuptypekey().equals(secondTypeModel.getTypeKey()))
						{
							threeTypeModel.add(typeModels.get(n));
						}
					}
					// Child lists are set on the input objects themselves, so the returned tree
					// shares its objects with typeModels.
					secondTypeModel.setChileGoodsTypes(threeTypeModel);
					secondTypeModels.add(secondTypeModel);
				}
			}
			fatherTypeModel.setChileGoodsTypes(secondTypeModels);
		}
		return fatherTypeModels;
	}

}
