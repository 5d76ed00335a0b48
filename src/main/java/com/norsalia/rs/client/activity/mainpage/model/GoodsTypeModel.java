/*
 * A node of a goods category tree. Each node stores its own key, its parent's key in suptypekey,
 * display fields as strings and an optional list of child nodes. Only the key, parent key, name
 * and children have getters; the other fields can be set but not read through this class.
 */
package com.norsalia.rs.client.activity.mainpage.model;

import java.util.ArrayList;

/**
 * @类名: GoodsTypeModel
 * @描述: 商品分类树的节点model
 */
public class GoodsTypeModel {

	private String typeKey;
	private String suptypekey;
	private String typename;
	private String typedesc;
	private String orderflag;
	private String isend;
	private String typecolor;
	private String typePic;
	private String ishow;
	/**
	 * Null until set. Children are of the same type, so a tree of any depth can hang here.
	 */
	private ArrayList<GoodsTypeModel> chileGoodsTypes;//下一级分类

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getSuptypekey() {
		return suptypekey;
	}

	public void setSuptypekey(String suptypekey) {
		this.suptypekey = suptypekey;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setTypedesc(String typedesc) {
		this.typedesc = typedesc;
	}

	public void setOrderflag(String orderflag) {
		this.orderflag = orderflag;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public void setTypecolor(String typecolor) {
		this.typecolor = typecolor;
	}

	public void setTypePic(String typePic) {
		this.typePic = typePic;
	}

	public void setIshow(String ishow) {
		this.ishow = ishow;
	}

	public ArrayList<GoodsTypeModel> getChileGoodsTypes() {
		return chileGoodsTypes;
	}

	public void setChileGoodsTypes(ArrayList<GoodsTypeModel> chileGoodsTypes) {
		this.chileGoodsTypes = chileGoodsTypes;
	}
}
