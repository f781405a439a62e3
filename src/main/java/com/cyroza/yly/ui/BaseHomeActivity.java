package com.cyroza.yly.ui;

import android.view.KeyEvent;
import android.view.View;

import com.telsatec.yly.R;

/**
 * Base of a main tab's screen: the home title bar (base_activity_home_banner_layout), then
 * initViews and loadData once the content is set.
 */
public abstract class BaseHomeActivity extends BaseActivity {

	/** The home title bar. */
	protected View titleBarView;

	@Override
	protected int getTitleBarLayout() {
		return R.layout.base_activity_home_banner_layout;
	}

	@Override
	public void setContentView(View view) {
		// Runs first, so titleBar is set before initViews reads it.
		super.setContentView(view);
		titleBarView = titleBar;
		// initViews and loadData run on every setContentView call.
		initViews();
		loadData();
	}

	/** Whether the screen is a tab of MainActivity, which then takes the back key. */
	protected boolean isHomeTab() {
		return false;
	}

	protected abstract void initViews();

	protected abstract void loadData();

	@Override
	protected void reload() {
		// A reload only repeats loadData; views are not built again.
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the parent only for a home tab with a parent; otherwise the default
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && isHomeTab() && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
