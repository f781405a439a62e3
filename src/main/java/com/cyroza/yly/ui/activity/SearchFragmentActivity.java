/*
 * Shows the category index in a fragment. onCreate requests the index through ApiRequests with a
 * CategoryIndexCallback. initCategoryFragment then builds a CategoryFragment from
 * response.index_getCategoryIndex, so it needs response to be set first. Every way out passes
 * through the overridden finish, which calls releaseResources before the activity closes.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.fragment.CategoryFragment;
import com.telsatec.yly.R;

public class SearchFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private CategoryFragment categoryFragment;
	ResponseModel response;
	private static String appTag = "YLYAPP";

	public SearchFragmentActivity() {
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.search_fragment_activity);
		setupViews();
		loadCategories(true);
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// 4 is KeyEvent.KEYCODE_BACK. The activity finishes, and the event is still passed to the
		// superclass.
		if (i == 4)
			finish();
		return super.onKeyDown(i, keyevent);
	}

	/**
	 * The back button, the Back key and any other caller of finish all reach releaseResources
	 * here.
	 */
	public void finish() {
		releaseResources();
		super.finish();
	}

	private void setupViews() {

	}

	/**
	 * The flag decides whether the loading indicator shows and is also handed to the callback.
	 */
	private void loadCategories(boolean flag) {
		if (flag)
			showLoading();
		ApiRequests.loadCategoryIndex(this, new CategoryIndexCallback(this, flag));
	}

	protected void initCategoryFragment() {
		// Adds the fragment with add, so the container is expected to be empty.
		categoryFragment = new CategoryFragment(response.index_getCategoryIndex);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, categoryFragment).commit();
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		this.findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
		this.setTitle(this.getString(R.string.category_title));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.base_banner_iv_left) {
			finish();
		}
	}

	@Override
	protected void reload() {
		// Reloads with the loading indicator shown, as onCreate does.
		loadCategories(true);
	}
}
