/*
 * Shows search results for a category key passed in the intent, as goods (in a list or a grid) or
 * as shops, chosen by a radio tab. Sort popups, filter popups and a list/grid toggle change fields
 * such as goodsOrShop, current_show_type, sortcol, shopcol and the price, distance and type
 * filters. Every redraw goes through setGoodsList, setGoodsGrid or setShopList, which re-pass all
 * of that state. Each setter lazily creates one cached view, pushes the parameters into it and
 * swaps it into contentLayout. Sort choices arrive as Handler messages and filter choices through
 * listener callbacks. A background task fetches the category's properties once at start.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetSalesScaleAsyncTask;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.view.GoodsScreenPopup;
import com.norsalia.rs.client.common.view.GoodsSelectionPopup;
import com.norsalia.rs.client.common.view.ShopsScreenPopup;
import com.norsalia.rs.client.common.view.ShopsSelectionPopup;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 商家列表  及 商品列表  显示
 *
 */
@SuppressLint({ "InlinedApi", "InflateParams", "SimpleDateFormat" })
public class ShopItemList extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, GetSalesScaleAsyncTask.GetSaleScaleListener{
	
	private RadioGroup titleRadioGroup; 		// 顶部radioGroup 切换商品还是商家
	
	private GoodsSearchListShowView goodsListShowView;  // 商品列表显示
	private GoodsSearchGridShowView goodsGridShowView;  // 商品网格显示
	private ShopSearchListShowView shopListShowView;    // 商家列表显示
	
	// Static, so a second ShopItemList overwrites it for all instances. It is read in onCreate and
	// passed to every view's setData, to the search screen, to the goods filter popup and to the
	// property task.
	public static String key; 			// 传递的店铺类型代号
	public static String isend;
	private String selectTypeName = ""; //点击具体到明细传递的数据
	
	
	private int queryShopType;
	private LinearLayout contentLayout; // 显示内容布局
	private ImageView titleRightImg;     // 顶部搜索按钮
	
	private LinearLayout priceLayout; 	 // 价格
	private LinearLayout nearLayout;	 // 离我最近
	private LinearLayout selectFilterLayout; // 筛选布局
	private LinearLayout show_type_layout;   // 图标显示布局
	private ImageView show_type_img;      // 显示类型显示图片   列表  宫格 切换图标 
	
	private GoodsSelectionPopup goodsSelectionPopup;  // 商品筛选  --  综合排序
	private ShopsSelectionPopup shopsSelectionPopup;  // 商家筛选   --  综合排序
	private GoodsScreenPopup goodsScreenPopup; 		  // 商品筛选  --  筛选
	private ShopsScreenPopup shopsScreenPopup; 		  // 商家筛选  --  筛选
	
	// Set only by setGoodsList (1) and setGoodsGrid (2), never by setShopList. While the shop tab
	// is showing it still records the last goods layout, which is restored on returning to the
	// goods tab.
	private int current_show_type = 2;   // 当前列表显示方式  1 是列表方式  2 是宫格方式 
	
	// Static, so it outlives this activity; onDestroy clears it.
	public static Map<String, String> pListMaps = new HashMap<String, String>(); // 属性对应map
	
	// 商品列表排序方式
	private String sortcol = "4"; 
	
	// 商家列表排序方式
	private String shopcol = "4";
	
	// Decides which popups onClick opens and which setter the nearest and filter taps use. It is
	// changed only in onCheckedChanged.
	private int goodsOrShop = 0; // 0.是商品  1.是商家   默认是商品
	
	/******* 价格区间    ********/
	private String startPrice = ""; //第一个输入框的价格
	// The price fields and distance start empty and are replaced only by the goods filter popup's
	// callback. Every later sort or layout change then reuses them.
	private String endPrice = ""; //第二个输入框的价格
	/******* 附近的范围    ********/
	private String distance = "";   
	
	// Set only by the shop filter popup's callback, and kept for later shop sort changes.
	private String shopDistance = "";
	private int isShowFilter; //为1时隐藏显示方式切换并不响应筛选点击
	
	// Null until the goods filter popup returns, so early setData calls receive null type models.
	private ArrayList<TypeModel> selectTypeModels; // 筛选选中的分类
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sortcol = "1";
				if (current_show_type == 2) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
				} else if (current_show_type == 1){
					setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
				}
				break;
			case 2:
				sortcol = "0";
				if (current_show_type == 2) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
				} else if (current_show_type == 1){
					setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
				}
				break;
			case 3:
				sortcol = "2";
				if (current_show_type == 2) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
				} else if (current_show_type == 1){
					setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
				}
				break;
			case 4:
				sortcol = "3";
				if (current_show_type == 2) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
				} else if (current_show_type == 1){
					setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
				}
				break;
			case 5:
				sortcol = "5";
				if (current_show_type == 2) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
				} else if (current_show_type == 1){
					setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
				}
				break;
			case 6:
				shopcol = "5";
				setShopList(shopcol, shopDistance);
				break;
			case 7:
				shopcol = "2";
				setShopList(shopcol, shopDistance);
				break;
			case 8:
				shopcol = "3";
				setShopList(shopcol, shopDistance);
				break;
			case 9:
				sortcol = "6";
				if (current_show_type == 2) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
				} else if (current_show_type == 1){
					setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
				}
				break;
			case 10:
				shopcol = "1";
				setShopList(shopcol, shopDistance);
				break;
			}
		}
		
	
	};
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null if the caller passes no "key" extra; it is then passed on as null
		// everywhere.
		key = getIntent().getStringExtra("key");	
		isend = getIntent().getStringExtra("isend");
		queryShopType = getIntent().getIntExtra("queryShopType",2);
		// The intent must carry extras here, although selectTypeName itself may be null.
		selectTypeName = getIntent().getExtras().getString("selectTypeName");
		// Defaults to 2, so the filter and toggle work unless the caller passes 1.
		isShowFilter = getIntent().getIntExtra("isshowfilter", 2);
		setContentView(R.layout.main_page_shop_list);
		initView();
	}
	
	private void initView(){
		findViewById(R.id.title_left_img).setOnClickListener(this);
		
		titleRadioGroup = (RadioGroup) findViewById(R.id.shop_title_group);
		titleRadioGroup.setOnCheckedChangeListener(this);
		priceLayout = (LinearLayout) findViewById(R.id.price_layout);
		priceLayout.setOnClickListener(this);
		nearLayout = (LinearLayout) findViewById(R.id.near_layout);
		nearLayout.setOnClickListener(this);
		selectFilterLayout = (LinearLayout) findViewById(R.id.select_filter_layout);
		show_type_layout = (LinearLayout) findViewById(R.id.show_type_layout);
		show_type_layout.setOnClickListener(this);
		// With isshowfilter 1 the toggle is hidden and the filter layout gets no click listener,
		// so taps on it do nothing.
		if (isShowFilter == 1) {
			show_type_layout.setVisibility(View.GONE);
		} else {
			selectFilterLayout.setOnClickListener(this);
		}
		
		show_type_img = (ImageView) findViewById(R.id.show_type_img);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		
		titleRightImg = (ImageView) findViewById(R.id.title_right_img);
		titleRightImg.setOnClickListener(this);
		if (selectTypeName != null) {
			selectTypeName.equals("");
		} 
		// The first display is the goods grid with sort "4", empty price and distance, and null
		// types. This matches the defaults current_show_type 2 and goodsOrShop 0.
		setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
		
		// 获取当前分类可筛选的属性
		getSaleProperty(); //获取属性
	}
	
	/**
	 * 
	 * 获取当前商品分类下 属性  商品分类页上方综合排序  筛选下方分类图标   图标点击
	 *
	 */
	private void getSaleProperty() {
		GetSalesScaleAsyncTask saleScaleAsyncTask = new GetSalesScaleAsyncTask(ShopItemList.this);
		saleScaleAsyncTask.setGetSaleScaleListener(this);
		// The result comes back through getSaleScaleResult.
		saleScaleAsyncTask.execute(key,"1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_layout: // 综合排序
			if (goodsOrShop == 0) {
				// Each popup is created once and reused, so its state persists between showings.
				// It drops down under priceLayout, shifted 10dp (via Tools.dip2px) to the right.
				if (goodsSelectionPopup == null) {
					goodsSelectionPopup = new GoodsSelectionPopup(ShopItemList.this, 
							mHandler , "1");
					goodsSelectionPopup.setAnimationStyle(R.style.popwin_alpha_anim_style);
				}
				goodsSelectionPopup.showAsDropDown(priceLayout,Tools.dip2px(ShopItemList.this, 10),0);
			} else if (goodsOrShop == 1){
				if (shopsSelectionPopup == null) {
					shopsSelectionPopup = new ShopsSelectionPopup(ShopItemList.this, mHandler);
					shopsSelectionPopup.setAnimationStyle(R.style.popwin_alpha_anim_style);
				}
				shopsSelectionPopup.showAsDropDown(priceLayout,Tools.dip2px(ShopItemList.this, 10),0);
			} 
			break;
		case R.id.title_left_img:  //后退
			finish();
			break;
		case R.id.title_right_img: //搜索按钮
			Intent searchIntent = new Intent(ShopItemList.this, SearchActivity.class);
			searchIntent.putExtra("type", key);
			CommonApplication.startActvityWithAnim(ShopItemList.this, searchIntent);
			break;
		case R.id.near_layout: //离我最近
			if (goodsOrShop == 0) {
				// Sets the same sort code the screen starts with, then redraws in the current
				// layout. The shop branch does the same with shopcol.
				sortcol = "4";
				if (current_show_type == 2) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
				} else if (current_show_type == 1){
					setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
				}
			} else if (goodsOrShop == 1){
				shopcol = "4";
				setShopList(shopcol, shopDistance);
			} 
			break;
		case R.id.select_filter_layout: // 选择筛选布局
			if (goodsOrShop == 0) {
				if (goodsScreenPopup == null) {
					// The result listener is attached only when the popup is first built; later
					// taps just show the existing popup.
					goodsScreenPopup = new GoodsScreenPopup(ShopItemList.this, "", key, "1", "-1");
					goodsScreenPopup.setAnimationStyle(R.style.popwin_alpha_anim_style);
					goodsScreenPopup.setSelectResultListener(new GoodsScreenPopup.SelectResultListener() {
						
						@Override
						public void selectResult(String startPrice, String endPrice, String distance, 
								ArrayList<TypeModel> selectTypeModels) {
							ShopItemList.this.startPrice = startPrice;
							ShopItemList.this.endPrice = endPrice;
							ShopItemList.this.distance = distance;
							ShopItemList.this.selectTypeModels = selectTypeModels;
							
							// The callback's parameters shadow the fields, but the fields were
							// just given the same values, so the redraw matches the stored state.
							if (current_show_type == 2) {
								setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
							} else if (current_show_type == 1){
								setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
							}
						}
					});
				}
				goodsScreenPopup.showAsDropDown(priceLayout,Tools.dip2px(ShopItemList.this, 10),0);
			} else if (goodsOrShop == 1){
				if (shopsScreenPopup == null ) {
					shopsScreenPopup = new ShopsScreenPopup(ShopItemList.this);
					shopsScreenPopup.setAnimationStyle(R.style.popwin_alpha_anim_style);
					shopsScreenPopup.setSelectResultListener(new ShopsScreenPopup.SelectShopResultListener() {
						
						@Override
						public void selectResult(String distance) {
							// Stored so that later shop sort changes keep this distance.
							shopDistance = distance;
							setShopList(shopcol, shopDistance);
						}
					});
					
				}
				shopsScreenPopup.showAsDropDown(priceLayout,Tools.dip2px(ShopItemList.this, 10),0);
			} 
			break;
		case R.id.show_type_layout: //切换显示
			// Flips the layout: list becomes grid and grid becomes list. The setter called also
			// updates current_show_type and the icon.
			if (current_show_type == 1) {
				setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
			} else if (current_show_type == 2){
				setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
			} 
			break;
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkId) {
		switch (checkId) {
		case R.id.radio_goods: // 商品
			// The toggle is visible only on the goods tab, and not there when isshowfilter is 1; the
			// shop list has one layout.
			show_type_layout.setVisibility(isShowFilter == 1 ? View.GONE : View.VISIBLE);
			goodsOrShop = 0;
			if (current_show_type == 1) {
				setGoodsList(sortcol, startPrice, endPrice, distance, selectTypeModels);
			} else if (current_show_type == 2){
				setGoodsGrid(sortcol, startPrice, endPrice, distance, selectTypeModels);
			} 
			break;
		case R.id.radio_shop: // 商家
			// The toggle is hidden here, but current_show_type is left unchanged, so the goods tab
			// reopens in its previous layout.
			show_type_layout.setVisibility(View.GONE);
			goodsOrShop = 1;
			setShopList(shopcol, shopDistance);
			break;
		}
	}
	
	// Holds the property list delivered by the task started in getSaleProperty.
	ArrayList<ScaleModel> scaleModels;
	
	/**
	 * 
	 * 设定商品列表页面
	 * 
	 * @param sortCol  排序方式      综合排序
	 * @param startPrice 筛选价格开始
	 * @param endPrice   筛选价格结束  筛选输入框输入
	 * @param distance   范围距离
	 * @param selectTypeModel  筛选页底部的分类图标   同综合排序下拉列表分类选择
	 */
	private void setGoodsList(String sortCol, String startPrice, String endPrice, String distance,ArrayList<TypeModel> selectTypeModel) {
		if (goodsListShowView == null) {
			goodsListShowView = new GoodsSearchListShowView(ShopItemList.this);
		}
		goodsListShowView.setData("", sortCol, startPrice, endPrice, distance, selectTypeModel, key);
		
		current_show_type = 1;
		// The icon shows the layout that a tap on the toggle would switch to, here the grid.
		show_type_img.setImageResource(R.drawable.goods_grid_show);
		// Clearing first detaches whichever cached view is showing. Re-adding a view that still
		// has a parent throws IllegalStateException.
		contentLayout.removeAllViews();
		contentLayout.addView(goodsListShowView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 
	 * 设定商品grid页面
	 * 
	 * @param sortCol  排序方式      综合排序
	 * @param startPrice 筛选价格开始
	 * @param endPrice   筛选价格结束  筛选输入框输入
	 * @param distance   范围距离
	 * @param selectTypeModel  筛选页底部的分类图标   同综合排序下拉列表分类选择
	 */
	private void setGoodsGrid(String sortCol, String startPrice, String endPrice, String distance, ArrayList<TypeModel> selectTypeModel) {
		if (goodsGridShowView == null) {
			goodsGridShowView = new GoodsSearchGridShowView(ShopItemList.this);
		}
		goodsGridShowView.setData("", sortCol, startPrice, endPrice, distance, selectTypeModel, key);
		current_show_type = 2;
		// The icon shows the list layout, which is the next one a tap would switch to.
		show_type_img.setImageResource(R.drawable.goods_list_show);
		contentLayout.removeAllViews();
		contentLayout.addView(goodsGridShowView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 
	 * 设定商家显示页
	 * 
	 * @param sortCol  排序方式
	 * @param nearDistance  范围距离
	 */
	private void setShopList(String sortCol, String nearDistance) {
		if (shopListShowView == null) {
			shopListShowView = new ShopSearchListShowView(ShopItemList.this);
		}
		// Unlike the goods setters, this leaves current_show_type and the toggle icon unchanged.
		shopListShowView.setData("", sortCol, nearDistance, key);
		contentLayout.removeAllViews();
		contentLayout.addView(shopListShowView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void getSaleScaleResult(String type, ArrayList<ScaleModel> result) {
		// Replaces any earlier result; it is called with the type from the task.
		scaleModels = result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. Code 5 reruns the search in whichever goods
		// view is current, if it exists; the shop view is not refreshed.
		switch (resultCode) {
		case 5: // 从筛选返回，刷新商品
			
			if (current_show_type == 2) {
				if (goodsGridShowView != null) {
					goodsGridShowView.searchGoods(true);
				}
			} else if (current_show_type == 1){
				if (goodsListShowView != null) {
					goodsListShowView.searchGoods(true);
				}
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map is static, so without this its entries would carry over into the next
		// ShopItemList.
		pListMaps.clear();
	}
}
