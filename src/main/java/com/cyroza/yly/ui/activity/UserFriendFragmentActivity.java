/*
 * A friends screen with four swipeable tabs: friends, friend feeds, received requests and sent
 * requests. onCreate inflates the layout, fills the static tab titles and asks ApiRequests for the
 * user's friends with a callback bound to this activity. initViewPager attaches a pager adapter
 * whose pages are built from response, so response must be set before it runs. Returning from a
 * screen with code 3 refetches user info, and the title bar offers back and a share view that is
 * kept hidden.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.adapter.BaseFragmentPagerAdapter;
import com.cyroza.yly.ui.fragment.FriendFeedFragment;
import com.cyroza.yly.ui.fragment.FriendListFragment;
import com.cyroza.yly.ui.fragment.FriendRequestFragment;
import com.cyroza.yly.ui.fragment.SentFriendRequestFragment;
import com.cyroza.yly.ui.fragment.TabFragment;
import com.cyroza.yly.widget.google.SlidingTabLayout;
import com.telsatec.yly.R;

public class UserFriendFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and rebuilt on each onCreate. Its length sets the
     * number of pages, and its order sets each page's title.
     */
    private static String[] titles;
    TabFragment userInfoFragment;
    ResponseModel response;

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    public static int requestCode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_friend_tab_activity);

        Resources resources = getResources();
        // The four titles follow the same order as the createFragment cases 0 to 3.
        titles = new String[]{resources.getString(R.string.friend_list), resources.getString(R.string.friend_dynamic),
                resources.getString(R.string.friend_request), resources.getString(R.string.friend_send)};
        loadData(true);
    }

    private void loadData(boolean showProgress) {
        if (showProgress) {
            showLoading();
        }
        // The callback receives showProgress so it knows whether a loading indicator was shown.
        ApiRequests.loadUserFriends(this, GameHelper.getUserId(this), new FriendListCallback(this, showProgress));
    }

    /**
     * A field initializer, so the handler exists from construction, before onCreate.
     */
    Handler handler = new FriendListHandler(this);


    /**
     * The adapter's createFragment reads response, so this must run only after response has been
     * set.
     */
    final void initViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // Each tab is inflated from tab_indicator, and its title goes into the view with id
        // android.R.id.text1.
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setBackgroundResource(R.color.yly_red);
        // Customize tab color
        mSlidingTabLayout.setSelectedIndicatorColors(new int[]{getResources().getColor(R.color.accent)});
        mSlidingTabLayout.setDistributeEvenly(true);
        // The pager is attached last, so the tabs are built after colors and even spacing are
        // configured.
        mSlidingTabLayout.setViewPager(viewPager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 3. A result code such as RESULT_OK (-1) does not refresh.
        if (requestCode == UserFriendFragmentActivity.requestCode && resultCode == UserFriendFragmentActivity.requestCode) {
            refreshData();
        }
    }

    private void refreshData() {
        // The refresh uses UserApi.getUserInfo with its own callback and shows no loading
        // indicator.
        UserApi.getUserInfo(this, GameHelper.getUserId(this), new FriendListRefreshCallback(this));
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        // Left:
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle("我的好友");
        TextView shareView = (TextView) findViewById(R.id.base_banner_iv_right);
        shareView.setText("");
        shareView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_share), null, null, null);
        // The share view is set to GONE, so the listener below receives no taps while it stays
        // hidden.
        shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(this);

        // The title banner is painted with the same red as the sliding tab strip, so the header
        // and the tabs share one color.
        findViewById(R.id.base_banner_layout).setBackgroundColor(getResources().getColor(R.color.yly_red));  //red  color
    }

    private void showShareDialog() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 通知栏标题
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://m.app.example");
        // text是分享文本
        oks.setText("发现好游戏，认识新朋友，快到游乐猿！");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://images.app.example/120.png");
        oks.setUrl("http://m.app.example");
        // comment是我对这条分享的评论
        oks.setComment("发现好游戏，认识新朋友，快到游乐猿！");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://m.app.example");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_banner_iv_left:
                finish();
                break;
            case R.id.base_banner_iv_right:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void reload() {
        loadData(true);
    }

    private class TabPagerAdapter extends BaseFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createFragment(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new FriendListFragment(response.users_findAllUserFriends);
                    break;
                case 1:
                    fragment = new FriendFeedFragment(response.users_findAllUserFriendFeeds);
                    break;
                case 2:
                    fragment = new FriendRequestFragment(response.users_findAllFriendRequest);
                    break;
                case 3:
                    fragment = new SentFriendRequestFragment(response.users_findAllSendRequest);
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // With the four titles set in onCreate, this returns 4.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the titles array, so the position must be below titles.length.
            return titles[position];
        }
    }
}
