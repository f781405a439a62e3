/*
 * An activity for the user's own profile area, with a title bar and four tab buttons that swap
 * fragments in one container. onCreate inflates the layout, wires the buttons and title bar, shows
 * a loading indicator and asks ApiRequests for the user's summary through a callback bound to this
 * activity. Once response holds that result, initUserInfoFragment places the first tab. Each later
 * tab fragment is built once from response fields and then reused. The share button opens a
 * ShareSDK dialog, and coming back from a screen started with code 3 refetches user info through
 * UserApi.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.fragment.TabFragment;
import com.cyroza.yly.ui.fragment.UserFavoritesFragment;
import com.cyroza.yly.ui.fragment.UserFriendsFragment;
import com.cyroza.yly.ui.fragment.UserMessagesFragment;
import com.telsatec.yly.R;

public class UserFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Package-visible. It is set either by initUserInfoFragment or, lazily, by showFragment(0).
     */
    TabFragment userInfoFragment;
    private UserFriendsFragment friendsFragment;
    private UserMessagesFragment messageFragment;
    private UserFavoritesFragment favoritesFragment;
    /**
     * Stays null until the summary callback stores a result; the tab buttons do nothing until
     * then.
     */
    ResponseModel response;
    private Button userInfoButton;
    private Button friendButton;
    private Button keyboardButton;
    private Button collectionButton;
    /**
     * onActivityResult refreshes only when both the request code and the result code equal this
     * value. UserFragmentNewActivity also reads it as the request code for its edit screen.
     */
    public static int requestCode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because findViewById searches this
        // content. Without it the buttons would be null and setOnClickListener would throw.
        setContentView(R.layout.user_fragmentactivity);
        initViews();
        loadData(true);
    }

    private void loadData(boolean showProgress) {
        if (showProgress) {
            showLoading();
        }
        // The current user id comes from GameHelper. The callback gets the same showProgress flag,
        // so it is told whether a loading indicator was shown for this request.
        ApiRequests.loadUserSummary(this, GameHelper.getUserId(this), new UserInfoCallback(this, showProgress));
    }

    /**
     * A field initializer, so this handler is created with the activity object, before onCreate
     * runs.
     */
    Handler handler = new UserInfoHandler(this);

    /**
     * Reads two response fields, so response must already be set. It uses add rather than replace,
     * and no back-stack entry, so this fragment is the container's starting content.
     */
    final void initUserInfoFragment() {
        userInfoFragment = new TabFragment(response.users_userInfo, response.users_userRichesInfo);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_layout, userInfoFragment)
                .commit();
    }

    private void initViews() {
        userInfoButton = (Button) findViewById(R.id.btn_userinfo);
        friendButton = (Button) findViewById(R.id.btn_friend);
        keyboardButton = (Button) findViewById(R.id.btn_keyboard);
        collectionButton = (Button) findViewById(R.id.btn_collection);

        userInfoButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);

        // The info tab starts selected to match the fragment that initUserInfoFragment adds, so
        // onClick ignores taps on it until another tab is chosen.
        userInfoButton.setSelected(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity is finished, and the key event is still handed to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Index 0 to 3 picks the info, friends, messages or favorites fragment. Each is created from
     * response only while its field is null, so a fragment built from an earlier response is
     * reused as it is. The chosen fragment replaces whatever the container holds.
     */
    private void showFragment(int currentNum) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An index outside 0 to 3 matches no case, and the transaction below is still added to the
        // back stack and committed with no operation in it.
        switch (currentNum) {
            case 0:
                if (userInfoFragment == null) {
                    userInfoFragment = new TabFragment(response.users_userInfo, response.users_userRichesInfo);
                }
                transaction.replace(R.id.fragment_layout, userInfoFragment);
                break;
            case 1:
                if (friendsFragment == null) {
                    friendsFragment = new UserFriendsFragment(response.users_findAllUserFriends, response.users_findAllUserFriendFeeds, response.users_findAllFriendRequest, response.users_findAllSendRequest);
                }
                transaction.replace(R.id.fragment_layout, friendsFragment);
                break;
            case 2:
                if (messageFragment == null) {
                    messageFragment = new UserMessagesFragment(response.users_findAllToUserMessagesByTimeLine);
                }
                transaction.replace(R.id.fragment_layout, messageFragment);
                break;
            case 3:
                if (favoritesFragment == null) {
                    favoritesFragment = new UserFavoritesFragment(response.users_findAllFavGames, response.users_findAllFavGameGuides, response.users_findAllFavGameVideos);
                }
                transaction.replace(R.id.fragment_layout, favoritesFragment);
                break;
        }
        // Each switch is recorded on the back stack under no name before the commit.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: request code 3 with result code 3 refreshes. Request code 3 with RESULT_OK (-1)
        // does not.
        if (requestCode == UserFragmentActivity.requestCode && resultCode == UserFragmentActivity.requestCode) {
            refreshData();
        }
    }

    private void refreshData() {
        // This uses UserApi.getUserInfo, not the summary request, and a separate refresh callback.
        // It shows no loading indicator first.
        UserApi.getUserInfo(this, GameHelper.getUserId(this), new UserInfoRefreshCallback(this));
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        // Left:
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle(getString(R.string.user_info));
        // The right banner view becomes the share button: its text is cleared, the share drawable
        // is set on its left side, and it is made visible.
        TextView shareView = (TextView) findViewById(R.id.base_banner_iv_right);
        shareView.setText("");
        shareView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_share), null, null, null);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(this);
    }

    private void showShareDialog() {
        // ShareSDK is initialized again on every share, right before the dialog is built.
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
        // The shared link is the same address given for the title link and the site link.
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
            case R.id.btn_userinfo:
                // A tap on the tab that is already selected does nothing. This case reads response
                // only when userInfoFragment is still null.
                if (userInfoButton.isSelected()) break;
                userInfoButton.setSelected(true);
                friendButton.setSelected(false);
                keyboardButton.setSelected(false);
                collectionButton.setSelected(false);

                showFragment(0);
                break;
            case R.id.btn_friend:
                // The response null check keeps showFragment(1) from reading fields of a missing
                // result before the summary arrives.
                if (friendButton.isSelected() || response == null) break;
                userInfoButton.setSelected(false);
                friendButton.setSelected(true);
                keyboardButton.setSelected(false);
                collectionButton.setSelected(false);

                showFragment(1);
                break;
            case R.id.btn_keyboard:
                if (keyboardButton.isSelected() || response == null) break;
                userInfoButton.setSelected(false);
                friendButton.setSelected(false);
                keyboardButton.setSelected(true);
                collectionButton.setSelected(false);

                showFragment(2);
                break;
            case R.id.btn_collection:
                if (collectionButton.isSelected() || response == null) break;
                userInfoButton.setSelected(false);
                friendButton.setSelected(false);
                keyboardButton.setSelected(false);
                collectionButton.setSelected(true);

                showFragment(3);
                break;
        }
    }

    @Override
    protected void reload() {
        // Reload repeats the first load: the loading indicator is shown and the summary is
        // requested again.
        loadData(true);
    }
}
