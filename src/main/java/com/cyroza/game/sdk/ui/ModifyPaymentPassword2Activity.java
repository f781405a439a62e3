/*
 * Shows a screen that sets or changes the payment password, depending on the virtualAccountStatus
 * extra, and sends the new password to the server. onCreate reads the account and signing values
 * from the launching Intent and wires the title buttons, the two password fields and the submit
 * button. On submit, onClick runs the network and password checks in order, AES-encrypts both
 * entries, signs them with the partner key and posts them through HttpClient, picking one of two
 * request methods by AppConstants.REQUEST_PROTOCOL. The caller learns the outcome from the result
 * code: 100 with the status for back, 2 for close, and 3 after a successful save, which also sets
 * AppConfig.paymentPasswordStatus to "1".
 */
package com.cyroza.game.sdk.ui;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bangcle.safekeyboard.PasswordEditText;
import com.cyroza.game.sdk.net.utils.FailMessage;

import java.util.regex.Pattern;

import unnamed.AesCipher;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AssetsLoader;
import unnamed.ByteHelper;
import unnamed.CheckCodeResponse;
import unnamed.CommonUtils;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpUtils;
import unnamed.LoadingDialog;
import unnamed.RegisterResponse;
import unnamed.ResourceUtils;

/**
 * Registers itself as the click listener for the three buttons and the touch listener for both
 * password fields, so onClick and onTouch tell the views apart by resource id.
 */
public class ModifyPaymentPassword2Activity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /** 是否修改支付密码: 0：设置 1：修改 */
    private String virtualAccountStatus;
    private String version;
    private String appId;
    private String partnerId;
    private String privatePartnerKey;
    private String serverId;
    private String profileId;
    private String accessToken;
    private PasswordEditText newPasswordEdit;
    private PasswordEditText confirmPasswordEdit;
    private String oldPassword;
    /**
     * Holds the trimmed plain entry after a submit, then is overwritten with its ciphertext. This
     * is why every submit rereads it from the field before checking.
     */
    private String newPassword;
    private String confirmPassword;
    private Button backButton;
    private Button closeButton;
    private TextView titleText;
    private LinearLayout passwordRow;
    private Button submitButton;
    ContextWrapper activityContext;
    /**
     * Null until the first submit that passes all checks. Each such submit replaces it, and
     * onPause and the request callbacks dismiss whichever dialog is current.
     */
    LoadingDialog loadingDialog;
    /**
     * Built with the activity as its context when the instance is created, and reused for every
     * submit.
     */
    HttpClient requestExecutor = new HttpClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResId(this, "R.layout.gome_modify_payment_password2"));
        activityContext = ModifyPaymentPassword2Activity.this;
        // 获取传入的数据
        Intent intent = getIntent();
        // Values other than "0" or "1" leave the title unset below and make submit skip every
        // check and request.
        virtualAccountStatus = intent.getStringExtra("virtualAccountStatus");
        version = intent.getStringExtra("version");
        appId = intent.getStringExtra("appId");
        partnerId = intent.getStringExtra("partnerId");
        // Used only as the last argument to CommonUtils.signParams when building the request
        // signature.
        privatePartnerKey = intent.getStringExtra("privatePartnerKey");
        serverId = intent.getStringExtra("serverId");
        // Extra keys are case-sensitive, so this is read only under the spelling "profileID".
        profileId = intent.getStringExtra("profileID");
        accessToken = intent.getStringExtra("accessToken");
        

        backButton = (Button)this.findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back"));
        backButton.setText(ResourceUtils.getResId(activityContext, "R.string.gome_back"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        
        closeButton = (Button)this.findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right"));
        closeButton.setText(ResourceUtils.getResId(activityContext, "R.string.gome_phone_recharge_close"));
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        
        titleText = (TextView)this.findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_tv_text"));
        passwordRow = (LinearLayout)findViewById(ResourceUtils.getResId(this, "R.id.gome_tableRow3"));
        // Both known modes show the same row; they differ only in the title text.
        if ("1".equals(virtualAccountStatus)) {
            passwordRow.setVisibility(View.VISIBLE);
            titleText.setText(ResourceUtils.getResId(activityContext, "R.string.gome_mygome_modify_payment_password"));
        } else if ("0".equals(virtualAccountStatus)) {
            passwordRow.setVisibility(View.VISIBLE);
            titleText.setText(ResourceUtils.getResId(activityContext, "R.string.gome_mygome_set_payment_password"));
        }
        newPasswordEdit = (PasswordEditText)findViewById(ResourceUtils.getResId(this, "R.id.gome_new_password"));
        newPasswordEdit.setOnTouchListener(this);
        confirmPasswordEdit = (PasswordEditText)findViewById(ResourceUtils.getResId(this, "R.id.gome_confirm_password"));
        confirmPasswordEdit.setOnTouchListener(this);
        
        submitButton = (Button)findViewById(ResourceUtils.getResId(this, "R.id.gome_submit_button"));
        submitButton.setOnClickListener(this);
                
        // Starting at null lets onPause skip the dismiss before any submit has shown a dialog.
        loadingDialog = null;
    }
    
    /**
     * 验证网络连接
     */
    private boolean checkNetwork() {
        // When offline, shows a toast and returns false, so the submit chain stops before any
        // password check.
        boolean connected = HttpUtils.isNetworkConnected(this);
        if (!connected) {
            CommonUtils.showToast(this, getString(ResourceUtils.getResId(activityContext, "R.string.gome_login_non_network")));
        }
        return connected;
    }
    
    private static boolean isValidPassword(String password) {
        // Requires the whole string to be 6 to 20 letters, digits or underscores. For example,
        // "ab_12" fails on length, "ab-123" fails on the hyphen and "ab_123" passes.
        String pattern = "^[a-zA-Z0-9_]{6,20}$";
        return Pattern.compile(pattern).matcher(password).matches();
    }
    
    /**
     * With index 1, applies the rules in order and shows a toast only for the first rule that
     * fails. Any other index returns true without reading the password, so even null passes there.
     */
    private boolean validatePassword(String password, int index) {
        boolean ok = false;
        if (1 == index) {
            // Only the length is measured on the trimmed value; the regexes below test the
            // untrimmed string. So " abc123" passes this length check but then fails the character
            // check on its space.
            int length = password.trim().length();
            if (length >= 6 && length <= 20) {
                boolean valid = isValidPassword(password);
                if (!valid) {
                    CommonUtils.showToast(this, getString(ResourceUtils.getResId(activityContext, "R.string.gome_enter_letter_number_symbols_underscores")));
                } else {
                    // The backreference repeats the first character 5 to 19 more times, so this
                    // matches a string of one repeated character, 6 to 20 long. "aaaaaa" is
                    // rejected; "aaaaab" passes.
                    String regexpPattern = "([0-9a-zA-Z_])\\1{5,19}";
                    boolean sameCharacter = !TextUtils.isEmpty(password) && Pattern.compile(regexpPattern).matcher(password).matches();
                    if (sameCharacter) {
                        CommonUtils.showToast(this, getString(ResourceUtils.getResId(activityContext, "R.string.gome_password_cannot_be_same_character")));
                    } else {
                        // Rejects passwords made only of digits: "123456" fails, "123456a" passes.
                        String numberPattern = "^[0-9]+$";
                        boolean allNumbers = Pattern.compile(numberPattern).matcher(password).matches();
                        if (allNumbers) {
                            CommonUtils.showToast(this, getString(ResourceUtils.getResId(activityContext, "R.string.gome_password_cannot_be_numbers")));
                        } else {
                            ok = true;
                        }
                    }
                }
            } else {
                // Any trimmed length outside 6 to 20 gets this general toast instead of the
                // specific ones.
                CommonUtils.showToast(this, getString(ResourceUtils.getResId(activityContext, "R.string.gome_input_right_password")));
            }
            return ok;
        } else {
            return true;
        }
    }
    
    /**
     * Null or empty input gets a prompt toast; otherwise only the isValidPassword rule is applied
     * here. The repeat and all-digit rules are not rerun, but passwordsMatch later requires
     * equality with a password that already passed them.
     */
    private boolean validateConfirmPassword(String confirmPassword) {
        boolean valid = false;

        if (confirmPassword == null || confirmPassword.equals("")) {
            CommonUtils.showToast(ModifyPaymentPassword2Activity.this, getString(ResourceUtils.getResId(activityContext, "R.string.gome_login_input_confirm_password")));
        } else {
            valid = isValidPassword(confirmPassword);
            if (!valid) {
                CommonUtils.showToast(ModifyPaymentPassword2Activity.this, getString(ResourceUtils.getResId(activityContext, "R.string.gome_login_pwd_confirm_err")));
            }
        }
        return valid;
    }

    private boolean passwordsMatch(String newPassword, String confirmPassword) {
        boolean match = false;
        // Empty input returns false with no toast. In onClick the earlier validators already
        // reject empty entries, so this branch is not reached from there.
        if (newPassword == null || newPassword.equals("") || confirmPassword.equals("") || confirmPassword == null) {
            ;
        } else {
            // The comparison is exact and case-sensitive; a mismatch shows the same toast as an
            // invalid confirmation.
            match = newPassword.equals(confirmPassword);
            if (!match) {
                CommonUtils.showToast(this, getString(ResourceUtils.getResId(activityContext, "R.string.gome_login_pwd_confirm_err")));
            }
        }
        return match;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == ResourceUtils.getResId(this, "R.id.gome_new_password")) {
            newPasswordEdit.requestFocus();
            // 0x81 is InputType TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD. It is
            // set again after focusing on every touch.
            newPasswordEdit.setInputType(0x81);
        } else if (id == ResourceUtils.getResId(this, "R.id.gome_confirm_password")) {
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setInputType(0x81);
        }
        
        // Returning false leaves the touch unconsumed, so the field still handles it itself.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a dialog still showing from a pending submit.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")) { // 返回
            Intent intent = new Intent();
            intent.putExtra("virtualAccountStatus", virtualAccountStatus);
            // Result 100 carries the status back, so the caller knows which mode was left.
            setResult(100, intent);
            finish();
        } else if (id == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right")) { // 关闭
            // Close returns result 2 with no data.
            setResult(2);
            finish();
        } else if (id == ResourceUtils.getResId(this, "R.id.gome_submit_button")) { // 提交按钮
            // Entries are trimmed before the checks, so leading and trailing spaces are neither
            // validated nor sent.
            newPassword = newPasswordEdit.getString().trim();
            confirmPassword = confirmPasswordEdit.getString().trim();
            boolean checkFlag = false;
            if ("1".equals(virtualAccountStatus) ) {
                // The && chain short-circuits: network first, then each check in turn, so the user
                // sees only the toast of the first failure.
                checkFlag = checkNetwork()
                      && validatePassword(oldPassword, 0)
                      && validatePassword(newPassword, 1)
                      && validateConfirmPassword(confirmPassword)
                      && passwordsMatch(newPassword, confirmPassword);
            } else if ("0".equals(virtualAccountStatus)) {
                // Setting a password skips the old-password step but otherwise uses the same
                // chain.
                checkFlag = checkNetwork()
                        && validatePassword(newPassword, 1)
                        && validateConfirmPassword(confirmPassword)
                        && passwordsMatch(newPassword, confirmPassword);
            }
            if (checkFlag) {
                loadingDialog = LoadingDialog.show(this, true);
                // The endpoint is stored hex-encoded and turned into a string with the platform
                // default charset.
                String url = new String(ByteHelper.hexToBytes(AppConstants.PAY_PASSWORD_URL));
                try {
                    byte[] aesKeyByte = ByteHelper.hexToBytes("34363332333334313436333933363435");
                    // The literal is hex-decoded to bytes, made a string, and that string is
                    // hex-decoded again to give the key string.
                    String aesKey = new String(ByteHelper.hexToBytes(new String(aesKeyByte)));
                    String encryptedNewPassword = AesCipher.encrypt(newPassword, aesKey);
                    String encryptedConfirmPassword = AesCipher.encrypt(confirmPassword, aesKey);
                    // The fields are replaced only after both encryptions succeed, so a failure
                    // leaves the plain entries in place.
                    newPassword = encryptedNewPassword;
                    confirmPassword = encryptedConfirmPassword;
                } catch (Exception e) {
                    // On an encryption failure the dialog closes and nothing is sent; the user can
                    // submit again.
                    e.printStackTrace();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                // The signature and the request get the same encrypted values and the same empty
                // string, so the signed fields match the ones sent.
                String sign = CommonUtils.signParams(partnerId, appId, serverId,
                                            "", newPassword, confirmPassword,
                                            privatePartnerKey);
                String requestString = RegisterResponse.buildRequest(profileId, accessToken, partnerId,
                                                            appId, serverId, "", newPassword,
                                                            confirmPassword, sign);
                
                // "00" selects the path that loads assets and forces https; any other value uses
                // plain doRequest with the URL unchanged.
                if ("00".equals(AppConstants.REQUEST_PROTOCOL)) {
                    try {
                        // A failure here is only logged; the request is still sent.
                        AssetsLoader.load(activityContext.getAssets());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    url = url.replace("http://", "https://"); 
                    requestExecutor.doRequestAlt(url, requestString, new HttpCallback() {
                        
                        @Override
                        public void onStart() {
                            
                        }
                        
                        @Override
                        public Object onParse(String result) {
                            // The parsed object is passed to onSuccess, which does not read it.
                            return CheckCodeResponse.parse(result);
                        }
                        
                        @Override
                        public void onSuccess(Object result) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // The shared status is read before it is set to "1" below, so a "0"
                            // there picks the first-time-set message.
                            if ("0".equals(AppConfig.paymentPasswordStatus)) {
                                CommonUtils.showToast(ModifyPaymentPassword2Activity.this, "您的支付密码设置成功");
                            } else {
                                CommonUtils.showToast(ModifyPaymentPassword2Activity.this,
                                        getString(ResourceUtils.getResId(activityContext, "R.string.gome_payment_passoword_reset_ok")));
                            }
                            
                            // Stored in AppConfig's static field, so later reads in the same
                            // process see a password as set.
                            AppConfig.paymentPasswordStatus = "1";
                            // Result 3 tells the caller the save succeeded.
                            setResult(3);
                            finish();
                        }
                        
                        @Override
                        public void onFinish() {
                            
                        }
                        
                        @Override
                        public void onFail(FailMessage failMessage) {
                            // The screen stays open after a failure. A retry rereads both fields,
                            // so the earlier ciphertext is not reused.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            CommonUtils.showToast(ModifyPaymentPassword2Activity.this,
                                    failMessage.getFailReason());
                        }
                        
                        @Override
                        public void onCancelled() {
                            
                        }
                    });
                } else {
                    // Same handling as the branch above, sent through doRequest with the decoded
                    // URL as is.
                    requestExecutor.doRequest(url, requestString, new HttpCallback() {
                        
                        @Override
                        public void onStart() {
                            
                        }
                        
                        @Override
                        public Object onParse(String result) {
                            return CheckCodeResponse.parse(result);
                        }
                        
                        @Override
                        public void onSuccess(Object result) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if ("0".equals(AppConfig.paymentPasswordStatus)) {
                                CommonUtils.showToast(ModifyPaymentPassword2Activity.this, "您的支付密码设置成功");
                            } else {
                                CommonUtils.showToast(ModifyPaymentPassword2Activity.this,
                                        getString(ResourceUtils.getResId(activityContext, "R.string.gome_payment_passoword_reset_ok")));
                            }
                            AppConfig.paymentPasswordStatus = "1";
                            setResult(3);
                            finish();
                        }
                        
                        @Override
                        public void onFinish() {
                            
                        }
                        
                        @Override
                        public void onFail(FailMessage failMessage) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            CommonUtils.showToast(ModifyPaymentPassword2Activity.this,
                                    failMessage.getFailReason());
                        }
                        
                        @Override
                        public void onCancelled() {
                            
                        }
                    });
                }
                
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result 100 as the back button; the super call
        // still runs afterward.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("virtualAccountStatus", virtualAccountStatus);
            setResult(100, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
