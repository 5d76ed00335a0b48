/*
 * Builds a vertical list of sort choices inside a PopupWindow. A tap dismisses the popup and sends
 * the choice's code as an empty message to the caller's Handler. addChoices is shared with
 * ShopsSelectionPopup.
 */
package com.norsalia.rs.client.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalia.jy.base.utils.Tools;

/**
 * @类名: GoodsSelectionPopup
 * @描述: 商品排序选择，选中后向Handler发送排序编码（1、2、3、4、5、9）
 */
public class GoodsSelectionPopup extends PopupWindow {

	public GoodsSelectionPopup(Context context, Handler handler, String type) {
		super(new LinearLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		addChoices(this, handler, new String[] { "价格从高到低", "销量从高到低", "最新上架", "人气最高", "价格从低到高", "销量从低到高" },
				new int[] { 1, 2, 3, 4, 5, 9 });
	}

	/**
	 * names and whats are parallel arrays: names[i] sends whats[i], so whats must be at least as
	 * long as names. For example, tapping 最新上架, at index 2, sends 3. The popup's content view must
	 * be a LinearLayout.
	 */
	static void addChoices(final PopupWindow popup, final Handler handler, String[] names, int[] whats) {
		LinearLayout layout = (LinearLayout) popup.getContentView();
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 10 dp is converted to pixels once and used as the padding of every choice.
		int padding = Tools.dip2px(layout.getContext(), 10);
		for (int i = 0; i < names.length; i++) {
			final int what = whats[i];
			TextView choice = new TextView(layout.getContext());
			choice.setText(names[i]);
			choice.setPadding(padding, padding, padding, padding);
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					handler.sendEmptyMessage(what);
				}
			});
			layout.addView(choice);
		}
	}
}
