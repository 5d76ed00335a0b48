/*
 * Holds one sku line of a cart or a direct purchase: cart code, sku, goods and shop keys, names,
 * picture, prices, specification and quantity, all as strings. It is Serializable so a list of
 * these can be passed to the order confirmation page as an intent extra.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.model;

import java.io.Serializable;

/**
 * @类名: ShoppingCartGoodsModel
 * @描述: 购物车或立即购买中的一个sku
 */
public class ShoppingCartGoodsModel implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String cartcode;
	private String skuKey;
	private String goodskey;
	private String goodsname;
	private String goodspice;
	private String goodspicurl;
	/**
	 * Quantity is a string, and the order page prints it as is, so any count arithmetic must parse
	 * it first.
	 */
	private String num;
	private String oldPrice;
	private String shopKey;
	private String shopName;
	/**
	 * The per-unit sku price, which the order page shows next to the quantity.
	 */
	private String skuPrice;
	private String specification;

	public String getCartcode() {
		return cartcode;
	}

	public void setCartcode(String cartcode) {
		this.cartcode = cartcode;
	}

	public String getSkuKey() {
		return skuKey;
	}

	public void setSkuKey(String skuKey) {
		this.skuKey = skuKey;
	}

	public String getGoodskey() {
		return goodskey;
	}

	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodspice(String goodspice) {
		this.goodspice = goodspice;
	}

	public String getGoodspicurl() {
		return goodspicurl;
	}

	public void setGoodspicurl(String goodspicurl) {
		this.goodspicurl = goodspicurl;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(String skuPrice) {
		this.skuPrice = skuPrice;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}
}
