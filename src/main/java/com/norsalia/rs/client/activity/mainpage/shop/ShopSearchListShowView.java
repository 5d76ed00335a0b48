/*
 * Shows a pull-to-refresh list of shops matching a keyword and pages through the results 20 at a
 * time. setData stores the search criteria and starts a fresh search. searchShops builds a Solr
 * query URL from the keyword, a sort code, an optional distance filter and the current location
 * held in CommonApplication.baseLocation. Each response either creates the adapter or feeds the
 * existing one, switches the empty-state layout, and closes the refresh indicator with a has-more
 * flag. Pulling down restarts from offset zero, and scrolling to the end fetches the next page
 * from the offset kept in start.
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
import com.norsalia.rs.client.activity.mainpage.model.QueryShopModel;
import com.norsalia.rs.client.activity.mainpage.model.SearchShopModel;
import com.norsalia.rs.client.activity.mainpage.net.QueryShopResultFromNet;
import com.norsalia.rs.client.activity.mainpage.shop.adapter.ShopListAdapter_New;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class ShopSearchListShowView extends LinearLayout implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener
{
	private Context context;
	
	private LayoutInflater mInflater;
	private View view;
	//商家列表
	private ShopListAdapter_New shopListAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private ArrayList<SearchShopModel> queryShopModels;
	private ListView shopList;
	/**
	 * Page size, sent as rows. A page with at least this many docs is taken to mean more may
	 * follow.
	 */
	private int dataNum = 20;
	/**
	 * Offset of the next page. It grows by the number of docs each response returns, so after two
	 * full pages it is 40.
	 */
	private int start = 0;
	/**
	 * Copied from baseLocation each time a spatial parameter is added, and only used while the URL
	 * is being built.
	 */
	private double latitude, longitude;
	
	private String searchKeyWord;// 根据商家名字模糊查找商家
	
	private String shopcol = "";  //根据排序类型查找商家 ：排序类型 1:销量从低到高  5：销量从高到底   2：新到店'

	private String shopDistance = ""; // 根据商家具体位置距离查找商家
	
	private LinearLayout noLayout;
	
	private String typekey; // 商家分类
	
	public ShopSearchListShowView(Context context) 
	{
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated without a parent, then added in initView with match-parent layout params.
		view = mInflater.inflate(R.layout.shop_list_view, null);
		initView();
	}
	
	private void initView()
	{
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.shop_list_refresh_view);
		noLayout = (LinearLayout) view.findViewById(R.id.no_layout);
		shopList = pullToRefreshListView.getRefreshableView();
		shopList.setOnItemClickListener(this);
		shopList.setVerticalScrollBarEnabled(false);
		// A transparent selector and a zero-height divider remove the press highlight and the gaps
		// between rows.
		shopList.setSelector(org.xtwl.xfjy.base.R.drawable.transparent);
		shopList.setDivider(getResources().getDrawable(org.xtwl.xfjy.base.R.drawable.transparent));
		shopList.setDividerHeight(0);
		shopList.setOverScrollMode(OVER_SCROLL_NEVER);
		
		pullToRefreshListView.setOnRefreshListener(this);
		// Pull-up loading is off and scroll loading is on, so reaching the end of the list calls
		// onPullUpToRefresh, which asks for the next page.
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Each argument replaces the stored criterion, so one call defines the whole search. shopcol
	 * must not be null, because searchShops calls equals on it. A null or empty shopDistance skips
	 * the distance filter.
	 */
	public void setData(String searchKeyWord, String shopcol, String shopDistance, String typekey)
	{
		this.searchKeyWord = searchKeyWord;
		this.shopcol = shopcol;
		this.shopDistance = shopDistance;
		this.typekey = typekey;
		searchShops(true);
	}
	
	/**
	 * 搜索商家 
	 */
	private void searchShops(boolean isRefresh)
	{
		
		String requestStr;
		String requestParamsStr;
		
		// A refresh resets paging and drops the adapter, also from the list, so the next non-empty
		// result builds a new adapter instead of being passed to the old one.
		if (isRefresh) 
		{
			start = 0;
			shopListAdapter = null;
			shopList.setAdapter(null);
		}
		
		// The encoded keyword is used twice, after the base URL and after shop_desc, so a shop
		// matches on either field.
		String encodedKeyWord = Uri.encode(searchKeyWord);
		requestStr = XFJYUtils.GET_SEARCH_SHOPS_SOLR_URL + encodedKeyWord + " OR shop_desc:" + encodedKeyWord;
		// Paging parameters are kept apart and appended last, after all the filter and sort parts.
		requestParamsStr = "&omitHeader=true&wt=json&rows=" + dataNum + "&start=" + start;
		// Location parameters are added only when both baseLocation and its address are present.
		// They add the computed distance to each returned doc as dist.
		if (CommonApplication.baseLocation != null && CommonApplication.baseLocation.getAddress() != null) 
		{
			latitude = CommonApplication.baseLocation.getLatitude();
			longitude = CommonApplication.baseLocation.getLongitude();
			requestStr += "&spatial=true&pt="+latitude + "," + longitude + "&sfield=loc&fl=*,dist:geodist()";
		}
		// Codes 1, 5, 2 and 3 sort by sales, newest or visits. Code 4 sorts by distance only when
		// a location is known. Any other value, including the empty default, adds no sort.
		if (shopcol.equals("1"))// 从低到高
		{
			requestStr += "&sort=sale_number asc";
		}
		else if (shopcol.equals("5"))// 从高到低
		{
			requestStr += "&sort=sale_number desc";
		}
		else if (shopcol.equals("2"))// 新到店
		{
			requestStr += "&sort=add_time desc";
		}
		else if (shopcol.equals("3"))   // 人气
		{
			requestStr +="&sort=visit_cou desc";
		}
		else if (shopcol.equals("4")) // 按距离计算
		{
			if (CommonApplication.baseLocation != null && CommonApplication.baseLocation.getAddress() != null) 
			{
				latitude = CommonApplication.baseLocation.getLatitude();
				longitude = CommonApplication.baseLocation.getLongitude();
				requestStr += "&sort=geodist() asc";
			}
		}
		// A non-empty shopDistance with a known location restricts results to a circle of radius d
		// around the point, using geofilt.
		if (shopDistance != null && !shopDistance.equals("") && CommonApplication.baseLocation != null && CommonApplication.baseLocation.getAddress() != null) {
			latitude = CommonApplication.baseLocation.getLatitude();
			longitude = CommonApplication.baseLocation.getLongitude();
			requestStr += "&spatial=true&indent=true&fq=" + Uri.encode("{!geofilt}") + "&pt=" + latitude + "," + longitude + "&sfield=loc&fl=*,dist:geodist()&d=" + shopDistance;
		}
		// The listener below receives the parsed result of this one request.
		QueryShopResultFromNet getQueryShopResultFromNet = new QueryShopResultFromNet(context, requestStr + requestParamsStr);
		getQueryShopResultFromNet.setGetQueryResultListener(new QueryShopResultFromNet.GetQueryResultListener() 
		{
			@Override
			public void getQueryResult(QueryShopModel queryShopModel) 
			{
				// Stays false unless a non-empty page is full. With 20 docs more may follow; with
				// 13, or with none or null, loading stops.
				boolean isHasMore = false;
				if (queryShopModel != null) {
					// Each response replaces queryShopModels; on a later page the existing
					// adapter is handed only that page's docs.
					queryShopModels = queryShopModel.getDocs();
					if (queryShopModels != null) {
						if (queryShopModels.size() > 0) {
							start += queryShopModels.size();
							noLayout.setVisibility(View.GONE);
							if (shopListAdapter == null) {
								shopListAdapter = new ShopListAdapter_New(context, queryShopModels);
								shopList.setAdapter(shopListAdapter);
							}else{
								shopListAdapter.refleashShopList(queryShopModels);
							}
							if (queryShopModels.size() >= dataNum) {
								isHasMore = true;
							}
						}else {
							// The empty-state layout appears only when nothing is listed yet. An
							// empty later page leaves the rows already shown.
							if (shopListAdapter == null) {
								noLayout.setVisibility(View.VISIBLE);
							}
						}
					}else {
						if (shopListAdapter == null) {
							noLayout.setVisibility(View.VISIBLE);
						}
					}
				}else {
					if (shopListAdapter == null) {
						noLayout.setVisibility(View.VISIBLE);
					}
				}
				setRefreshViewState(isHasMore);
			}
		});
		getQueryShopResultFromNet.execute();
	}
	
	/**
	 * Both indicators are closed whichever direction started the load, then the has-more flag and
	 * last-updated time are set.
	 */
	private void setRefreshViewState(boolean isHasMore){
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.setHasMoreData(isHasMore);
		pullToRefreshListView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) 
	{
		// The row's model is read back from the adapter. context must be an Activity for the cast
		// below.
		SearchShopModel shopModel = (SearchShopModel) parent.getAdapter().getItem(position);
		if (shopModel != null) 
		{
			Intent shopsIntent = new Intent(context,ShopDetailInfo_New.class);
			shopsIntent.putExtra("shopKey", shopModel.getShop_key());
			CommonApplication.startActvityWithAnim((Activity)context, shopsIntent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		searchShops(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		searchShops(false);
	}
	
}
