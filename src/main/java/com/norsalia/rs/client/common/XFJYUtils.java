package com.norsalia.rs.client.common;

import android.os.Environment;

/**
 * @类名: XFJYUtils
 * @描述: 服务端地址、模块编码与接口编码；所有地址都由设置xfjy.server给出的基地址拼成
 */
public class XFJYUtils {

	/**
	 * Read once, when the class is first loaded, because the field is static final. Setting
	 * xfjy.server after that changes no address here, so it must be set before anything touches
	 * this class. Every other address below inherits this value.
	 */
	public static final String BASE_URL = System.getProperty("xfjy.server", "http://localhost:8080");

	// 报文接口地址
	public static final String WEBSERVICE_URL = BASE_URL + "/service";
	public static final String USER_SERVICE_URL = BASE_URL + "/service/user";
	public static final String CART_SERVICE_URL = BASE_URL + "/service/cart";
	public static final String REGISTER_URL = BASE_URL + "/service/register";
	public static final String BIND_URL = BASE_URL + "/service/bind";
	/**
	 * Uploads go to /upload, outside the /service path that the message endpoints share.
	 */
	public static final String WEBSERVICE_MEDIA_URL = BASE_URL + "/upload";

	public static final String GET_TYPE_JSON_URL = BASE_URL + "/json/types";
	/**
	 * Search text is appended straight after q=, so the caller supplies the whole query string,
	 * for example 苹果 gives BASE_URL/solr/goods/select?q=苹果.
	 */
	public static final String GET_SEARCH_GOODS_SOLR_URL_NEW = BASE_URL + "/solr/goods/select?q=";
	/**
	 * Unlike the goods address, the field prefix shop_name: is already in place, so only the shop
	 * name text is appended.
	 */
	public static final String GET_SEARCH_SHOPS_SOLR_URL = BASE_URL + "/solr/shop/select?q=shop_name:";

	/**
	 * Resolved from external storage when the class loads, and it ends with a slash so a file name
	 * can be appended directly.
	 */
	public static final String IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/xfjy/cache/";

	// 模块编码
	public static final String INTERFACE_MAIN_PAGE_TYPE_MODULAR = "mainpage";
	public static final String MAIN_PAGE_MODULAR = "maintype";
	public static final String INTERFACE_VERSION_MODULAY = "version";
	public static final String U_GOODS_MODULAY = "goods";
	public static final String U_SHOP_MODULAY = "shop";
	public static final String REGISTER_MODULAY = "register";
	public static final String QUERY_MESSAGE_TYPE_MODULAR = "message";
	public static final String INTERFACE_MAIN_SHOP_MODULAY = "shopinfo";
	public static final String INTERFACE_USER_CENTER_MODULAY = "usercenter";
	/**
	 * Its text equals INTERFACE_GOODS_DETAIL, but one is a module code and the other an interface
	 * code, so they do not clash.
	 */
	public static final String INTERFACE_GOODS_DETAIL_MODULAY = "goodsdetail";
	public static final String COMMENT_MODULAY = "comment";
	public static final String SHOPPING_CART_MODULAY = "cart";

	// 接口编码
	public static final String QUERY_ACTIVITY_LIST = "queryactivitylist";
	public static final String INTERFACE_QUERY_VERSION = "queryversion";
	public static final String QUERY_MAIN_CLASSIFY_LIST = "querymainclassify";
	public static final String REGISTER_INFO = "registerdevice";
	public static final String BIND_INFO = "binddevice";
	public static final String CHANGE_MESSAGE_STATUS = "changemessagestatus";
	public static final String DELETE_SYSTEM_MESSAGE = "deletemessage";
	public static final String INTERFACE_SEARCH_SHOP_LIST = "searchshoplist";
	public static final String INTERFACE_SEARCH_GOODS_LIST = "searchgoodslist";
	public static final String QUERY_MAIN_PAGE_ALL_TYPE = "queryalltype";
	public static final String INTERFACE_ADD_SHOP_ERROR = "addshoperror";
	public static final String INTERFACE_ADD_COMMENT = "addcomment";
	public static final String INTERFACE_GOODS_DETAIL = "goodsdetail";
	public static final String INTERFACE_DELETE_GOOD_COLLECT = "deletegoodscollect";
	public static final String INTERFACE_APPRISE_LIST = "appriselist";
	// 商品详情
	public static final String INTERFACE_ADD_GOOD_COLLECT = "addgoodscollect";
	public static final String INTERFACE_IS_GOOD_COLLECT = "isgoodscollect";
	public static final String INTERFACE_GOODS_SCALE = "goodsscale";
	public static final String INTERFACE_TYPE_SCALE = "typescale";
	public static final String INTERFACE_KINDLY_INFO = "kindlyinfo";
	public static final String INTERFACE_LIKE_GOODS = "likegoods";
	public static final String INTERFACE_MESSAGE_COUNT = "consultcount";
	public static final String INTERFACE_SHOP_LOGISTICS = "shoplogistics";
	public static final String INTERFACE_SHOP_SCORE = "shopscore";
	public static final String INTERFACE_TOP_GOODS = "topgoods";
	public static final String INTERFACE_IS_SUPPORT_ADDRESS = "issupportaddress";
	public static final String INTERFACE_GOODS_LIMIT = "goodslimit";
	public static final String INTERFACE_GOODS_SALES = "goodssales";
	public static final String INTERFACE_ADD_CONSULT = "addconsult";
	public static final String INTERFACE_NOT_READ_NUM = "notreadnum";
	// 购买与购物车
	public static final String INTERFACE_GOODS_SKU = "goodssku";
	public static final String INTERFACE_SKU_STOCK = "skustock";
	public static final String INTERFACE_GOODS_PRICE = "goodsprice";
	public static final String INTERFACE_CHECK_LIMIT = "checklimit";
	public static final String INTERFACE_ADD_CART = "addcart";
	public static final String INTERFACE_DELETE_CART = "deletecart";
	public static final String INTERFACE_CART_COUNT = "cartcount";
	public static final String INTERFACE_CART_LIST = "cartlist";

	/**
	 * Example: goodsKey g1 gives BASE_URL + /page/tuwen?goodsKey=g1. String concatenation turns a
	 * null key into the text null.
	 */
	public static String getTuwenUrl(String goodsKey) {
		return BASE_URL + "/page/tuwen?goodsKey=" + goodsKey;
	}

	public static String getCanshu(String goodsKey) {
		return BASE_URL + "/page/canshu?goodsKey=" + goodsKey;
	}

	public static String getGuiGeUrl(String goodsKey) {
		return BASE_URL + "/page/guige?goodsKey=" + goodsKey;
	}

	public static String getCommentCountUrl(String goodsType, String goodsKey) {
		return BASE_URL + "/json/commentcount?goodsType=" + goodsType + "&goodsKey=" + goodsKey;
	}

	/**
	 * 应用内打开的商品页地址，带infoType；分享前由Tools.removeInfoType去掉
	 */
	public static String getShareGoodsUrl(String goodsKey, String goodsType, String skukey, String activityKey) {
		// Parameters keep the order goodsKey, goodsType, skukey, activityKey, and infoType=app
		// always comes last. A null argument is written as the text null, for example skukey null
		// gives &skukey=null.
		return BASE_URL + "/page/share?goodsKey=" + goodsKey + "&goodsType=" + goodsType + "&skukey=" + skukey
				+ "&activityKey=" + activityKey + "&infoType=app";
	}
}
