/*
 * Shop sort choices built by GoodsSelectionPopup.addChoices; for example, 评分最高 sends 8 to the
 * Handler.
 */
package com.norsalia.rs.client.common.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * @类名: ShopsSelectionPopup
 * @描述: 商家排序选择，选中后向Handler发送排序编码（6、7、8、10）
 */
public class ShopsSelectionPopup extends PopupWindow {

	public ShopsSelectionPopup(Context context, Handler handler) {
		super(new LinearLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// The codes 6, 7, 8 and 10 do not overlap the goods codes 1 to 5 and 9, so one Handler can
		// tell shop sorts from goods sorts.
		GoodsSelectionPopup.addChoices(this, handler, new String[] { "销量从高到低", "新到店", "评分最高", "销量从低到高" },
				new int[] { 6, 7, 8, 10 });
	}
}
