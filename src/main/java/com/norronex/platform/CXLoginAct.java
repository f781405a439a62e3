/*
 * Login screen with three panes (account, phone code and register), of which showPane keeps one
 * visible. onCreate finds each view by its resource name, loads saved accounts into a drop-down
 * list, prefills the first account and wires the buttons. onClick routes taps by id, and any other
 * wired id returns to the account pane. Login and register check the password locally before any
 * request. Their callbacks, the code listeners and the countdown task take this activity and use
 * its package-level fields. The back key reports a cancel to the platform manager, and onDestroy
 * drops any pending countdown.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norronex.sdk.ApiClient;
import com.norronex.sdk.adapter.AccountAdapter;
import com.norronex.sdk.helper.SdkHelper;
import com.norronex.sdk.model.HistoryAccount;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.widgets.QLClearEditText;

import java.util.HashMap;
import java.util.List;

import unnamed.ResourceUtils;

/**
 * 标准登录界面: 帐号登录、手机验证码登录、注册三个面板
 */
public class CXLoginAct extends Activity implements View.OnClickListener {

    /**
     * Saved accounts read once in onCreate; this same list object is handed to the drop-down
     * adapter.
     */
    List<HistoryAccount> accountList;
    /**
     * Store of saved accounts that accountList is queried from.
     */
    SdkHelper accountStore;
    private AccountAdapter accountAdapter;

    /** 历史帐号下拉列表 */
    View panel;
    private ImageView historyArrow;
    View inputView;
    EditText accountNameEdit;
    QLClearEditText passwordEdit;

    private View accountPane;
    private View phonePane;
    private View registPane;
    private EditText phoneEdit;
    private QLClearEditText codeEdit;
    private QLClearEditText registPwdEdit;

    /**
     * Package-level together with the fields below so the code listeners and the countdown task,
     * built with this activity, can reach them.
     */
    Button sendCodeButton;
    boolean loginByPhone = true;
    int countdownSeconds = 0;
    /**
     * Posts countdownTask on the thread that created the activity; onDestroy removes it.
     */
    Handler handler = new Handler();
    Runnable countdownTask = new CodeCountdownTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResId(this, "R.layout.qlcx_activity_login"));

        findViewById(ResourceUtils.getResId(this, "R.id.qlcx_rl_login")).setOnTouchListener(new LoginTouchListener(this));
        accountPane = findViewById(ResourceUtils.getResId(this, "R.id.qlcx_rl_login_account"));
        phonePane = findViewById(ResourceUtils.getResId(this, "R.id.qlcx_ll_phone_login_regist"));
        registPane = findViewById(ResourceUtils.getResId(this, "R.id.qlcx_ll_regist"));

        // 帐号登录
        accountNameEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.et_login_name"));
        passwordEdit = (QLClearEditText) findViewById(ResourceUtils.getResId(this, "R.id.et_login_pwd"));
        inputView = passwordEdit;
        historyArrow = (ImageView) findViewById(ResourceUtils.getResId(this, "R.id.account_login_history_imageView"));
        historyArrow.setOnClickListener(this);
        accountStore = new SdkHelper(this);
        // Must not be null: isEmpty and the adapter use it directly.
        accountList = accountStore.queryAccounts();
        accountAdapter = new AccountAdapter(this, accountList, new AccountSelectListener(this));
        panel = findViewById(ResourceUtils.getResId(this, "R.id.account_login_history_listview"));
        ((ListView) panel).setAdapter(accountAdapter);
        // The first saved account fills both fields. For example, a history of [a, b] prefills a
        // and a's password.
        if (!accountList.isEmpty()) {
            accountNameEdit.setText(accountList.get(0).Account_Name);
            passwordEdit.setText(accountList.get(0).Account_Secret);
        }
        findViewById(ResourceUtils.getResId(this, "R.id.qlcx_btn_login")).setOnClickListener(this);
        findViewById(ResourceUtils.getResId(this, "R.id.qlcx_btn_lost_pwd")).setOnClickListener(this);
        findViewById(ResourceUtils.getResId(this, "R.id.qlcx_btn_phone_login_switch")).setOnClickListener(this);
        findViewById(ResourceUtils.getResId(this, "R.id.ll_login_other")).setOnClickListener(this);

        // 手机验证码登录
        phoneEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.et_login_phone"));
        codeEdit = (QLClearEditText) findViewById(ResourceUtils.getResId(this, "R.id.et_login_code"));
        sendCodeButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.btn_send_code"));
        // The send-code and submit listeners get the phone and code fields directly, as well as
        // this activity.
        sendCodeButton.setOnClickListener(new CXLoginSendCodeListener(this, phoneEdit, codeEdit));
        findViewById(ResourceUtils.getResId(this, "R.id.btn_submit"))
                .setOnClickListener(new CXLoginPhoneSubmitListener(this, phoneEdit, codeEdit));
        findViewById(ResourceUtils.getResId(this, "R.id.qlcx_btn_login_switch")).setOnClickListener(this);

        // 注册
        registPwdEdit = (QLClearEditText) findViewById(ResourceUtils.getResId(this, "R.id.et_regist_pwd"));
        findViewById(ResourceUtils.getResId(this, "R.id.qlcx_btn_regist")).setOnClickListener(this);
        findViewById(ResourceUtils.getResId(this, "R.id.ll_regist_other")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrow is checked first. It toggles the drop-down, which opens only when there are
        // saved accounts.
        if (id == historyArrow.getId()) {
            if (panel.getVisibility() == View.VISIBLE) {
                hidePanel();
            } else if (!accountList.isEmpty()) {
                panel.setVisibility(View.VISIBLE);
                historyArrow.setImageResource(ResourceUtils.getResId(this, "R.drawable.qlcx_account_img_arrow_up"));
            }
        } else if (id == ResourceUtils.getResId(this, "R.id.qlcx_btn_login")) {
            login();
        } else if (id == ResourceUtils.getResId(this, "R.id.qlcx_btn_regist")) {
            regist();
        } else if (id == ResourceUtils.getResId(this, "R.id.qlcx_btn_lost_pwd")) {
            Intent intent = new Intent(this, QLFragmentAct.class);
            // The forgot-password page opens in QLFragmentAct, which receives the web-view
            // fragment type under FRAGMENT_TYPE.
            intent.putExtra("FRAGMENT_TYPE", Constants.FragmentType.FRAGMENT_WINDOW_WEBVIEW.getValue());
            startActivity(intent);
        } else if (id == ResourceUtils.getResId(this, "R.id.qlcx_btn_phone_login_switch")) {
            showPane(phonePane);
        } else if (id == ResourceUtils.getResId(this, "R.id.ll_login_other")) {
            showPane(registPane);
        } else {
            // Reached by the other wired ids, qlcx_btn_login_switch and ll_regist_other, both of
            // which return to the account pane.
            showPane(accountPane);
        }
    }

    /**
     * Checks, in order, an empty name, an empty password and the password rule, and toasts the
     * first that fails; the request is posted only when all pass.
     */
    private void login() {
        String name = accountNameEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(this, "账号不能为空");
        } else if (StringUtil.isEmpty(pwd)) {
            ToastUtil.showToast(this, "密码不能为空");
        } else if (!StringUtil.isPasswordValid(pwd)) {
            ToastUtil.showToast(this, "密码要求6～20位之间");
        } else {
            HashMap<String, Object> paramMap = new HashMap<>();
            // All login fields go under the one key users_login; AccountLoginCallback also keeps
            // name and pwd for handling the reply.
            paramMap.put("users_login", ApiParams.buildLoginParams(name, pwd));
            ApiClient.getInstance().postRequest(this, paramMap, new AccountLoginCallback(this, name, pwd));
        }
    }

    /**
     * Only the register password field is read. It must be non-empty and pass isPasswordValid
     * before BasePlatform.signIn is called, and the callback keeps it too.
     */
    private void regist() {
        String pwd = registPwdEdit.getText().toString();
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.showToast(this, "密码不能为空");
        } else if (StringUtil.isPasswordValid(pwd)) {
            BasePlatform.signIn(this, pwd, new RegisterCallback(this, pwd));
        } else {
            ToastUtil.showToast(this, "密码要求6～20位之间");
        }
    }

    private void showPane(View pane) {
        // Closing the drop-down first means switching panes always leaves the account history
        // closed.
        hidePanel();
        accountPane.setVisibility(pane == accountPane ? View.VISIBLE : View.GONE);
        phonePane.setVisibility(pane == phonePane ? View.VISIBLE : View.GONE);
        registPane.setVisibility(pane == registPane ? View.VISIBLE : View.GONE);
    }

    void hidePanel() {
        // The arrow is set back to pointing down, so arrow and list stay in step.
        panel.setVisibility(View.GONE);
        historyArrow.setImageResource(ResourceUtils.getResId(this, "R.drawable.qlcx_account_img_arrow_down"));
    }

    /**
     * Closes the drop-down and makes the adapter redraw its rows from its list.
     */
    void refreshViews() {
        hidePanel();
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册后绑定手机返回,帐号已登录
        if (requestCode == Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue()) {
            // The incoming resultCode is not passed on: the manager always gets 0 and 10001, with
            // the returned data.
            QLCXPlatformManager.getInstance().handleActivityResult(0, 10001, data, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts; repeats from a held key fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Returning true consumes the key, so this path does not reach onBackPressed; the
            // manager gets RESULT_CANCELED with no data.
            QLCXPlatformManager.getInstance().handleActivityResult(0, RESULT_CANCELED, null, this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 登录结果由handleActivityResult回调后关闭界面
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown run so it is not called after the activity is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
