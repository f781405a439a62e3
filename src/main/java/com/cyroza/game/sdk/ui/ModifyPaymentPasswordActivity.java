/*
 * First step of setting or changing the payment password. It reads the account ids and the bound
 * mobile from the Intent, sends a code to that mobile with a 60-second resend countdown, validates
 * the typed code and then opens the second password screen. An account started with isActivated
 * false goes to ActivateAccountActivity first; on result 104 it goes straight to
 * SetPaymentPasswordActivity. Both network calls run through the inner CodeTask, CountdownTask
 * runs on its own thread and posts to countdownHandler, and a non-null countdownThread blocks a
 * second send.
 */
package com.cyroza.game.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ActivateResponse;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.ByteHelper;
import unnamed.CheckCodeResponse;
import unnamed.CommonUtils;
import unnamed.HttpUtils;
import unnamed.LoadingDialog;
import unnamed.ModifyPaymentPasswordHandler;
import unnamed.ResourceUtils;

/**
 * 设置/修改支付密码第一步：短信验证绑定的手机，再进入设置密码页面。未激活的账号先去激活。
 * 结果：3 成功，2 关闭，100 返回
 */
public class ModifyPaymentPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult tells the activation result apart by 103; every other request is handled by
	 * its result code alone.
	 */
	private static final int REQUEST_ACTIVATE = 103;
	private static final int REQUEST_PASSWORD = 1;

	private Button backButton;
	private Button nextButton;
	private Button getCodeButton;
	private TextView mobileText;
	private EditText checkCodeEdit;
	/**
	 * Receives the countdown messages from the worker thread, each carrying the remaining seconds
	 * as its obj.
	 */
	private Handler countdownHandler = new ModifyPaymentPasswordHandler(this);
	private Thread countdownThread;
	String virtualAccountStatus;
	String mobileNum;
	String version;
	String appId;
	String partnerId;
	String privatePartnerKey;
	String serverId;
	String profileId;
	String accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtils.getResId(this, "R.layout.gome_modify_payment_password"));
		Intent intent = getIntent();
		virtualAccountStatus = intent.getStringExtra("virtualAccountStatus");
		mobileNum = intent.getStringExtra("mobileNum");
		version = intent.getStringExtra("version");
		appId = intent.getStringExtra("appId");
		partnerId = intent.getStringExtra("partnerId");
		privatePartnerKey = intent.getStringExtra("privatePartnerKey");
		serverId = intent.getStringExtra("serverId");
		profileId = intent.getStringExtra("profileID");
		accessToken = intent.getStringExtra("accessToken");

		TextView titleText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_tv_text"));
		// A status of "1" selects the modify title; any other value, null included, selects the
		// set title.
		titleText.setText(ResourceUtils.getResId(this, "1".equals(virtualAccountStatus)
				? "R.string.gome_mygome_modify_payment_password" : "R.string.gome_mygome_set_payment_password"));
		backButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back"));
		backButton.setOnClickListener(this);
		nextButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right"));
		nextButton.setText("下一步");
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(this);
		mobileText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_modify_payment_password_mobile"));
		mobileText.setText(mobileNum);
		checkCodeEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_modify_payment_check_code"));
		getCodeButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_validation_button"));
		getCodeButton.setOnClickListener(this);

		// The default of false means an Intent without this extra is treated as not activated.
		if (!intent.getBooleanExtra("isActivated", false)) {
			// 未激活（没有绑定手机）的账号先去激活，激活时已验证过手机
			Intent activate = new Intent(this, ActivateAccountActivity.class);
			putAccountExtras(activate);
			startActivityForResult(activate, REQUEST_ACTIVATE);
		}
	}

	private void putAccountExtras(Intent intent) {
		intent.putExtra("version", version);
		intent.putExtra("appId", appId);
		intent.putExtra("partnerId", partnerId);
		intent.putExtra("privatePartnerKey", privatePartnerKey);
		intent.putExtra("serverId", serverId);
		intent.putExtra("profileID", profileId);
		intent.putExtra("accessToken", accessToken);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backButton.getId()) {
			finishBack();
		} else if (id == getCodeButton.getId()) {
			// Only one send at a time: the field stays set until updateCountdown sees 0, either at
			// the end of the countdown or after an interrupt.
			if (countdownThread == null) {
				countdownThread = new Thread(new CountdownTask());
				countdownThread.start();
				// Channel "0" with an empty code means a send request; the signature is computed
				// with "0" in the code slot.
				new CodeTask().execute(CommonUtils.signParams(partnerId, appId, serverId, mobileNum, "0",
						privatePartnerKey), "0", "", AppConstants.SEND_CODE_URL);
			}
		} else if (id == nextButton.getId()) {
			String code = checkCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				CommonUtils.showToast(this, getString(ResourceUtils.getResId(this, "R.string.gome_input_check_code")));
			} else {
				// For validation the signature covers the typed code, and "validate" in the second
				// slot makes CodeTask move on to the next screen on success.
				new CodeTask().execute(CommonUtils.signParams(partnerId, appId, serverId, mobileNum, code,
						privatePartnerKey), "validate", code, AppConstants.VALIDATE_URL);
			}
		}
	}

	/** 倒计时结束前不能再获取验证码 */
	public void updateCountdown(int countdown) {
		// While counting it shows, for example, "59" followed by the wait text. At 0 the button is
		// enabled again and the thread field is cleared, so a new send may start.
		if (countdown > 0) {
			getCodeButton.setEnabled(false);
			getCodeButton.setText(countdown + getString(ResourceUtils.getResId(this,
					"R.string.gome_regain_parity_check_code_later")));
		} else {
			countdownThread = null;
			getCodeButton.setEnabled(true);
			getCodeButton.setText(ResourceUtils.getResId(this, "R.string.gome_gegain_check_code"));
		}
	}

	final class CountdownTask implements Runnable {
		public void run() {
			// Counts 59 down to 0, one message per second. The first message goes out before the
			// first sleep, so 59 shows at once and 0 comes after 59 sleeps, about 59 seconds.
			int countdown = 60;
			while (countdown > 0) {
				--countdown;
				countdownHandler.obtainMessage(0, countdown).sendToTarget();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt posts 0 at once, so the button is freed without waiting out the
					// countdown.
					countdownHandler.obtainMessage(0, 0).sendToTarget();
					break;
				}
			}
		}
	}

	/** 参数：签名、渠道或 "validate"、验证码、接口地址 */
	final class CodeTask extends AsyncTask<String, Void, String> {
		LoadingDialog progressDialog;
		boolean validate;

		@Override
		protected void onPreExecute() {
			progressDialog = LoadingDialog.show(ModifyPaymentPasswordActivity.this, true);
		}

		@Override
		protected String doInBackground(String... params) {
			// Set on the background thread and read in onPostExecute, which AsyncTask runs
			// afterwards on the main thread.
			validate = "validate".equals(params[1]);
			String body = CheckCodeResponse.buildParams(profileId, accessToken, mobileNum, version, appId, partnerId,
					serverId, params[1], params[2], params[0]);
			// The URL constant is decoded from hex just before posting.
			return HttpUtils.httpPost(new String(ByteHelper.hexToBytes(params[3])), body);
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// A null reply, or parse returning null, ends in the generic load-failure toast.
			ActivateResponse response = result == null ? null : ActivateResponse.parse(result);
			if (response == null) {
				CommonUtils.showToast(ModifyPaymentPasswordActivity.this, getString(ResourceUtils.getResId(
						ModifyPaymentPasswordActivity.this, "R.string.gome_data_load_fail_exception")));
			} else if (!"Y".equalsIgnoreCase(response.status)) {
				CommonUtils.showToast(ModifyPaymentPasswordActivity.this, response.message);
				// A failed send stops the countdown early so the user can ask again; a failed
				// validation leaves it running.
				if (!validate && countdownThread != null) {
					countdownThread.interrupt();
				}
			} else if (validate) {
				// A successful send needs nothing more because the countdown is already running;
				// only a successful validation records the status in AppConfig and opens the
				// second step.
				AppConfig.paymentPasswordStatus = virtualAccountStatus;
				Intent intent = new Intent(ModifyPaymentPasswordActivity.this, ModifyPaymentPassword2Activity.class);
				intent.putExtra("virtualAccountStatus", virtualAccountStatus);
				putAccountExtras(intent);
				startActivityForResult(intent, REQUEST_PASSWORD);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ACTIVATE) {
			// 104 is the activation success; the activated mobile comes back in the result data
			// and replaces the one shown.
			if (resultCode == 104) {
				// 激活成功：账号还没有支付密码，直接设置
				mobileNum = data.getStringExtra("mobileNum");
				mobileText.setText(mobileNum);
				// "0" puts the account in the set case rather than the modify case, both here and
				// in the status returned by finishBack.
				virtualAccountStatus = "0";
				AppConfig.paymentPasswordStatus = virtualAccountStatus;
				Intent intent = new Intent(this, SetPaymentPasswordActivity.class);
				putAccountExtras(intent);
				startActivityForResult(intent, REQUEST_PASSWORD);
			} else {
				// Any other activation result ends this screen with 100, as the back button does.
				finishBack();
			}
		} else if (resultCode == 3 || resultCode == 2) {
			// 3 and 2 from the password screens are passed on; other codes leave this screen open
			// for another try.
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * Returns 100 with the current status, so the caller also sees a status that changed to "0"
	 * after activation when the user backs out.
	 */
	private void finishBack() {
		Intent intent = new Intent();
		intent.putExtra("virtualAccountStatus", virtualAccountStatus);
		setResult(100, intent);
		finish();
	}
}
