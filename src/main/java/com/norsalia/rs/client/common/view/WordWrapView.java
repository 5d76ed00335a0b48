/*
 * Flow layout. onMeasure and onLayout walk the children with the same rule: each child's width
 * plus margins is added to the row, and a new row starts when the row would pass the inner width.
 * Both passes must keep that rule identical, or children are placed in rows other than the ones
 * measured.
 */
package com.norsalia.rs.client.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * @类名: WordWrapView
 * @描述: 把子View从左到右排成行，一行放不下时换行；子View的外边距计入
 */
public class WordWrapView extends ViewGroup {

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// Each child gets at most the inner width minus its margins, and any height it wants.
			// Every child's layout params must be MarginLayoutParams.
			child.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > 0 check puts a child wider than the row on a row of its own instead of
			// leaving an empty row. Example: with an inner width of 100 and children 40, 40 and 30
			// wide, the rows are 40+40 and 30.
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		// Width is the full spec size whatever the mode; height is the sum of the row heights plus
		// the vertical padding.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + rowHeight + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = getPaddingTop() + y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
