/*
 * Supplies a plain GridView as the base container's list; the base constructor calls
 * createRefreshableView once, then wires scrolling and places the grid between the labels.
 */
package com.norsalia.jy.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @类名: PullToRefreshGridView
 * @描述: 可下拉刷新、滑到底部加载更多的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		return new GridView(context);
	}
}
