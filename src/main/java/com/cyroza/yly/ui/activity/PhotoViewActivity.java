/*
 * Shows full-size photos in a swipeable pager, starting at a chosen one. The "cover" extra is one
 * comma-separated string split into one pager item per piece, and the "index" extra picks the page
 * shown first, defaulting to 0.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.PhotoPagerAdapter;
import com.cyroza.yly.widget.HackyViewPager;
import com.telsatec.yly.R;

/**
 * 预览大图
 * 
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
	private String coverUrls;
	private HackyViewPager viewPager;
	private PhotoPagerAdapter adapter;
	private int startIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoview_activity);

		coverUrls = getIntent().getStringExtra("cover");
		startIndex = getIntent().getIntExtra("index", 0);
		viewPager = (HackyViewPager) findViewById(R.id.viewpager);
		// A string without commas gives a single page; "a,b,c" with index 2 opens on the third
		// piece.
		adapter = new PhotoPagerAdapter(this, coverUrls.split(","));
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startIndex);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
		setTitle("查看大图");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_banner_iv_left:
			finish();
			break;
		}
	}

	@Override
	protected void reload() {
	}
}
