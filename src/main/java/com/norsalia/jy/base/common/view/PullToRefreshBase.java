/*
 * Wraps a list, built by the subclass, between a header label and a footer label in a vertical
 * LinearLayout, and turns vertical drags and scrolling into refresh and load-more requests.
 * onInterceptTouchEvent takes over a gesture only in two cases: a downward drag past the touch
 * slop with the list at its top, or an upward drag with pull-loading enabled, more data left and
 * the last item showing. onTouchEvent then updates the labels and, on a release beyond 60 dp,
 * calls the listener. onScroll can also start a load. The refreshing and loading flags block new
 * requests until the caller reports completion through the matching complete method.
 */
package com.norsalia.jy.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.jy.base.utils.Tools;

/**
 * @类名: PullToRefreshBase
 * @描述: 列表容器：顶部下拉刷新，滑到底部（或开启时在底部上拉）加载更多；子类给出其中的列表
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements
		AbsListView.OnScrollListener {

	private T refreshableView;
	private TextView headerText, footerText;
	private OnRefreshListener<T> onRefreshListener;
	/**
	 * hasMoreData starts true, so loading is possible until the caller turns it off.
	 */
	private boolean pullLoadEnabled, scrollLoadEnabled, hasMoreData = true;
	/**
	 * Each flag is set when its request starts and cleared by the matching complete call; while
	 * either is set, no drag or scroll starts another request.
	 */
	private boolean refreshing, loading;
	private String lastUpdatedLabel = "";
	/**
	 * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; both touch handlers measure the
	 * drag distance from it.
	 */
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerText = createLabel(context);
		footerText = createLabel(context);
		refreshableView = createRefreshableView(context);
		// The scroll listener feeds onScroll, which starts scroll-triggered loads.
		refreshableView.setOnScrollListener(this);
		addView(headerText);
		// Height 0 with weight 1 lets the list fill whatever space the two labels leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerText);
	}

	protected abstract T createRefreshableView(Context context);

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = Tools.dip2px(context, 10);
		label.setPadding(0, padding, 0, padding);
		// Labels start hidden and appear only through showLabel.
		label.setVisibility(View.GONE);
		return label;
	}

	private void showLabel(TextView label, String text) {
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		// The end-of-data notice shows only when the list has items. Otherwise the footer hides,
		// unless a load is running, in which case it keeps its loading text.
		if (!hasMoreData && refreshableView.getCount() > 0) {
			showLabel(footerText, "没有更多数据了");
		} else if (!loading) {
			footerText.setVisibility(View.GONE);
		}
	}

	public void setLastUpdatedLabel(String label) {
		lastUpdatedLabel = label;
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		footerText.setVisibility(View.GONE);
	}

	private boolean isReadyForPullDown() {
		// Ready when the list is empty, or when its first item is visible with its top not
		// scrolled above the top padding. The count check runs first, so getChildAt(0) is not read
		// on an empty list.
		return refreshableView.getCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
	}

	private boolean isReadyForPullUp() {
		return refreshableView.getCount() > 0
				&& refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1;
	}

	private void startRefreshing() {
		refreshing = true;
		showLabel(headerText, "正在刷新…");
		// The listener must be set before any gesture reaches this point, since it is called
		// without a null check.
		onRefreshListener.onPullDownToRefresh(this);
	}

	private void startLoading() {
		loading = true;
		showLabel(footerText, "正在加载…");
		onRefreshListener.onPullUpToRefresh(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only the start position is recorded; returning false lets the list receive the start of
		// every gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return false;
		}
		float dy = ev.getY() - downY;
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Example: with a slop of 8 px, a move 10 px below downY at the top of the list is
		// intercepted, and onTouchEvent receives the rest of the gesture.
		return ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !loading
				&& ((dy > slop && isReadyForPullDown())
						|| (dy < -slop && pullLoadEnabled && hasMoreData && isReadyForPullUp()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		// Release threshold: at density 2.0, 60 dp is 120 px, so a pull of 130 px counts as far.
		boolean far = Math.abs(dy) > Tools.dip2px(getContext(), 60);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (dy > 0) {
				showLabel(headerText, (far ? "松开刷新" : "下拉刷新") + "\n最后更新：" + lastUpdatedLabel);
			} else {
				showLabel(footerText, far ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (far && dy > 0) {
				startRefreshing();
			} else if (far) {
				startLoading();
			} else {
				onPullDownRefreshComplete();
				onPullUpRefreshComplete();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onPullDownRefreshComplete();
			onPullUpRefreshComplete();
			break;
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires once the last item enters view, e.g. first 10 + visible 5 >= total 15. The loading
		// flag stops repeated scroll callbacks from starting a second load.
		if (scrollLoadEnabled && hasMoreData && !loading && !refreshing && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoading();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public interface OnRefreshListener<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
