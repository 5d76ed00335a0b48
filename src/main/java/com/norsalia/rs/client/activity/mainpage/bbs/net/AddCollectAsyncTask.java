/*
 * Holds only a callback interface that receives an add-to-collection result code as a string.
 */
package com.norsalia.rs.client.activity.mainpage.bbs.net;

/**
 * @类名: AddCollectAsyncTask
 * @描述: 添加收藏的回调接口
 */
public class AddCollectAsyncTask {

	public interface AddCollectListener {
		void AddCollectResult(String resultCode);
	}
}
