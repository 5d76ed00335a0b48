/*
 * Runs a keyword search screen that switches between goods and shop results, with sorting,
 * filtering, a grid/list toggle and a locally stored search history. A search starts from the
 * Enter key, a history row or the goods/shop menu. Each of these paths copies the input into
 * goodsName and calls showSearchResult, which records the keyword through DBHelper and swaps one
 * result view into searchContentLayout. The sort keys sortcol and shopcol, the filter fields and
 * currentShowType are shared state: handler messages and popup listeners change them, then redraw
 * the current view with the other values unchanged. searchType and spinnerValue must be kept in
 * step, because onClick branches on the first and showSearchResult on the second.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jy.base.model.SearchModel;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;
import com.norsalia.rs.client.activity.mainpage.shop.adapter.HotSearchGridAdapter;
import com.norsalia.rs.client.activity.mainpage.shop.adapter.SearchHistoryListAdapter;
import com.norsalia.rs.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.rs.client.common.DBHelper;
import com.norsalia.rs.client.common.view.CustomDialog;
import com.norsalia.rs.client.common.view.GoodsScreenPopup;
import com.norsalia.rs.client.common.view.GoodsScreenPopup.SelectResultListener;
import com.norsalia.rs.client.common.view.GoodsSelectionPopup;
import com.norsalia.rs.client.common.view.ShopsScreenPopup;
import com.norsalia.rs.client.common.view.ShopsScreenPopup.SelectShopResultListener;
import com.norsalia.rs.client.common.view.ShopsSelectionPopup;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SearchActivity extends Activity implements OnClickListener,
		OnItemSelectedListener, CustomDialog.ToDoListener {
	private LinearLayout searchContentLayout;
	private DefineListView searchHistoryList;
	private SearchHistoryListAdapter searchHistoryListAdapter;
	private HotSearchGridAdapter hotSearchGridAdapter;
	private EditText goodName;
	private Spinner searchTypeSpinner;
	private DBHelper dbHelper;
	private LinearLayout searchHistoryLayout;
	/**
	 * Holds the mode label; showSearchResult shows goods results only when it equals the goods
	 * label set in initView, and shop results for any other value.
	 */
	private String spinnerValue;
	private TextView cancel, searchText;
	private ShopsScreenPopup shopsScreenPopup;
	private GoodsScreenPopup goodsScreenPopup;
	private ShopsSelectionPopup shopsSelectionPopup;
	private GoodsSelectionPopup goodsSelectionPopup;
	private LinearLayout price_layout, screen_layout, near_layout,
			show_type_layout, filter_layout;

	private GoodsSearchListShowView goodsSearchListShowView;
	private GoodsSearchGridShowView goodsSearchGridShowView;
	private ShopSearchListShowView shopSearchListShowView;
	private Button clearSearchBtn;
	private CustomDialog commonDialog;
	/**
	 * The keyword of the current search, copied from the input box only when a search is started,
	 * so later edits do not affect re-sorting or filtering until the next search.
	 */
	private String goodsName;
	/**
	 * In onClick, 0 selects goods and 1 selects shops; any other value makes the sort, near and
	 * filter buttons do nothing.
	 */
	private int searchType;
	private TextView shopText;
	private ImageView clearButton, show_type_img;
	private TextView search_name;
	private PopupWindow popupwindow;
	private View customView;
	/**
	 * Sort keys passed to the result views, sortcol for goods and shopcol for shops; both start at
	 * "-1" until a sort option or the near button sets them.
	 */
	private String sortcol = "-1", shopcol = "-1";
	/**
	 * 1 draws goods as a grid and 2 draws them as a list.
	 */
	private int currentShowType = 1;
	/**
	 * Goods filter values from the filter popup, kept so that each re-sort reuses them; they stay
	 * empty until the popup reports a selection.
	 */
	private String startPrice = "", endPrice = "", distance = "";
	private String shopDistance = "";
	private ArrayList<TypeModel> selectTypeModels;
	/**
	 * Value of the "type" extra, passed unchanged to every result view and to the goods filter
	 * popup.
	 */
	private String typekey="";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sortcol = "1";
				showSearchResult();
				break;
			case 2:
				sortcol = "0";
				showSearchResult();
				break;
			case 3:
				sortcol = "2";
				showSearchResult();
				break;
			case 4:
				sortcol = "3";
				showSearchResult();
				break;
			case 5:
				sortcol = "5";
				showSearchResult();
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
				showSearchResult();
				break;
			case 10:
				shopcol = "1";
				setShopList(shopcol, shopDistance);
				break;
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with a "type" key; getExtras() returns null when
		// no extras were set, and this line would then throw.
		Bundle extras = getIntent().getExtras();
		typekey = extras.getString("type");
		setContentView(R.layout.shop_serach);
		initView();
		// The history section starts visible; initSearchHistoryList in onResume hides it again
		// when the database has no rows.
		searchHistoryLayout.setVisibility(View.VISIBLE);
	}

	private void initView() {
		dbHelper = new DBHelper(SearchActivity.this);
		goodName = (EditText) findViewById(R.id.search_input_edit);
		goodName.setOnKeyListener(onKeyListener);
		cancel = (TextView) findViewById(R.id.cancel);
		searchText = (TextView) findViewById(R.id.history_text);
		cancel.setOnClickListener(this);
		searchHistoryList = (DefineListView) findViewById(R.id.search_history_list);
		searchHistoryList.setOnItemClickListener(searchListItemClick);
		clearSearchBtn = (Button) findViewById(R.id.clear_seach_cache_btn);
		clearSearchBtn.setOnClickListener(this);
		searchContentLayout = (LinearLayout) findViewById(R.id.search_content_layout);
		searchHistoryLayout = (LinearLayout) findViewById(R.id.history_layout);
		show_type_layout = (LinearLayout) findViewById(R.id.show_type_layout);
		filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
		price_layout = (LinearLayout) findViewById(R.id.price_layout);
		price_layout.setOnClickListener(this);
		screen_layout = (LinearLayout) findViewById(R.id.select_filter_layout);
		screen_layout.setOnClickListener(this);
		near_layout = (LinearLayout) findViewById(R.id.near_layout);
		near_layout.setOnClickListener(this);
		show_type_img = (ImageView) findViewById(R.id.show_type_img);
		show_type_img.setOnClickListener(this);
		
		search_name = (TextView) findViewById(R.id.search_name);
		clearButton = (ImageView) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
		// Only shows the clear button once text appears; because this watcher ignores empty text,
		// the button is hidden again only by its own click handler.
		goodName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		initmPopupWindowView();
		// Tapping the mode label toggles the goods/shop menu: a showing popup is dismissed,
		// otherwise it drops below the label, shifted 10 dp to the right.
		search_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					return;
				} else {
					popupwindow.showAsDropDown(v, Tools.dip2px(
							SearchActivity.this, 10), 0);
				}
			}
		});
		// Starts in goods mode; these two values must match, since different code paths read each
		// one.
		spinnerValue = "商品";
		searchType=0;
	}

	@SuppressLint("InflateParams")
	private void initmPopupWindowView() {
		customView = getLayoutInflater().inflate(R.layout.search_popmenu, null,
				false);

		popupwindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		popupwindow.setOutsideTouchable(true);

		// Both menu entries route to this activity's onClick, which switches the mode and reruns
		// the search with the current input.
		TextView goodText = (TextView) customView.findViewById(R.id.good_text);
		shopText = (TextView) customView.findViewById(R.id.shop_text);
		goodText.setOnClickListener(this);
		shopText.setOnClickListener(this);

	}

    @Override
    protected void onResume() {
            super.onResume();
            // Reloads history on every resume, so keywords stored by searches appear when the
            // screen returns to the foreground.
            initSearchHistoryList();
    }

    /**
     * Builds both adapters only on the first non-empty load. Once they exist, every later call
     * refreshes both adapters with the new rows and leaves the section as it is, unless no record
     * remains. After clearing, this hides the section.
     */
    private void initSearchHistoryList(){
    	
            ArrayList<SearchModel> searchModels = dbHelper.getSearchHistory();
            if (searchHistoryListAdapter == null){
                    if (searchModels.size() == 0){
                            searchHistoryLayout.setVisibility(View.GONE);
                            clearSearchBtn.setVisibility(View.GONE);
                    } else {
                            clearSearchBtn.setVisibility(View.VISIBLE);
                            searchHistoryLayout.setVisibility(View.VISIBLE);
                            searchHistoryListAdapter = new SearchHistoryListAdapter(SearchActivity.this, searchModels);
                            hotSearchGridAdapter = new HotSearchGridAdapter(SearchActivity.this, searchModels);
                            searchHistoryList.setAdapter(searchHistoryListAdapter);
                    }
            } else {
            	if (searchModels.size() == 0){
            		searchHistoryLayout.setVisibility(View.GONE);
            		clearSearchBtn.setVisibility(View.GONE);
            	}
                searchHistoryListAdapter.refreshListView(searchModels);
                hotSearchGridAdapter.refreshListView(searchModels);
            }
    }

	private void setGoodsList(String sortCol, String startPrice,
			String endPrice, String distance,
			ArrayList<TypeModel> selectTypeModels) {
		// Created once and reused; each call pushes the full current query and filters into the
		// view, then replaces whatever result view was shown, so only one result view is attached
		// at a time.
		if (goodsSearchListShowView == null) {
			goodsSearchListShowView = new GoodsSearchListShowView(this);
		}
		goodsSearchListShowView.setData(goodsName, sortCol, startPrice,
				endPrice, distance, selectTypeModels,typekey);
		goodsSearchListShowView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		searchContentLayout.removeAllViews();
		searchContentLayout.addView(goodsSearchListShowView);
	}

	private void setGoodsGrid(String sortCol, String startPrice,
			String endPrice, String distance,
			ArrayList<TypeModel> selectTypeModels) {
		// Grid counterpart of setGoodsList, with its own reused view instance.
		if (goodsSearchGridShowView == null) {
			goodsSearchGridShowView = new GoodsSearchGridShowView(this);
		}
		goodsSearchGridShowView.setData(goodsName, sortCol, startPrice,
				endPrice, distance, selectTypeModels,typekey);
		goodsSearchGridShowView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		searchContentLayout.removeAllViews();
		searchContentLayout.addView(goodsSearchGridShowView);
	}

	
	private void setShopList(String shopcol, String shopDistance) {
		// Shop results take only the keyword, sort key, distance filter and type key; the goods
		// price and category filters do not apply here.
		if (shopSearchListShowView == null) {
			shopSearchListShowView = new ShopSearchListShowView(this);
		}
		shopSearchListShowView.setData(goodsName, shopcol, shopDistance,typekey);
		shopSearchListShowView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		searchContentLayout.removeAllViews();
		searchContentLayout.addView(shopSearchListShowView);
	}

	private void showSearchResult() {

		// An empty keyword shows a toast and leaves the history, views and visibility untouched.
		if (!goodsName.equals("")) {
			// Every successful call stores the keyword with the current mode, including redraws
			// triggered by sorting or by the layout toggle.
			dbHelper.insertToSearchHistory("", goodsName, searchType);
			if (spinnerValue.equals("商品")) {
				// Draws a grid when currentShowType is 1 and a list when it is 2.
				if (currentShowType == 1) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance,
							selectTypeModels);
				} else {
					setGoodsList(sortcol, startPrice, endPrice, distance,
							selectTypeModels);
				}
				searchContentLayout.setVisibility(View.VISIBLE);
				show_type_layout.setVisibility(View.VISIBLE);
				filter_layout.setVisibility(View.VISIBLE);
				searchHistoryLayout.setVisibility(View.GONE);
				searchText.setVisibility(View.GONE);

			} else {
				// Shop mode hides the layout toggle because shops have only a list view.
				setShopList(shopcol, shopDistance);
				searchContentLayout.setVisibility(View.VISIBLE);
				filter_layout.setVisibility(View.VISIBLE);
				show_type_layout.setVisibility(View.GONE);
				searchHistoryLayout.setVisibility(View.GONE);
				searchText.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(SearchActivity.this, "输入要搜索的关键字",
					Toast.LENGTH_SHORT).show();
		}
	}

	private OnItemClickListener searchListItemClick = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the adapter attached to this list, the history adapter, so each
			// row is a stored SearchModel.
			SearchModel searchModel = (SearchModel) parent.getAdapter().getItem(
					position);
			searchType = searchModel.getSearch_type();
			goodsName = searchModel.getSearch_name();
			// Removes every space from the stored keyword before reuse, so "red tea" becomes
			// "redtea", and writes it back into the input box.
			goodsName=goodsName.replaceAll(" ", "");
			goodName.setText(goodsName);
			// Restores the mode the keyword was saved with; a type other than 0 or 1 keeps the
			// current label and spinnerValue.
			if(searchType==0){
				spinnerValue="商品";
				search_name.setText("商品");
			}else if(searchType==1){
				search_name.setText("商家");
					spinnerValue="商家";
			}
			showSearchResult();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_layout: {
			// Each popup is built once on first use with the sort handler, then shown again on
			// later taps.
			if (searchType == 0) {
				if (goodsSelectionPopup == null) {
					goodsSelectionPopup = new GoodsSelectionPopup(this,
							mHandler, "1");
					goodsSelectionPopup
							.setAnimationStyle(R.style.popwin_alpha_anim_style);
				}
				goodsSelectionPopup.showAsDropDown(price_layout,
						Tools.dip2px(this, 10), 0);
			} else if (searchType == 1) {
				if (shopsSelectionPopup == null) {
					shopsSelectionPopup = new ShopsSelectionPopup(this,
							mHandler);
					shopsSelectionPopup
							.setAnimationStyle(R.style.popwin_alpha_anim_style);
				}
				shopsSelectionPopup.showAsDropDown(price_layout,
						Tools.dip2px(this, 10), 0);
			}
			break;
		}
		case R.id.cancel:
			finish();
			break;

		case R.id.near_layout:
			if (searchType == 0) {
				// The near sort redraws the current view directly, without recording history or
				// changing section visibility, unlike showSearchResult.
				sortcol = "4";
				if (currentShowType == 1) {
					setGoodsGrid(sortcol, startPrice, endPrice, distance,
							selectTypeModels);
				} else {
					setGoodsList(sortcol, startPrice, endPrice, distance,
							selectTypeModels);
				}
			} else if (searchType == 1) {
				shopcol = "4";
				setShopList(shopcol, shopDistance);
			}
			break;
		case R.id.select_filter_layout:
			if (searchType == 0) {
				// The goods filter popup receives goodsName only at construction, so it keeps the
				// keyword from the first time it was opened.
				if (goodsScreenPopup == null) {
					goodsScreenPopup = new GoodsScreenPopup(
							SearchActivity.this, goodsName,typekey,"1","-1");
					goodsScreenPopup
							.setAnimationStyle(R.style.popwin_alpha_anim_style);
					goodsScreenPopup
							.setSelectResultListener(new SelectResultListener() {
								@Override
								public void selectResult(String startPrice,
										String endPrice, String distance,
										ArrayList<TypeModel> selectTypeModels1) {
									// Stores the choices in fields before redrawing, so later sort
									// changes and layout toggles keep these filters; the
									// parameters shadow the fields, hence the qualified names.
									SearchActivity.this.startPrice = startPrice;
									SearchActivity.this.endPrice = endPrice;
									SearchActivity.this.distance = distance;
									selectTypeModels = selectTypeModels1;
									if (currentShowType == 1) {
										setGoodsGrid(sortcol, startPrice,
												endPrice, distance,
												selectTypeModels);
									} else {
										setGoodsList(sortcol, startPrice,
												endPrice, distance,
												selectTypeModels);
									}
								}
							});
				}
				goodsScreenPopup.showAsDropDown(screen_layout,
						Tools.dip2px(this, 10), 0);
			} else if (searchType == 1) {
				if (shopsScreenPopup == null) {
					shopsScreenPopup = new ShopsScreenPopup(SearchActivity.this);
					shopsScreenPopup
							.setAnimationStyle(R.style.popwin_alpha_anim_style);
					shopsScreenPopup
							.setSelectResultListener(new SelectShopResultListener() {
								@Override
								public void selectResult(String distance) {
									// The shop filter keeps only a distance and redraws with the
									// current shopcol.
									shopDistance = distance;
									setShopList(shopcol, shopDistance);
								}
							});
				}
				shopsScreenPopup.showAsDropDown(screen_layout,
						Tools.dip2px(this, 10), 0);
			}
			break;
		case R.id.show_type_img:
			// Flips between grid (1) and list (2) and swaps the icon. From 1, the icon becomes
			// goods_grid_show and the list is drawn next; from 2, the icon returns to
			// goods_list_show and the grid is drawn.
			if (currentShowType == 1) {
				show_type_img.setImageResource(R.drawable.goods_grid_show);
				currentShowType = 2;
			} else {
				show_type_img.setImageResource(R.drawable.goods_list_show);
				currentShowType = 1;
			}
			showSearchResult();
			break;

		// Switching mode reads the current input rather than the previous keyword and reruns the
		// search, so an empty box only produces the toast.
		case R.id.good_text:
			popupwindow.dismiss();
			search_name.setText("商品");
			spinnerValue = "商品";
			searchType = 0;
			show_type_layout.setVisibility(View.VISIBLE);
			goodsName = goodName.getText().toString();
			showSearchResult();
			break;
		case R.id.shop_text:
			popupwindow.dismiss();
			search_name.setText("商家");
			spinnerValue = "商家";
			searchType = 1;
			show_type_layout.setVisibility(View.GONE);
			goodsName = goodName.getText().toString();
			showSearchResult();
			break;
		case R.id.clear_seach_cache_btn:
			if (commonDialog == null) {
				commonDialog = new CustomDialog(this, R.style.myDialogTheme);
				commonDialog.setContentText("删除搜索历史记录？");
				commonDialog.setToDoListener(this);
			}
			commonDialog.show();
			break;
		case R.id.clear_button:
			// setText("") fires the watcher with empty text, which does not hide the button, so it
			// is hidden here.
			goodName.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		}
	}

	private OnKeyListener onKeyListener = new OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts only on the Enter key-down event, so one press starts one search rather than
			// two.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				((InputMethodManager) SearchActivity.this
						.getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								SearchActivity.this.getCurrentFocus()
										.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				goodsName = goodName.getText().toString();
				showSearchResult();
			}
			// Returning false lets the input box handle the key as usual.
			return false;
		}
	};


	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		spinnerValue = (String) searchTypeSpinner
				.getItemAtPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void doSomething() {
		// Deletes the stored history, then reloads it, so initSearchHistoryList finds no rows,
		// hides the history section and the clear button, and refreshes any existing adapters with
		// the empty list.
		dbHelper.deleteSearchCache();
		initSearchHistoryList();
		commonDialog.dismiss();
	}


}
