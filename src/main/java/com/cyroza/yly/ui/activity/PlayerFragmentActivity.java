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

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.fragment.PlayerFeedFragment;
import com.cyroza.yly.ui.fragment.PlayerGameFragment;
import com.cyroza.yly.ui.fragment.PlayerMessageFragment;
import com.telsatec.yly.R;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.ToastUtil;

public class PlayerFragmentActivity extends BaseFragmentActivity implements android.view.View.OnClickListener {
    private Button addFriendButton;
    private Button dynamicButton;
    private Button gameButton;
    private Button keyboardButton;
    private TextView nameText;
    private TextView ageText;
    private TextView constellationText;
    private TextView provinceText;
    private ImageView logoView;
    private PlayerFeedFragment feedFragment;
    private PlayerGameFragment gameFragment;
    private PlayerMessageFragment messageFragment;
    private String userId;
    private String parentId;
    ResponseModel response;
    private int tabIndex;
    Handler handler;

    public PlayerFragmentActivity()
    {
        tabIndex = 0;
        handler = new PlayerHandler(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.player_fragment_activity);
        initViews();
        loadUserInfo(true);
    }

    private void initViews()
    {
        userId = getIntent().getStringExtra("userid");
        tabIndex = getIntent().getIntExtra("index", 0);
        parentId = getIntent().getStringExtra("parent_id");
        logoView = (ImageView)findViewById(R.id.iv_player_logo);
        nameText = (TextView)findViewById(R.id.player_name);
        ageText = (TextView)findViewById(R.id.player_age);
        constellationText = (TextView)findViewById(R.id.player_constellation);
        provinceText = (TextView)findViewById(R.id.player_province);
        addFriendButton = (Button)findViewById(R.id.btn_add_friend);
        dynamicButton = (Button)findViewById(R.id.btn_player_dynamic);
        gameButton = (Button)findViewById(R.id.btn_player_game);
        keyboardButton = (Button)findViewById(R.id.btn_player_keyboard);

        addFriendButton.setOnClickListener(this);
        dynamicButton.setOnClickListener(this);
        gameButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
    }

    private void loadUserInfo(boolean flag)
    {
        if(flag)
            showLoading();
        ApiRequests.loadUserProfile(this, userId, "1", new PlayerInfoCallback(this, flag));
    }

    protected void refreshUserInfo()
    {
        MYLYUser users_userinfo = response.users_userInfo;
        GameHelper.loadAvatar(this, users_userinfo, logoView, imageOptions);
        nameText.setText(users_userinfo.name);
        String s = users_userinfo.constellation;
        if(s != null)
            constellationText.setText(getString(R.string.constellation, new Object[] {
                s
            }));
        else
            constellationText.setText(getString(R.string.constellation, new Object[] {
                ""
            }));
        ageText.setText(getString(R.string.age, new Object[] {
            GameHelper.getAge(users_userinfo.birth)
        }));
        if(users_userinfo.region != null)
            provinceText.setText(getString(R.string.city, new Object[] {
                users_userinfo.region.region_name
            }));
        else
            provinceText.setText(getString(R.string.city, new Object[] {
                ""
            }));
        refreshFriendButton();
        dynamicButton.setText(getString(R.string.player_dynamic, new Object[] {
            response.users_userFeedCount
        }));
        gameButton.setText(getString(R.string.player_game, new Object[] {
            response.users_userGameCount
        }));
        keyboardButton.setText(getString(R.string.player_keyboard, new Object[] {
            response.users_userMessageCount
        }));
        initTabFragment();
    }

    final void refreshFriendButton()
    {
        if(response != null)
            if(response.users_userInfo.id.equals(GameHelper.getUserId(this))) {
                addFriendButton.setVisibility(8);
            }
            else
            {
                int i = response.users_userFriendStatus;
                if(i == 1)
                    addFriendButton.setText(getString(R.string.each_friend));
                else
                if(i == 2)
                    addFriendButton.setText(getString(R.string.alread_sendmsg));
                else
                if(i == 3)
                    addFriendButton.setText(getString(R.string.agreed_send));
                else
                    addFriendButton.setText(getString(R.string.add_friend));
            }
    }

    private void initTabFragment()
    {
        switch(tabIndex)
        {
        case 0:
            dynamicButton.setSelected(true);
            feedFragment = new PlayerFeedFragment(response.users_findAllUserFeeds, userId);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, feedFragment).commit();
            break;

        case 1:
            gameButton.setSelected(true);
            gameFragment = new PlayerGameFragment(response.users_findAllUserGames);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, gameFragment).commit();
            break;

        case 2:
            keyboardButton.setSelected(true);
            messageFragment = new PlayerMessageFragment(response.users_findAllToUserMessagesByTimeLine, userId, parentId, true);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, messageFragment).commit();
            break;

        default:
            dynamicButton.setSelected(true);
            feedFragment = new PlayerFeedFragment(response.users_findAllUserFeeds, userId);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, feedFragment).commit();
            break;
        }
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if(i == 4)
            finish();
        return super.onKeyDown(i, keyevent);
    }

    @Override
    protected boolean hasTitleBar()
    {
        return true;
    }

    @Override
    protected void initTitleBar()
    {
        this.findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        this.setTitle(this.getString(R.string.player_info));
    }

    private void switchTabFragment(int i)
    {
        FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
        switch(i)
        {
        case 1:
            if(feedFragment == null)
                feedFragment = new PlayerFeedFragment(response.users_findAllUserFeeds, userId);
            fragmenttransaction.replace(R.id.fragment_container, feedFragment);
            break;

        case 2:
            if(gameFragment == null)
                gameFragment = new PlayerGameFragment(response.users_findAllUserGames);
            fragmenttransaction.replace(R.id.fragment_container, gameFragment);
            break;

        case 3:
            if(messageFragment == null)
                messageFragment = new PlayerMessageFragment(response.users_findAllToUserMessagesByTimeLine, userId, parentId, false);
            fragmenttransaction.replace(R.id.fragment_container, messageFragment);
            break;
        }
        fragmenttransaction.addToBackStack(null);
        fragmenttransaction.commit();
    }

    private void requestAddFriend()
    {
        UserApi.sendFriendRequest(this, GameHelper.getUserId(this), userId, new AddFriendCallback(this));
    }

    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // result codes returned after a successful login
        switch(j)
        {
        case 10000:
        case 10001:
            String s = intent.getStringExtra("userprofile");
            GameHelper.saveUserInfo(this, s);
            ToastUtil.showToast(this, getString(R.string.login_succ));
            break;
        default:
            break;
        }
    }

    private void sendFriendRequest(String s)
    {
        UserApi.agreeFriendRequest(this, s, GameHelper.getUserId(this), new AgreeFriendCallback(this));
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.base_banner_iv_left:
        	finish();
            break;
        case R.id.btn_add_friend:
        	if(GameHelper.isLoggedIn(this))
			{
				if(response != null)
                {
                    int i = response.users_userFriendStatus;
                    if(i == 0)
                        requestAddFriend();

                    else
                    if(i == 3)
                        sendFriendRequest(response.users_userInfo.id);
                }
            } else
			{
				GameHelper.checkUpdate(this);
			}
            break;

        case R.id.btn_player_dynamic:
            if(!dynamicButton.isSelected())
            {
                dynamicButton.setSelected(true);
                gameButton.setSelected(false);
                keyboardButton.setSelected(false);
                switchTabFragment(1);
            }
            break;

        case R.id.btn_player_game:
            if(!gameButton.isSelected())
            {
                gameButton.setSelected(true);
                dynamicButton.setSelected(false);
                keyboardButton.setSelected(false);
                switchTabFragment(2);
            }
            break;

        case R.id.btn_player_keyboard:
            if(!keyboardButton.isSelected())
            {
                keyboardButton.setSelected(true);
                dynamicButton.setSelected(false);
                gameButton.setSelected(false);
                switchTabFragment(3);
            }
            break;
        default:
        	break;
        }
    }

	@Override
	protected void onRetry() {
		loadUserInfo(true);
	}
}
