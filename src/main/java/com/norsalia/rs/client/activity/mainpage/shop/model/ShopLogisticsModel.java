package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: ShopLogisticsModel
 * @描述: 商家物流信息model
 */
public class ShopLogisticsModel {
}
