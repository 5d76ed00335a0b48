/*
 * Holds only a callback interface that receives a collected-or-not result code as a string.
 */
package com.norsalia.rs.client.activity.mainpage.bbs.net;

/**
 * @类名: ISCollectAsyncTask
 * @描述: 查询是否已收藏的回调接口
 */
public class ISCollectAsyncTask {

	public interface GetIsCollectListener {
		void getIsCollectResult(String resultCode);
	}
}
