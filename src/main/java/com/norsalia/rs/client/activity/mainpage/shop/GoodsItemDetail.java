/*
 * Shows one product's detail page. It starts from the goodsKey intent extra and loads the product
 * in a background task. setGoodsInfo then fills prices, delivery range and distance, and starts a
 * batch of further network tasks. Their listener callbacks, most of them implemented on this
 * activity, fill sales, scores, appraisals, banner images, related goods, purchase limits, cart
 * count and message count. Shared fields tie the callbacks together: parentGoodsModel holds the
 * loaded product and is read by many click handlers, scaleModels must arrive before the purchase
 * popup opens, and isCollected drives the favourite toggle. A single onClick switch routes taps to
 * other screens, dialogs, phone calls or the purchase popup, and mHandler message 3 plays a
 * fly-to-cart animation.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.JsonUtils;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;
import com.norsalia.rs.client.activity.ChooseLoginRegistPage;
import com.norsalia.rs.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.rs.client.activity.mainpage.bbs.net.AddCollectAsyncTask;
import com.norsalia.rs.client.activity.mainpage.bbs.net.ISCollectAsyncTask;
import com.norsalia.rs.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.rs.client.activity.mainpage.shop.adapter.AboutGoodsGridAdapter;
import com.norsalia.rs.client.activity.mainpage.shop.analysis.GoodAppraiseAnalysis;
import com.norsalia.rs.client.activity.mainpage.shop.analysis.GoodsDetailAnalysis;
import com.norsalia.rs.client.activity.mainpage.shop.analysis.ShopCancelAnalysis;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodAppraiseModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodSalesModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsLimitModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.rs.client.activity.mainpage.shop.model.KindlyModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.LikeGoodsModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.ShopCommentScoreModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.ShopLogisticsModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.TopGoodsModel;
import com.norsalia.rs.client.activity.mainpage.shop.net.AddGoodsCollectAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetGoodIsCollectAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetGoodsScaleAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetKindlyInfoAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetLikeGoodsFromNet;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetMessageCountFromNet;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetShopInfoFromNet;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetShopLogisticsAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetShopScoreAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetTopGoodsAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.IsSurppotAddressAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.QueryGoodsLimitFromNet;
import com.norsalia.rs.client.activity.mainpage.shop.net.ShopGoodsSalesAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shopping.AreaList_New;
import com.norsalia.rs.client.activity.mainpage.shopping.BuySelectionPopup;
import com.norsalia.rs.client.activity.mainpage.shopping.ShoppingCartActivity;
import com.norsalia.rs.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.rs.client.activity.mainpage.shopping.net.GetCarCountFromNet;
import com.norsalia.rs.client.activity.mainpage.user.ConsultListActivity;
import com.norsalia.rs.client.activity.mainpage.user.message.MessageTypeActivity;
import com.norsalia.rs.client.activity.mainpage.user.model.NotReadNumModel;
import com.norsalia.rs.client.activity.mainpage.user.net.AddConsultInfoFromNet;
import com.norsalia.rs.client.activity.mainpage.user.net.GetNotReadNewsNumFromNet_New;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.ShareUtils;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.common.view.CancelCollectDialog;
import com.norsalia.rs.client.common.view.CancelReturnDialog;
import com.norsalia.rs.client.common.view.CustomDialog;
import com.norsalia.rs.client.common.view.ImagePagerActivity;
import com.norsalia.rs.client.common.view.NoticeDialog;
import com.norsalia.rs.client.common.view.RefuseDialog;
import com.norsalia.rs.client.main.R;
import com.norsalia.rs.client.model.HeadModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity that also acts as the listener for most network tasks and dialogs it starts, so each
 * result comes back as a method call on this instance.
 */
@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class GoodsItemDetail extends Activity implements View.OnClickListener, GetShopInfoFromNet.ShopInfoListener,
		GetLikeGoodsFromNet.GetLikeGoodsResult, CustomDialog.ToDoListener, AddCollectAsyncTask.AddCollectListener,
		ISCollectAsyncTask.GetIsCollectListener, CancelCollectDialog.DoCancelListener, CancelCollectDialog.CancelBtnListener,
		ShopGoodsSalesAsyncTask.GoodsSalesListener, GetGoodIsCollectAsyncTask.GetIsCollectedListener, GetShopScoreAsyncTask.ShopScoreInfoListener,
		AddGoodsCollectAsyncTask.AddGoodsCollectListener, GetTopGoodsAsyncTask.GetTopGoodsListener, IsSurppotAddressAsyncTask.QueryIsSupportListener,GetMessageCountFromNet.GetMessageNumListener,
		GetKindlyInfoAsyncTask.GetKindlyDetailListener, GetCarCountFromNet.GetCartCountListener, QueryGoodsLimitFromNet.QueryGoodsLimitLisntener,GetShopLogisticsAsyncTask.ShopLogisticsListener ,CancelReturnDialog.CancelReturnListeners,RefuseDialog.ToDoListenerRefuse,AddConsultInfoFromNet.AddConsultInfoListener,GetNotReadNewsNumFromNet_New.GetNotReadNewsNumListener{
	// Drop-down menu under the title bar's right icon, holding the share and message entries; it
	// is built once in initmPopupWindowView and toggled by operateImg.
	private PopupWindow popupwindow;
	private TextView shopName;
	// Key of the product shown, read from the launching intent; it is the parameter of nearly
	// every request this screen sends.
	private String goodsKey;
	private TextView gotoShop;
	// Spec options filled by getSku's reply; null until then, and showSelectionPop will not open
	// the purchase popup while it is null or empty.
	private ArrayList<ScaleModel> scaleModels;
	private TextView goods_now_price, good_sale_num, apprise_num, pleasedRate;
	private TextView goods_old_price;
	private ScrollView goods_detail_scroll;
	private Button buy_button;
	private TextView delivery_score;
	private ImageView shopCart;
	private WebView webView1;
	private TextView message_text;
	private TextView messageText;
	// Shop contact number taken from getReqult and dialled by doSomething(); it starts empty so
	// the dial dialog never shows null.
	private String phoneNum = "";
	// Hands the parsed product from GetGoodsDetailInfo's background thread to its onPostExecute
	// under the key goodsModel; an absent entry means the request or parsing failed.
	private HashMap<String, Object> goodsDetailMap;
	private TextView shopAddress;
	private ImageView shopLogo;
	private DefineGridView likeGoodsGrid;
	private TextView currentShopName, serviceinfo;// 店铺名
	// The loaded product, set at the start of setGoodsInfo and null before that; click handlers
	// and dialog callbacks read shop key, name, type, pictures and phone numbers from it.
	private GoodsModel_New parentGoodsModel;
	private WebView webView;
	private Button add_cart_btn;
	private TextView bottom_now_price, bottom_old_price;
	// Share helper created on the first share tap and reused afterwards.
	private ShareUtils shareUtils;
	// Incremented by mHandler for every message it handles, whatever its what value.
	private int completeInterface = 0;
	private CustomDialog takePhoneDialog;
	// Product flag from the server; the value 0 makes setGoodsInfo grey out and disable both
	// purchase buttons.
	private String check;
	// Local mirror of the favourite state: a collect_text tap adds the favourite when false and
	// asks to cancel when true, and every collect reply rewrites it.
	private boolean isCollected = false;
	private ImageView collectText;
	private TextView consultText;
	private TextView favourableContent;
	private TextView peisong_str;
	private LinearLayout apprise_layout,shop_layout,imagetext_detail_layout,leaveMessage,product_parameters_layout,messageLayout,score_layout;
	private TextView viewMoreText;
	private String goodSales;
	private String appriseNum;
	private String gradenum;
	private LinearLayout bottom_layout,limit_layout,mopre_apprise_layout;
	private TextView goods_limit,cartNumber;
	private LinearLayout good_appraise_layout,standard_layout;
	private TextView goodsName;
	private TextView goodsDesc, distanceText;
	private TextView goodsSize;
	private TextView comment_num,comment_score;
	private TextView service_score, satisfied_score;
	private RatingBar commentRatingBar;
	// Spec and quantity popup shared by buy-now and add-to-cart; built on first use in
	// showSelectionPop.
	private BuySelectionPopup buySelectionPopup;
	private TextView collect_txt;
	// Notice dialog that closes the screen when confirmed; built on the first failure notice.
	private NoticeDialog noticeDialog;
	private ImageView backImg,operateImg,kindlyPic;
	// Address picked in AreaList_New; its area key drives the delivery-support check.
	private ReceiveAddressModel streetModel;
	// Number chosen by the all_hour_call tap, the hotline first and then the shop telephone;
	// dialled by cancelReturn.
	private String phone="";

	private ViewGroup group;
	private ViewPager goodsDetailViewPager;
	// Banner pages handed to AdViewPagerAdapter; initViewPager appends to it.
	private ArrayList<View> views;
	// Page indicator dots, one per banner image and indexed like the pager pages.
	private ImageView[] dotImageViews = null;
	private ImageView dotImage = null;

	private TextView imgTextDetail, productParameters;

	// Root view of the popup menu layout; newsNumber and messageText live inside it.
	private View customView;
	private TextView outsideNewsNumber,newsNumber;
	
	// Optional intent extra, null when absent, and used only when building the share URL.
	private String activityKey = "";  
	// Index of the banner page selected last, written by GuidePageChangeListener.
	private AtomicInteger what = new AtomicInteger(0);
	private LayoutInflater mInflater;
	
	// Confirmation dialog for removing the favourite, built once on the first cancel attempt.
	private CancelCollectDialog cancelCollectedDialog;
	private CancelReturnDialog cancelReturnDialog;
	// Screen size in pixels from initView; mHandler uses half of each as the start point of the
	// add-to-cart animation.
	private int width,height;
	private ImageView allHourCallImg;
	// Transparent overlay on the window's decor view that holds the flying image; setAnim replaces
	// it with a new one each time.
	private ViewGroup anim_mask_layout;//动画层
	
	/* 滑动条图片 */
	private ImageView cursor;
	// Left inset of the tab cursor within the first half of the screen, computed in InitImageView.
	private int offset = 0;
	private int screenW;
	// Text-input dialog used to post a consultation; its text comes back through
	// doSomething(String).
	private RefuseDialog refuseDialog;
	// Width in pixels of the banner_change drawable used as the tab cursor.
	private int bmpW;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		goodsKey = this.getIntent().getExtras().getString("goodsKey");
		activityKey = this.getIntent().getStringExtra("activityKey");
		setContentView(R.layout.main_page_food_detail_new);
		// Above Gingerbread the main thread's policy becomes permitAll, so disk or network work
		// done on the UI thread of this process is not penalised.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		goodsDetailMap = new HashMap<String, Object>();
		initView();
		// The only request started here; everything else waits for a successful detail reply in
		// setGoodsInfo.
		new GetGoodsDetailInfo().execute((Void) null);
	}
	/**
	 * 查询商品是否有限购
	 */
	private void getGoodsLimit() {
		// The reply arrives in GetGoodsLimitResult, which shows or hides the purchase-limit row.
		QueryGoodsLimitFromNet queryGoodsLimitFromNet = new QueryGoodsLimitFromNet(
				goodsKey);
		queryGoodsLimitFromNet.setQueryGoodsLimitLisntener(this);
		queryGoodsLimitFromNet.execute((Void) null);
	}
	
	/**
	 * 查询商品规格
	 */
	private void getSku(String goodsKey) {
		// The anonymous listener only stores the list and redraws nothing, so a purchase tap
		// before this reply only gets the waiting toast from showSelectionPop.
		GetGoodsScaleAsyncTask getGoodsSkuAsyncTask = new GetGoodsScaleAsyncTask(
				this, goodsKey, "");
		getGoodsSkuAsyncTask
				.setGetScaleListener(new GetGoodsScaleAsyncTask.GetScaleListener() {
					@Override
					public void getScaleResult(String goodsKey,
							ArrayList<ScaleModel> result) {
						scaleModels = result;
					}
				});
		getGoodsSkuAsyncTask.execute((Void) null);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// views must exist before initViewPager appends banner pages to it.
		views = new ArrayList<View>();
		//测量屏幕宽高
		DisplayMetrics metric = new DisplayMetrics();
		// The screen's pixel size is kept for the add-to-cart animation run by mHandler.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;  // 屏幕宽度（像素）
		height = metric.heightPixels;  // 屏幕高度（像素）
		
		// Adds a transparent full-window layer to the decor view at start-up; setAnim later
		// creates its own layer for each animation.
		anim_mask_layout = createAnimLayout();
		backImg = (ImageView) findViewById(R.id.title_left_img);
		operateImg = (ImageView) findViewById(R.id.title_right_img);
		goods_detail_scroll = (ScrollView) findViewById(R.id.goods_detail_scroll);
		// Hidden until setGoodsInfo shows it, so the empty layout and its clickable rows stay out
		// of view until the product has loaded.
		goods_detail_scroll.setVisibility(View.INVISIBLE);
		backImg.setOnClickListener(this);
		goodsName = (TextView) findViewById(R.id.item_title);
		goodsDesc = (TextView) findViewById(R.id.item_desc);
		message_text = (TextView) findViewById(R.id.message_text);
		collect_txt = (TextView) findViewById(R.id.collect_txt);
		good_appraise_layout = (LinearLayout) findViewById(R.id.good_appraise_layout);
		shopName = (TextView) findViewById(R.id.shop_name);
		good_sale_num = (TextView) findViewById(R.id.good_sale_num);
		apprise_num = (TextView) findViewById(R.id.apprise_num);
		currentShopName = (TextView) findViewById(R.id.current_shop_name);
		shopLogo = (ImageView) findViewById(R.id.shop_logo);
		collectText = (ImageView) findViewById(R.id.collect_text);
		collectText.setOnClickListener(this);
		consultText = (TextView) findViewById(R.id.consult_icon);
		consultText.setOnClickListener(this);
		allHourCallImg=(ImageView)findViewById(R.id.all_hour_call);
		allHourCallImg.setOnClickListener(this);
		comment_num = (TextView) findViewById(R.id.comment_num);
		comment_score=(TextView)findViewById(R.id.comment_score);
		commentRatingBar=(RatingBar)findViewById(R.id.ratingBar);
		viewMoreText = (TextView) findViewById(R.id.view_more_apprise_text);
		viewMoreText.setOnClickListener(this);
		peisong_str = (TextView) findViewById(R.id.peisong_str);
		distanceText = (TextView) findViewById(R.id.distance_text);
		// Opens the area picker; its result code 10 starts a delivery-support check in
		// onActivityResult.
		findViewById(R.id.dispatch_txt).setOnClickListener(this);
		likeGoodsGrid = (DefineGridView) findViewById(R.id.like_goods_grid);
		// Tapping a related product opens another instance of this screen for it.
		likeGoodsGrid.setOnItemClickListener(new LikeGoodsItemClickListener());
		goodsDetailViewPager = (ViewPager) findViewById(R.id.goods_img_viewpager);
		group=(ViewGroup)this.findViewById(R.id.news_top_viewgroup);
		apprise_layout= (LinearLayout) findViewById(R.id.apprise_layout);
		bottom_now_price = (TextView) findViewById(R.id.bottom_now_price);
		bottom_old_price = (TextView) findViewById(R.id.bottom_old_price);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		limit_layout = (LinearLayout) findViewById(R.id.limit_layout);
		score_layout=(LinearLayout)findViewById(R.id.score_layout);
		mopre_apprise_layout=(LinearLayout)findViewById(R.id.mopre_apprise_layout);
		mopre_apprise_layout.setOnClickListener(this);
		score_layout.setOnClickListener(this);
		buy_button = (Button) findViewById(R.id.buy_button);
		buy_button.setOnClickListener(this);
		apprise_layout.setOnClickListener(this);
		favourableContent = (TextView) findViewById(R.id.favourable_content);
		goods_now_price = (TextView) findViewById(R.id.good_now_price);
		goods_old_price = (TextView) findViewById(R.id.good_old_price);
		gotoShop = (TextView) findViewById(R.id.shopping_icon);
		gotoShop.setOnClickListener(this);
		satisfied_score = (TextView) findViewById(R.id.satisfied_score);
		service_score = (TextView) findViewById(R.id.service_score);
		delivery_score = (TextView) findViewById(R.id.delivery_score);
		goods_limit = (TextView) findViewById(R.id.goods_limit);

		standard_layout=(LinearLayout)findViewById(R.id.standard_layout);
		standard_layout.setOnClickListener(this);
		imagetext_detail_layout=(LinearLayout)findViewById(R.id.imagetext_detail_layout);
		imagetext_detail_layout.setOnClickListener(this);
		product_parameters_layout=(LinearLayout)findViewById(R.id.product_parameters_layout);
		product_parameters_layout.setOnClickListener(this);
		shop_layout=(LinearLayout)findViewById(R.id.goto_shop_layout);
		shop_layout.setOnClickListener(this);
		messageLayout=(LinearLayout)findViewById(R.id.leave_message_layout);
		messageLayout.setOnClickListener(this);
		
		pleasedRate = (TextView) findViewById(R.id.pleased_rate);
		pleasedRate.setOnClickListener(this);
		outsideNewsNumber=(TextView) findViewById(R.id.outside_news_number);
		goodsSize = (TextView) findViewById(R.id.standard_txt);
		cartNumber=(TextView) findViewById(R.id.cart_goods_number);
		serviceinfo = (TextView) findViewById(R.id.service_txt);
		goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		add_cart_btn = (Button) findViewById(R.id.add_cart_btn);
		add_cart_btn.setOnClickListener(this);
		shopCart = (ImageView) findViewById(R.id.shop_cart);
		shopCart.setOnClickListener(this);
		leaveMessage=(LinearLayout) findViewById(R.id.leave_message);
		leaveMessage.setOnClickListener(this);
		kindlyPic = (ImageView) findViewById(R.id.gentle_tip);
		imgTextDetail = (TextView) findViewById(R.id.img_text_tab);
        productParameters = (TextView) findViewById(R.id.product_parameters_text);
        imgTextDetail.setOnClickListener(this);
        productParameters.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
		// Both web views get the same settings: JavaScript on, the page laid out at its own wide
		// viewport and zoomed out to fit the screen width, and zoom controls off.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.requestFocusFromTouch();
		webView.getSettings().setLoadWithOverviewMode(true);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// Default zoom follows screen density: low density uses CLOSE, medium MEDIUM and high FAR;
		// any other density keeps the WebView default.
		if (mDensity == DisplayMetrics.DENSITY_LOW) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		
		// The second web view shows the product-parameter page; the two tab clicks switch which of
		// the two web views is visible.
		webView1 = (WebView) findViewById(R.id.web_view1);
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		webView1.getSettings().setLoadsImagesAutomatically(true);
		webView1.getSettings().setDefaultTextEncodingName("UTF-8");
		webView1.getSettings().setBuiltInZoomControls(false);
		webView1.getSettings().setSupportZoom(false);
		webView1.getSettings().setUseWideViewPort(true);
		webView1.requestFocusFromTouch();
		webView1.getSettings().setLoadWithOverviewMode(true);
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if (mDensity == DisplayMetrics.DENSITY_LOW) {
			webView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			webView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			webView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		
		// The popup must exist before operateImg can show it and before getNotReadNewsNum_New
		// touches newsNumber, which lives in the popup's layout.
		initmPopupWindowView();
		operateImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the menu: a tap while it is showing dismisses it; otherwise it drops
				// below the icon, shifted 10 dp to the right.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					popupwindow.showAsDropDown(v, Tools.dip2px(
							GoodsItemDetail.this, 10), 0);
				}

			}
		});
		InitImageView();
		
	}
	
	/**
     * 滑动条动画
     */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.banner_change).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		// Worked example: with screenW 1080 and bmpW 200, offset = (540 - 200) / 2 = 170, which
		// centres the cursor under the first half-width tab.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// Moves the drawable inside its ImageView rather than moving the view; an image matrix
		// only takes effect when the ImageView uses the MATRIX scale type.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
    
    /**
     * 设置商品图文信息
     */
    private void setGoodsPicture() {
    	// Selects the first tab at load: the picture-and-text page goes into webView, its tab is
    	// coloured active and the parameters tab inactive.
    	webView.setVisibility(View.VISIBLE);
		imgTextDetail.setTextColor(getResources().getColor(
				R.color.title_bar_bg));
		productParameters.setTextColor(getResources().getColor(
				org.xtwl.xfjy.base.R.color.drak_gray));
		webView.loadUrl(XFJYUtils.getTuwenUrl(goodsKey));
    }

	@SuppressLint("InflateParams")
	protected void initmPopupWindowView() {
		customView = getLayoutInflater().inflate(R.layout.shopmenu, null, false);
		popupwindow = new PopupWindow(customView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setOutsideTouchable(true);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// A touch that reaches the popup's root dismisses it; returning false leaves the
				// event unconsumed.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return false;
			}
		});
		TextView shareText = (TextView) customView.findViewById(R.id.share_text);
		messageText = (TextView) customView.findViewById(R.id.message_text);
		newsNumber = (TextView) customView.findViewById(R.id.news_number);
		shareText.setOnClickListener(this);
		messageText.setOnClickListener(this);

	}

    /**
     * 初始化多层轮播
     */
	private void initViewPager(final String[] picStrs) {
		// Each page is a screen-width ImageView. Picasso loads the URL returned by
		// Tools.getSmallPicUrl while the tag keeps the original URL, and a tap opens
		// ImagePagerActivity at that page with the whole URL array.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(CommonApplication.SEREEN_WIDTH,
				LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < picStrs.length; i++) {
			ImageView networkImageView = new ImageView(this);
			networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			networkImageView.setLayoutParams(lp1);
			networkImageView.setAdjustViewBounds(false);
			String picUrl = picStrs[i];
			String newUrl = Tools.getSmallPicUrl(picUrl, 1);
			Picasso.with(this).load(newUrl).placeholder(R.drawable.banner_default)
					.error(R.drawable.banner_default).into(networkImageView);
			networkImageView.setTag(picUrl);
			// Copied into a final local so that each click listener keeps its own page index.
			final int index = i;
			networkImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GoodsItemDetail.this,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", picStrs);
					intent.putExtra("image_index", index);
					CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
				}
			});
			// Pages are appended to views and dots to group, so another call adds pages instead of
			// replacing them.
			views.add(networkImageView);
		}

		dotImageViews = new ImageView[picStrs.length];
		for (int i = 0; i < picStrs.length; i++) {
			dotImage = new ImageView(this);
			// Dots are 10 by 10 pixels with 5-pixel side margins; only the first starts with the
			// focused image, matching the pager's initial page.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);// 每个小圆点的宽,高
			lp.setMargins(5, 0, 5, 0);// 设置左,上,右,下的边距
			dotImage.setLayoutParams(lp);
			dotImageViews[i] = dotImage;
			if (i == 0) {
				dotImageViews[i].setImageResource(R.drawable.banner_dot_focus);
			} else {
				dotImageViews[i].setImageResource(R.drawable.banner_dot_custom);
			}
			group.addView(dotImageViews[i]);
		}

		goodsDetailViewPager.setAdapter(new AdViewPagerAdapter(views));
		// Page changes move the focused dot through GuidePageChangeListener.
		goodsDetailViewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	/**
	 * 获取是否收藏
	 */
	private void getIsCollected() {
		// Asks the server whether the current user has this product among favourites; the reply
		// lands in getIsCollectedResult.
		GetGoodIsCollectAsyncTask getGoodIsCollectAsyncTask = new GetGoodIsCollectAsyncTask(
				CommonApplication.USER_KEY, goodsKey);
		getGoodIsCollectAsyncTask.setGetIsCollectListener(this);
		getGoodIsCollectAsyncTask.execute((Void) null);
	}

	/**
	 * 商品详情请求
	 * 
	 * @return
	 */
	private String getItemDetailRequest() {
		// Builds the XML body for the detail call: user key, product key and, only when a location
		// fix exists, the user's longitude and latitude.
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY,
				XFJYUtils.INTERFACE_GOODS_DETAIL);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("goodskey", goodsKey);
		if(CommonApplication.baseLocation !=null){
			params.put("userlongitude", CommonApplication.baseLocation.getLongitude());
			params.put("userlatitude", CommonApplication.baseLocation.getLatitude());
		}
		return XmlUtils
				.createXML(headModel, params, false, true, null, null);
	}

	/**
	 * 获取商品详情
	 */
	class GetGoodsDetailInfo extends AsyncTask<Void, Void, Void> {
		/**
		 * Created lazily in onPreExecute and dismissed in onPostExecute.
		 */
		private Dialog loadingDialog;

		@Override
		protected Void doInBackground(Void... params) {
			// Any network or parse exception is printed and swallowed; the map then holds no
			// goodsModel, and onPostExecute shows the connection-failure notice.
			try {
				String returnXml = CommonApplication.postIsFromUrl(false,
						getItemDetailRequest(), GoodsItemDetail.this);
				GoodsDetailAnalysis goodsDetailAnalysis = new GoodsDetailAnalysis(
						returnXml);
				GoodsModel_New goodsModel = goodsDetailAnalysis
						.getGoodsModels();
				goodsDetailMap.put("goodsModel", goodsModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the result is examined, whatever the outcome.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			GoodsModel_New goodsModel = (GoodsModel_New) goodsDetailMap
					.get("goodsModel");
			if (goodsModel != null) {
				// Result code 0 fills the page. The listed codes each map to a message: 000007
				// fetch failed, 100010 taken off sale, 100016 not found, 100015 invalid. Any other
				// code shows the invalid-product message. Every notice closes the screen when
				// confirmed.
				if (goodsModel.getResultCode().equals("0")) {
					setGoodsInfo(goodsModel);
					// In mHandler, message 0 only adds to completeInterface.
					mHandler.sendEmptyMessage(0);
				} else if (goodsModel.getResultCode().equals("000007")) {
					showNoticeDialog("商品信息获取失败");
				} else if (goodsModel.getResultCode().equals("100010")) {
					showNoticeDialog("该商品已下架");
				} else if (goodsModel.getResultCode().equals("100016")) {
					showNoticeDialog("该商品不存在");
				} else if (goodsModel.getResultCode().equals("100015")) {
					showNoticeDialog("该商品无效");
				} else {
					showNoticeDialog("该商品无效");
				}
			} else {
				// A null model means the background step threw or returned nothing, so the notice
				// asks the user to check the network.
				showNoticeDialog("商品信息获取失败,请检查网络连接");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadingDialog == null) {
				loadingDialog = Common.LoadingDialog(GoodsItemDetail.this);
			}
			loadingDialog.show();
		}

	}

    /**
     * 显示商品评论
     */
	private void initAppraiseLayout(ArrayList<GoodAppraiseModel> goodAppraiseModels) {

		// One inflated row per appraisal is appended to good_appraise_layout; old rows are not
		// cleared, so every call adds to what is shown.
		for (int j = 0; j < goodAppraiseModels.size(); j++) {
			GoodAppraiseModel goodAppraiseModel = goodAppraiseModels.get(j);
			View convertView = mInflater.inflate(
					R.layout.good_detail_apprise_item, null);
			good_appraise_layout.addView(convertView);
			TextView appraiseDetailTxt = (TextView) convertView
					.findViewById(R.id.good_apprise_content);
			TextView authorNameTxt = (TextView) convertView
					.findViewById(R.id.nickname);
			LinearLayout img_layout = (LinearLayout) convertView
					.findViewById(R.id.img_layout);
			TextView appraiseTimeTxt = (TextView) convertView
					.findViewById(R.id.add_time);
			String appraiseDetail = goodAppraiseModel.getAppraisecontext();
			String authorName = goodAppraiseModel.getNickname();
			String appraiseImg = goodAppraiseModel.getAffixurl();
			String appraiseTime = goodAppraiseModel.getAddtime();
			// Keeps the first ten characters of the add time, so addtime must be at least ten
			// characters long or substring throws.
			String addTimeStr = appraiseTime.substring(0, 10);
			String isanonymity = goodAppraiseModel.getIsanonymity();
			// Affix URLs arrive as one comma-separated string; an empty string, null or the
			// literal text null hides the image strip.
			if (appraiseImg != null && !appraiseImg.equals("")
					&& !appraiseImg.equals("null")) {
				img_layout.removeAllViews();
				img_layout.setVisibility(View.VISIBLE);
				final String[] strs = appraiseImg.split(",");
				int strsLength = strs.length;
				for (int i = 0; i < strsLength; i++) {
					String picUrl = strs[i];
					String newUrl = Tools.getSmallPicUrl(picUrl, 1);
					ImageView networkImageView = new ImageView(this);
					networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					networkImageView.setImageResource(R.drawable.banner_default);
					LinearLayout.LayoutParams lp;
					// With five or more images each one gets layout weight 1, so they share the
					// row's width; with fewer they keep a fixed 60 by 50 dp size. Example: 3
					// images sit left-aligned at 60 dp each, with a 10 px right margin.
					if (strs.length >= 5) {
						lp = new LinearLayout.LayoutParams(
								Tools.dip2px(this, 60), Tools.dip2px(this, 50),
								1);
					} else {
						lp = new LinearLayout.LayoutParams(
								Tools.dip2px(this, 60), Tools.dip2px(this, 50));
					}

					lp.setMargins(0, 0, 10, 0);
					networkImageView.setLayoutParams(lp);
					img_layout.addView(networkImageView);
					Picasso.with(this).load(newUrl)
							.placeholder(R.drawable.banner_default)
							.error(R.drawable.banner_default).into(networkImageView);
					final int index = i;
					networkImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									GoodsItemDetail.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", strs);
							intent.putExtra("image_index", index);
							CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
						}
					});

				}
			} else {
				img_layout.setVisibility(View.GONE);
			}
			// An isanonymity value of 0 replaces the nickname with an anonymous-user label; null
			// or any other value shows the nickname.
			if (isanonymity != null && isanonymity.equals("0")) {
				authorNameTxt.setText("匿名用户");
			} else {
				authorNameTxt.setText(authorName);
			}
			appraiseTimeTxt.setText(addTimeStr);
			appraiseDetailTxt.setText(appraiseDetail);
			// Tapping an appraisal opens the full appraisal list with the same extras the
			// appraisal header uses.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent moreIntent = new Intent(GoodsItemDetail.this,
							ShopMoreApprise.class);
					moreIntent.putExtra("goodskey", goodsKey);
					moreIntent.putExtra("shopkey", parentGoodsModel.getShopKey());
					moreIntent.putExtra("appriseNum", appriseNum);
					moreIntent.putExtra("score", gradenum);
					CommonApplication.startActvityWithAnim(GoodsItemDetail.this,
							moreIntent);
				}
			});

		}

	}

	/**
	 * 设置商品信息
	 * 
	 * @param goodsModel
	 */

	private void setGoodsInfo(GoodsModel_New goodsModel) {
		/**
		 * 设置备份的商家信息
		 */
		parentGoodsModel = goodsModel;
		// A check value of 0 greys out and disables both purchase buttons; a later isSupport reply
		// of 0 re-enables them.
		check = goodsModel.getCheck();
		if (check != null && check.equals("0")) {
			buy_button.setBackgroundResource(R.drawable.no_buy);
			add_cart_btn.setBackgroundResource(R.drawable.no_buy);
			buy_button.setEnabled(false);
			add_cart_btn.setEnabled(false);
		}
		
		// The follow-up requests key on goodsKey or on this product's shop key; each reply arrives
		// through its listener, in no fixed order.
		getGoodsLimit();
		// Here the cart badge is requested only for a logged-in user, while onResume requests it
		// regardless.
		if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
			GetCarCountFromNet getCarCountFromNet=new GetCarCountFromNet(CommonApplication.USER_KEY);
			getCarCountFromNet.setGetCartCountListener(this);
			getCarCountFromNet.execute((Void)null);
		}
		
		// Sold count is shown by queryGoodsSalesResult.
		ShopGoodsSalesAsyncTask shopGoodsSalesAsyncTask = new ShopGoodsSalesAsyncTask(
				goodsKey);
		shopGoodsSalesAsyncTask.setGoodsSalesListener(this);
		shopGoodsSalesAsyncTask.execute((Void) null);
		
		// Consultation count is shown in getMessageNumResult.
		GetMessageCountFromNet getGoodsCount = new GetMessageCountFromNet(goodsKey);
		getGoodsCount.setGetMessageNumListener(this);
		getGoodsCount.execute((Void) null);
		
		/**
		 * 评论列表
		 */
	
		new GetAppriseListAsyncTask().execute(this.getAppraiseListRequest());
		/**
		 * 查询商品评论分数
		 */
		GetShopScoreAsyncTask getShopScoreAsyncTask = new GetShopScoreAsyncTask(this,goodsModel.getShopKey(), goodsKey, false);
		// The score reply arrives in getScoreReqult, which also sets appriseNum and gradenum for
		// the appraisal-list intents.
		getShopScoreAsyncTask.setShopScoreInfoListener(this);
		getShopScoreAsyncTask.startGetShopScoreInfo();
		
		// Banner images come from this request; getTopGoodsResult turns them into pager pages.
		GetTopGoodsAsyncTask getTopGoodsAsyncTask = new GetTopGoodsAsyncTask(
				"1", "", goodsKey);
		getTopGoodsAsyncTask.setGetTopGoodsListener(this);
		getTopGoodsAsyncTask.execute((Void) null);

		GetKindlyInfoAsyncTask getKindlyInfoAsyncTask = new GetKindlyInfoAsyncTask(
				this, "0");
		getKindlyInfoAsyncTask.setGetKindlyDetailListener(this);
		getKindlyInfoAsyncTask.execute((Void) null);
		
		// Logistics are queried only when the product has a non-empty shop key.
		if(goodsModel.getShopKey()!=null && !goodsModel.getShopKey().equals("")){
			GetShopLogisticsAsyncTask getShopLogisticsAsyncTask = new GetShopLogisticsAsyncTask(goodsModel.getShopKey());
			getShopLogisticsAsyncTask.setShopLogisticsListener(this);
			getShopLogisticsAsyncTask.execute((Void) null);
		}
		
		// Related goods of the same product type fill the grid in getLikeGoodsResult.
		GetLikeGoodsFromNet getLikeGoodsFromNet = new GetLikeGoodsFromNet(
				goodsModel.getGoodsType(), goodsKey, CommonApplication.USER_KEY,
				"100", "2");
		getLikeGoodsFromNet.setGetLikeGoodsResult(this);
		getLikeGoodsFromNet.startGetGoods();
		setGoodsPicture();
		// Spec options must be in place before the purchase popup can open.
		getSku(goodsKey);
		goodsName.setText(goodsModel.getGoodsName());
		goodsDesc.setText(goodsModel.getSaleTitle());
		goodsModel.getGoodsDetail();
		goodsSize.setText(goodsModel.getGoodsSize());
		serviceinfo.setText(goodsModel.getServeInfo());
		currentShopName.setText(goodsModel.getShopName());
		favourableContent.setText(goodsModel.getPrivilegeinfo());
		String shopLogoUrl = goodsModel.getShoplogo();
		Picasso.with(this).load(shopLogoUrl).placeholder(R.drawable.banner_default)
				.error(R.drawable.banner_default).into(shopLogo);
		// Worked example: an interval of 12.00,20.00 splits in two, hides the old price and shows
		// ¥12.00 - 20.00; 15.00,15.00 shows ¥15.00; a value without a comma is shown as it is,
		// beside the struck-through old price.
		String price = goodsModel.getPriceinterval();
		String[] priceStrs = null;
		if (price.contains(","))
			priceStrs = price.split(",");
		if (priceStrs == null || priceStrs.length == 0) {
			
			goods_old_price.setVisibility(View.VISIBLE);
			goods_now_price.setText("¥" + price);
			goods_old_price.setText("¥" + goodsModel.getPriceOld());
		} else {
			goods_old_price.setVisibility(View.GONE);
			if (!priceStrs[0].equals(priceStrs[1])) {
				goods_now_price.setText("¥" + priceStrs[0] + " - " + priceStrs[1]);
			} else {
				goods_now_price.setText("¥" + priceStrs[0]);
			}
		}
		bottom_layout.setVisibility(View.VISIBLE);

		String peisongStr = goodsModel.getDistance();
        
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		if (peisongStr != null) {
			// A distance of -1, like a null distance, is labelled as delivery across the whole
			// area; any other value is metres shown as kilometres within the merchant's
			// surroundings, e.g. 2500 gives 2.50 Km.
			if (peisongStr.equals("-1")) {
				peisong_str.setTextColor(getResources().getColor(org.xtwl.xfjy.base.R.color.drak_gray));
				peisong_str.setText("全境配送");
			} else {
				peisong_str.setTextColor(getResources().getColor(R.color.title_bar_bg));
				peisong_str.setText("商家周边" +decimalFormat.format(Double.valueOf(peisongStr) / 1000) + "Km内");
			}

		} else {
			peisong_str.setTextColor(getResources().getColor(org.xtwl.xfjy.base.R.color.drak_gray));
			peisong_str.setText("全境配送");
		}

		// The bottom bar repeats the lowest price and a struck-through old price, drawn
		// anti-aliased.
		bottom_now_price.setText(goodsModel.getPriceLow());
		bottom_old_price.setText("¥" + goodsModel.getPriceOld());
		bottom_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
		// The page becomes visible only now and is scrolled back to the top.
		goods_detail_scroll.setVisibility(View.VISIBLE);
		goods_detail_scroll.scrollTo(0, 0);

		if (goodsModel.getRoute() != null) {
			// The route is normalised through Double, so 1500 becomes 1500.0 before parsing. Above
			// 1000 it is shown in kilometres (1.50 Km), otherwise in metres (800.00 m); a null
			// route shows a placeholder meaning none.
			String route = String.valueOf(Double.valueOf(goodsModel.getRoute()));
			if (route != null && !route.equals("")) {
				float dis = Float.parseFloat(route);
				if (dis - 1000.0 > 0) {
					String p = decimalFormat.format(dis / 1000);
					distanceText.setText("离你" + p + "Km");
				} else {
					distanceText.setText("离你" + decimalFormat.format(dis) + "m");
				}

			}
		} else {
			distanceText.setText("无");
		}

	}
	/**
	 * 取消收藏请求
	 * @return
	 */
	private String cancelCollectRequestStr() {
		// XML body for removing this product from the current user's favourites.
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY,
				XFJYUtils.INTERFACE_DELETE_GOOD_COLLECT);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("goodskey", goodsKey);
		return XmlUtils.createXML(headModel, params, false, true,
				null, null);
	}

	// Sends the removal request; the argument passed to execute is not read, because
	// doInBackground builds the body again.
	class CancelShopCollectAsyncTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... arg0) {
			String s = null;
			try {
				// A thrown exception leaves s null, and onPostExecute then changes nothing.
				s=CommonApplication.postIsFromUrl(true, cancelCollectRequestStr(), GoodsItemDetail.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null){
				ShopCancelAnalysis shopCancelAnalysis=new ShopCancelAnalysis(result);
				// Success clears the favourite state, label and icon; any other code keeps the
				// product marked as collected and toasts the failure.
				if(shopCancelAnalysis.getResultCode().equals("0")){
					isCollected = false;
					collect_txt.setText("收藏");
					collectText
					.setBackgroundResource(R.drawable.havenot_collect);
					Tools.showToast(GoodsItemDetail.this, "取消收藏成功");
				}else{
					isCollected = true;
					collect_txt.setText("已收藏");
					Tools.showToast(GoodsItemDetail.this, "取消收藏失败");
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.shopping_icon:
			intent = new Intent(GoodsItemDetail.this,
					ShopDetailInfo_New.class);
			intent.putExtra("shopKey", parentGoodsModel.getShopKey());
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.share_text:
			/**
			 * 分享
			 */
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			if(shareUtils == null) {
				shareUtils=new ShareUtils(GoodsItemDetail.this);
			}
			// The share URL is built from product key, type, SKU key and activityKey; title, name
			// and pictures go to ShareUtils with it.
			String shareUrl = Tools.removeInfoType(XFJYUtils
					.getShareGoodsUrl(goodsKey, parentGoodsModel.getGoodsType(),parentGoodsModel.getSkukey(),activityKey));
			shareUtils.showShare(GoodsItemDetail.this,parentGoodsModel.getSaleTitle(),parentGoodsModel.getGoodsName(),shareUrl,parentGoodsModel.getGoodsPics());
			break;
		case R.id.message_text:
			popupwindow.dismiss();
			// Logged-in users go to the message screen; others go to login with request code 1.
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				Intent intent2 = new Intent(GoodsItemDetail.this,
						MessageTypeActivity.class);
				startActivity(intent2);
			} else {
				Intent intent1 = new Intent(GoodsItemDetail.this,
						ChooseLoginRegistPage.class);
				CommonApplication.startActvityResultWithAnim(GoodsItemDetail.this, intent1, 1);
			}
			break;
		case R.id.title_left_img:
			finish();
			break;
		case R.id.collect_text:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			/**
			 * 收藏
			 */
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				// Not yet collected: the favourite is added through AddGoodsCollectAsyncTask.
				// Already collected: a dialog built once asks for confirmation, and its confirm
				// calls doCancel.
				if (!isCollected) {
					AddGoodsCollectAsyncTask addGoodsCollectAsyncTask = new AddGoodsCollectAsyncTask(
							this, CommonApplication.USER_KEY, parentGoodsModel.getGoodsType(),
							goodsKey, parentGoodsModel.getGoodsName(), parentGoodsModel.getPriceLow(),
							parentGoodsModel.getGoodsPics());
					addGoodsCollectAsyncTask
							.setAddGoodsCollectListener(this);
					addGoodsCollectAsyncTask.execute((Void) null);
				}else{
					if(cancelCollectedDialog==null){
						cancelCollectedDialog= new CancelCollectDialog(this, R.style.myDialogTheme);
						cancelCollectedDialog.setContentText("是否取消收藏？");
						cancelCollectedDialog.setDoCancelListener(this);
					}
					cancelCollectedDialog.show();
				}
			} else {
				// Without a user key the user is sent to login, with request code 1.
				Tools.showToast(this, "请先登录");
				intent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityResultWithAnim(this, intent, 1);
			}
			break;
		case R.id.buy_button:
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				// Opens the spec popup in buy-now mode only when a product with a non-empty key
				// has loaded; otherwise a toast says the details failed to load.
				if(parentGoodsModel != null && parentGoodsModel.getGoodsKey()!= null && !parentGoodsModel.getGoodsKey().equals("")) {
					showSelectionPop(parentGoodsModel,1);
				}else {
					Tools.showToast(GoodsItemDetail.this, "商品详情获取失败");
				}
				
			} else {
				intent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, intent);
			}

			break;
		case R.id.dispatch_txt:
			Intent townIntent= new Intent(GoodsItemDetail.this,AreaList_New.class);
			// Request code 10; the picker's reply is handled in onActivityResult by result code.
			startActivityForResult(townIntent, 10);
			break;
		case R.id.imagetext_detail_layout:
			// Opens the same picture-and-text URL in a separate full web screen.
			intent= new Intent(GoodsItemDetail.this,BiammingWebView.class);
			intent.putExtra("url", XFJYUtils.getTuwenUrl(goodsKey));
			intent.putExtra("title", "图文详情");
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
			case R.id.product_parameters_layout:
				intent= new Intent(GoodsItemDetail.this,BiammingWebView.class);
				intent.putExtra("url", XFJYUtils.getCanshu(goodsKey));
				intent.putExtra("title", "产品参数");
				CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
				break;
			case R.id.pleased_rate:
				/**
				 * 发表评论
				 */
				intent = new Intent(GoodsItemDetail.this, ShopMoreApprise.class);
				// Opens the appraisal screen with flag 0 and passes the product key under the
				// extra name shopKey.
				intent.putExtra("flag", "0");
				intent.putExtra("name", parentGoodsModel.getGoodsName());
				intent.putExtra("type", parentGoodsModel.getServeInfo());
				intent.putExtra("shopKey", parentGoodsModel.getGoodsKey());
				CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
				break;
		case R.id.shop_call_btn:
			// The dialog is built once, so its text keeps the phoneNum that was current the first
			// time.
			if (takePhoneDialog == null) {
				takePhoneDialog = new CustomDialog(GoodsItemDetail.this,
						R.style.myDialogTheme);
				takePhoneDialog.setContentText("是否拨打：" + phoneNum);
				takePhoneDialog.setToDoListener(GoodsItemDetail.this);
			}
			takePhoneDialog.show();
			break;
		case R.id.shop_cart:
			// The cart opens through jump, which sends logged-out users to login.
			jump(ShoppingCartActivity.class);
			break;
		case R.id.add_cart_btn:
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				if(parentGoodsModel != null && parentGoodsModel.getGoodsKey()!= null && !parentGoodsModel.getGoodsKey().equals("")) {
					// Add-to-cart mode; unlike buy-now, a product that has not loaded gives no
					// toast.
					showSelectionPop(parentGoodsModel,2);
				}
			} else {
				intent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, intent);
			}
			break;
		case R.id.img_text_tab:
			// Worked example: with screenW 1080 and bmpW 200, offset*2 + bmpW = 340 + 200 = 540,
			// half the screen and so one tab width; for any bitmap width this equals screenW/2,
			// give or take a pixel of integer rounding.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			// The image matrix already places the cursor under the first tab, so it returns to 0.
			TranslateAnimation animation = new TranslateAnimation(one, 0,
					0, 0);
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			imgTextDetail.setTextColor(getResources().getColor(
							R.color.title_bar_bg));
			productParameters.setTextColor(getResources().getColor(
							org.xtwl.xfjy.base.R.color.drak_gray));
			// Only one web view is visible at a time, and each tab tap reloads its URL.
			webView.setVisibility(View.VISIBLE);
			webView1.setVisibility(View.GONE);
			
			webView.loadUrl(XFJYUtils.getTuwenUrl(goodsKey));
			break;
			
		case R.id.product_parameters_text:
			int one1 = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			// Slides the cursor from the first tab to the second; fillAfter keeps it there until
			// the img_text_tab branch slides it back.
			TranslateAnimation animation1 = new TranslateAnimation(0, one1, 0,0);
			animation1.setFillAfter(true);// True:图片停在动画结束位置
			animation1.setDuration(300);
			cursor.startAnimation(animation1);
			productParameters.setTextColor(getResources().getColor(R.color.title_bar_bg));
			imgTextDetail.setTextColor(getResources().getColor(org.xtwl.xfjy.base.R.color.drak_gray));
			webView1.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			webView1.loadUrl(XFJYUtils.getCanshu(goodsKey));
			break;
			
		case R.id.consult_icon:
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				// consult_icon and leave_message share one RefuseDialog; the listener is attached
				// again on every show.
				if(refuseDialog == null) {
					refuseDialog = new RefuseDialog(GoodsItemDetail.this, R.style.myDialogTheme, 3);
				}
				refuseDialog.setToDoListenerRefuse(this);
				refuseDialog.show();
			} else {
				intent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, intent);
			}

			break;
		case R.id.standard_layout:
			intent= new Intent(GoodsItemDetail.this,BiammingWebView.class);
			intent.putExtra("url", XFJYUtils.getGuiGeUrl(goodsKey));
			intent.putExtra("title", "规格");
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.leave_message_layout:
			 // Opens the consultation list for this product and shop with flag 1.
			 intent = new Intent(GoodsItemDetail.this, ConsultListActivity.class);
			 intent.putExtra("flag", "1");
			 intent.putExtra("goodkey", goodsKey);
			 intent.putExtra("shopkey", parentGoodsModel.getShopKey());
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		// These four appraisal entries open the same list with product, shop, count and grade;
		// appriseNum and gradenum stay null until getScoreReqult runs.
		case R.id.apprise_layout:
			 intent = new Intent(GoodsItemDetail.this, ShopMoreApprise.class);
			 intent.putExtra("goodskey", goodsKey);
			 intent.putExtra("shopkey", parentGoodsModel.getShopKey());
			 intent.putExtra("appriseNum", appriseNum);
			 intent.putExtra("score", gradenum);
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.score_layout:
			 intent = new Intent(GoodsItemDetail.this, ShopMoreApprise.class);
			 intent.putExtra("goodskey", goodsKey);
			 intent.putExtra("shopkey", parentGoodsModel.getShopKey());
			 intent.putExtra("appriseNum", appriseNum);
			 intent.putExtra("score", gradenum);
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.mopre_apprise_layout:
			 Intent aIntent= new Intent(GoodsItemDetail.this, ShopMoreApprise.class);
			 aIntent.putExtra("goodskey", goodsKey);
			 aIntent.putExtra("shopkey", parentGoodsModel.getShopKey());
			 aIntent.putExtra("appriseNum", appriseNum);
			 aIntent.putExtra("score", gradenum);
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, aIntent);
			break;
		case R.id.view_more_apprise_text:
			intent = new Intent(GoodsItemDetail.this, ShopMoreApprise.class);
		   intent.putExtra("goodskey", goodsKey);
		   intent.putExtra("shopkey", parentGoodsModel.getShopKey());
		   intent.putExtra("appriseNum", appriseNum);
		   intent.putExtra("score", gradenum);
		  CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
		  break;
			
		case R.id.leave_message:
			if (CommonApplication.USER_KEY != null
					&& !CommonApplication.USER_KEY.equals("")) {
				if(refuseDialog == null) {
					refuseDialog = new RefuseDialog(GoodsItemDetail.this, R.style.myDialogTheme, 3);
				}
				refuseDialog.setToDoListenerRefuse(this);
				refuseDialog.show();
			} else {
				intent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, intent);
			}
			break;
		case R.id.goto_shop_layout:
			intent= new Intent(GoodsItemDetail.this,ShopDetailInfo_New.class);
			intent.putExtra("shopKey", parentGoodsModel.getShopKey());
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, intent);
			break;
		case R.id.all_hour_call:
			String hotline=parentGoodsModel.getHotline();
			String shoptel=parentGoodsModel.getShoptel();
			// phone prefers the hotline and falls back to the shop telephone, but the call dialog
			// is offered only when a hotline exists; otherwise a toast says there is no merchant
			// phone. The dialog is built once, so its text keeps the first number.
			if(hotline !=null && !hotline.equals("")){
				phone=hotline;
			}else if(shoptel !=null && !shoptel.equals("")){
				phone=shoptel;
			}
			if(hotline !=null && !hotline.equals("")){
				if(cancelReturnDialog == null){
					cancelReturnDialog=new CancelReturnDialog(GoodsItemDetail.this, R.style.myDialogTheme);
					cancelReturnDialog.setContentText("是否拨打："+phone);
					cancelReturnDialog.setCancelReturnListeners(this);
				} 
				cancelReturnDialog.show();
			}else{
				Tools.showToast(this, "暂无商家电话");
			}
			
			break;
		}

	}

	// Opens the given activity for a logged-in user and the login screen otherwise; used here for
	// the cart.
	private void jump(Class<?> activity) {
		Intent favIntent;

		if (CommonApplication.USER_KEY != null
				&& !CommonApplication.USER_KEY.equals("")) {
			favIntent = new Intent(this, activity);
			CommonApplication.startActvityWithAnim(this, favIntent);
		} else {
			Intent loginIntent = new Intent(this, ChooseLoginRegistPage.class);
			CommonApplication.startActvityWithAnim(this, loginIntent);
		}
	}
	
	
	@Override
	public void getReqult(ShopModel shopModel) {
		if (shopModel != null) {
			phoneNum = shopModel.getLinkmantel();
			shopName.setText(shopModel.getShopName());
			shopAddress.setText(shopModel.getShopAddress());
		}
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void doSomething() {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		startActivity(intent);
		takePhoneDialog.dismiss();
	}

	@Override
	public void AddCollectResult(String resultCode) {
		if (resultCode.equals("0")) {
			getIsCollected();
		}
	}

	@Override
	public void getIsCollectResult(String resultCode) {
		if (resultCode.equals("0")) {
			isCollected = true;
			collect_txt.setText("已收藏");
			collectText
					.setBackgroundResource(R.drawable.yishoucang);
		} else {
			isCollected = false;
			collect_txt.setText("收藏");
			collectText
					.setBackgroundResource(R.drawable.havenot_collect);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 10:
			streetModel = (ReceiveAddressModel) data.getSerializableExtra("streetAddressModel");
			getIsSupport();
			break;
		case 20:
			getIsCollected();
			break;
			
		default:
			break;
		}
	}

// 取消收藏
	@Override
	public void doCancel(String objectKey) {
		// Confirm of the cancel-favourite dialog; objectKey is not read, and the request targets
		// goodsKey.
		cancelCollectedDialog.dismiss();
		 new CancelShopCollectAsyncTask().execute(cancelCollectRequestStr());
	}

	@Override
	public void cancelBtn() {
		cancelCollectedDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(parentGoodsModel!=null){
			// 评论数量
			String commentnumJson = CommonApplication.getJson(XFJYUtils.getCommentCountUrl(parentGoodsModel.getGoodsType(), goodsKey));
			if(commentnumJson!=null){
				JsonUtils jsonUtils=JsonUtils.getInstance();
				jsonUtils.parserJson(commentnumJson, "commentnumber");
			}
		}
		// Requested even without a user key; GetCartCountResult hides the badge for a null or
		// empty reply.
		GetCarCountFromNet getCarCountFromNet=new GetCarCountFromNet(CommonApplication.USER_KEY);
		getCarCountFromNet.setGetCartCountListener(this);
		getCarCountFromNet.execute((Void)null);
		if (CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")) {
			getIsCollected();
		}
		getNotReadNewsNum_New();
		
	}
	
	// Without a logged-in user both unread badges are hidden at once; otherwise the count arrives
	// in queryNotReadNewsNumResult.
	private void  getNotReadNewsNum_New(){
		if (CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")) {
			GetNotReadNewsNumFromNet_New getNotReadNewsNumFromNet_New = new GetNotReadNewsNumFromNet_New(CommonApplication.USER_KEY);
			getNotReadNewsNumFromNet_New.setGetNotReadNewsNumListener(this);
			getNotReadNewsNumFromNet_New.execute((Void)null);
		}else {
			newsNumber.setVisibility(View.GONE);
			outsideNewsNumber.setVisibility(View.GONE);
		}
	}

	// Keeps the dot indicator in step with the banner pager.
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Marks the selected dot focused and every other dot plain. Example: with 3 pages and
			// position 1, dot 1 is focused and dots 0 and 2 become plain.
			what.getAndSet(position);
			for (int i = 0; i < dotImageViews.length; i++) {
				dotImageViews[position].setImageResource(R.drawable.banner_dot_focus);
				if (position != i) {
					dotImageViews[i].setImageResource(R.drawable.banner_dot_custom);
				}
			}
		}

	}

	@Override
	public void getLikeGoodsResult(ArrayList<LikeGoodsModel> goodsModels) {
		
		if (goodsModels != null) {
			AboutGoodsGridAdapter aboutGoodsGridAdapter = new AboutGoodsGridAdapter(this, goodsModels);
			likeGoodsGrid.setAdapter(aboutGoodsGridAdapter);
		}
		mHandler.sendEmptyMessage(0);
	}

	// Builds a light GoodsModel_New from the tapped related item and opens a new instance of this
	// activity with it. onCreate reads goodsKey from this intent; activityKey is not passed, so it
	// is null there.
	class LikeGoodsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			LikeGoodsModel likeGoodsModel = (LikeGoodsModel) parent.getAdapter()
					.getItem(position);
			GoodsModel_New goodsModel_New = new GoodsModel_New();
			goodsModel_New.setGoodsKey(likeGoodsModel.getGoodsKey());
			goodsModel_New.setShopKey(likeGoodsModel.getShopKey());
			goodsModel_New.setGoodsPics(likeGoodsModel.getGoodsPics());
			goodsModel_New.setPriceOld(likeGoodsModel.getPriceOld());
			goodsModel_New.setPriceLow(likeGoodsModel.getPriceLow());
			Intent goodsIntent = new Intent(GoodsItemDetail.this,
					GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel_New.getGoodsKey());
			goodsIntent.putExtra("typeStr", goodsModel_New.getGoodsType());
			goodsIntent.putExtra("shopKey", goodsModel_New.getShopKey());
			goodsIntent.putExtra("goodsModel", goodsModel_New);
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, goodsIntent);
		}
	}

	// Opens the tapped GoodsModel's detail in a new instance and finishes this one, so back does
	// not return here.
	class GoodsListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			GoodsModel goodsModel = (GoodsModel) parent.getAdapter().getItem(
					position);
			Intent goodsIntent= new Intent(GoodsItemDetail.this, GoodsItemDetail.class);
			goodsIntent.putExtra("key", goodsModel.getServicetypekey());
			goodsIntent.putExtra("goodsKey", goodsModel.getGoodskey());
			goodsIntent.putExtra("shopKey", goodsModel.getShopkey());
			CommonApplication.startActvityWithAnim(GoodsItemDetail.this, goodsIntent);
			finish();
		}
	}

	@Override
	public void queryGoodsSalesResult(GoodSalesModel goodSalesModel) {
		if (goodSalesModel != null) {
			goodSales = goodSalesModel.getSales();
			if (goodSales.equals("")) {
				good_sale_num.setText("已售 0");
			} else {
				good_sale_num.setText("已售" + goodSales);
			}
		}
	}

	@Override
	public void getIsCollectedResult(String resultCode) {
		if (resultCode != null && resultCode.equals("0")) {
			isCollected = true;
			collect_txt.setText("已收藏");
			collectText.setBackgroundResource(R.drawable.yishoucang);
		} else {
			isCollected = false;
			collect_txt.setText("收藏");
			collectText.setBackgroundResource(R.drawable.havenot_collect);
		}
	}

	@Override
	public void getScoreReqult(ShopCommentScoreModel shopCommentScoreModel) {
		if (shopCommentScoreModel != null) {
			String satisfiedScoreStr = shopCommentScoreModel.getDescribematch();
			String serviceScoreStr = shopCommentScoreModel.getServiceattitude();
			String deliveryScore = shopCommentScoreModel.getDeliveryspeed();
			appriseNum=shopCommentScoreModel.getNum();
			if(appriseNum==null){
				apprise_num.setText("0");
				comment_num.setText("0个评论");
				viewMoreText.setVisibility(View.GONE);
			}else{
				apprise_num.setText("("+appriseNum+")");
				comment_num.setText(appriseNum+"个评论");
				if(appriseNum.equals("0") || appriseNum.equals("1")){
					viewMoreText.setVisibility(View.GONE);
				}else{
					viewMoreText.setVisibility(View.VISIBLE);
				}
			}
			
			// Appending an empty string turns a null score into the text null instead of throwing.
			satisfied_score.setText(satisfiedScoreStr + "");
			service_score.setText(serviceScoreStr + "");
			delivery_score.setText(deliveryScore + "");
			// 如果分数是低于4.5就显示绿色
			if (satisfiedScoreStr != null && satisfiedScoreStr.compareTo("4.5") < 0) {
				satisfied_score.setTextColor(getResources().getColor(
						R.color.green_color));
			}
			if (serviceScoreStr != null && serviceScoreStr.compareTo("4.5") < 0) {
				service_score.setTextColor(getResources().getColor(
						R.color.green_color));
			}
			if (deliveryScore != null && deliveryScore.compareTo("4.5") < 0) {
				delivery_score.setTextColor(getResources().getColor(
						R.color.green_color));
			}
			 // A non-empty grade must parse as a float; an empty or null grade shows 0 and an
			 // empty rating bar.
			 gradenum=shopCommentScoreModel.getGradeNum();
			 if(gradenum !=null && !gradenum.equals("")){
				 comment_score.setText(gradenum+"分");
					commentRatingBar.setRating(Float.parseFloat(gradenum));
			 }else{
				 comment_score.setText("0分");
					commentRatingBar.setRating(0F);
			 }
		}

	}

	@Override
	public void AddGoodsCollectResult(String resultCode) {
		getIsCollected();
		if (resultCode.equals("0")) {
			isCollected = true;
			Tools.showToast(this, "收藏成功");
			collect_txt.setText("已收藏");
		} else {
			collect_txt.setText("收藏");
			isCollected = false;
		}

	}

	@Override
	public void getTopGoodsResult(ArrayList<TopGoodsModel> topGoodsModels) {

		if (topGoodsModels != null) {
			String[] picStrs = new String[topGoodsModels.size()];
			for (int i = 0; i < topGoodsModels.size(); i++) {
				picStrs[i] = topGoodsModels.get(i).getAffurl();
			}
			initViewPager(picStrs);
			return;
		}

	}

	// Runs only after an address has been picked; asks whether this product can be delivered to
	// its area key.
	private void getIsSupport()  {
		if(streetModel !=null){
			IsSurppotAddressAsyncTask isSurppotAddressAsyncTask = new IsSurppotAddressAsyncTask(this,"goods", goodsKey,streetModel.getAreaKey());
			isSurppotAddressAsyncTask.setQueryIsSupportListener(this);
			isSurppotAddressAsyncTask.execute((Void)null);
		}
		
	}
	@Override
	public void isSupport(String resultCode) {
		if(resultCode.equals("0")){
			buy_button.setBackgroundResource(R.drawable.buy_now_btn_bg);
			add_cart_btn.setBackgroundResource(R.drawable.add_cart_btn_bg);
			buy_button.setEnabled(true);
			add_cart_btn.setEnabled(true);
		}else {
			buy_button.setBackgroundResource(R.drawable.no_buy);
			add_cart_btn.setBackgroundResource(R.drawable.no_buy);
			buy_button.setEnabled(false);
			add_cart_btn.setEnabled(false);
			Tools.showToast(GoodsItemDetail.this, "抱歉,该地区不支持配送");
		}
	}
	
	
	// Loads appraisals off the UI thread. The string passed to execute is not read, because
	// doInBackground builds the same request again; any failure returns null and draws nothing.
	class GetAppriseListAsyncTask extends AsyncTask<String, Void, ArrayList<GoodAppraiseModel>>{

		@Override
		protected ArrayList<GoodAppraiseModel> doInBackground(String... arg0) {
			ArrayList<GoodAppraiseModel> list = null;
			try {
				String resultXml = CommonApplication.getCartInfo(getAppraiseListRequest());
				GoodAppraiseAnalysis goodAppraiseAnalysis = new GoodAppraiseAnalysis(resultXml);
				list = goodAppraiseAnalysis.GetAppriseListModels();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(
				ArrayList<GoodAppraiseModel> goodAppraiseModels) {
			super.onPostExecute(goodAppraiseModels);
			// Rows are drawn only for a non-empty list.
			if(goodAppraiseModels !=null && goodAppraiseModels.size() > 0){
				initAppraiseLayout(goodAppraiseModels);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
	// Request body asking the comment module for this product's appraisals.
	private String getAppraiseListRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,XFJYUtils.INTERFACE_APPRISE_LIST);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goodskey", goodsKey);
		return XmlUtils.createXML(headModel, params, false, true, "0", "1");
	}
	
	// Does nothing while the activity is finishing. The dialog is built once and its text set only
	// then, so a second call shows the first message again; confirming finishes the activity.
	private void showNoticeDialog(String str) {
		if(!isFinishing()){
			if (noticeDialog == null) {
				noticeDialog = new NoticeDialog(GoodsItemDetail.this,
						R.style.myDialogTheme);
				noticeDialog.setSureBtnListener(new NoticeDialog.SureBtnListener() {

					@Override
					public void sure() {
						GoodsItemDetail.this.finish();
						noticeDialog.dismiss();
					}
				});
				noticeDialog.setNoticeStr(str);
			}
			noticeDialog.show();
		}
		
	}
	
	@Override
	public void getMessageNumResult(String result) {
		if(result!=null){
			message_text.setText("留言/咨询（"+result+"）");
		}else{
			message_text.setText("留言/咨询（0）");
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 3:
				int[] start_location = new int[2]; // 动画起点的X、Y坐标
				// Example: on a 1080 by 1920 screen the image starts at 540, 960.
				start_location[0]=width/2;  // 横坐标等于屏幕的宽度的一半
				start_location[1]=height/2;  // 纵坐标
				ImageView buyImg = new ImageView(GoodsItemDetail.this);  // 动画的图片
				buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
				setAnim(buyImg, start_location);// 开始执行动画

				
				GetCarCountFromNet getCarCountFromNet=new GetCarCountFromNet(CommonApplication.USER_KEY);
				getCarCountFromNet.setGetCartCountListener(GoodsItemDetail.this);
				getCarCountFromNet.execute((Void)null);
				break;
			default:
				break;
			}
			completeInterface++;
		}
	};


	@Override
	public void getLKindlyDetailResult(KindlyModel kindlyModel) {
		// Loads the notice picture into kindlyPic only when a non-empty URL comes back.
		if (kindlyModel != null) {
			String picurl = kindlyModel.getKindlysrc();
			
			if(picurl !=null && !picurl.equals("")){
				String newUrl = Tools.getSmallPicUrl(picurl, 2);
				Picasso.with(this).load(newUrl).error(R.drawable.banner_default)
				.placeholder(R.drawable.banner_default).into(kindlyPic);
			}
			
		}
	}
	

	@Override
	public void GetCartCountResult(String goodstypenum) {
		if(goodstypenum!=null && !goodstypenum.equals("")) {
			//购物车数量是否小于100
			if((Integer.parseInt(goodstypenum)-100)<0) {
				if(!goodstypenum.equals("0")) {
					cartNumber.setVisibility(View.VISIBLE);
					cartNumber.setText(goodstypenum);
				} else {
					cartNumber.setVisibility(View.GONE);
				}
			} else {
				cartNumber.setVisibility(View.VISIBLE);
				cartNumber.setText("···");
			}
		} else {
			cartNumber.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void GetGoodsLimitResult(GoodsLimitModel goodsLimitModel) {
		if (goodsLimitModel != null) {
			String limitNum = goodsLimitModel.getLimitCount();
			String resultCode = goodsLimitModel.getResultcode();
			if (limitNum != null) {
				goods_limit.setVisibility(View.VISIBLE);
				goods_limit.setText("限购期间每个ID限购"+limitNum+"份 ");
			} else {
				goods_limit.setVisibility(View.GONE);
				limit_layout.setVisibility(View.GONE);
			}
			if (resultCode != null && resultCode.equals("100017")) {
				goods_limit.setVisibility(View.GONE);
				limit_layout.setVisibility(View.GONE);
			}
		} else {
			limit_layout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void shopLogisticsResult(ShopLogisticsModel shopLogisticsModel) {
		
	}
	
	@Override
	public void cancelReturn(String orderCode) {
		cancelReturnDialog.dismiss();
		String phoneNumber=phone;
		if(phoneNumber !=null && !phoneNumber.equals("")){
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
			startActivity(intent);
		}
	}
	
	@Override
	public void doSomething(String refuseReasonStr) {
		if(refuseReasonStr!=null && !refuseReasonStr.equals("")){
			AddConsultInfoFromNet addConsultInfoFromNet = new AddConsultInfoFromNet(this,goodsKey,parentGoodsModel.getShopKey(),refuseReasonStr);
			addConsultInfoFromNet.setAddConsultInfoListener(this);
			addConsultInfoFromNet.execute();
		}else{
			Tools.showToast(this, "请输入咨询内容");
		}
		
	}
	
	@Override
	public void addConsultResult(String resultCode) {
		refuseDialog.dismiss();
		if(resultCode!=null){
			if(resultCode.equals("0")){
				Tools.showToast(this, "发表咨询成功！");
			}else{
				Tools.showToast(this, "发表咨询失败！");
			}
		}
	}
	
	@Override
	public void queryNotReadNewsNumResult(NotReadNumModel notReadNumModel) {
		String count=notReadNumModel.getCount();
		if (count!=null && !count.equals("0")) {
			newsNumber.setVisibility(View.VISIBLE);
			outsideNewsNumber.setVisibility(View.VISIBLE);
		} else {
			newsNumber.setVisibility(View.GONE);
			outsideNewsNumber.setVisibility(View.GONE);
		}
	
	}
	/**
	 * 加入购物车动画
	 * @param v   //要执行动画的view
	 * @param start_location  //动画开始的x,y坐标
	 */
	private void setAnim(final View v, int[] start_location){
		// Places v on a new overlay at start_location and moves it on a curve toward the cart: X
		// moves linearly and Y accelerates, both over 800 ms because the set's duration overrides
		// the children's.
		anim_mask_layout=null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);  //把动画小球添加到动画层
		// addViewToAnimLayout only sets margins; v is already in the overlay, so they apply on the
		// next layout pass.
		View view = addViewToAnimLayout(anim_mask_layout,v,start_location);  
		int[] end_location = new int[2];  // 存储动画结束位置的X、Y坐标
		shopCart.getLocationInWindow(end_location);  // shopCart是那个购物车

		// 计算位移
		int endX =start_location[0]-200;// 动画位移的X坐标
		// Worked example: on a 1080 by 1920 screen the start is 540, 960 and endX is 340, so the
		// image drifts 340 px right; with the cart's window y at 1800, endY is 840 px down.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0.0f,endX,0.0f, 0.0f);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0.0f, 0.0f,0.0f, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false lets each child keep its own interpolator instead of sharing one, and that
		// difference bends the path.
		AnimationSet set = new AnimationSet(false);

		// The set does not fill after, and onAnimationEnd hides the view, so nothing stays on
		// screen.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		
	}
	
	/**
	 * 创建动画层并追加到根视图
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		// Adds a full-window transparent LinearLayout to the decor view, above the content, and
		// returns it; each call adds another layer.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	
	/**
	 * 将View添加到动画层
	 * @param vg
	 * @param view
	 * @param location
	 * @return
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		// Positions view inside the LinearLayout overlay with left and top margins equal to
		// location; vg is not read.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	/**
	 * 监听商品属性的点击事件，即加入购物车和立即购买事件
	 * 
	 * @param goodsModel
	 * @param flag
	 *            1表示立即购买，2表示加入购物车
	 */
	private void showSelectionPop(GoodsModel_New goodsModel, int flag) {
		// The popup is built on first use with that moment's goodsModel and mHandler; later calls
		// only refresh the spec list and the mode. It opens at the bottom of the window, raised by
		// the buy button's height.
		if (scaleModels != null && scaleModels.size() > 0) {
			if (buySelectionPopup == null) {
				buySelectionPopup = new BuySelectionPopup(this, goodsModel,
						mHandler);
				buySelectionPopup.setAnimationStyle(R.style.popwin_alpha_anim_style);

			}
			buySelectionPopup.setScaleModel(scaleModels, null);
			buySelectionPopup.setFlag(flag);
			buySelectionPopup.showAtLocation(buy_button, Gravity.BOTTOM, 0,
					buy_button.getHeight());
		} else {
			Tools.showToast(GoodsItemDetail.this, "正在获取商品属性");
		}

	}
	
	
}
