/*
 * Holds one shop entry from a keyword shop search as a flat set of string properties, each read
 * and written through a matching getter and setter with no validation or conversion. Every field
 * starts as null, and a getter returns exactly the last value passed to its setter, null included.
 * Numeric-looking values such as the sales count and ratings are stored as text, so callers must
 * parse them before doing arithmetic or numeric ordering.
 */
package com.norsalia.rs.client.activity.mainpage.model;

/**
 * @类名: SearchShopModel
 * @描述: 通过搜索关键字搜索相关商店
 */
public class SearchShopModel {

	/**
	 * Every field below is a String, including ones that hold counts, scores and times, and
	 * nothing here checks that the text is well formed.
	 */
	private String dist;
	private String shop_key;
	private String delivery_speed;//送货速度
	private String area;
	private String shop_pic;
	private String pics_cou;
	private String service_attitude;//服务态度
	private String type_key;//商家类型
	private String shop_desc;
	private String add_time;
	/**
	 * Because this is held as text, comparing two sale numbers as strings orders them lexically,
	 * so "9" sorts after "10" unless both are parsed to numbers first.
	 */
	private String sale_number;//销量
	private String loc;
	private String shop_address;
	private String visit_cou;//总评分
	private String describe_match;//描述相符
	private String province;
	private String shop_name;
	private String city;
	private String shop_pics;
	private String _version_;//版本
	
	
	public String getDist() {
		return dist;
	}
	public void setDist(String dist) {
		this.dist = dist;
	}
	public String getShop_key() {
		return shop_key;
	}
	public void setShop_key(String shop_key) {
		this.shop_key = shop_key;
	}
	public String getDelivery_speed() {
		return delivery_speed;
	}
	public void setDelivery_speed(String delivery_speed) {
		this.delivery_speed = delivery_speed;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getShop_pic() {
		return shop_pic;
	}
	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}
	public String getPics_cou() {
		return pics_cou;
	}
	public void setPics_cou(String pics_cou) {
		this.pics_cou = pics_cou;
	}
	public String getService_attitude() {
		return service_attitude;
	}
	public void setService_attitude(String service_attitude) {
		this.service_attitude = service_attitude;
	}
	public String getType_key() {
		return type_key;
	}
	public void setType_key(String type_key) {
		this.type_key = type_key;
	}
	public String getShop_desc() {
		return shop_desc;
	}
	public void setShop_desc(String shop_desc) {
		this.shop_desc = shop_desc;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getSale_number() {
		return sale_number;
	}
	public void setSale_number(String sale_number) {
		this.sale_number = sale_number;
	}
	public String getLoc() {
		return loc;
	}
	public void setLoc(String loc) {
		this.loc = loc;
	}
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public String getVisit_cou() {
		return visit_cou;
	}
	public void setVisit_cou(String visit_cou) {
		this.visit_cou = visit_cou;
	}
	public String getDescribe_match() {
		return describe_match;
	}
	public void setDescribe_match(String describe_match) {
		this.describe_match = describe_match;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getShop_pics() {
		return shop_pics;
	}
	public void setShop_pics(String shop_pics) {
		this.shop_pics = shop_pics;
	}
	/**
	 * These accessor names keep the field's leading and trailing underscores, so the property is
	 * reached as get_version_ and set_version_ rather than through a camel-case name.
	 */
	public String get_version_() {
		return _version_;
	}
	public void set_version_(String _version_) {
		this._version_ = _version_;
	}
}
