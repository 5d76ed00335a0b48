/*
 * Shows goods search results in a single-column pull-to-refresh list and loads twenty rows per
 * request. setData records the keyword, sort code, price bounds, distance, tags and type key, then
 * calls searchGoods with a refresh. searchGoods assembles one query URL from those fields plus the
 * shared location and runs GetQueryResultFromNet. Its callback builds or extends
 * GoodsListAdapter_New, advances the offset, shows the no-data layout only when nothing has been
 * shown yet, and finishes through setRefreshViewState. Pull-down repeats the search from the
 * start, a page load continues from the stored offset, and tapping a row opens GoodsItemDetail.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.rs.client.activity.mainpage.model.QueryModel;
import com.norsalia.rs.client.activity.mainpage.net.GetQueryResultFromNet;
import com.norsalia.rs.client.activity.mainpage.shop.adapter.GoodsListAdapter_New;
import com.norsalia.rs.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class GoodsSearchListShowView extends LinearLayout implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private LayoutInflater mInflater;
	private View view;
	private Context context;

	private PullToRefreshListView pullToRefreshListView;
	private ListView goodsList;
	private GoodsListAdapter_New goodsListAdapter;

	private LinearLayout noLayout;
	
	/**
	 * Page size. A response holding exactly this many docs marks that more may follow.
	 */
	private int dataNum = 20;
	/**
	 * Offset of the next request: 0 after a refresh, then raised by each page's doc count, e.g. 0,
	 * 20, 40, then 53 after a page of 13.
	 */
	private int start = 0;
	
	/**
	 * Only the most recent page of docs, not the full list on screen.
	 */
	private ArrayList<QueryGoodsModel> queryGoodsModels;
	
	private String searchName = "";
	private String sortCol;
	private String startPrice;
	private String endPrice;
	private String distance;
	private double latitude;
	/**
	 * Set from the shared location only when a distance filter is sent.
	 */
	private double longitude;
	private String type = "";
	private String typekey;
	
	private ArrayList<TypeModel> selectTypeModels;//筛选所选中的标签

	public GoodsSearchListShowView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated without a parent, so addView below supplies the layout params.
		view = mInflater.inflate(R.layout.goods_list_view, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		initView();
		addView(view, lp);
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.goods_list_refresh_view);
		
		noLayout = (LinearLayout) view.findViewById(R.id.no_layout);
		
		goodsList = pullToRefreshListView.getRefreshableView();
		goodsList.setOnItemClickListener(this);
		goodsList.setVerticalScrollBarEnabled(false);
		goodsList.setSelector(org.xtwl.xfjy.base.R.drawable.transparent);
		goodsList.setDivider(getResources().getDrawable(
				org.xtwl.xfjy.base.R.drawable.transparent));
		// A transparent divider with zero height leaves rows flush, so any spacing comes from the
		// row layout.
		goodsList.setDividerHeight(0);
		goodsList.setOverScrollMode(OVER_SCROLL_NEVER);
		
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
	}
	
	/**
	 * 筛选条件改变获取数据传入
	 * @param selectTypeModels 选择的标签
	 * @param keyWord 搜索关键字
	 * @param distance 距离
	 * @param priceMin 最低价格
	 * @param priceMax 最高价格
	 * @param typekey 商品类别key
	 */
	public void setData(String keyWord,String sortCol,String priceMin,String priceMax,String distance,ArrayList<TypeModel> selectTypeModels,String typekey) {
		this.searchName = keyWord;
		this.sortCol = sortCol;
		this.typekey = typekey;
		this.startPrice = priceMin;
		this.endPrice = priceMax;
		this.distance = distance;
		this.selectTypeModels = selectTypeModels;
		// sortCol, startPrice and endPrice are compared with equals during the search, so they
		// must be given here.
		searchGoods(true);
	}

	public void searchGoods(boolean isRefresh) {
		if (isRefresh) {
			start = 0;
			// Clearing the adapter makes the next result create a fresh one; it also makes the
			// no-data checks below treat this as a first load. The list drops the old rows.
			goodsListAdapter = null;
			goodsList.setAdapter(null);
		}
		String searchQuery;
		// The keyword is escaped, then URL-encoded; a null keyword becomes the text null through
		// String.valueOf.
		String keyWord = encodeQueryTerm(searchName);
		// The keyword is matched in goods_name, type_name or sale_title. A non-empty typekey also
		// requires goods_type to contain it, wrapped in wildcards.
		if (typekey == null || typekey.equals("")) {
			 searchQuery = XFJYUtils.GET_SEARCH_GOODS_SOLR_URL_NEW + "(goods_name:" + keyWord +
					 " OR type_name:" + keyWord + " OR sale_title:" + keyWord +")";
		}else {
			 searchQuery = XFJYUtils.GET_SEARCH_GOODS_SOLR_URL_NEW + "(goods_name:" + keyWord +
					 " OR type_name:" + keyWord + " OR sale_title:" + keyWord +")" 
					 + "&fq=goods_type:*" + encodeQueryTerm(typekey) + "*";
		}
		// rows and start select the page, e.g. rows=20&start=20 for the second page.
		String searchSummary = "&omitHeader=true&wt=json&rows=" + dataNum
				+ "&start=" + start;
		String resultQuery;
		String filterQueryStr = null;
		// With a known location the request always asks for a dist field measured from it,
		// separate from the distance filter.
		if (CommonApplication.baseLocation != null) {
			  filterQueryStr = "&spatial=true&indent=true&&fl=*,dist:geodist()&spatial=true&pt="
					 + CommonApplication.baseLocation.getLatitude() + ","
					 + CommonApplication.baseLocation.getLongitude()
					 + "&sfield=loc";
		}
		
		//处理知道标签筛选逻辑
		if (selectTypeModels!=null && selectTypeModels.size()>0) {
			// Tag clauses are joined with spaces inside one AND group, e.g. tag A gives AND (
			// type_name_copy:A ).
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
		// Both bounds give a closed range, a single bound uses * for the open side, and both empty
		// skip the price filter.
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
			// Applied only when a distance is set and the location has an address; d limits the
			// radius around pt.
			latitude = CommonApplication.baseLocation.getLatitude();
			longitude = CommonApplication.baseLocation.getLongitude();
			searchQuery += "&spatial=true&indent=true&fq=" 
					+ Uri.encode("{!geofilt}")+ "&pt="
					+ latitude+ ","+ longitude+ "&sfield=loc&fl=*,dist:geodist()&d="
					+ Uri.encode(distance);
		}
		// Paging and location fields come after all filters and the sort.
		resultQuery = searchQuery + searchSummary + (filterQueryStr != null ? filterQueryStr : "");
		
    	GetQueryResultFromNet getQueryResultFromNet = new GetQueryResultFromNet(context, resultQuery);
		getQueryResultFromNet.setGetQueryResultListener(new GetQueryResultFromNet.GetQueryResultListener() {
			
			@Override
			public void getQueryResult(QueryModel queryModel) {
				// Only a full page sets this, so a short, empty or failed response tells the
				// widget there is no more data.
				boolean isLoadMore = false;
				if (queryModel != null) {
					queryGoodsModels = queryModel.getDocs();
					if (queryGoodsModels != null) {
						if (queryGoodsModels.size() > 0) {
							// Adding the returned count keeps the offset equal to the rows shown,
							// even when the last page is short.
							start += queryGoodsModels.size();
							noLayout.setVisibility(View.GONE);
							
							if (goodsListAdapter == null) { //适配器为空重新生成设置适配器
								goodsListAdapter = new GoodsListAdapter_New(context,queryGoodsModels);
								goodsList
										.setAdapter(goodsListAdapter);
							} else {
								goodsListAdapter.refleashGoodsList(queryGoodsModels);
							}
							if (queryGoodsModels.size()==dataNum) { //有更多数据
								isLoadMore = true;
							}
						}else if(goodsListAdapter == null){ //适配器为空显示无数据提示
							noLayout.setVisibility(View.VISIBLE);
						}
					}else if(goodsListAdapter == null){
						noLayout.setVisibility(View.VISIBLE);
					}
				}else {
					if (goodsListAdapter == null) {
						noLayout.setVisibility(View.VISIBLE);
					}
				}
				// Called whatever the outcome, so the loading indicators never stay spinning after
				// a response.
				setRefreshViewState(isLoadMore);
			}
		});
		getQueryResultFromNet.execute();
	}


	private static String encodeQueryTerm(String value) {
		// Escaping comes before URL-encoding so that special query characters in the value stay
		// literal.
		return Uri.encode(Tools.escapeQueryChars(String.valueOf(value)));
	}

	/**
	 * 刷新完成后在UI线程设置刷新状态
	 * 
	 * @param isLoadMore
	 */
	private void setRefreshViewState(boolean isLoadMore) {
		// The same callback ends both pull-down and page-load requests, so both indicators are
		// closed.
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.setHasMoreData(isLoadMore);
		pullToRefreshListView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// The context is cast to Activity below, so this view needs an Activity context.
		QueryGoodsModel queryGoodsModel = (QueryGoodsModel) parent.getAdapter().getItem(position);
		if (queryGoodsModel!=null) {
			Intent intent = new Intent(context,GoodsItemDetail.class);
			// Only goodsKey is passed here, unlike the grid view, which also sends shopKey.
			intent.putExtra("goodsKey", queryGoodsModel.getGoods_key());
			CommonApplication.startActvityWithAnim((Activity) context, intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh resets the offset and drops the current adapter.
		searchGoods(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Continues from the stored offset and reuses the existing adapter.
		searchGoods(false);
	}


	public String getSearchName() {
		return searchName;
	}


	public void setSearchName(String searchName) {
		// Stores the keyword only; a search must be started separately.
		this.searchName = searchName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
