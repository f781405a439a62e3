/*
 * Collects a new payment password twice through two secure-keyboard fields, checks it locally, and
 * sends it to a server endpoint. onCreate copies the caller's partner, app, server, profile and
 * token values from the launching Intent into fields. onClick then runs the network, password and
 * confirmation checks in order, stopping at the first failure with a toast. When every check
 * passes, both entries are AES-encrypted, signed together with the identifiers, and posted over
 * HTTPS or HTTP depending on a protocol constant. Success marks the shared payment-password status
 * as set and finishes with result code 3; back and close finish with codes 100 and 2.
 */
package com.cyroza.game.sdk.ui;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bangcle.safekeyboard.PasswordEditText;
import com.cyroza.game.sdk.net.utils.FailMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AesCipher;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AssetsLoader;
import unnamed.ByteHelper;
import unnamed.CommonUtils;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpUtils;
import unnamed.LoadingDialog;
import unnamed.RegisterResponse;
import unnamed.ResourceUtils;

public class SetPaymentPasswordActivity extends BaseActivity implements
		OnClickListener, OnTouchListener {
	private Button closeButton;
	private Button backButton;
	private TextView titleText;
	private PasswordEditText passwordEditText;
	private PasswordEditText confirmPasswordEditText;
	private Button submitButton;
	/**
	 * Built at field initialisation with this activity as its context; both request branches in
	 * onClick share this one instance.
	 */
	private HttpClient requestHelper = new HttpClient(this);
	private String version;
	private String partnerId;
	private String appId;
	private String serverId;
	private String privatePartnerKey;
	private String profileId;
	private String accessToken;
	/**
	 * Overwritten with the trimmed field contents on each submit; the encrypted fields below feed
	 * both the signature and the request body.
	 */
	private String password;
	private String confirmPassword;
	private String encryptedPassword;
	private String encryptedConfirmPassword;

	/**
	 * Stays null until the first valid submission; onPause and the failure callbacks dismiss it.
	 */
	private LoadingDialog loadingDialog;
	ContextWrapper context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Resources are resolved by name through ResourceUtils. The same name lookup is repeated
		// in the touch and click handlers to compare view IDs.
		setContentView(ResourceUtils
				.getResId(this, "R.layout.gome_set_payment_password"));
		context = this;
		Intent intent = getIntent();
		version = intent.getStringExtra("version");
		appId = intent.getStringExtra("appId");
		partnerId = intent.getStringExtra("partnerId");
		privatePartnerKey = intent.getStringExtra("privatePartnerKey");
		serverId = intent.getStringExtra("serverId");
		// Read under the key "profileID", which differs in case from the other keys, so callers
		// must use that exact spelling.
		profileId = intent.getStringExtra("profileID");
		accessToken = intent.getStringExtra("accessToken");

		backButton = (Button) findViewById(ResourceUtils.getResId(this,
				"R.id.gome_common_title_btn_back"));
		backButton.setText(ResourceUtils.getResId(context, "R.string.gome_back"));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		closeButton = (Button) findViewById(ResourceUtils.getResId(this,
				"R.id.gome_common_title_btn_right"));
		closeButton.setText(ResourceUtils.getResId(context,
				"R.string.gome_phone_recharge_close"));
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);

		submitButton = (Button) findViewById(ResourceUtils.getResId(this,
				"R.id.gome_submit_button"));
		submitButton.setOnClickListener(this);

		titleText = (TextView) findViewById(ResourceUtils.getResId(this,
				"R.id.gome_common_title_tv_text"));
		titleText.setText(ResourceUtils.getResId(context,
				"R.string.gome_mygome_set_payment_password"));

		passwordEditText = (PasswordEditText) findViewById(ResourceUtils.getResId(
				this, "R.id.gome_login_register_password"));
		passwordEditText.setOnTouchListener(this);
		confirmPasswordEditText = (PasswordEditText) findViewById(ResourceUtils
				.getResId(this, "R.id.gome_login_confirm_password"));
		confirmPasswordEditText.setOnTouchListener(this);
		loadingDialog = null;
	}

	/**
	 * Matches the whole string against 6 to 20 letters, digits or underscores. For example
	 * "abc_123" passes, "abc-123" fails on the hyphen and "abc12" is too short.
	 */
	private static boolean isValidPasswordFormat(String password) {
		String pwdRegex = "^[a-zA-Z0-9_]{6,20}$";
		Pattern pwdPattern = Pattern.compile(pwdRegex);
		Matcher pwdMatcher = pwdPattern.matcher(password);
		return pwdMatcher.matches();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int resId = v.getId();
		if (resId == ResourceUtils.getResId(this, "R.id.gome_login_register_password")) {
			if (confirmPasswordEditText.requestFocus()) {
				confirmPasswordEditText.clearFocus();
			}
			passwordEditText.requestFocus();
			// 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so the input
			// stays masked.
			passwordEditText.setInputType(129);
		} 
		else if (resId == ResourceUtils
				.getResId(this, "R.id.gome_login_confirm_password")) {
			if (passwordEditText.requestFocus()) {
				passwordEditText.clearFocus();
			}
			confirmPasswordEditText.requestFocus();
			confirmPasswordEditText.setInputType(129);
		}
		else if (resId == ResourceUtils
				.getResId(this, "R.id.gome_common_title_btn_back")) {
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		int resId = view.getId();
		if (resId == ResourceUtils.getResId(this, "R.id.gome_submit_button")) {
			boolean inputValid = true;
			// Leading and trailing spaces are dropped here, so every later check sees the trimmed
			// value.
			password = passwordEditText.getString().trim();
			confirmPassword = confirmPasswordEditText.getString().trim();
			boolean networkEnabled = HttpUtils.isNetworkConnected(this);

			if (!networkEnabled) {
				CommonUtils.showToast(
						this,
						getString(ResourceUtils.getResId(context,
								"R.string.gome_login_non_network")));
			}
			// /************** 网络检查 **************/
			inputValid = inputValid && networkEnabled;

			// Each stage runs only when all earlier stages passed, so the user sees only the first
			// failing message.
			boolean isPasswordValid = true;
			if (networkEnabled) {
				String passwordTrim = password;
				if (TextUtils.isEmpty(passwordTrim)) {
					CommonUtils.showToast(this, getString(ResourceUtils.getResId(context,
							"R.string.gome_login_input_password")));
					isPasswordValid = false;
				} else {
					int passwordTrimLen = passwordTrim.trim().length();
					// Length is checked before the format regex, so "abc12" (length 5) gets the
					// length message instead of the format one.
					if (passwordTrimLen < 6 || passwordTrimLen > 20) {
						// 密码长度必须是 6-20
						CommonUtils.showToast(this, getString(ResourceUtils.getResId(context,
								"R.string.gome_input_right_password")));
						isPasswordValid = false;
					} else if (!isValidPasswordFormat(passwordTrim)) {
						CommonUtils.showToast(
								this,
								getString(ResourceUtils
										.getResId(context,
												"R.string.gome_enter_letter_number_symbols_underscores")));
						isPasswordValid = false;
					} else {
						boolean isSame = false;
						if (TextUtils.isEmpty(passwordTrim)) {
							isSame = false;
						} else {
							// The backreference requires the first character to repeat 5 to 19
							// more times, so the whole string must be a single character 6 to 20
							// long. "aaaaaa" is rejected; "aaaaab" is not.
							String regex = "([0-9a-zA-Z_])\\1{5,19}";
							Pattern pattern = Pattern.compile(regex);
							Matcher matcher = pattern.matcher(passwordTrim);
							isSame = matcher.matches();
						}
						if (isSame) {
							showMessage(ResourceUtils
									.getResId(context,
											"R.string.gome_password_cannot_be_same_character"));
							isPasswordValid = false;
						}else{
							// Rejects all-digit passwords such as "123456". "111111" never reaches
							// this point because the same-character check above catches it first.
							boolean isNumber = Pattern.compile("^[0-9]+$").matcher(passwordTrim).matches();
							if (isNumber) {
								showMessage(ResourceUtils
										.getResId(context,
												"R.string.gome_password_cannot_be_numbers"));
								isPasswordValid = false;
							}
						}
					}
				}
			}
			// /************** 密码检查 **************/
			inputValid = inputValid && isPasswordValid;

			// The confirmation is only checked for being empty and for format here; its content
			// rules hold through the equality check below.
			boolean isConfirmPasswordValid = true;
			if (inputValid) {
				String confirmpassword = confirmPassword;
				if (confirmpassword == null || confirmpassword.equals("")) {
					CommonUtils.showToast(
							this,
							getString(ResourceUtils
									.getResId(context,
											"R.string.gome_login_input_confirm_password")));
					isConfirmPasswordValid = false;
				} else if (!isValidPasswordFormat(confirmpassword)) {
					CommonUtils
							.showToast(this,
									getString(ResourceUtils
											.getResId(context,
													"R.string.gome_login_pwd_confirm_err")));
					isConfirmPasswordValid = false;
				}
			}
			// /**************确认密码**************/
			inputValid = inputValid && isConfirmPasswordValid;

			boolean isPasswordSame = false;
			if (inputValid) {
				if (password == null || password.equals("")
						|| confirmPassword.equals("") || confirmPassword == null) {
					isPasswordSame = false;
				} else {
					// Compares exactly, case-sensitive, after both values were trimmed.
					isPasswordSame = password.equals(confirmPassword);
					if (!isPasswordSame) {
						CommonUtils
								.showToast(this,
										getString(ResourceUtils
												.getResId(context,
														"R.string.gome_login_pwd_confirm_err")));
					}
				}
			}

			// /************** 两次密码检查 **************/
			inputValid = inputValid && isPasswordSame;
			if (inputValid) {// 发起设置支付密码请求
				// The endpoint URL is stored as hex and turned back into text by hexToBytes.
				String urlStr = new String(
						ByteHelper.hexToBytes(AppConstants.PAY_PASSWORD_URL));

				try {
					String aesKey = new String(
							ByteHelper
									.hexToBytes(new String(
											ByteHelper
													.hexToBytes("34363332333334313436333933363435"))));
					encryptedPassword = AesCipher.encrypt(password, aesKey);
					encryptedConfirmPassword = AesCipher.encrypt(confirmPassword,
							aesKey);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Shown before signing and sending. Only onFail or onPause dismiss it; success
				// finishes the activity instead.
				loadingDialog = LoadingDialog.show(this, true);
				// The signature covers the same values in the same order as the request body,
				// including the empty-string slot, so a change to one must be mirrored in the
				// other.
				String sign = CommonUtils.signParams(partnerId, appId, serverId,
						"", encryptedPassword, encryptedConfirmPassword, privatePartnerKey);
				String requestBody = RegisterResponse
						.buildRequest(profileId,
								accessToken,
								partnerId,
								appId,
								serverId,
								"", encryptedPassword,
								encryptedConfirmPassword, sign);
				if ("00".equals(AppConstants.REQUEST_PROTOCOL)) {
					try {
						// A loading failure is only printed; the request is still sent.
						AssetsLoader.load(context.getAssets());
					} catch (Exception e) {
						e.printStackTrace();
					}
					String httpsStr = urlStr.replace("http://", "https://");
					requestHelper.doRequestAlt(httpsStr, requestBody,
							new HttpCallback() {
								@Override
								public final void onSuccess(
										Object result) {
									CommonUtils.showToast(
											SetPaymentPasswordActivity.this,
											"您的支付密码设置成功");
									// Records in shared static config that a payment password now
									// exists, before the activity returns result code 3.
									AppConfig.paymentPasswordStatus = "1";
									setResult(3);
									finish();
								}

								@Override
								public final void onFail(FailMessage failMessage) {
									// Shows the server's failure reason, or a fixed fallback text
									// when that reason is empty.
									loadingDialog.dismiss();
									CommonUtils
											.showToast(context,
													TextUtils
															.isEmpty(failMessage
																	.getFailReason()) ? "校验失败"
															: failMessage.getFailReason());
								}

								@Override
								public final void onCancelled() {
								}

								@Override
								public final void onStart() {
								}

								@Override
								public final void onFinish() {
								}

								@Override
								public final Object onParse(
										String response) {
									// Turns the raw response into a RegisterResponse object. The
									// cancel, start and finish hooks are left empty.
									return RegisterResponse.parse(response);
								}
							});
				} else {
					// Uses the same callback behaviour as the HTTPS branch, only through doRequest
					// on the unmodified URL.
					requestHelper.doRequest(urlStr, requestBody,
							new HttpCallback() {
								@Override
								public final void onSuccess(
										Object result) {
									CommonUtils.showToast(
											SetPaymentPasswordActivity.this,
											"您的支付密码设置成功");
									AppConfig.paymentPasswordStatus = "1";
									setResult(3);
									finish();
								}

								@Override
								public final void onFail(FailMessage failMessage) {
									loadingDialog.dismiss();
									CommonUtils
											.showToast(context,
													TextUtils
															.isEmpty(failMessage
																	.getFailReason()) ? "校验失败"
															: failMessage.getFailReason());
								}

								@Override
								public final void onCancelled() {
								}

								@Override
								public final void onStart() {
								}

								@Override
								public final void onFinish() {
								}

								@Override
								public final Object onParse(
										String response) {
									return RegisterResponse.parse(response);
								}
							});
				}
			}
		} 
		else if (resId == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")) {
			// Matches the hardware back handling in onKeyDown: result code 100 with
			// "virtualAccountStatus" set to "0".
			Intent intent = new Intent();
			intent.putExtra("virtualAccountStatus", "0");
			setResult(100, intent);
			finish();
		} else if (resId == ResourceUtils
				.getResId(this, "R.id.gome_common_title_btn_right")) {
			// Close returns result code 2 with no data Intent.
			setResult(2);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called, but super.onKeyDown still runs for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("virtualAccountStatus", "0");
			setResult(100, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shorthand that resolves the string resource ID and shows it as a toast.
	 */
	private void showMessage(int id) {
		CommonUtils.showToast(this, getString(id));
	}
}
