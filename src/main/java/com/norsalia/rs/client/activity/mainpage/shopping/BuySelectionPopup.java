/*
 * A popup that fills the screen and lets the user pick one option for each specification of a
 * product and a quantity, then either opens order confirmation or adds the item to the cart,
 * depending on flag. The constructor and initView show the product; setScaleModel supplies the
 * specifications, and initScale builds a row of checkboxes for each one. VCheckListener records
 * each choice in checkedVkeyForPkey and refreshes the options' states through getSku; once every
 * specification has a choice, getSkuByScaleInfo fetches the SKU, and then its stock and price. The
 * pay button runs checkLimit, then buy(), then buyNow or addToCart, with loadingDialog shown and
 * dismissed along that chain.
 */
package com.norsalia.rs.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetGoodsScaleAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetGoodsSkuByVkey;
import com.norsalia.rs.client.activity.mainpage.shopping.model.GoodsPriceModel;
import com.norsalia.rs.client.activity.mainpage.shopping.model.LimitResultModel;
import com.norsalia.rs.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.rs.client.activity.mainpage.shopping.model.SkuModel;
import com.norsalia.rs.client.activity.mainpage.shopping.net.AddToCartAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shopping.net.GetGoodsPriceFromNet;
import com.norsalia.rs.client.activity.mainpage.shopping.net.QueryGoodsLimitAsyncTask;
import com.norsalia.rs.client.activity.mainpage.user.model.GoodsInfoModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.view.WordWrapView;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 弹出购买弹框
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class BuySelectionPopup extends PopupWindow implements View.OnClickListener {

	// Root of the inflated shopping_pay_dialog layout; every findViewById lookup in initView goes
	// through it.
	private View view;
	// 购物数量
	private EditText num;
	// 添加数量
	private ImageView numUpBtn;
	// 减少数量
	private ImageView numDownBtn;
	// 商品图片
	private ImageView goodsImg;
	// 关闭页面
	private ImageView closeImg;

	// Receives one goods_scale_layout row per specification; initScale builds rows only while this
	// layout has no children.
	private LinearLayout goodsScaleBaseLayout;
	// 结算按钮
	private Button gotoPayBtn;
	// 库存数量
	private TextView stockNumber;
	// 商品名
	private TextView goodsName;
	// 商品原价
	private TextView goodsOldPrice;
	// 商品现价
	private TextView goodsPrice;
	// 合计
	private TextView totalPrice;
	// 商品模型
	private GoodsModel_New goodsModel;

	private LayoutInflater mInflater;

	// Outer key is a specification's pkey, inner key an option's vkey; filled by initScaleView and
	// read by getSkuByScaleInfo to turn a chosen vkey into its display name.
	private Map<String, Map<String, GoodsVModel>> goodsVModelByVkeyAndPKey = new HashMap<String, Map<String, GoodsVModel>>();

	// The checkbox currently checked for each pkey; VCheckListener unchecks the previous one
	// through it, so each specification keeps at most one checked box.
	private Map<String, CheckBox> checkedBoxMapForKey = new HashMap<String, CheckBox>();

	// Specification model per pkey, with the first one seen kept; it supplies the specification
	// name for the description in checkSkuStr.
	private Map<String, ScaleModel> ScaleModelMap = new HashMap<String, ScaleModel>();
	// 当前选择的sku
	private SkuModel skuModel;

	// Used for toasts, Picasso, the network tasks and, in buyNow, cast to Activity, so buy-now
	// needs an Activity here.
	private Context context;
	// 当前状态 1表示立即购买，2表示加入购物车
	private int flag;
	// 当前是否可以购买
	private boolean isCanBuy = true;
	// 加入购物车成功后通知
	private Handler mHandler;

	// Shown by checkLimit only when every specification has a choice; the later steps of the buy
	// flow dismiss it on their exits.
	private Dialog loadingDialog;

	// Text such as "Color:Red,Size:L," rebuilt by getSkuByScaleInfo; buyNow sends it as the
	// specification, and it is always set by the time skuModel is non-null, because skuModel is
	// assigned only in that method's callback.
	private StringBuffer checkSkuStr;

	// Null until setScaleModel runs; getSku replaces it with each server result, and its size is
	// the count that the "every specification chosen" checks compare against.
	private ArrayList<ScaleModel> scaleModels;

	// Keyed by vkey alone across all specifications, with the first checkbox for a vkey kept;
	// initScaleStatus uses it to re-enable or disable boxes after a refresh.
	private Map<String, CheckBox> vkeyCheckBoxMap = new HashMap<String, CheckBox>();

	// 互斥选框：按规格顺序保存每个规格选中的pkey和vkey
	private Map<Integer, Map<String, String>> checkedVkeyForPkey;

	// Focusable lets the quantity EditText take keyboard input, and ADJUST_RESIZE shrinks the
	// content while the keyboard is open.
	@SuppressWarnings("deprecation")
	public BuySelectionPopup(Context context, GoodsModel_New goodsModel, Handler handler) {
		super();
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.context = context;
		this.goodsModel = goodsModel;
		this.mHandler = handler;
		loadingDialog = Common.LoadingDialog(context);
		// The comparator gives plain ascending Integer order, so iterating the map lists choices
		// by the specification's orderFlag, e.g. 1 before 2, whatever order they were picked in.
		checkedVkeyForPkey = new TreeMap<Integer, Map<String, String>>(new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				return o1.compareTo(o2);
			}
		});

		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.shopping_pay_dialog, null);
		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(context.getResources().getDrawable(org.xtwl.xfjy.base.R.drawable.half_transparent));
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Runs last, after the content view is set, because initView looks its widgets up in that
		// view.
		initView(goodsModel);

	}

	// Stores the specification list and builds the rows; if rows already exist, initScale leaves
	// them as they are.
	public void setScaleModel(ArrayList<ScaleModel> scaleModels, ArrayList<GoodsVModel> goodsSkuKeyModels) {

		this.scaleModels = scaleModels;
		initScale();

	}

	// Binds the widgets, shows the price, image, name, a quantity of 1 and the stock, and attaches
	// a watcher that recomputes the total on every quantity edit.
	public void initView(GoodsModel_New model) {
		num = (EditText) view.findViewById(R.id.goods_num);
		goodsImg = (ImageView) view.findViewById(R.id.goods_img);
		numUpBtn = (ImageView) view.findViewById(R.id.num_up_img);
		numUpBtn.setOnClickListener(this);
		numDownBtn = (ImageView) view.findViewById(R.id.num_down_img);
		numDownBtn.setOnClickListener(this);
		closeImg = (ImageView) view.findViewById(R.id.close_img);
		closeImg.setOnClickListener(this);
		gotoPayBtn = (Button) view.findViewById(R.id.goto_pay);
		gotoPayBtn.setOnClickListener(this);
		stockNumber = (TextView) view.findViewById(R.id.stock_number);
		goodsName = (TextView) view.findViewById(R.id.goods_name);
		goodsPrice = (TextView) view.findViewById(R.id.goods_price);
		goodsOldPrice = (TextView) view.findViewById(R.id.goods_old_price);
		// 中划线
		goodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
		totalPrice = (TextView) view.findViewById(R.id.total_price);
		// Called after goodsPrice and goodsOldPrice are bound, since it writes to both.
		setqujianPrice();
		goodsScaleBaseLayout = (LinearLayout) view.findViewById(R.id.goods_scale_base_layout);

		String picUrl = model.getGoodsPics();
		Picasso.with(context).load(picUrl).error(R.drawable.goods_shop_list_default_img)
		.placeholder(R.drawable.goods_shop_list_default_img).into(goodsImg);

		goodsName.setText(model.getGoodsName());
		// The text is set before the watcher is attached, so this initial value does not recompute
		// the total.
		num.setText("1");
		final TextView tempPrice = totalPrice;
		num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Empty text counts as zero. For example, a quantity of 3 with priceLow "12.5"
				// gives 37.5, which Tools.formatFloatNumber formats after "¥".
				int currentNum = 0;
				if (!num.getText().toString().equals("")) {
					currentNum = Integer.parseInt(num.getText().toString());
				}
				double price = Double.parseDouble(goodsModel.getPriceLow());
				double price1 = currentNum * price;
				tempPrice.setText("¥" + Tools.formatFloatNumber(price1));
				// Builds the rows only if none exist yet, so after the first build this call does
				// nothing.
				initScale();

			}
		});
		stockNumber.setText("剩余库存：" + model.getStock());

	}

	// A priceinterval with a comma is read as "low,high": "10,25" shows "¥10 - 25", "10,10" shows
	// "¥10", and the old price is hidden. Without a comma, the value is shown as the current price
	// next to the struck-through old price.
	private void setqujianPrice() {
		String price = goodsModel.getPriceinterval();
		String[] priceStrs = null;
		if(price.contains(",")){
			priceStrs=price.split(",");
		}
		if(priceStrs !=null){
			goodsOldPrice.setVisibility(View.GONE);
			if(!priceStrs[0].equals(priceStrs[1])){
				goodsPrice.setText("¥" + priceStrs[0] + " - "+priceStrs[1]);
			}else{
				goodsPrice.setText("¥" + priceStrs[0]);
			}
		}else{
			goodsOldPrice.setVisibility(View.VISIBLE);
			goodsPrice.setText("¥" + price);
			goodsOldPrice.setText("¥" + goodsModel.getPriceOld());
		}
	}

	// Builds one row per specification, once. A choice already stored for a row's orderFlag is
	// passed in so that its box starts checked; with no list yet, it only shows a toast that the
	// specifications are loading.
	public void initScale() {
		if (goodsScaleBaseLayout.getChildCount() == 0) {
			if (scaleModels != null) {
				// 每个规格显示一行
				for (int i = 0; i < scaleModels.size(); i++) {
					View view = mInflater.inflate(R.layout.goods_scale_layout, null);
					// 获取Map中当前母版pkey是否存在，在则设置状态为true
					Map<String,String> checkedVkeys = new HashMap<String, String>();
					// The orderFlag is the key that links a row to its saved choice in
					// checkedVkeyForPkey and to its VCheckListener.
					int orderflag = Integer.parseInt(scaleModels.get(i).getOrderFlag());
					if(checkedVkeyForPkey.containsKey(orderflag)){
						checkedVkeys = checkedVkeyForPkey.get(orderflag);
					}
					initScaleView(view, scaleModels.get(i), null,checkedVkeys);
					goodsScaleBaseLayout.addView(view);
				}
			} else {
				
				Tools.showToast(context, "正在获取商品规格属性");
			}

		}
	}

	// After getSku replaces scaleModels, walks every option and sets each box's enabled state and
	// background from isshow, where "0" means it can be picked; only boxes built by initScaleView
	// are touched.
	public void initScaleStatus() {
		if (vkeyCheckBoxMap != null) {
			if (scaleModels != null) {
				for (int i = 0; i < scaleModels.size(); i++) {
					ArrayList<GoodsVModel> vModels = scaleModels.get(i).getGoodsVModels();
					for (int j = 0; j < vModels.size(); j++) {
						GoodsVModel vmodel = vModels.get(j);
						String vkey = vmodel.getvKey();
						if (vkeyCheckBoxMap.containsKey(vkey)) {
							CheckBox checkBox = vkeyCheckBoxMap.get(vkey);
							if (vmodel.getIsshow().equals("0")) {
								checkBox.setEnabled(true);
								checkBox.setBackgroundResource(R.drawable.guige_check_bg);
							} else {
								checkBox.setEnabled(false);
								checkBox.setBackgroundResource(R.drawable.noclick);
							}
						}
					}
				}
			} else {
				Tools.showToast(context, "正在获取商品规格属性");
			}

		}
	}

	private void setPrice(TextView price,String showPrice) {
		price.setText("¥" + showPrice);
	}

	// Fetches the price for this product and SKU. On result code "0" it updates both price labels,
	// the SKU price and priceLow, then recomputes the total by the watcher's rule; any other code
	// or a null result shows a toast and closes the popup.
	private void getPriceByKeyFromNet(String goodsKey,String skuKey) {
		GetGoodsPriceFromNet getGoodsPriceFromNet = new GetGoodsPriceFromNet(goodsKey, skuKey, "");
		getGoodsPriceFromNet.setGetGoodsPriceListener(new GetGoodsPriceFromNet.GetGoodsPriceListener() {
			@Override
			public void getGoodsPriceResult(GoodsPriceModel goodsPriceModel) {
				if (goodsPriceModel != null) {
					if(goodsPriceModel.getResultcode() != null&&goodsPriceModel.getResultcode().equals("0")){
						setPrice(goodsPrice,goodsPriceModel.getCurrentPrice());
						setPrice(goodsOldPrice, goodsPriceModel.getOriginalPrice());
						//更新skuprice
						if(skuModel !=null){
							skuModel.setPrice(goodsPriceModel.getCurrentPrice());
						}
						//更新总价
						goodsModel.setPriceLow(goodsPriceModel.getCurrentPrice());
						int currentNum = 0;
						if (!num.getText().toString().equals("")) {
							currentNum = Integer.parseInt(num.getText().toString());
						}
						double price =  Double.parseDouble(goodsModel.getPriceLow());
						double price1 = currentNum * price;
						totalPrice.setText("¥" + Tools.formatFloatNumber(price1));
					}else{
						Tools.showToast(context, goodsPriceModel.getResultdesc());
						dismiss();
					}
				} else {
					Tools.showToast(context, "价格获取失败，请重新获取");
					dismiss();
				}
			}

		});
		getGoodsPriceFromNet.execute();
	}

	// Fills one specification row: a "name:" label, then one checkbox per option, which it
	// registers in the lookup maps and, the first time, the option map for this pkey.
	private void initScaleView(View v, ScaleModel scaleModel, GoodsVModel defaultSkuModel,Map<String,String> checkedVkeys) {
		Map<String, GoodsVModel> goodVModelsMap = new HashMap<String, GoodsVModel>();
		ArrayList<GoodsVModel> vModels = scaleModel.getGoodsVModels();
		TextView pName = (TextView) v.findViewById(R.id.goods_pname);
		pName.setGravity(Gravity.CENTER);
		WordWrapView goods_vname_layout = (WordWrapView) v.findViewById(R.id.goods_vname_layout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(Tools.dip2px(context, 5), 0, Tools.dip2px(context, 5), 0);
		String pKey = scaleModel.getPkey();

		pName.setText(scaleModel.getPname() + ":");

		if (!goodsVModelByVkeyAndPKey.containsKey(scaleModel.getPkey())) {
			goodsVModelByVkeyAndPKey.put(scaleModel.getPkey(), goodVModelsMap);
		}

		if (!ScaleModelMap.containsKey(scaleModel.getPkey())) {
			ScaleModelMap.put(scaleModel.getPkey(), scaleModel);
		}
		for (int i = 0; i < vModels.size(); i++) {
			GoodsVModel goodsVModel = vModels.get(i);
			View scaleTextViewView = mInflater.inflate(R.layout.guige_checkbox, null);
			CheckBox scaleTextView = (CheckBox) scaleTextViewView.findViewById(R.id.guige_check);
			scaleTextView.setOnCheckedChangeListener(null);

			scaleTextView.setText(goodsVModel.getvName());
			scaleTextView.setTag(goodsVModel);
			// isshow "0" makes the option pickable; any other value disables it with the noclick
			// background.
			if (goodsVModel.getIsshow().equals("0")) {
				scaleTextView.setEnabled(true);
				scaleTextView.setBackgroundResource(R.drawable.guige_check_bg);
			} else {
				scaleTextView.setEnabled(false);
				scaleTextView.setBackgroundResource(R.drawable.noclick);
			}

			if (!goodVModelsMap.containsKey(goodsVModel.getvKey())) {
				goodVModelsMap.put(goodsVModel.getvKey(), goodsVModel);
			}

			// Restores a saved choice before the listener is attached, so restoring does not fire
			// VCheckListener, which would store the choice again and start a request.
			if(checkedVkeys != null){
				for (Map.Entry<String ,String> entry1 : checkedVkeys.entrySet()) {
					String vKey = entry1.getValue();
					if(goodsVModel.getvKey().equals(vKey)){
						scaleTextView.setChecked(true);
					}
				}
			}
			
			// Each box gets its own listener with its specification's pkey, its vkey and the
			// orderFlag parsed to int.
			scaleTextView.setOnCheckedChangeListener(new VCheckListener(pKey, goodsVModel.getvKey(), Integer.parseInt(scaleModel.getOrderFlag())));
			if (!vkeyCheckBoxMap.containsKey(goodsVModel.getvKey())) {
				vkeyCheckBoxMap.put(goodsVModel.getvKey(), scaleTextView);
			}
			scaleTextViewView.setLayoutParams(lp);
			goods_vname_layout.addView(scaleTextViewView);
		}
	}

	// Pay starts the limit check, the arrows change the quantity, and close dismisses the popup.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_pay:
			checkLimit();
			break;
		case R.id.num_down_img:
			// The quantity buttons act only after every specification has a chosen option;
			// otherwise they name the first missing specification. Without a specification list
			// (its reload failed) they act, and buy() asks for the specifications.
			if (scaleModels != null && checkedVkeyForPkey.size() != scaleModels.size()) {
				for (int i = 0; i < scaleModels.size(); i++) {
					String orderFlag = scaleModels.get(i).getOrderFlag();
					if (!checkedVkeyForPkey.containsKey(Integer.parseInt(orderFlag))) {
						Tools.showToast(context, "请选择" + scaleModels.get(i).getPname());
						break;
					}
				}
			} else {
				// Empty text is left alone. Values of 1 or less are written back unchanged, so
				// this button never takes the quantity below 1: 3 becomes 2, and 1 stays 1.
				if (!num.getText().toString().equals("")) {
					int currentNum = Integer.parseInt(num.getText().toString());
					if (currentNum <= 1) {
						num.setText(String.valueOf(currentNum));
					} else {
						num.setText(String.valueOf(currentNum - 1));
					}
				}
			}
			break;
		case R.id.num_up_img:
			// Same gate as the minus button: with a specification still unchosen, it names the
			// first one that is missing.
			if (scaleModels != null && checkedVkeyForPkey.size() != scaleModels.size()) {
				for (int i = 0; i < scaleModels.size(); i++) {
					String orderFlag = scaleModels.get(i).getOrderFlag();
					if (!checkedVkeyForPkey.containsKey(Integer.parseInt(orderFlag))) {
						Tools.showToast(context, "请选择" + scaleModels.get(i).getPname());
						break;
					}
				}
			} else {
				if (!num.getText().toString().equals("")) {
					// A limit that is missing, empty or "null" becomes -1, meaning no limit. With
					// a limit of 5, 4 goes to 5, and at 5 the toast reports the maximum of 5.
					String limitCount = goodsModel.getLimitcount();
					if(limitCount == null ||limitCount.equals("")||limitCount.equals("null")){
						limitCount = "-1";
					}
					int currentNum = Integer.parseInt(num.getText().toString());
					if(Integer.parseInt(limitCount) == -1||currentNum < Integer.parseInt(limitCount)){
						num.setText(String.valueOf(Integer.parseInt(num.getText().toString()) + 1));
					}else{
						Tools.showToast(context, "抱歉,本商品每次最多购买"+limitCount+"件");
					}
				} else {
					// Empty text is treated as if nothing had been entered, and the quantity
					// restarts at 1.
					num.setText("1");
				}
			}
			break;
		case R.id.close_img:
			dismiss();
			break;
		}

	}

	// Has two phases. With no SKU yet, it either starts the SKU lookup (when all specifications
	// are chosen) or names the first missing one. With a SKU and isCanBuy set, it checks the
	// quantity against the SKU stock and then runs buyNow or addToCart according to flag; with
	// isCanBuy false it does nothing.
	private void buy() {
		if (skuModel != null) {
			if (isCanBuy) {
				String buyNum = num.getText().toString();
				if (buyNum != null && !buyNum.equals("")) {
					// If the stock text does not parse, stocknumber stays 0, so the check below
					// rejects any positive quantity as well.
					long stocknumber = 0;
					try {
						stocknumber = Long.parseLong(skuModel.getStocknumber());
					} catch (Exception e1) {
						Tools.showToast(context, "库存异常，请联系客服");
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						e1.printStackTrace();
					}

					try {
						// For example, stock "5" and quantity "6" fail this check, showing the
						// over-stock toast and closing the loading dialog.
						if (Long.parseLong(buyNum) <= stocknumber) {
							// Flag values other than 1 and 2 match neither case, and only the
							// dismiss below runs.
							switch (getFlag()) {
							case 1:
								// 立即购买
								buyNow(skuModel.getSkuKey(), skuModel.getPrice(), skuModel.getSkupic());
								break;
							case 2:
								// 添加购物车
								String picUrl = "";
								if (skuModel.getSkupic() != null && !skuModel.getSkupic().equals("") && !skuModel.getSkupic().equals("null")) {
									picUrl = skuModel.getSkupic();
								} else if (goodsModel.getGoodsPics() != null) {
									picUrl = goodsModel.getGoodsPics();
								}
								addToCart(skuModel.getSkuKey(), skuModel.getPrice(), picUrl);
								break;
							}

						} else {
							Tools.showToast(context, "购买的数量超过库存量，请重新选择");
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}

					} catch (Exception e) {
						Tools.showToast(context, "购买的数量异常，请重新输入");
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						e.printStackTrace();
					}

					// Runs after every outcome of the stock check, while an add-to-cart request
					// may still be running; that request's listener dismisses loadingDialog on its
					// own.
					dismiss();
				} else {
					Tools.showToast(context, "请选择需要购买的数量");
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

			}
		} else {
			if (scaleModels != null) {
				if (checkedVkeyForPkey.size() == scaleModels.size()) {
					// The SKU callback does not call buy(), so the user has to press pay again
					// once the SKU has arrived.
					getSkuByScaleInfo(goodsModel.getGoodsKey());
				} else {
					for (int i = 0; i < scaleModels.size(); i++) {
						String orderFlag = scaleModels.get(i).getOrderFlag();
						if (!checkedVkeyForPkey.containsKey(Integer.parseInt(orderFlag))) {
							Tools.showToast(context, "请选择" + scaleModels.get(i).getPname());
							return;
						}
					}
				}

			} else {
				Tools.showToast(context, "请选择商品属性");
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

	}

	// 根据选中的规格查询sku，并记录规格描述
	private void getSkuByScaleInfo(String goodsKey) {
		checkSkuStr = null;
		checkSkuStr = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Integer, Map<String, String>> entry : checkedVkeyForPkey.entrySet()) {
			Map<String, String> pvKeyMap = entry.getValue();
			for (Map.Entry<String ,String> entry1 : pvKeyMap.entrySet()) {
				String pKey = entry1.getKey();
				String vKey = entry1.getValue();
				buffer.append(vKey + ",");
				ScaleModel scaleModel = ScaleModelMap.get(pKey);
				String pname = "";
				String vname = "";
				if (scaleModel != null) {
					pname = scaleModel.getPname();
					Map<String, GoodsVModel> checkedMap = goodsVModelByVkeyAndPKey.get(pKey);
					if (checkedMap != null) {
						GoodsVModel checkedVModel = checkedMap.get(vKey);
						vname = checkedVModel.getvName();
					}
				}
				checkSkuStr.append(pname + ":" + vname + ",");
			}
		}
		
		
		GetGoodsSkuByVkey getGoodsSkuByVkey = new GetGoodsSkuByVkey(context);
		String vkeys = buffer.toString();
		getGoodsSkuByVkey.setGetSkuListener(new GetGoodsSkuByVkey.GetSkuListener() {

			@Override
			public void getSkuResult(SkuModel skuModel) {
				// skuModel is stored before the result code is checked, so a failed lookup leaves
				// a non-null skuModel with isCanBuy false, and buy() then does nothing until a
				// selection changes.
				BuySelectionPopup.this.skuModel = skuModel;
				if (skuModel.getResultCode().equals("0")) {
					isCanBuy = true;
					// Starts the stock and price requests for the new SKU; their callbacks update
					// the pay button, the stock text, the prices and the SKU fields.
					getSockNumber(skuModel.getSkuKey());
					getPriceByKeyFromNet(goodsModel.getGoodsKey(),skuModel.getSkuKey());
					// 获取到skukey 更新图片
					if (skuModel.getSkupic() != null && !skuModel.getSkupic().equals("")) {
						Picasso.with(context).load(skuModel.getSkupic()).error(R.drawable.goods_shop_list_default_img)
						.placeholder(R.drawable.goods_shop_list_default_img).into(goodsImg);
					} else {
						Picasso.with(context).load(goodsModel.getGoodspic()).error(R.drawable.goods_shop_list_default_img)
						.placeholder(R.drawable.goods_shop_list_default_img).into(goodsImg);
					}

				} else {
					isCanBuy = false;
					gotoPayBtn.setText("库存不足,无法购买");
					gotoPayBtn.setEnabled(false);
					gotoPayBtn.setBackgroundResource(R.drawable.no_buy);
				}

			}
		});
		getGoodsSkuByVkey.execute(goodsKey,vkeys);

	}

	// 立即购买
	private void buyNow(String skuKey, String skuPrice, String skuGoodsPic) {
		loadingDialog.dismiss();
		String goodsNum = num.getText().toString();
		if (!goodsNum.equals("") && !goodsNum.equals("0")) {
			ArrayList<ShoppingCartGoodsModel> goodsList = new ArrayList<ShoppingCartGoodsModel>();
			Intent orderSureIntent = new Intent(context, ShoppingOrderSureActivity_NEW.class);
			ShoppingCartGoodsModel model = new ShoppingCartGoodsModel();
			model.setSkuKey(skuKey);
			model.setGoodskey(goodsModel.getGoodsKey());
			model.setGoodsname(goodsModel.getGoodsName());
			// priceLow holds the SKU's current price once getPriceByKeyFromNet has answered.
			model.setGoodspice(goodsModel.getPriceLow());
			if (skuGoodsPic != null && !skuGoodsPic.equals("") && !skuGoodsPic.equals("null")) {
				model.setGoodspicurl(skuGoodsPic);
			} else if (goodsModel.getGoodsPics() != null) {
				model.setGoodspicurl(goodsModel.getGoodsPics());
			} else {
				model.setGoodspicurl("");
			}
			model.setNum(goodsNum);
			model.setOldPrice(goodsModel.getPriceOld());
			model.setShopKey(goodsModel.getShopKey());
			model.setShopName(goodsModel.getShopName());
			model.setSkuPrice(skuPrice);
			model.setSpecification(checkSkuStr.toString());
			goodsList.add(model);
			orderSureIntent.putExtra("goodsList", goodsList);
			orderSureIntent.putExtra("orderType", 0);
			CommonApplication.startActvityWithAnim((Activity) context, orderSureIntent);
			dismiss();
		}
	}

	/**
	 * 加入到购物车
	 */
	private void addToCart(String skukey, String skuPrice, String skuPic) {
		String goodsNum = num.getText().toString();
		AddToCartAsyncTask addToCartAsyncTask = new AddToCartAsyncTask(context, goodsModel, Integer.parseInt(goodsNum), skukey, skuPrice, skuPic);
		addToCartAsyncTask.setAddCartListener(new AddToCartAsyncTask.AddCartListener() {

			@Override
			public void addCartResult(String resultCode) {
				if (resultCode != null && resultCode.equals("0")) {
					mHandler.sendEmptyMessage(3);
				}
				loadingDialog.dismiss();

			}
		});
		addToCartAsyncTask.execute(new Void[]{null});

	}

	// 获取库存数量
	private void getSockNumber(String skuKey) {
		GetSockNumberAsyncTask getSockNumberAsyncTask = new GetSockNumberAsyncTask();
		getSockNumberAsyncTask.setGetSockNumberListener(new GetSockNumberAsyncTask.GetSockNumberListener() {

			@Override
			public void getSockNumberResult(String number) {
				stockNumber.setText("剩余库存:" + number);
				if (number.equals("0")) {
					isCanBuy = false;
					gotoPayBtn.setText("库存不足,无法购买");
					gotoPayBtn.setEnabled(false);
					gotoPayBtn.setBackgroundResource(R.drawable.no_buy);
				} else {
					isCanBuy = true;
					gotoPayBtn.setText("确定");
					gotoPayBtn.setEnabled(true);
					gotoPayBtn.setBackgroundResource(R.drawable.login_btn_bg);
				}
				if (skuModel != null) {
					skuModel.setStocknumber(number);
				}
			}
		});
		getSockNumberAsyncTask.execute(skuKey);

	}

	public int getFlag() {
		return flag;
	}

	// Must be set before pay is pressed: 1 opens buy-now, and 2 adds to the cart.
	public void setFlag(int flag) {
		this.flag = flag;
	}

	// Entry point of the pay button. It needs a positive quantity, then asks the server for this
	// product's purchase limit. A first result with residue 0 or more goes on to buy(), so 0 still
	// passes; a negative residue shows the over-limit toast; a null result only closes the loading
	// dialog.
	private void checkLimit() {
		GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
		String buyNum = num.getText().toString();
		if (buyNum != null && !buyNum.equals("") && Integer.parseInt(buyNum) > 0) {
			goodsInfoModel.setGoodsNum(Integer.parseInt(buyNum));
			goodsInfoModel.setGoodsKey(goodsModel.getGoodsKey());
			ArrayList<GoodsInfoModel> goodsInfoModels = new ArrayList<GoodsInfoModel>();
			goodsInfoModels.add(goodsInfoModel);
			// The loading dialog is shown only when the next buy() call will act on a full
			// selection; otherwise it is kept hidden.
			if (scaleModels == null || checkedVkeyForPkey.size() != scaleModels.size()) {
				loadingDialog.dismiss();
			} else {
				loadingDialog.show();
			}
			QueryGoodsLimitAsyncTask queryGoodsLimitAsyncTask = new QueryGoodsLimitAsyncTask(goodsInfoModels);
			queryGoodsLimitAsyncTask.setCheckLimitListener(new QueryGoodsLimitAsyncTask.CheckLimitListener() {

				@Override
				public void checkLimitResult(List<LimitResultModel> result) {
					if (result != null) {
						if (result.get(0).getResidue() >= 0) {
							buy();
						} else {
							loadingDialog.dismiss();
							Tools.showToast(context, "该账号超过购买数量");
						}
					} else {
						loadingDialog.dismiss();
					}
				}
			});
			queryGoodsLimitAsyncTask.execute(new Void[]{null});
		} else {
			Tools.showToast(context, "请选择需要购买的数量");
		}
	}

	// 查询商品规格状态
	private void getSku(String goodsKey, String vkey) {
		GetGoodsScaleAsyncTask getGoodsSkuAsyncTask = new GetGoodsScaleAsyncTask(context, goodsKey, vkey);
		getGoodsSkuAsyncTask.setGetScaleListener(new GetGoodsScaleAsyncTask.GetScaleListener() {

			@Override
			public void getScaleResult(String goodsKey, ArrayList<ScaleModel> result) {
				scaleModels = result;
				initScaleStatus();
			}
		});
		getGoodsSkuAsyncTask.execute(new Void[]{null});
	}

	/**
	 * 获取当前选中的vkey
	 */
	private String getCheckedSKUStr() {
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Integer, Map<String, String>> entry : checkedVkeyForPkey.entrySet()) {
			Map<String, String> pvKeyMap = entry.getValue();
			for (Map.Entry<String ,String> entry1 : pvKeyMap.entrySet()) {
				String vKey = entry1.getValue();
				buffer.append(vKey + ",");
			}
		}
		return buffer.toString();
	}

	// 选择框
	private class VCheckListener implements CompoundButton.OnCheckedChangeListener {

		private String pkey;
		private String vKey;
		private int orderFalg;

		public VCheckListener(String pkey, String vKey, int orderFalg) {
			this.orderFalg = orderFalg;
			this.pkey = pkey;
			this.vKey = vKey;
		}

		/**
		 * Checking a box first unchecks the previously checked box for the same pkey. That
		 * re-enters this method with false, which removes the old entry, clears skuModel and calls
		 * getSku; only then is the new box recorded, so the map ends up holding the new choice.
		 * Unchecking also clears skuModel, so pay must look up the SKU again.
		 */
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			CheckBox currentBox = (CheckBox) v;
			if (isChecked) {
				Map<String, String> pvKeyMap = new HashMap<String, String>();
				// 判断当前Map中的key是否已选中
				if (checkedBoxMapForKey.containsKey(pkey)) {
					// 取出当前key的选框
					CheckBox temp = checkedBoxMapForKey.get(pkey);
					// 设置原先的选框为false
					temp.setChecked(false);
					checkedBoxMapForKey.put(pkey, currentBox);
					pvKeyMap.put(pkey, vKey);
					checkedVkeyForPkey.put(orderFalg, pvKeyMap);
				} else {
					checkedBoxMapForKey.put(pkey, currentBox);
					pvKeyMap.put(pkey, vKey);
					checkedVkeyForPkey.put(orderFalg, pvKeyMap);
				}
				// With every specification chosen, the SKU lookup starts immediately instead of
				// waiting for pay.
				if (scaleModels != null && checkedVkeyForPkey.size() == scaleModels.size()) {
					// 所有规格都已选中，查询对应sku
					getSkuByScaleInfo(goodsModel.getGoodsKey());

				}
			} else {
				if (checkedBoxMapForKey.containsKey(pkey)) {
					checkedBoxMapForKey.remove(pkey);
					checkedVkeyForPkey.remove(orderFalg);
					skuModel = null;
				}
			}
			// Resets the label to the product-level stock on every change, until getSockNumber
			// reports the SKU's stock.
			stockNumber.setText("剩余库存：" + goodsModel.getStock());
			getSku(goodsModel.getGoodsKey(), getCheckedSKUStr());

		}

	}

}
