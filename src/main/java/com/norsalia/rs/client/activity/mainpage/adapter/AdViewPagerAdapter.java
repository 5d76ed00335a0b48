/*
 * A pager adapter over a fixed list of prebuilt page views, one page per view. Each page's key is
 * the view itself, added to the pager when the page is created and removed when it is destroyed.
 */
package com.norsalia.rs.client.activity.mainpage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * @类名: AdViewPagerAdapter
 * @描述: 轮播图的适配器，每页一个View
 */
public class AdViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public AdViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
