/*
 * Runs the account registration screen with two tabs: a quick path that confirms a mobile number
 * with a check code, and a normal path with a user name and password. onCreate reads the partner
 * and app parameters from the launching intent and wires the views, and onClick dispatches taps by
 * view id. The quick path runs in order: CheckCodeTask requests a code for mobile, a background
 * CountdownTask paces repeat requests, then the entered code is AES-encrypted, signed and posted
 * through httpClient. Both paths either finish with result code 10001 carrying profileID and
 * accessToken, or open ActivateAccountActivity with request code 103 and pass its reply on in
 * onActivityResult.
 */
package com.cyroza.game.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bangcle.safekeyboard.PasswordEditText;
import com.cyroza.game.sdk.StartIntent;
import com.cyroza.game.sdk.exception.GomeIllegalArgumentException;
import com.cyroza.game.sdk.net.utils.FailMessage;
import com.cyroza.game.sdk.server.RegisterServer;

import unnamed.AesCipher;
import unnamed.AppConstants;
import unnamed.AssetsLoader;
import unnamed.ByteHelper;
import unnamed.CheckCodeResponse;
import unnamed.CommonUtils;
import unnamed.CountdownHandler;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpUtils;
import unnamed.LoadingDialog;
import unnamed.RegisterResponse;
import unnamed.ResourceUtils;
import unnamed.Validator;

/**
 * The activity is its own click and touch listener, so each wired view goes through onClick or
 * onTouch. Those methods compare the view id against ids that ResourceUtils looks up by name.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * 返回标题 标题文字
     */
    private Button backButton;
    /**
     * Sends the entered check code and completes the quick path.
     */
    private Button quickRegisterButton;
    Button normalRegisterButton;
    /**
     * Starts the quick path by requesting a check code. It is enabled only while agreeCheck is
     * ticked.
     */
    Button nextButton;
    /**
     * Requests the code again. Its text, color and background are set by updateCodeButton during
     * the countdown.
     */
    private Button getCodeButton;
    private TextView titleText;

    /**
     * 快速注册和3g注册
     */
    private TextView quickRegisterTab, normalRegisterTab;

    /**
     * 快速注册布局
     */
    private RelativeLayout quickRegisterLayout;
    /**
     * Step one (mobile entry) and step two (code entry) of the quick path. A successful code
     * request hides the first and shows the second.
     */
    private LinearLayout quickRegisterTable, quickRegisterTableTwo;

    /**
     * 手动注册布局
     */
    private TableLayout registerTable;
    /**
     * 3g注册手机号输入框
     */
    private EditText mobileEdit;

    /**
     * 3g注册时输入的验证码
     */
    private String checkCode;

    /**
     * 手动注册
     */
    private EditText userNameEdit;// 用户名输入框
    private PasswordEditText passwordEdit;// 密码输入框
    private PasswordEditText confirmPasswordEdit;// 重复输入密码
    private TextView checkCodeEdit;// 验证码
    /**
     * Captured only when nextButton is pressed. The get-code button and the quick-register request
     * reuse this value without reading the field again.
     */
    public String mobile;// 手机号码
    private TextView agreeText,agreeTextNormal;// 同意注册协议
    CheckBox agreeCheck,agreeCheckNormal;// 阅读并接受协议
    private InputMethodManager inputMethodManager;

    /**
     * Passed unchanged to StartIntent.getRegisterIntent in submitRegister; nothing in this class
     * changes it.
     */
    protected boolean ready = true;

    private Context context;// 上下文
    /**
     * Built at field initialization with this activity, so it exists before onCreate runs. It is
     * used only for the final quick-register request.
     */
    HttpClient httpClient = new HttpClient(this);
    RegisterResponse registerResult = null;
    /**
     * Holds the pending code request so that a new request can cancel it first. It is cleared
     * after a successful reply.
     */
    private AsyncTask<String, Integer, CheckCodeResponse> checkCodeTask = null;

    /**
     * Starts true and becomes false only inside updateCodeButton, while countdown is between 1 and
     * 120. While it is false, requestCheckCode does nothing.
     */
    private boolean canGetCode = true;
    /**
     * At most one countdown runs at a time. startCountdown and the failure branches of
     * CheckCodeTask interrupt and drop the current thread before anything replaces it.
     */
    private Thread countdownThread = null;// 120秒倒计时线程
    /**
     * Only read in this class, when CheckCodeTask redraws the button after a failed request.
     * Nothing here writes it.
     */
    public int countdown = 0;// 倒计时秒数
    /**
     * Receives one message per second from CountdownTask, with the remaining seconds as the
     * message object. It is given this activity when it is constructed.
     */
    private Handler countdownHandler = new CountdownHandler(this);
    /**
     * Result of AES-encrypting the entered check code. It is sent instead of the plain code and is
     * also included in the signature.
     */
    private String encryptedPassword;// 加密后的验证码
    String profileId;
    String accessToken;

    private String appId;

    private String version;

    private String partnerId;

    private String privatePartnerKey;

    private String serverId;

    /**
     * Activity-wide progress dialog for the quick-register request and for submitRegister.
     * CheckCodeTask shows its own separate dialog.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and all view ids are resolved by name at run time through ResourceUtils.
        setContentView(ResourceUtils.getResId(this, "R.layout.gome_activity_register"));
        context = this;

        // The five launch extras are stored and later copied into signatures, requests and the
        // intent for ActivateAccountActivity. A missing extra stays null.
        Intent intent = getIntent();
        version = intent.getStringExtra("version");
        appId = intent.getStringExtra("appId");
        partnerId = intent.getStringExtra("partnerId");
        privatePartnerKey = intent.getStringExtra("privatePartnerKey");
        serverId = intent.getStringExtra("serverId");

        backButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        quickRegisterButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_quick_register_button"));
        normalRegisterButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_normal_register_button"));
        nextButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_next_button"));
        getCodeButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_get_button"));

        normalRegisterButton.setText(ResourceUtils.getResId(context,
                "R.string.gome_login_register"));
        // The quick tab is selected at start, so the normal register button starts hidden. The tab
        // branches in onClick toggle it.
        normalRegisterButton.setVisibility(View.INVISIBLE);

        normalRegisterButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        quickRegisterButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        titleText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_tv_text"));

        titleText.setText(ResourceUtils.getResId(context,
                "R.string.gome_login_new_register"));

        quickRegisterTab = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_quick_register_tab"));
        normalRegisterTab = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_normal_register_tab"));

        quickRegisterTab.setSelected(true);

        quickRegisterTab.setOnClickListener(this);
        normalRegisterTab.setOnClickListener(this);

        // 快速注册布局
        quickRegisterLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "R.id.gome_quick_register_ral_layout"));
        quickRegisterTable = (LinearLayout) findViewById(ResourceUtils.getResId(this, "R.id.gome_quick_register_table_layout"));
        quickRegisterTableTwo = (LinearLayout) findViewById(ResourceUtils.getResId(this, "R.id.gome_quick_register_table_layout_two"));

        // 手动注册布局
        registerTable = (TableLayout) findViewById(ResourceUtils.getResId(this, "R.id.gome_register_table_layout"));
        // 3g注册输入框
        checkCodeEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_check_code"));

        mobileEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_mobile"));

        // 手动注册
        userNameEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_register_user_name"));
		// Touch listeners on the three text fields let onTouch move focus and set a password input
		// type before the default touch handling runs.
		userNameEdit.setOnTouchListener(this);

		passwordEdit = (PasswordEditText) findViewById(ResourceUtils
				.getResId(this, "R.id.gome_login_register_password"));
		passwordEdit.setOnTouchListener(this);

		confirmPasswordEdit = (PasswordEditText) findViewById(ResourceUtils
				.getResId(this, "R.id.gome_login_confirm_password"));
		confirmPasswordEdit.setOnTouchListener(this);

        agreeText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_login_agree_text"));
        agreeText.setOnClickListener(this);
        
        agreeTextNormal = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_login_agree_text_normal"));
        agreeTextNormal.setOnClickListener(this);

        agreeCheck = (CheckBox) findViewById(ResourceUtils.getResId(this, "R.id.gome_register_agree_check"));
        agreeCheckNormal = (CheckBox) findViewById(ResourceUtils.getResId(this, "R.id.gome_register_agree_check_normal"));
        // Each agree box controls its own submit button: unticking disables it and ticking enables
        // it. The initial enabled state comes from the layout.
        agreeCheckNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!agreeCheckNormal.isChecked()){
					normalRegisterButton.setEnabled(false);
				}else{
					normalRegisterButton.setEnabled(true);
				}
				
			}
		});
        
        // Same rule for the quick path: nextButton follows agreeCheck.
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				boolean checked = agreeCheck.isChecked();
				if(!checked){
					nextButton.setEnabled(false);
				}else{
					nextButton.setEnabled(true);
				}
				
			}
		});

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * Returns false in every branch, so the touched view still handles the event normally (focus,
     * cursor, click).
     */
    public boolean onTouch(View view, MotionEvent event) {
        int viewId = view.getId();// 获取控件id
        // Ids are looked up by name on every event, and only the first matching branch runs.
        if (viewId == ResourceUtils.getResId(this, "R.id.gome_register_user_name")) {//如果点击控件为用户名,隐藏软键盘
            inputMethodManager.hideSoftInputFromInputMethod(
                    userNameEdit.getWindowToken(), 0);
        }else if (viewId == ResourceUtils.getResId(this, "R.id.gome_login_register_password")) {//如果点击控件为设置密码
            if (userNameEdit.isFocused()) {//获取焦点
                userNameEdit.clearFocus();//清除用户焦点
            }
            if (confirmPasswordEdit.isFocused()) {
                confirmPasswordEdit.clearFocus();
            }
			passwordEdit.requestFocus();// 获取焦点
			// Sets a text password input type each time the field is touched, so the characters
			// stay masked.
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else if (viewId == ResourceUtils.getResId(this, "R.id.gome_login_confirm_password")) {//重复输入密码
            if (userNameEdit.isFocused()) {
                userNameEdit.clearFocus();
            }
            if (confirmPasswordEdit.isFocused()) {
                passwordEdit.clearFocus();
			}
			confirmPasswordEdit.requestFocus();
			confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else if (viewId == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")) {//返回键
            finish();
        }else if (viewId == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right")) {//注册按钮
            submitRegister();
        }
        return false;
    }

    /**
     * Dispatches by view id. The agreement texts open a web page and the tabs swap layouts.
     * nextButton validates the mobile number and asks for a code, the get-code button asks again,
     * and the quick register button sends the code.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == ResourceUtils.getResId(this, "R.id.gome_login_agree_text")) {
            // Both agreement links open the same page through WebActivity.
            WebActivity.start(this, "http://m.mall.example/register_boder.html");
        }else if (viewId == ResourceUtils.getResId(this, "R.id.gome_login_agree_text_normal")) {
            WebActivity.start(this, "http://m.mall.example/register_boder.html");
        } else if (viewId == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")) {
            finish();
        } else if (viewId == ResourceUtils.getResId(this, "R.id.gome_normal_register_button")) {//手动注册
            submitRegister();
        } else if (viewId == ResourceUtils.getResId(this, "R.id.gome_register_user_name")) {
            inputMethodManager.hideSoftInputFromInputMethod(
                    userNameEdit.getWindowToken(), 0);
        } else if (viewId == ResourceUtils.getResId(this, "R.id.gome_quick_register_tab")) {
            // Switching tabs only changes visibility, title and selection. Text already typed in
            // either form is kept.
            quickRegisterLayout.setVisibility(View.VISIBLE);
            registerTable.setVisibility(View.GONE);
            titleText.setText(ResourceUtils.getResId(context,
                    "R.string.gome_login_new_register"));
            normalRegisterButton.setVisibility(View.INVISIBLE);

            quickRegisterTab.setSelected(true);
            normalRegisterTab.setSelected(false);
        } else if (viewId == ResourceUtils.getResId(this, "R.id.gome_normal_register_tab")) {
            quickRegisterLayout.setVisibility(View.GONE);
            registerTable.setVisibility(View.VISIBLE);
            titleText.setText(ResourceUtils.getResId(context,
                    "R.string.gome_login_quick_register"));
            normalRegisterButton.setVisibility(View.VISIBLE);

            quickRegisterTab.setSelected(false);
            normalRegisterTab.setSelected(true);
        } else if (viewId == ResourceUtils.getResId(this, "R.id.gome_next_button")) {
            //3g获取验证码
            mobile = mobileEdit.getText().toString().trim();
            // The field is trimmed first, so a number made only of spaces counts as empty.
            if("".equals(mobile)){//如果获取的手机号码为空
                showToast(getString(ResourceUtils.getResId(context,
                        "R.string.gome_login_input_mobile")));
            }else{
                // Accepts a mobile number like 13812345678: an optional 0, then 1, a second digit
                // from 3,5,8,4,6,7,9, and nine more digits. It also accepts a landline like
                // 010-12345678: area code 010, 02x, or 0 plus three digits, then up to three
                // hyphens or spaces, then 7 or 8 digits.
                if (!Validator.matches(mobile, "^(0(10|2\\d|[3-9]\\d\\d)[- ]{0,3}\\d{7,8}|0?1[3584679]\\d{9})$")) {//如果手机号码格式不对
                    showToast(getString(ResourceUtils.getResId(context,
                            "R.string.gome_login_input_right_mobile")));//输入正确的手机号码
                } else {
                    // Passes false, so the countdown starts only after the server accepts the
                    // request, in CheckCodeTask.onPostExecute.
                    requestCheckCode(false);
                }
            }
        }else if (viewId == ResourceUtils.getResId(this, "R.id.gome_get_button")) {
        	// Passes true, so the countdown starts at once, before the reply arrives. It uses the
        	// mobile stored on the last nextButton tap.
        	requestCheckCode(true);
        }else if (viewId == ResourceUtils.getResId(this, "R.id.gome_quick_register_button")) {
            //快速注册
            if("".equals(checkCodeEdit.getText().toString().trim())){
                // An empty code shows a prompt and nothing is sent.
                showToast(getString(ResourceUtils.getResId(context, "R.string.gome_regedit_password_msg")));
            }else{
                // Without a network connection only a toast is shown and no dialog opens.
                if(!HttpUtils.isNetworkConnected(this)){//判断网络是否打开了
                    showToast(getString(ResourceUtils.getResId(context, "R.string.gome_net_exception")));
                }else{
                    // Shown before the request and dismissed in onSuccess or onFail.
                    loadingDialog = LoadingDialog.show(this, true);

                    // The code is read again without trimming, so any surrounding spaces are
                    // encrypted with it.
                    checkCode = checkCodeEdit.getText().toString();
                    try {
                        // The AES key string comes from decoding a hex constant twice: first hex
                        // to bytes to a string, then that string again from hex to bytes.
                        String key = new String(ByteHelper.hexToBytes(new String(ByteHelper.hexToBytes("34363332333334313436333933363435"))));
                        encryptedPassword = AesCipher.encrypt(checkCode,key);
                    } catch (Exception e) {
                        // If key decoding or encryption throws, the exception is only printed.
                        // encryptedPassword then keeps its previous value (null on the first
                        // attempt), and that value goes into the signature and the request.
                        e.printStackTrace();
                    }

                    // Signs partner, app, server, mobile and the encrypted code with
                    // privatePartnerKey. The same mobile and encryptedPassword are placed in the
                    // request alongside this signature.
                    String sign = CommonUtils.signParams(partnerId, appId, serverId, mobile, encryptedPassword, privatePartnerKey);

                    String requestMessage = RegisterResponse.buildRequest(mobile, encryptedPassword, version ,appId, partnerId, serverId, sign);

                    // The endpoint is stored hex-encoded in AppConstants and decoded to text here.
                    // REQUEST_PROTOCOL then picks the transport: "00" loads from the app's assets
                    // and rewrites the URL to https, and "01" posts to the URL as decoded. Any
                    // other value sends nothing.
                    String requestUrl = new String(ByteHelper.hexToBytes(AppConstants.QUICK_REGISTER_URL));

                    //https
                    if("00".equals(AppConstants.REQUEST_PROTOCOL)){
                        try {
                            // A failure while loading from assets is only printed; the https
                            // request is still sent.
                            AssetsLoader.load(context.getAssets());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String httpsUrl = requestUrl.replace("http://", "https://");
                        // onParse turns the response body into a RegisterResponse, which onSuccess
                        // then receives as obj.
                        httpClient.doRequestAlt(httpsUrl, requestMessage, new HttpCallback() {
                            public final void onStart() {
                            }

                            public final void onSuccess(Object obj) {
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                // Kept in the field so its status and tokens can be read below.
                                registerResult = (RegisterResponse) obj;

                                // Status N, in any case, means the account needs activation. The
                                // launch parameters, mobile and tokens go to
                                // ActivateAccountActivity with request code 103, and this screen
                                // stays open. Any other status returns 10001 with profileID and
                                // accessToken at once.
                                if ("N".equalsIgnoreCase(registerResult.getStatus()))
                                {
                                    Intent intent = new Intent(RegisterActivity.this, ActivateAccountActivity.class);
                                    intent.putExtra("version", version);
                                    intent.putExtra("appId", appId);
                                    intent.putExtra("partnerId", partnerId);
                                    intent.putExtra("privatePartnerKey", privatePartnerKey);
                                    intent.putExtra("serverId", serverId);
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("profileID", registerResult.getProfileId());
                                    intent.putExtra("accessToken", registerResult.getAccessToken());
                                    RegisterActivity.this.startActivityForResult(intent, 103);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("profileID", registerResult.getProfileId());
                                    intent.putExtra("accessToken", registerResult.getAccessToken());
                                    setResult(10001, intent);
                                    finish();
                                }
                            }

                            public final Object onParse(String s) {
                                return RegisterResponse.parse(s);
                            }

                            public final void onFinish() {
                            }

                            public final void onFail(FailMessage failMessage) {
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                // An empty fail reason falls back to a fixed login-failed message.
                                showToast(TextUtils.isEmpty(failMessage.getFailReason())?"登录失败":failMessage.getFailReason());
                            }

                            public final void onCancelled() {
                            }
                        });
                    }else if("01".equals(AppConstants.REQUEST_PROTOCOL)){
                        // Same callbacks as the https branch; only the client call and the URL
                        // differ.
                        httpClient.doRequest(requestUrl, requestMessage, new HttpCallback() {
                            public final void onStart() {
                            }

                            public final void onSuccess(Object obj) {
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                registerResult = (RegisterResponse) obj;

                                if ("N".equalsIgnoreCase(registerResult.getStatus()))
                                {
                                    Intent intent = new Intent(RegisterActivity.this, ActivateAccountActivity.class);
                                    intent.putExtra("version", version);
                                    intent.putExtra("appId", appId);
                                    intent.putExtra("partnerId", partnerId);
                                    intent.putExtra("privatePartnerKey", privatePartnerKey);
                                    intent.putExtra("serverId", serverId);
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("profileID", registerResult.getProfileId());
                                    intent.putExtra("accessToken", registerResult.getAccessToken());
                                    RegisterActivity.this.startActivityForResult(intent, 103);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("profileID", registerResult.getProfileId());
                                    intent.putExtra("accessToken", registerResult.getAccessToken());
                                    setResult(10001, intent);
                                    finish();
                                }
                            }

                            public final Object onParse(String s) {
                                return RegisterResponse.parse(s);
                            }

                            public final void onFinish() {
                            }

                            public final void onFail(FailMessage failMessage) {
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                showToast(TextUtils.isEmpty(failMessage.getFailReason())?"登录失败":failMessage.getFailReason());
                            }

                            public final void onCancelled() {
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Switches on the result code, not the request code. Result 103 or 104 from the child passes
     * its profileID and accessToken on as result 10001 and closes this screen. Any other result
     * code, including a cancel, leaves this screen open. For the two handled codes, data must be
     * non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case 103:
                Intent result = new Intent();
                result.putExtra("profileID", data.getStringExtra("profileID"));
                result.putExtra("accessToken", data.getStringExtra("accessToken"));
                setResult(10001, result);
                finish();
                break;
            case 104: {
                Intent intent = new Intent();
                intent.putExtra("profileID", data.getStringExtra("profileID"));
                intent.putExtra("accessToken", data.getStringExtra("accessToken"));
                setResult(10001, intent);
                finish();
                break;
            }
        }

    }

    /**
     * 获取验证码操作
     *
     * @param restartCountdown 重新开始倒计时
     */
    private void requestCheckCode(boolean restartCountdown) {
        // While a countdown is showing, the tap is ignored entirely, including the request.
        if (canGetCode) {// 倒计时结束后可获取验证码
            if (restartCountdown) {// 开始倒计时
                // Started before the request so the button locks at once. A failed reply
                // interrupts it again.
                startCountdown();
            }

            // cancel(true) keeps the old task's onPostExecute from running, so only the newest
            // reply can change the screen.
            if (checkCodeTask != null) {
                checkCodeTask.cancel(true);// 取消异步任务
                checkCodeTask = null;
            }
            checkCodeTask = new CheckCodeTask(restartCountdown);
            checkCodeTask.execute();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Interrupting the old thread ends its loop, because its sleep throws and the catch breaks
        // out. Without this, two threads would post seconds to the same handler.
        if (countdownThread != null) {
            countdownThread.interrupt();// 中断线程
            countdownThread = null;
        }

        countdownThread = new Thread(new CountdownTask());
        countdownThread.start();
    }

    /**
     * 修改显示状态，改变验证码按钮的文字、背景和颜色
     *
     * @param countdown 倒计时秒数
     * @param enabled   是否可用
     */
    public final void updateCodeButton(int countdown, boolean enabled) {
        // Values above 120 or below 0 with enabled true match no branch and leave the button
        // unchanged.
        if (enabled) {// 验证码按钮可点击
            // Zero means the wait is over: requests are unlocked and the normal retry look comes
            // back.
            if (countdown == 0) {// 倒计时为0,可重新获取验证码
                canGetCode = true;

                getCodeButton.setTextColor(Color.WHITE);
                getCodeButton.setText(getString(ResourceUtils.getResId(context,
                        "R.string.gome_getagain_check_password")));
                getCodeButton
                        .setBackgroundResource(ResourceUtils
                                .getResId(this,
                                        "R.drawable.gome_common_red_btn_bg_selector"));
            } else if (countdown < 10) {
                // Leading padding shrinks as the number grows: two spaces for 1 to 9, one for 10
                // to 99, none for 100 to 120. A shorter number therefore gets more space in front
                // of it.
                canGetCode = false;

                getCodeButton.setTextColor(Color.parseColor("#999999"));
                getCodeButton
                        .setText(Html.fromHtml("&nbsp;&nbsp;<font color=\"red\">"
                                + countdown
                                + "</font>"
                                + "&nbsp;"
                                + getString(ResourceUtils
                                .getResId(context,
                                        "R.string.gome_regain_parity_check_code_later"))));
                getCodeButton
                        .setBackgroundResource(ResourceUtils
                                .getResId(this,
                                        "R.drawable.gome_getcode_red_btn_disable"));
            } else if (countdown < 100) {
                canGetCode = false;

                getCodeButton.setTextColor(Color.parseColor("#999999"));
                getCodeButton.setText(Html.fromHtml("&nbsp;<font color=\"red\">" + countdown
                        + "</font>" + "&nbsp;"
                        + getString(ResourceUtils.getResId(context, "R.string.gome_regain_parity_check_code_later"))));
                getCodeButton
                        .setBackgroundResource(ResourceUtils
                                .getResId(this,
                                        "R.drawable.gome_getcode_red_btn_disable"));
                getCodeButton.invalidate();
            } else if (countdown <= 120) {
                canGetCode = false;

                getCodeButton.setTextColor(Color.parseColor("#999999"));
                getCodeButton.setText(Html.fromHtml("<font color=\"red\">" + countdown
                        + "</font>" + "&nbsp;"
                        + getString(ResourceUtils.getResId(context, "R.string.gome_regain_parity_check_code_later"))));
                getCodeButton.setBackgroundResource(ResourceUtils
                        .getResId(this, "R.drawable.gome_getcode_red_btn_disable"));
            }
        } else {// 验证码按钮不可点击
            // Reached for E001 and E002 replies. The button shows the normal retry look but is
            // disabled, and canGetCode is not changed here.
            getCodeButton.setTextColor(Color.WHITE);
            getCodeButton.setText(getString(ResourceUtils.getResId(context,
                    "R.string.gome_getagain_check_password")));
            getCodeButton
                    .setBackgroundResource(ResourceUtils
                            .getResId(this,
                                    "R.drawable.gome_common_red_btn_bg_selector"));
            getCodeButton.setEnabled(false);
        }
    }

    /**
     * 倒计时任务(120秒超时)
     */
    final class CountdownTask implements Runnable {

        /**
         * 发送倒计时秒数
         */
        public void run() {
            // Sends 119, 118 and so on down to 0, one per second. The first message is sent at
            // once and the last about 119 seconds after the start.
            int i = 120;// 倒计时秒数
            while (i > 0)// 秒数>0则秒数递减，发送到Handler处理
            {
                i--;
                try {
                    // The message carries what 0 and the remaining seconds as an Integer. The
                    // thread itself never touches views; it only posts the number.
                    Message msg = countdownHandler.obtainMessage(0, i);
                    msg.sendToTarget();

                    Thread.sleep(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An interrupt during sleep lands here and stops the countdown.
                    break;
                }
            }
        }
    }

    /**
     * Raw AsyncTask: doInBackground returns the parsed CheckCodeResponse as an Object, and
     * onPostExecute casts it back.
     */
    final class CheckCodeTask extends AsyncTask {

        /**
         * Separate from the activity's loadingDialog. This one covers only the code request.
         */
        LoadingDialog loadingDialog;
        /**
         * True when the get-code button already started the countdown, so a successful reply must
         * not restart it.
         */
        private boolean restartCountdown;

        public CheckCodeTask(boolean restartCountdown) {
            this.restartCountdown = restartCountdown;
        }

        protected final void onPostExecute(Object obj) {
            CheckCodeResponse response = (CheckCodeResponse) obj;

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // A null response shows a load-failure message, stops the countdown and redraws the
            // button with the current countdown field.
            if (response == null) {
                showToast(getString(ResourceUtils.getResId(context,
                        "R.string.gome_data_load_fail_exception")));

                if (countdownThread != null) {
                    countdownThread.interrupt();// 中断线程
                    countdownThread = null;
                }

                updateCodeButton(countdown, true);
            } else if ("N".equalsIgnoreCase(response.status)) {
                // Status N is a refusal, and its message is shown as it is.
                showToast(response.message);

                //E001、E002时禁用获取验证码按钮
                if("E001".equals(response.code) || "E002".equals(response.code)){

                    // For E001 or E002 the button is disabled. Any other refusal code unlocks it
                    // for another try.
                    if (countdownThread != null) {
                        countdownThread.interrupt();// 中断线程
                        countdownThread = null;
                    }

                    updateCodeButton(countdown, false);
                }else{

                    if (countdownThread != null) {
                        countdownThread.interrupt();// 中断线程
                        countdownThread = null;
                    }

                    updateCodeButton(countdown, true);
                }

            } else {
                // A successful reply after a nextButton tap starts the countdown here.
                if (!restartCountdown) {
                    startCountdown();
                }

                // Moves the quick path to the code-entry step.
                quickRegisterTable.setVisibility(View.GONE);
                quickRegisterTableTwo.setVisibility(View.VISIBLE);
                // Only success clears the field. After a failure the finished task stays
                // referenced until the next request cancels it.
                checkCodeTask = null;
            }
        }

        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground.
            loadingDialog = LoadingDialog.show(RegisterActivity.this, true);
        }

        protected final Object doInBackground(Object[] objs) {

            // Runs on the background thread before the request is built.
            StartIntent.initEnvironment();

            // Unlike the quick-register signature, this one contains no code.
            String sign = CommonUtils.signParams(partnerId, appId, serverId, mobile, privatePartnerKey);

            // Only mobile, version, the app, partner and server ids, and the signature are filled
            // in. The other slots are empty strings or null.
            String requestMessage = CheckCodeResponse.buildParams("", "", mobile, version, appId, partnerId, serverId, null, "", sign);

            // Blocking POST to a hex-encoded endpoint from AppConstants. The reply string goes
            // straight to CheckCodeResponse.parse.
            return CheckCodeResponse.parse(HttpUtils.httpPost(new String(ByteHelper.hexToBytes(AppConstants.CHECK_CODE_URL)), requestMessage));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) finishes the screen. The method returns false
        // for every key, so the event also reaches default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }

        return false;
    }

    /**
     * Read fresh on each call; submitRegister calls it several times.
     */
    private String getUserName() {
        return userNameEdit.getText().toString().trim();
    }

    private String getPassword() {
        // The visible text only decides whether the field is empty. The returned value comes from
        // PasswordEditText.getString, trimmed.
        return passwordEdit.getText().toString().trim().equals("") ? ""
                : passwordEdit.getString().trim();
    }

    private String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString().trim().equals("") ? ""
                : confirmPasswordEdit.getString().trim();// 获得重复输入的密码内容

    }

    /**
     * Checks run in order and stop at the first failure with a toast. The user name must be 6 to
     * 20 characters, pass isValidHyphenName and not be all digits. The password and confirmation
     * must each be 6 to 20 characters and must match. For example, "abc" fails the length check,
     * "12345678" fails the digits check, and password "pass1234" with confirmation "pass12345"
     * fails the match.
     */
    private void submitRegister() {
        if (!TextUtils.isEmpty(getUserName())
                && (getUserName().length() >= 6 && getUserName().length() <= 20)) {

            if (!Validator.isValidHyphenName(getUserName())) {
                showToast("该用户名包含了非法字符，请重新输入");
            } else {
                if (Validator.isNumeric(getUserName())) {
                    showToast("用户名不能为纯数字");
                } else {
                    if (!TextUtils.isEmpty(getPassword())
                            && (getPassword().length() >= 6 && getPassword().length() <= 20)) {
                        if (!TextUtils.isEmpty(getConfirmPassword())
                                && (getConfirmPassword().length() >= 6 && getConfirmPassword()
                                .length() <= 20)) {
                            if (!getPassword().equals(getConfirmPassword())) {
                                showToast("密码不一致");
                            } else {
                                try {
                                    // Shown before handing off to StartIntent. It is dismissed in
                                    // the listener, or at once if getRegisterIntent returns false.
                                    loadingDialog = LoadingDialog.show(RegisterActivity.this, true);
                                    if (!StartIntent.getRegisterIntent(
                                            RegisterActivity.this,
                                            new RegisterServer.OnRegisterListener() {
                                                // On success the ids are kept in fields. isActivated
                                                // N opens ActivateAccountActivity with an empty
                                                // mobile and request code 103; otherwise result
                                                // 10001 is returned at once. On failure the message,
                                                // or a fallback, is shown.
                                                public void register(boolean isOK, String message, String accessToken, String profileId, String isActivated) {
                                                    loadingDialog.dismiss();
                                                    Intent intent = new Intent();
                                                    if (isOK) {
                                                        RegisterActivity.this.profileId = profileId;
                                                        RegisterActivity.this.accessToken = accessToken;
                                                        if ("N".equalsIgnoreCase(isActivated)) {//是否需要激活
                                                            Intent activateIntent = new Intent(RegisterActivity.this, ActivateAccountActivity.class);
                                                            activateIntent.putExtra("version", version);
                                                            activateIntent.putExtra("appId", appId);
                                                            activateIntent.putExtra("partnerId", partnerId);
                                                            activateIntent.putExtra("privatePartnerKey", privatePartnerKey);
                                                            activateIntent.putExtra("serverId", serverId);
                                                            activateIntent.putExtra("mobile", "");
                                                            activateIntent.putExtra("profileID", RegisterActivity.this.profileId);
                                                            activateIntent.putExtra("accessToken", RegisterActivity.this.accessToken);
                                                            startActivityForResult(activateIntent, 103);
                                                        } else {
                                                            intent.putExtra("profileID", RegisterActivity.this.profileId);
                                                            intent.putExtra("accessToken", RegisterActivity.this.accessToken);
                                                            setResult(10001, intent);
                                                            finish();
                                                        }
                                                    } else {
                                                        showToast(TextUtils.isEmpty(message) ? "登录失败" : message);
                                                    }
                                                }
                                            }, version, appId, partnerId, privatePartnerKey, serverId,getPassword(), getConfirmPassword(),getUserName(), ready)) {
                                                // A false return means the listener will not be
                                                // called, so the dialog is closed here.
                                                loadingDialog.dismiss();
                                    }
                                } catch (GomeIllegalArgumentException gomeIllegalArgumentException) {
                                    // Thrown by getRegisterIntent; a short message saying a
                                    // parameter was empty is shown.
                                    Toast.makeText(this, "传入参数为空",
                                            Toast.LENGTH_SHORT).show();
                                    gomeIllegalArgumentException.printStackTrace();
                                }
                            }
                        } else {
                            showToast("确认密码不能为空且输入字符为6-20位");
                        }
                    } else {
                        showToast("密码不能为空且输入字符为6-20位");
                    }
                }
            }
        } else {
            showToast("用户名不能为空且输入字符为6-20位");
        }
    }

    /**
     * Short toast on this activity, used for every message here except the parameter-error one.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
