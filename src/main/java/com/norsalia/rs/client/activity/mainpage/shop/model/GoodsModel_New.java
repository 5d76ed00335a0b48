/*
 * Carries one goods detail record as plain string properties with getters and setters, including
 * shop contact and price data. Every value stays a String, counts and prices too, so callers parse
 * and check them as needed. Implementing Serializable lets the whole record go through Java
 * serialization, for example as an Intent extra.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

import java.io.Serializable;

/**
 * @类名: GoodsModel_New
 * @描述: 商品详情model
 */
public class GoodsModel_New implements Serializable {

	/**
	 * Fixed version tag for serialization; changing it stops earlier serialized copies from being
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Compare it with a literal first, as in "0".equals(code), because the field may be null if it
	 * was never set.
	 */
	private String resultCode;
	private String check;
	private String shopKey;
	private String goodsType;
	private String goodsKey;
	private String goodsName;
	private String saleTitle;
	private String goodsDetail;
	private String goodsSize;
	private String serveInfo;
	private String shopName;
	private String privilegeinfo;
	private String shoplogo;
	/**
	 * priceinterval, priceOld and priceLow are separate strings that nothing here derives from one
	 * another, so changing one leaves the others as they were.
	 */
	private String priceinterval;
	private String priceOld;
	private String priceLow;
	private String distance;
	private String route;
	private String skukey;
	/**
	 * goodsPics and goodspic are two distinct properties whose names differ only in case and
	 * plural. Each has its own getter and setter, so they must not be merged.
	 */
	private String goodsPics;
	private String goodspic;
	/**
	 * hotline and shoptel are separate contact strings; neither falls back to the other.
	 */
	private String hotline;
	private String shoptel;
	/**
	 * stock and limitcount are text, so parse them before comparing quantities; as strings, "10"
	 * sorts before "9".
	 */
	private String stock;
	private String limitcount;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getGoodsKey() {
		return goodsKey;
	}

	public void setGoodsKey(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSaleTitle() {
		return saleTitle;
	}

	public void setSaleTitle(String saleTitle) {
		this.saleTitle = saleTitle;
	}

	public String getGoodsDetail() {
		return goodsDetail;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public String getGoodsSize() {
		return goodsSize;
	}

	public void setGoodsSize(String goodsSize) {
		this.goodsSize = goodsSize;
	}

	public String getServeInfo() {
		return serveInfo;
	}

	public void setServeInfo(String serveInfo) {
		this.serveInfo = serveInfo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPrivilegeinfo() {
		return privilegeinfo;
	}

	public void setPrivilegeinfo(String privilegeinfo) {
		this.privilegeinfo = privilegeinfo;
	}

	public String getShoplogo() {
		return shoplogo;
	}

	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}

	public String getPriceinterval() {
		return priceinterval;
	}

	public void setPriceinterval(String priceinterval) {
		this.priceinterval = priceinterval;
	}

	public String getPriceOld() {
		return priceOld;
	}

	public void setPriceOld(String priceOld) {
		this.priceOld = priceOld;
	}

	public String getPriceLow() {
		return priceLow;
	}

	public void setPriceLow(String priceLow) {
		this.priceLow = priceLow;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getSkukey() {
		return skukey;
	}

	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}

	public String getGoodsPics() {
		return goodsPics;
	}

	public void setGoodsPics(String goodsPics) {
		this.goodsPics = goodsPics;
	}

	public String getGoodspic() {
		return goodspic;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getShoptel() {
		return shoptel;
	}

	public void setShoptel(String shoptel) {
		this.shoptel = shoptel;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getLimitcount() {
		return limitcount;
	}

	public void setLimitcount(String limitcount) {
		this.limitcount = limitcount;
	}
}
