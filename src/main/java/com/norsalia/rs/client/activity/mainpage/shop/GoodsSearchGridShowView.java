/*
 * Shows goods search results in a two-column pull-to-refresh grid and pages through a remote
 * search twenty rows at a time. setData stores the filter fields and starts a refresh. searchGoods
 * turns those fields into one query URL and runs GetQueryResultFromNet. Its callback either
 * creates the adapter or passes it the next page, then settles the refresh widget through
 * setRefreshViewState. The start offset, the adapter reference and the filter fields are shared
 * between the query builder and the callback, so a refresh must reset start and the adapter before
 * its request goes out.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshGridView;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.rs.client.activity.mainpage.model.QueryModel;
import com.norsalia.rs.client.activity.mainpage.net.GetQueryResultFromNet;
import com.norsalia.rs.client.activity.mainpage.shop.adapter.GoodsGridAdapter_New;
import com.norsalia.rs.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class GoodsSearchGridShowView extends LinearLayout implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<GridView>{
	private LayoutInflater mInflater;
	private View view;
	private Context context;
	private PullToRefreshGridView pullToRefreshGridView;
	private GridView goodsGridView;
	private GoodsGridAdapter_New goodsGridAdapter;

	private LinearLayout noLayout;
	
	/**
	 * Offset of the next page. It is reset to 0 on refresh and advanced by the number of docs each
	 * non-empty response brings, e.g. 20 and then 27 after a page of 20 and a page of 7.
	 */
	private int start = 0;
	/**
	 * Rows asked for per page. A response with exactly this many docs is taken to mean another
	 * page may exist.
	 */
	private int dataNum = 20;
	
	/**
	 * Holds only the docs of the latest response, not everything shown in the grid.
	 */
	private ArrayList<QueryGoodsModel> queryGoodsModels;
	
	private String searchName;
	private String sortCol;
	private String startPrice;
	private String endPrice;
	private String distance;
	private String typekey;
	/**
	 * Written from the shared location only when the distance filter is applied, then used in that
	 * filter's pt parameter.
	 */
	private double latitude;
	private double longitude;
	private ArrayList<TypeModel> selectTypeModels;//筛选所选中的标签
	
	
	public GoodsSearchGridShowView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated without a parent, so the layout params are supplied when the view is added
		// below.
		view = mInflater.inflate(R.layout.goods_grid_view, null);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initView();
		addView(view,lp);
	}
	
	
	/**
	 * 筛选条件改变获取数据传入
	 * @param selectTypeModels 选择的标签
	 * @param keyWord 搜索关键字
	 * @param distanceSc 距离
	 * @param priceMin 最低价格
	 * @param priceMax 最高价格
	 * @param typekey 商品类别key
	 */
	public void setData(String keyWord,String sortCol,String priceMin,String priceMax,String distanceSc,ArrayList<TypeModel> selectTypeModels,String typekey) {
		this.searchName = keyWord;
		this.sortCol = sortCol;
		this.startPrice = priceMin;
		this.endPrice = priceMax;
		this.distance = distanceSc;
		this.typekey = typekey;
		this.selectTypeModels = selectTypeModels;
		// searchGoods calls equals on sortCol, startPrice and endPrice, so setData must have given
		// them values before the first search.
		searchGoods(true);
	}


	private void initView() {
		pullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.goods_grid_refresh_view);
		
		noLayout = (LinearLayout) view.findViewById(R.id.no_layout);
		
		goodsGridView = pullToRefreshGridView.getRefreshableView();
		goodsGridView.setVerticalScrollBarEnabled(false);
		goodsGridView.setSelector(org.xtwl.xfjy.base.R.drawable.transparent);
		goodsGridView.setNumColumns(2);
		goodsGridView
				.setCacheColorHint(getResources().getColor(org.xtwl.xfjy.base.R.color.transparent));
		goodsGridView.setVerticalSpacing(Tools.dip2px(context, 5));
		goodsGridView.setOnItemClickListener(this);
		goodsGridView.setHorizontalSpacing(Tools.dip2px(context, 5));
		goodsGridView.setOverScrollMode(OVER_SCROLL_NEVER);
		
		pullToRefreshGridView.setOnRefreshListener(this);
		// Pull-up loading is off and scroll loading is on; setHasMoreData later tells the widget
		// whether another page remains.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
	}
	
	/**
	 * A refresh drops the adapter and takes it off the grid, so the first non-empty response
	 * builds a new one instead of adding to the old list, and no old rows stay shown.
	 */
	public void searchGoods(boolean isRefresh){
		if (isRefresh) {
			start = 0;
			goodsGridAdapter = null;
			goodsGridView.setAdapter(null);
		}
		String searchQuery;
		// The keyword is escaped for query syntax and then URL-encoded; String.valueOf turns a
		// null keyword into the text null.
		String keyWord = encodeQueryTerm(searchName);
		// The keyword is matched against goods_name, type_name and sale_title. A non-empty typekey
		// adds a goods_type filter that matches it anywhere in the field through leading and
		// trailing wildcards.
		if (typekey == null || typekey.equals("")) {
			 searchQuery = XFJYUtils.GET_SEARCH_GOODS_SOLR_URL_NEW + "(goods_name:" + keyWord +
					 " OR type_name:" + keyWord + " OR sale_title:" + keyWord +")";
		}else {
			 searchQuery = XFJYUtils.GET_SEARCH_GOODS_SOLR_URL_NEW + "(goods_name:" + keyWord +
					 " OR type_name:" + keyWord + " OR sale_title:" + keyWord +")" 
					 + "&fq=goods_type:*" + encodeQueryTerm(typekey) + "*";
		}
		// Paging parameters, e.g. rows=20&start=40 when asking for the third full page.
		String searchSummary = "&omitHeader=true&wt=json&rows=" + dataNum
				+ "&start=" + start;
		String resultQuery;
		String filterQueryStr = null;
		// Whenever a location is known, each result's distance from it is requested as dist,
		// whether or not the distance filter below applies.
		if (CommonApplication.baseLocation != null) {
			 filterQueryStr = "&spatial=true&indent=true&&fl=*,dist:geodist()&spatial=true&pt="
					 + CommonApplication.baseLocation.getLatitude() + ","
					 + CommonApplication.baseLocation.getLongitude()
					 + "&sfield=loc";
		}
		
		//处理知道标签筛选逻辑
		if (selectTypeModels!=null && selectTypeModels.size()>0) {
			// Each selected tag becomes a type_name_copy clause, separated by spaces, e.g. tags A
			// and B give AND ( type_name_copy:A  type_name_copy:B ).
			String tempStr = "";
			for (int i = 0; i < selectTypeModels.size(); i++) {
				tempStr += " type_name_copy:" +Uri.encode(Tools.escapeQueryChars(selectTypeModels.get(i).getName()))+" ";
			}
			searchQuery +=" AND ("+tempStr+")";
		}
		// 排序
		if (sortCol.equals("1")) {
			searchQuery += "&sort=price_sort desc";
		} else if (sortCol.equals("0")) {
			searchQuery += "&sort=sale_number desc";
		} else if (sortCol.equals("2")) {
			searchQuery += "&sort=add_time desc";
		} else if (sortCol.equals("3")) {
			searchQuery += "&sort=popularity desc";
		} else if (sortCol.equals("5")) {
			searchQuery += "&sort=price_sort asc";
		} else if (sortCol.equals("6")) {
			searchQuery += "&sort=sale_number asc";
		} else if (sortCol.equals("4")) {
			searchQuery += "&sort=geodist() asc";
		}
		// Price range on price_sort: two bounds give [min TO max], one bound leaves the other side
		// open with *, and two empty bounds add no filter.
		if (!startPrice.equals("") && !endPrice.equals("")) {
			searchQuery += "&fq=price_sort:[" + Uri.encode(startPrice)
					+ " TO " + Uri.encode(endPrice)+"]";
		} else if (!startPrice.equals("") && endPrice.equals("")) {
			searchQuery += "&fq=price_sort:["
					+ Uri.encode(startPrice) + " TO * ]";
		} else if (startPrice.equals("") && !endPrice.equals("")) {
			searchQuery += "&fq=price_sort:[ * TO " + Uri.encode(endPrice)
					+ "]";
		}
		//距离筛选
		if (distance!=null && !distance.equals("") && CommonApplication.baseLocation != null
				&& CommonApplication.baseLocation.getAddress()!=null) {
			// This filter needs a non-empty distance and a location that has an address; it keeps
			// only results within d of the current point.
			latitude = CommonApplication.baseLocation.getLatitude();
			longitude = CommonApplication.baseLocation.getLongitude();
			searchQuery += "&spatial=true&indent=true&fq=" 
					+ Uri.encode("{!geofilt}")+ "&pt="
					+ latitude+ ","+ longitude+ "&sfield=loc&fl=*,dist:geodist()&d="
					+ Uri.encode(distance);
		}
		// The final URL is the query and filters, then rows and start, then the location fields if
		// any.
		resultQuery = searchQuery + searchSummary + (filterQueryStr != null ? filterQueryStr : "");
		
    	GetQueryResultFromNet getQueryResultFromNet = new GetQueryResultFromNet(context, resultQuery);
		getQueryResultFromNet.setGetQueryResultListener(new GetQueryResultFromNet.GetQueryResultListener() {
			
			@Override
			public void getQueryResult(QueryModel queryModel) {
				// Stays false for empty, missing or failed responses, so the widget reports that
				// no more data remains.
				boolean isLoadMore = false;
				if (queryModel != null) {
					queryGoodsModels = queryModel.getDocs();
					if (queryGoodsModels != null) {
						if (queryGoodsModels.size() > 0) {
							// The offset moves by the real count returned, so after a short last
							// page start equals the number of rows shown.
							start += queryGoodsModels.size();
							noLayout.setVisibility(View.GONE);
							
							if (goodsGridAdapter == null) {
								goodsGridAdapter = new GoodsGridAdapter_New(context,
										queryGoodsModels,"1");
								goodsGridView
										.setAdapter(goodsGridAdapter);
							} else {
								// Later pages go to the existing adapter rather than replacing it.
								goodsGridAdapter.refleashGoodsList(queryGoodsModels);
							}
							if (queryGoodsModels.size()==dataNum) {
								isLoadMore = true;
							}
						}else if (goodsGridAdapter == null) {
							// The no-data layout shows only while no earlier page is on screen.
							noLayout.setVisibility(View.VISIBLE);
						}
					}else if (goodsGridAdapter == null) {
						noLayout.setVisibility(View.VISIBLE);
					}
				}else if (goodsGridAdapter == null) {
					noLayout.setVisibility(View.VISIBLE);
				}
				// Runs after every response, so the refresh indicators stop even when nothing came
				// back.
				setRefreshViewState(isLoadMore);
			}
		});
		getQueryResultFromNet.execute();
	}
	
	private static String encodeQueryTerm(String value) {
		// Escapes query-special characters first, then URL-encodes the result so it can sit inside
		// the request URL.
		return Uri.encode(Tools.escapeQueryChars(String.valueOf(value)));
	}

	/**
	 * 刷新完成后在UI线程设置刷新状态
	 * 
	 * @param isLoadMore
	 */
	private void setRefreshViewState(boolean isLoadMore) {
		
		// Both indicators are closed because the same callback ends pull-down refreshes and page
		// loads alike.
		pullToRefreshGridView.onPullDownRefreshComplete();
		pullToRefreshGridView.onPullUpRefreshComplete();
		pullToRefreshGridView.setHasMoreData(isLoadMore);
		pullToRefreshGridView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		QueryGoodsModel queryGoodsModel = (QueryGoodsModel) parent.getAdapter().getItem(position);
		if (queryGoodsModel!=null) {
			// The context is cast to Activity below, so this view must have been built with an
			// Activity context.
			Intent intent = new Intent(context,GoodsItemDetail.class);
			intent.putExtra("goodsKey", queryGoodsModel.getGoods_key());
			// The grid passes both goodsKey and shopKey to the detail screen.
			intent.putExtra("shopKey", queryGoodsModel.getShop_key());
			CommonApplication.startActvityWithAnim((Activity) context, intent);
		}
	}


	public String getSearchName() {
		return searchName;
	}


	/**
	 * Only stores the keyword; nothing is fetched until searchGoods or setData runs.
	 */
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down restarts from offset 0 and replaces the shown rows.
		searchGoods(true);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Loading more keeps the adapter and asks for rows starting at the current offset.
		searchGoods(false);
	}
	
	
	
}
