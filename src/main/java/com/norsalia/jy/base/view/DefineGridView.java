/*
 * A grid measured with an AT_MOST height so large that it takes its full content height and shows
 * every row.
 */
package com.norsalia.jy.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @类名: DefineGridView
 * @描述: 显示全部行的GridView（放在可滚动的布局中）
 */
public class DefineGridView extends GridView {

	public DefineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size within the bits a MeasureSpec reserves for size
		// beside its mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
