/*
 * Shows the current user's cart grouped by shop and keeps a running total of the selected items.
 * loadCart starts a task that reports back to getCartListResult. That method builds the adapter
 * from the grouped map, its shop keys and two handlers. The adapter sends price changes to
 * priceHandler, and sends shop selection or a finished delete to cartHandler, which updates
 * select-all or reloads. Each reload resets the total and select-all.
 */
package com.norsalia.rs.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.activity.mainpage.shopping.adapter.ShoppingCartListAdapter;
import com.norsalia.rs.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.rs.client.activity.mainpage.shopping.net.GetCartListAsyncTask;
import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @类名: ShoppingCartActivity
 * @描述: 购物车：按商家列出当前用户购物车中的商品，合计随数量变化，删除后重新加载
 */
@SuppressLint("HandlerLeak")
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, GetCartListAsyncTask.GetCartListListener {

	/**
	 * Static and assigned in onCreate. The handlers and onClick read it, so it must be set before
	 * any message or click arrives.
	 */
	public static CheckBox selectAll;

	private ListView cartList;

	private TextView totalPriceText;

	private ShoppingCartListAdapter adapter;

	/**
	 * Kept up only by adding and subtracting the amounts in priceHandler messages; it is never
	 * recomputed from the list.
	 */
	private double totalPrice;

	// 选中商品的勾选（arg1）或数量（arg2）变化：为1时加上obj，为2时减去
	private Handler priceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 is tested with arg2 in each branch, so a message with arg1 1 and arg2 2 adds,
			// since the first branch wins. A message with neither value only redraws the total.
			// obj must be a Double or the cast throws. Example: a total of 30.0 and a message with
			// arg2 2 and obj 12.5 gives 17.5.
			if (msg.arg1 == 1 || msg.arg2 == 1) {
				totalPrice += (Double) msg.obj;
			} else if (msg.arg1 == 2 || msg.arg2 == 2) {
				totalPrice -= (Double) msg.obj;
			}
			showTotal();
		}
	};

	// 商家是否全部选中（what为1）；删除成功（what为2）后重新加载
	private Handler cartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				selectAll.setChecked((Boolean) msg.obj);
			} else if (msg.what == 2) {
				loadCart();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("购物车");
		cartList = (ListView) findViewById(R.id.cart_list);
		totalPriceText = (TextView) findViewById(R.id.total_price);
		selectAll = (CheckBox) findViewById(R.id.select_all);
		selectAll.setOnClickListener(this);
		loadCart();
	}

	private void loadCart() {
		GetCartListAsyncTask getCartListAsyncTask = new GetCartListAsyncTask(CommonApplication.USER_KEY);
		getCartListAsyncTask.setGetCartListListener(this);
		getCartListAsyncTask.execute((Void) null);
	}

	@Override
	public void getCartListResult(LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> cart) {
		if (cart == null) {
			Tools.showToast(this, "购物车获取失败");
			return;
		}
		// The shop keys are copied in the map's insertion order, so the adapter's groups follow
		// the order in which the task filled the map.
		adapter = new ShoppingCartListAdapter(this, cart, new ArrayList<String>(cart.keySet()), priceHandler, cartHandler);
		cartList.setAdapter(adapter);
		selectAll.setChecked(false);
		// A new adapter starts with nothing selected, so the total and select-all are cleared to
		// match it.
		totalPrice = 0;
		showTotal();
	}

	private void showTotal() {
		totalPriceText.setText("合计：¥" + Tools.formatFloatNumber(totalPrice));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.select_all:
			if (adapter != null) {
				adapter.parentSelectAll(selectAll.isChecked());
			}
			break;
		}
	}
}
