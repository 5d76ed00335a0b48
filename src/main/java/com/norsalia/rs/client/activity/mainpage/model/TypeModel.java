package com.norsalia.rs.client.activity.mainpage.model;

/**
 * @类名: TypeModel
 * @描述: 筛选界面的商品类型model
 */
public class TypeModel {

}
