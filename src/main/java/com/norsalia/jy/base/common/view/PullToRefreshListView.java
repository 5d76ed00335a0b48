/*
 * Supplies a plain ListView as the base container's list; the base constructor calls
 * createRefreshableView once, then wires scrolling and places the list between the labels.
 */
package com.norsalia.jy.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * @类名: PullToRefreshListView
 * @描述: 可下拉刷新、滑到底部加载更多的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}
}
