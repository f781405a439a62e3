/*
 * Hosts the SDK's login, registration, phone-bind and password-recovery screens in one activity
 * and reports their outcome to the caller or to QLCXPlatformManager. onCreate picks the first
 * screen from the FRAGMENT_TYPE extra and reuses a fragment saved across recreation;
 * switchFragment later replaces the current screen by type. The static currentTag records the last
 * tag shown, so each add or show first removes that fragment. The dialogs' listener callbacks
 * forward a result and finish the activity.
 */
package com.norronex.platform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.norronex.sdk.model.HistoryAccount;
import com.norronex.sdk.util.ToastUtil;

/**
 * 管理整个UI的activity
 */
public class QLFragmentAct extends FragmentActivity implements LoginDialogFragment.OnLoginListener,
        PhoneBindFragment.OnPhoneBindListener, PhoneLoginDialog.PhoneLoginListener, RegistDialog.RegistListener {

    /**
     * This field is static, so it is shared between instances until onDestroy clears it. It holds
     * the tag of the last fragment added or shown, which clearFragmentByTag removes next.
     */
    private static String currentTag = null;

    /**
     * Holds the fragment created in onCreate or restored from saved state; switchFragment does not
     * update it.
     */
    private Fragment currentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int fragmentType = getIntent().getIntExtra("FRAGMENT_TYPE", -1);
        if (Constants.FragmentType.FRAGMENT_WINDOW_WEBVIEW.getValue() == fragmentType) { // 浏览器
            // After recreation the fragment manager already holds the saved fragment, so it is
            // fetched here instead of a duplicate being added.
            if (savedInstanceState != null) {
                currentFragment = getSupportFragmentManager().getFragment(savedInstanceState,
                        "KEY_STORE_FRAGMENT");
            }
            if (currentFragment == null) {
                currentFragment = new ForgetPwdFragment();
                addFragment(this, currentFragment, "" + fragmentType);
            }
        }
        else if (Constants.FragmentType.FRAGMENT_DIALOG_LOGIN.getValue() == fragmentType) { // 登录对话框
            if (savedInstanceState != null) {
                currentFragment = getSupportFragmentManager().getFragment(savedInstanceState,
                        "KEY_STORE_FRAGMENT");
            }
            if (currentFragment == null) {
                currentFragment = new LoginDialogFragment();
                showDialogFragment(this, (DialogFragment) currentFragment, "" + fragmentType);
            }
        }
        else if (Constants.FragmentType.FRAGMENT_DIALOG_REGIST.getValue() == fragmentType) { // 注册对话框
            if (savedInstanceState != null) {
                currentFragment = getSupportFragmentManager().getFragment(savedInstanceState,
                        "KEY_STORE_FRAGMENT");
            }
            if (currentFragment == null) {
                currentFragment = new RegistDialog();
                showDialogFragment(this, (DialogFragment) currentFragment, "" + fragmentType);
            }
        }
        else if (Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue() == fragmentType) {
            if (savedInstanceState != null) {
                currentFragment = getSupportFragmentManager().getFragment(savedInstanceState,
                        "KEY_STORE_FRAGMENT");
            }
            if (currentFragment == null) {
                currentFragment = new PhoneBindFragment();
                showDialogFragment(this, (DialogFragment) currentFragment, "" + fragmentType);
            }
        }
        else {
            // Any other type, including -1 when the extra is absent, only shows a toast and no
            // fragment is created.
            ToastUtil.showToast(this, "QLFragmentAct 出错啦");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment is saved only while it is added, because putFragment needs a fragment held
        // by the manager. onCreate reads it back under the same key.
        if (currentFragment != null && currentFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "KEY_STORE_FRAGMENT", currentFragment);
        }
    }

    @Override
    protected void onDestroy() {
        currentFragment = null;
        currentTag = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean ret;
        // Only the first back event becomes onBackPressed; repeat events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && evt.getRepeatCount() == 0) {
            onBackPressed();
            ret = true;
        }
        else {
            ret = super.onKeyDown(keyCode, evt);
        }
        return ret;
    }

    public void switchFragment(int fragmentType) {
        // -1 finishes the activity, and a type with no branch does nothing. Each call builds a new
        // fragment, and the helpers remove the previous one by currentTag.
        if (-1 == fragmentType) {
            finish();
        }
        else if (Constants.FragmentType.FRAGMENT_WINDOW_WEBVIEW.getValue() == fragmentType) {
            addFragment(this, new ForgetPwdFragment(), "" + fragmentType);
        }
        else if (Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue() == fragmentType) {
            showDialogFragment(this, new PhoneBindFragment(), "" + fragmentType);
        }
        else if (Constants.FragmentType.FRAGMENT_DIALOG_LOGIN.getValue() == fragmentType) {
            showDialogFragment(this, new LoginDialogFragment(), "" + fragmentType);
        }
        else if (Constants.FragmentType.FRAGMENT_DIALOG_REGIST.getValue() == fragmentType) {
            showDialogFragment(this, new RegistDialog(), "" + fragmentType);
        }
        else if (Constants.FragmentType.FRAGMENT_DIALOG_PHONE_LOGIN_REGIST.getValue() == fragmentType) {
            showDialogFragment(this, new PhoneLoginDialog(), "" + fragmentType);
        }
    }

    /**
     * Adds a full-screen fragment into the content view under tag, after a separate commit that
     * removes the previous fragment, then records tag as current. For example, switching from
     * login to the web page removes the login dialog's tag, then adds the web fragment under its
     * type value as a string.
     */
    public static void addFragment(FragmentActivity context, Fragment fragment, String tag) {
        clearFragmentByTag(context);

        FragmentManager fm = context.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(0, android.R.anim.fade_out);
        ft.add(android.R.id.content, fragment, tag);
        ft.commit();
        currentTag = tag;
    }

    public static void showDialogFragment(FragmentActivity context, DialogFragment fragment, String tag) {
        clearFragmentByTag(context);

        FragmentManager fm = context.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(0, android.R.anim.fade_out);
        // A fragment still registered under the new tag is also removed, so showing the same type
        // twice does not stack two dialogs.
        Fragment oldFragment = fm.findFragmentByTag(tag);
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        fragment.show(ft, tag);
        currentTag = tag;
    }

    /**
     * Removes the fragment registered under currentTag, not under a passed tag. When currentTag is
     * null or nothing matches, the commit carries no change.
     */
    private static void clearFragmentByTag(FragmentActivity context) {
        FragmentManager fm = context.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(0, android.R.anim.fade_out);
        Fragment oldFragment = fm.findFragmentByTag(currentTag);
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        ft.commit();
    }

    @Override
    public void onBindSuccess(Intent data, int resultCode) {
        // resultCode is compared with a UI type. The standard type returns data to the caller
        // through setResult; any other type hands it to QLCXPlatformManager with code 10001.
        // Either way the activity finishes.
        if (Constants.UiType.UITYPE_STANDARD.getValue() == resultCode) {
            setResult(RESULT_OK, data);
        }
        else {
            QLCXPlatformManager.getInstance().handleActivityResult(0, 10001, data, this);
        }
        finish();
    }

    @Override
    public void onBindFailure(Intent data, int resultCode) {
        // Routing is the same as in onBindSuccess, but the standard type reports RESULT_CANCELED,
        // while the manager still receives 10001 with the data.
        if (Constants.UiType.UITYPE_STANDARD.getValue() == resultCode) {
            setResult(RESULT_CANCELED, data);
        }
        else {
            QLCXPlatformManager.getInstance().handleActivityResult(0, 10001, data, this);
        }
        finish();
    }

    @Override
    public void onBindCancel(Intent data, int resultCode) {
        if (Constants.UiType.UITYPE_STANDARD.getValue() == resultCode) {
            setResult(RESULT_CANCELED, data);
        }
        else {
            QLCXPlatformManager.getInstance().handleActivityResult(0, 10001, data, this);
        }
        finish();
    }

    /**
     * 跳转到绑定手机界面
     * 
     * @param account
     *            捆绑的帐号
     */
    public void openPhoneBind(HistoryAccount account, int resultCode) {
        // Replaces the activity's intent so that a fragment reading getIntent() when attached, as
        // BaseDialogFragment.onAttach does, sees this account and UI type. This must run before
        // switchFragment.
        Intent data = new Intent();
        data.putExtra("Account", account);
        data.putExtra("ENUM_UITYPE", resultCode);
        setIntent(data);
        switchFragment(Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
    }

    @Override
    public void onRegistSuccess(Intent data) {
        // Successful outcomes pass 10001 and the data to the manager; the cancellation callbacks
        // below pass RESULT_CANCELED with no data.
        QLCXPlatformManager.getInstance().handleActivityResult(0, 10001, data, this);
        finish();
    }

    @Override
    public void onCancel() {
        QLCXPlatformManager.getInstance().handleActivityResult(0, RESULT_CANCELED, null, this);
        finish();
    }

    public void onRegistSuccess2(Intent data) {
        QLCXPlatformManager.getInstance().handleActivityResult(0, 10001, data, this);
        finish();
    }

    public void onRegistCancel() {
        QLCXPlatformManager.getInstance().handleActivityResult(0, RESULT_CANCELED, null, this);
        finish();
    }

    @Override
    public void onLoginSuccess(Intent data) {
        QLCXPlatformManager.getInstance().handleActivityResult(0, 10001, data, this);
        finish();
    }

    @Override
    public void onBack() {
        QLCXPlatformManager.getInstance().handleActivityResult(0, RESULT_CANCELED, null, this);
        finish();
    }

    @Override
    public void onPhoneLoginCancel() {
        QLCXPlatformManager.getInstance().handleActivityResult(0, RESULT_CANCELED, null, this);
        finish();
    }
}
