/*
 * A profile center screen with its own header. It shows the stored user's avatar, name and
 * constellation, and the user's two balances. onCreate wires the header and row views, sets up the
 * share view, shows loading and requests the user's riches. The callback and handler are bound to
 * this activity, and bindUserInfo fills the header and balances from response. onResume refills
 * the header from GameHelper's stored user on every return to the screen. Rows open separate
 * activities, logout goes through ApiClient, and returning from the edit screen with code 3 starts
 * a user-info refresh.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MUserRich;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.fragment.TabFragment;
import com.cyroza.yly.ui.fragment.UserFavoritesFragment;
import com.cyroza.yly.ui.fragment.UserFriendsFragment;
import com.cyroza.yly.ui.fragment.UserMessagesFragment;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.model.MYLYUser;

public class UserFragmentNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    TabFragment userInfoFragment;
    private UserFriendsFragment friendsFragment;
    private UserMessagesFragment messageFragment;
    private UserFavoritesFragment favoritesFragment;
    ResponseModel response;
    private Button userInfoButton;
    private Button friendButton;
    private Button keyboardButton;
    private Button collectionButton;

    /**
     * onActivityResult refreshes only when both the request code and the result code equal this
     * value, which is 3.
     */
    public static int requestCode = 3;

    /**
     * Taken from the ImageLoader singleton in initViews. It is passed to GameHelper.loadAvatar for
     * the avatar image.
     */
    private ImageLoader imageLoader;
    private ImageView backIcon;
    private ImageView logoImage;
    private ImageView editIcon;
    private TextView nameView;
    private TextView constellationView;
    private TextView ylyGoldView;
    private TextView goldView;
    private TextView friendView;
    private TextView messageView;
    private TextView collectionView;
    private TextView giftView;
    private TextView treasureView;
    private TextView rechargeView;
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_fragmentactivity_new);
        // The views must be looked up before initTitleBar and before any data binding, since both
        // work on views from this layout.
        initViews();
        // the screen's own header holds the share view
        initTitleBar();
        // This runs after the header is wired, so the riches result has views to bind into.
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the stored user again here refreshes the header whenever the screen comes back,
        // for example after the edit screen closes. It also runs right after onCreate, before the
        // riches request completes.
        MYLYUser user = GameHelper.getUser(this);
        if (user != null) {
            GameHelper.loadAvatar(this, user, logoImage, imageLoader);
            nameView.setText(user.name);
            // A null constellation, or the literal text "null" in any case such as "NULL", is
            // shown as an empty string.
            constellationView.setText(user.constellation != null && !user.constellation.equalsIgnoreCase("null") ? user.constellation : "");
        }
    }

    private void loadData(boolean showProgress) {
        if (showProgress) {
            showLoading();
        }
        // Requests the user's riches, not the summary. The callback receives showProgress so it
        // knows whether loading was shown.
        ApiRequests.loadUserRiches(this, GameHelper.getUserId(this), new UserCenterCallback(this, showProgress));
    }

    /**
     * A field initializer, so this handler is built with the activity object, before onCreate.
     */
    Handler handler = new UserCenterHandler(this);

    /**
     * Requires response to be set. If users_userInfo is null, nothing is updated, the balances
     * included.
     */
    final void bindUserInfo() {
        MYLYUser user = response.users_userInfo;
        if (user != null) {
            GameHelper.loadAvatar(this, user, logoImage, imageLoader);
            nameView.setText(user.name);
            String constellation = user.constellation != null && !user.constellation.equalsIgnoreCase("null") ? user.constellation : "";
            constellationView.setText(constellation);

            MUserRich userRich = response.users_userRichesInfo;
            // Example: score 120 and coin 5 give "120 猿奋币" and "5 金币". With no riches object, both
            // balances read 0.
            if (userRich != null) {
                ylyGoldView.setText(userRich.score + " 猿奋币");
                goldView.setText(userRich.coin + " 金币");
            } else {
                goldView.setText("0 金币");
                ylyGoldView.setText("0 猿奋币");
            }

        }
    }

    private void initViews() {
        imageLoader = ImageLoader.getInstance();

        backIcon = (ImageView) findViewById(R.id.iv_title_back_icon);
        logoImage = (ImageView) findViewById(R.id.iv_user_logo);
        editIcon = (ImageView) findViewById(R.id.iv_edit);
        nameView = (TextView) findViewById(R.id.tv_name);
        constellationView = (TextView) findViewById(R.id.tv_start);
        ylyGoldView = (TextView) findViewById(R.id.tv_yly_gold);
        goldView = (TextView) findViewById(R.id.tv_gold);
        friendView = (TextView) findViewById(R.id.tv_haoyou);
        messageView = (TextView) findViewById(R.id.tv_liuyan);
        collectionView = (TextView) findViewById(R.id.tv_shoucang);
        giftView = (TextView) findViewById(R.id.tv_libao);
        treasureView = (TextView) findViewById(R.id.tv_duobao);
        rechargeView = (TextView) findViewById(R.id.tv_chongzhi);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        // Each clickable view uses this activity as its listener, so onClick dispatches them all
        // by view id.
        logoutButton.setOnClickListener(this);

        backIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        friendView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        treasureView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity is finished, and the key event is still passed to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Index 0 to 3 picks the info, friends, messages or favorites fragment. Each is built from
     * response only while its field is null, reused afterwards, and put in the container through
     * replace. Every switch is added to the back stack.
     */
    private void showFragment(int currentNum) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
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
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: request code 3 with result code 3 refreshes. Any other result code leaves the
        // screen as it is.
        if (requestCode == UserFragmentNewActivity.requestCode && resultCode == UserFragmentNewActivity.requestCode) {
            refreshData();
        }
    }

    private void refreshData() {
        // The refresh uses UserApi.getUserInfo with its own callback and shows no loading
        // indicator.
        UserApi.getUserInfo(this, GameHelper.getUserId(this), new UserCenterRefreshCallback(this));
    }

    @Override
    protected boolean hasTitleBar() {
        // Returns false because this layout brings its own header, and onCreate calls initTitleBar
        // itself.
        return false;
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

    private void logout() {
        // Logout is requested only when GameHelper holds a stored user. Otherwise the tap does
        // nothing, and the result is left to LogoutCallback.
        if (GameHelper.getUser(this) != null) {
            ApiClient.getInstance().logout(this, new LogoutCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in initViews or initTitleBar is dispatched here by its
        // id. An id with no case is ignored.
        switch (v.getId()) {
            case R.id.base_banner_iv_right:
                showShareDialog();
                break;
            case R.id.tv_libao:
                openGiftList();
                break;
            case R.id.btn_userinfo:
                // A tap on the tab that is already selected does nothing. The other three tab
                // cases follow the same pattern.
                if (userInfoButton.isSelected()) break;
                userInfoButton.setSelected(true);
                friendButton.setSelected(false);
                keyboardButton.setSelected(false);
                collectionButton.setSelected(false);

                showFragment(0);
                break;
            case R.id.btn_friend:
                if (friendButton.isSelected()) break;
                userInfoButton.setSelected(false);
                friendButton.setSelected(true);
                keyboardButton.setSelected(false);
                collectionButton.setSelected(false);

                showFragment(1);
                break;
            case R.id.btn_keyboard:
                if (keyboardButton.isSelected()) break;
                userInfoButton.setSelected(false);
                friendButton.setSelected(false);
                keyboardButton.setSelected(true);
                collectionButton.setSelected(false);

                showFragment(2);
                break;
            case R.id.btn_collection:
                if (collectionButton.isSelected()) break;
                userInfoButton.setSelected(false);
                friendButton.setSelected(false);
                keyboardButton.setSelected(false);
                collectionButton.setSelected(true);

                showFragment(3);
                break;
            case R.id.iv_title_back_icon:
                finish();
                break;
            case R.id.iv_edit:
                // Opens the edit screen for a result, so onActivityResult can refresh the data
                // after it closes.
                openEditProfile();
                break;
            case R.id.tv_haoyou:
                openFriends();
                break;
            case R.id.tv_liuyan:
                openMessages();
                break;
            case R.id.tv_shoucang:
                openCollections();
                break;
            case R.id.tv_duobao:
                openTreasure();
                break;
            case R.id.tv_chongzhi:
                openCoinHistory();
                break;
            case R.id.btn_logout:
                // The logout request itself is made only when a stored user exists.
                logout();
                break;
        }
    }

    private void openMessages() {
        Intent intent = new Intent(this, UserLiuyanFragmentActivity.class);
        startActivity(intent);
    }

    private void openCollections() {
        Intent intent = new Intent(this, UserCollectionFragmentActivity.class);
        startActivity(intent);
    }

    private void openFriends() {
        Intent intent = new Intent(this, UserFriendFragmentActivity.class);
        startActivity(intent);
    }

    private void openCoinHistory() {
        Intent intent = new Intent(this, UserCoinHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Public, unlike the other open methods. It launches the gift list screen.
     */
    public void openGiftList() {
        Intent intent = new Intent(this, MyGiftListActivity.class);
        startActivity(intent);
    }

    private void openTreasure() {
        Intent intent = new Intent(this, UserTreasureActivity.class);
        startActivity(intent);
    }

    private void openEditProfile() {
        Intent intent = new Intent(this, UserEditActivity.class);
        // The request code comes from UserFragmentActivity. It is 3, like this class's own field,
        // so onActivityResult refreshes when the edit screen returns result code 3, as long as
        // both fields keep that value.
        startActivityForResult(intent, UserFragmentActivity.requestCode);
    }

    @Override
    protected void reload() {
        // Reload shows loading and requests the riches again.
        loadData(true);
    }
}
