package com.cyroza.yly.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsatec.yly.R;

/**
 * Base of the app's screens: puts the content under the title bar and over it the loading,
 * reload and empty views.
 */
public class BaseActivity extends Activity implements BaseScreen {

	protected ImageLoader imageLoader;
	/** The title bar, null without one; bannerView is the same view. */
	protected View titleBar;
	protected View bannerView;
	/**
	 * The Runnable calls reload at tap time, so a subclass's override runs.
	 */
	private final BaseViews baseViews = new BaseViews(this, new Runnable() {
		@Override
		public void run() {
			reload();
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public BaseViews baseViews() {
		return baseViews;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent so build can place it; the content then fills its slot.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// Layout id 0 leaves the title bar out when hasTitleBar is false.
		super.setContentView(baseViews.build(view, hasTitleBar() ? getTitleBarLayout() : 0));
		titleBar = baseViews.titleBar;
		// Both fields point at the same view, null without a title bar.
		bannerView = baseViews.titleBar;
		if (titleBar != null) {
			// Only runs when there is a title bar.
			initTitleBar();
		}
	}

	protected int getTitleBarLayout() {
		return R.layout.base_banner_layout;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Also sets the title bar's text, if the bar has one.
		baseViews.setTitle(title);
	}

	/** Whether the screen has the title bar with its back button. */
	protected boolean hasTitleBar() {
		return true;
	}

	/** Fills the title bar; called once the title bar and the content are in the screen. */
	protected void initTitleBar() {
	}

	/** Loads again after the reload button is tapped. */
	protected void reload() {
	}
}
