/*
 * Full-screen pager of images. Picasso loads each URL from the image_urls extra into its own
 * ImageView, showing banner_default while loading and on failure.
 */
package com.norsalia.rs.client.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norsalia.rs.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.rs.client.main.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @类名: ImagePagerActivity
 * @描述: 大图浏览：翻看image_urls，从image_index那张开始
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<View> views = new ArrayList<View>();
		// The extra must be present; a missing array makes the loop throw.
		for (String url : getIntent().getStringArrayExtra("image_urls")) {
			ImageView imageView = new ImageView(this);
			Picasso.with(this).load(url).placeholder(R.drawable.banner_default)
					.error(R.drawable.banner_default).into(imageView);
			views.add(imageView);
		}
		ViewPager viewPager = new ViewPager(this);
		viewPager.setAdapter(new AdViewPagerAdapter(views));
		// Starts at the first image when image_index is absent.
		viewPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(viewPager);
	}
}
