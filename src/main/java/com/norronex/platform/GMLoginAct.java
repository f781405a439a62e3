/*
 * Relays login for the GomePlatformManager singleton: on first creation it passes this activity,
 * LoginActivity and the manager's ids and key to SdkManager.userLoginAct, and it hands every
 * activity result, with itself, back to the manager.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyroza.game.sdk.manager.SdkManager;
import com.cyroza.game.sdk.ui.LoginActivity;

/**
 * 国美帐号登录: 打开游戏SDK的登录界面,结果交给GomePlatformManager
 */
public class GMLoginAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated with saved state, so login is not launched a
        // second time.
        if (savedInstanceState == null) {
            GomePlatformManager manager = GomePlatformManager.getInstance();
            SdkManager.getInstance().userLoginAct(this, LoginActivity.class, manager.gameId, manager.gameKey,
                    manager.merchantId, manager.serverId, manager.cpId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理完后由handleActivityResult关闭本界面
        GomePlatformManager.getInstance().handleActivityResult(requestCode, resultCode, data, this);
    }
}
