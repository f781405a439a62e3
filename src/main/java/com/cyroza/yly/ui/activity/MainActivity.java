/*
 * Hosts the app's five top-level screens as tabs and handles startup and exit for them. onCreate
 * sets the shared static state, registers a receiver for pushed custom messages, initialises
 * ApiClient with this activity and then builds the tabs; onDestroy unregisters the receiver. The
 * three parallel arrays are read together in initTabs, so entry i of each describes tab i. Back
 * must be pressed twice within 2000 ms to finish.
 */
package com.cyroza.yly.ui.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.cyroza.yly.YLYApp;
import com.cyroza.yly.providers.DataProvider;
import com.telsatec.yly.R;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.util.ToastUtil;

public class MainActivity extends TabActivity {
    /**
     * Created anew in each onCreate from this app's content resolver and package name, and exposed
     * statically for other classes to reach.
     */
    public static DataProvider dataProvider;
    /**
     * Set true in onCreate and false only in finish; onPause and onDestroy leave it unchanged.
     */
    public static boolean isForeground = false;

    private LayoutInflater inflater;
    TabHost tabHost;
    private TabWidget tabWidget;
    /**
     * Must keep the same length and order as tabTags and tabIndicatorLayouts, since initTabs
     * indexes all three with the same i.
     */
    private Class[] tabActivities = new Class[]{
            HomeActivity.class, GameActivity.class, SquareActivity.class,
            GroupActivity.class, SettingActivity.class,
    };
    private String[] tabTags = new String[]{
            "HomeActivity", "GameActivity", "SquareActivity", "GroupActivity",
            "SettingActivity",
    };
    private int[] tabIndicatorLayouts = new int[]{
            R.layout.tab_home_indicator, R.layout.tab_game_indicator,
            R.layout.tab_square_indicator, R.layout.tab_group_indicator,
            R.layout.tab_setting_indicator,
    };
    /**
     * 0 makes the first back press always show the toast, since the current time minus 0 exceeds
     * 2000.
     */
    private long lastBackPressTime = 0;
    public static boolean isStarted = false;
    private YLYApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_main);
        isForeground = true;
        app = (YLYApp) getApplication();
        dataProvider = new DataProvider(getContentResolver(), getPackageName());

        initInBackground();
        registerMessageReceiver();
        ApiClient.getInstance().init(this);

        initTabs();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ToastUtil.showToast(this, "on new intent");
    }

    @Override
    public void finish() {
        isForeground = false;
        super.finish();
    }

    // for receive customer msg from jpush server
    private MessageReceiver messageReceiver;

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // A high priority places this receiver early when the broadcast is delivered as an ordered
        // one.
        filter.setPriority(1000);
        filter.addAction("com.guomei.yly.jpush.MESSAGE_RECEIVED_ACTION");

        // Registered for the activity's lifetime; the matching unregister is in onDestroy.
        registerReceiver(messageReceiver, filter);
    }

    public void initTabs() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tabHost = getTabHost();
        tabHost.setup(getLocalActivityManager());
        tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabActivities.length; i++) {
            Intent intent = new Intent();
            intent.setClass(this, tabActivities[i]);
            // Inflated against tabWidget for its layout params but not attached, because TabHost
            // adds the indicator itself.
            View tabIndicator = inflater.inflate(tabIndicatorLayouts[i],
                    tabWidget, false);
            tabHost.addTab(tabHost.newTabSpec(tabTags[i])
                    .setIndicator(tabIndicator).setContent(intent));
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs what a push delivers: the message, plus the extras line when extras is non-empty.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.guomei.yly.jpush.MESSAGE_RECEIVED_ACTION".equals(intent
                    .getAction())) {
                String message = intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                if (!TextUtils.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                Log.i("JPush", showMsg.toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN, so each back press counts once and the key-up is
        // ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == 0) {
            // A press at time t shows the toast; one at t+1500 finishes, while one at t+2500 shows
            // the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.showToast(app, "再按一次退出示例应用");
            } else {
                finish();
            }
            // Back is consumed in both branches so default handling never closes the tab host.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
}
