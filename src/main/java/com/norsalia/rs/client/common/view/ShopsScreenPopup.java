/*
 * Popup whose content is a single RadioGroup of distances. Checking one dismisses the popup and
 * passes that button's tag, read through GoodsScreenPopup.checkedDistance, to
 * SelectShopResultListener.
 */
package com.norsalia.rs.client.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.norsalia.rs.client.main.R;

/**
 * @类名: ShopsScreenPopup
 * @描述: 商家筛选：选中一个距离即回调selectResult
 */
public class ShopsScreenPopup extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

	private SelectShopResultListener selectShopResultListener;

	public ShopsScreenPopup(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.distance_group, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((RadioGroup) getContentView()).setOnCheckedChangeListener(this);
	}

	/**
	 * Called only when the checked button changes, so tapping the distance that is already checked
	 * neither dismisses nor calls back. The listener must be set before the first change.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		dismiss();
		selectShopResultListener.selectResult(GoodsScreenPopup.checkedDistance(group));
	}

	public void setSelectResultListener(SelectShopResultListener selectShopResultListener) {
		this.selectShopResultListener = selectShopResultListener;
	}

	public interface SelectShopResultListener {
		void selectResult(String distance);
	}
}
