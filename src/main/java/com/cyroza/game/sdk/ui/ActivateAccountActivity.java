/*
 * Runs a two-page phone verification screen. Requesting a code starts SendCodeTask and a 60-second
 * CountdownTask, whose ticks go as messages to countdownHandler; updateCountdown redraws the code
 * button from a remaining-seconds value. Submitting posts the mobile number and code from an
 * anonymous AsyncTask, and a "Y" status moves step to 1, shows the success page and sets
 * activated. Finishing from there returns result 104, while leaving earlier goes through
 * confirmExit and returns 103. The click handler, both tasks and the countdown share canSendCode,
 * sendCodeTask and countdownThread, so a new request or a submit cancels the pending one.
 */
package com.cyroza.game.sdk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.game.sdk.StartIntent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivateResponse;
import unnamed.AppConstants;
import unnamed.CheckCodeResponse;
import unnamed.CommonUtils;
import unnamed.ActivateAccountHandler;
import unnamed.HttpUtils;
import unnamed.LoadingDialog;
import unnamed.ResourceUtils;
import unnamed.ByteHelper;

public class ActivateAccountActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	public static int STATE_ACTIVATE = 1;
	public static int STATE_DONE = 2;
	/**
	 * Index 0 is the code-entry page and index 1 the success page, matching the values of step;
	 * the array is static and refilled in each onCreate.
	 */
	private static LinearLayout[] pageLayouts = new LinearLayout[2];
	TextView titleView;
	private Button backButton;
	private Button rightButton;
	EditText mobileEditText;
	Button getCodeButton;
	EditText checkCodeEditText;
	TextView successAuthText;
	TextView successAccountText;
	TextView successPhoneText;
	String version;
	String appId;
	String partnerId;
	String serverId;
	String privatePartnerKey;
	String profileId;
	String accessToken;
	String mobileNumber;
	/**
	 * Set true only when validation returns "Y"; confirmExit uses it to choose between returning
	 * 104 directly and asking first.
	 */
	boolean activated = false;
	/**
	 * Receives messages with what 0 and the remaining seconds as obj from CountdownTask.
	 */
	private Handler countdownHandler = new ActivateAccountHandler(this);
	/**
	 * Signed and sent in the code slot of the send-code request; the validation request puts
	 * "validate" in the matching buildParams position instead.
	 */
	private String channel = "0";

	/**
	 * 0 while entering the number and code, 1 after successful validation; onClick branches on it.
	 */
	int step = 0;
	/**
	 * Cleared during the locked part of the countdown and set again when the countdown reaches 0
	 * or validation answers "N".
	 */
	boolean canSendCode = true;
	/**
	 * Holds the pending send-code request so that a newer request or a submit can cancel it.
	 */
	AsyncTask<String, Integer, CheckCodeResponse> sendCodeTask = null;
	private Thread countdownThread = null;
	private String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtils.getResId(this, "R.layout.gome_activate_account"));
		Intent intent = getIntent();
		version = intent.getStringExtra("version");
		appId = intent.getStringExtra("appId");
		partnerId = intent.getStringExtra("partnerId");
		privatePartnerKey = intent.getStringExtra("privatePartnerKey");
		serverId = intent.getStringExtra("serverId");
		profileId = intent.getStringExtra("profileID");
		accessToken = intent.getStringExtra("accessToken");
		// The number passed in prefills the phone field and can still be edited.
		mobile = intent.getStringExtra("mobile");

		titleView = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_tv_text"));
		titleView.setText(ResourceUtils.getResId(this, "R.string.gome_auth_account"));
		titleView.setVisibility(TextView.VISIBLE);
		backButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back"));
		backButton.setText(ResourceUtils.getResId(this, "R.string.gome_cancel"));
		backButton.setOnClickListener(this);
		rightButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right"));
		rightButton.setVisibility(Button.VISIBLE);
		rightButton.setOnClickListener(this);
		mobileEditText = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_activate_account_mobile_editText"));
		mobileEditText.setText(mobile);
		mobileEditText.addTextChangedListener(this);

		getCodeButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_activate_account_get_mobile_auth_code_button"));
		getCodeButton.setOnClickListener(this);

		checkCodeEditText = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_activate_account_mobile_check_code_editText"));
		checkCodeEditText.addTextChangedListener(new CheckCodeLimitWatcher());

		successAuthText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_activate_account_success_auth_ok_textView"));
		successAccountText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_activate_account_success_account_textView"));
		successPhoneText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_activate_account_success_phone_number_textView"));

		// The order of these ids must match the page indexes that showStep and step use.
		int[] ids = {ResourceUtils.getResId(this, "R.id.gome_activate_account_auth_user_layout"),
		ResourceUtils.getResId(this, "R.id.gome_activate_account_resister_successful_layout")};
		for(int i = 0; i < pageLayouts.length; i++){
			pageLayouts[i] = (LinearLayout)  findViewById(ids[i]);
		}

		// step is still 0 here, so the code-entry page is shown first.
		showStep(step);
		showMessage(ResourceUtils.getResId(this, "R.string.gome_fill_phone_auth_info"));
	}

	/**
	 * After success, mobileNumber holds the number returned by the server, not the typed one.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("mobileNum", mobileNumber);
		intent.putExtra("profileID", profileId);
		intent.putExtra("accessToken", accessToken);
		setResult(104, intent);
		finish();
	}

	/**
	 * Confirming returns 103 with the launching intent plus profileID and accessToken; cancelling
	 * only closes the dialog and stays on the screen.
	 */
	private void confirmExit() {
		if (activated) {
			finishWithResult();
		} else {
			String message = getString(ResourceUtils.getResId(this, "R.string.gome_cannot_complete_shipping_information"));
			String confirmTxt = getString(ResourceUtils.getResId(this, "R.string.gome_confirm"));
			String cancelTxt = getString(ResourceUtils.getResId(this, "R.string.gome_cancel"));

			AlertDialog ad = new AlertDialog.Builder(
					ActivateAccountActivity.this).create();
			ad.setTitle(null);
			ad.setMessage(message);
			ad.setButton(DialogInterface.BUTTON_POSITIVE,
					confirmTxt, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							getIntent().putExtra("profileID", profileId);
							getIntent().putExtra("accessToken", accessToken);
							setResult(103, getIntent());
							finish();
						}
					});
			ad.setButton(DialogInterface.BUTTON_NEGATIVE,
					cancelTxt, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
						}
					});
			ad.show();
		}

	}

	/**
	 * labels follows the page indexes: index 0 gets the submit text and index 1 the finish text.
	 * The back button is hidden on the success page, so the right button is the way out from
	 * there.
	 */
	final void showStep(int newStep) {
		int[] labels = {
         ResourceUtils.getResId(this, "R.string.gome_submit"),
         ResourceUtils.getResId(this, "R.string.gome_finish")
      };
		for (int i = 0, size = pageLayouts.length; i < size; ++i) {
		    pageLayouts[i].setVisibility(LinearLayout.GONE);
		    if (newStep == i) {
		      pageLayouts[i].setVisibility(LinearLayout.VISIBLE);
		      rightButton.setText(labels[i]);
		    }
		    if(newStep == 1){
		    	backButton.setVisibility(Button.INVISIBLE);
		    }else{
		    	backButton.setVisibility(Button.VISIBLE);
		    }
	}
	}

	/**
	 * Shows a toast for each failure. Example: "13812345678" is a 1, a digit and nine more digits,
	 * 11 in all, and passes; a 10-digit or empty value fails.
	 */
	private boolean isPhoneValid() {
		String phone = mobileEditText.getText().toString();
		boolean ret = true;
		if (TextUtils.isEmpty(phone)) {
			showMessage(ResourceUtils.getResId(this, "R.string.gome_enter_your_phone_number"));
			ret = false;
		} else {
			// 11 digits starting with 1
			String regex = "^(1[0-9]\\d{9})$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(phone);
			if (!matcher.matches()) {
				ret = false;
				showMessage(ResourceUtils.getResId(this, "R.string.gome_phone_number_errors"));
			}
		}
		return ret;
	}

	/**
	 * Removes clicks and focus so the field can't be edited while it stays visible.
	 */
	private static void setViewEnabled(View view, boolean enabled) {
		view.setClickable(enabled);
		view.setFocusable(enabled);
		view.setFocusableInTouchMode(enabled);
	}

	/**
	 * CountdownTask sends 59 down to 0. Example: 50 locks the phone field and blocks sending; 30
	 * unlocks the field but canSendCode stays false; 0 allows sending again and restores the
	 * button.
	 */
	public final void updateCountdown(int countdown) {
		getCodeButton.setTextColor(Color.parseColor("#999999"));
		getCodeButton.setText(Html.fromHtml("<font color=\"red\">" + countdown + "</font>秒后重新获取"));

		// The phone field stays locked during the first 15 seconds of the countdown
		if (countdown >= 45 && countdown < 60) {
			canSendCode = false;
			setViewEnabled(mobileEditText, false);
		} else if (countdown < 45) {
			setViewEnabled(mobileEditText, true);
			if (countdown == 0) {
				canSendCode = true;
				getCodeButton.setTextColor(Color.WHITE);
				getCodeButton.setText("重新获取");
				getCodeButton.setBackgroundResource(ResourceUtils.getResId(this, "R.drawable.gome_common_red_btn_bg_selector"));
			}
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right")) {
			if (step == 0) {
				// The network is checked before the number, so offline users see only the network
				// message.
				if(!HttpUtils.isNetworkConnected(this)){
					showMessage(ResourceUtils.getResId(this, "R.string.gome_net_exception"));
				}else if (isPhoneValid()) {
					boolean checkCodeValid = true;
					String checkCode = checkCodeEditText.getText().toString();
					if(TextUtils.isEmpty(checkCode)){
						checkCodeValid = false;
						showMessage(ResourceUtils.getResId(this, "R.string.gome_input_check_code"));
					}
					if (checkCodeValid) {
					new AsyncTask<Void, Void, ActivateResponse>() {
						LoadingDialog progressDialog;

						@Override
						protected void onPreExecute() {
							// Cancelling the pending send-code request keeps its onPostExecute
							// from resetting the countdown after submit.
							if (sendCodeTask != null) {
								sendCodeTask.cancel(true);
								sendCodeTask = null;
							}
							progressDialog = LoadingDialog.show(ActivateAccountActivity.this, true);
						}

						@Override
						protected ActivateResponse doInBackground(
								Void... params) {
							mobileNumber = mobileEditText.getText().toString();
							// The signature covers partner, app, server, mobile, the entered code
							// and the key, in the same order as the send-code signature but with
							// the code in place of channel.
							String sign= CommonUtils.signParams(partnerId, appId, serverId,mobileNumber,checkCodeEditText.getText().toString(), privatePartnerKey);
							String paramString = CheckCodeResponse.buildParams(profileId, accessToken, mobileNumber, version, appId,
									partnerId, serverId, "validate", checkCodeEditText.getText().toString(), sign);
							// The endpoint is stored hex-encoded in AppConstants and turned into a
							// string here.
							String resultString = HttpUtils.httpPost(new String(ByteHelper.hexToBytes(AppConstants.VALIDATE_URL)), paramString);
							ActivateResponse response = null;
							// A null HTTP result gives a null response, which onPostExecute
							// reports as a failed activation.
							if (resultString != null) {
								response = ActivateResponse.parse(resultString);
							}
							return response;
						}

						protected void onPostExecute(ActivateResponse response) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							if (response == null) {
								showMessage(ResourceUtils.getResId(ActivateAccountActivity.this, "R.string.gome_fail_to_activate_account"));
								activated = false;
							} else {
								// Only "Y" and "N" change state; any other status leaves the
								// screen as it is.
								if ("Y".equalsIgnoreCase(response.status)) {
									step = 1;
									showStep(step);
									if(step == 1){
										successAuthText.setText(ResourceUtils.getResId(ActivateAccountActivity.this, "R.string.gome_complete_verified"));
										titleView.setText(ResourceUtils.getResId(ActivateAccountActivity.this, "R.string.gome_validation_successful"));
									}
									// append adds to the label's existing text instead of
									// replacing it.
									successAccountText.append("\t\t"+response.accountName);
									successPhoneText.append("\t\t"+response.mobile);
									mobileNumber = response.mobile;
									activated = true;
								} else if ("N".equalsIgnoreCase(response.status)) {
									CommonUtils.showToast(ActivateAccountActivity.this, response.message);
									activated = false;
									canSendCode = true;
									getCodeButton.setBackgroundResource(ResourceUtils.getResId(ActivateAccountActivity.this, "R.drawable.gome_common_red_btn_bg_selector"));
								}
							}
						}

					}.execute();
					}
				}
			} else if (step == 1) {
				finishWithResult();
			}

		} else if (id == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")) {
			confirmExit();
		}
else if (id == ResourceUtils.getResId(this, "R.id.gome_activate_account_get_mobile_auth_code_button")) {
			StartIntent.initEnvironment();
			if (!canSendCode) {
				showMessage(ResourceUtils.getResId(this, "R.string.gome_cannot_send_message"));
			} else if (isPhoneValid()) {
					 getCodeButton.setText(ResourceUtils.getResId(this, "R.string.gome_gegain_check_code"));
					 getCodeButton.setBackgroundResource(ResourceUtils.getResId(this, "R.drawable.gome_getcode_red_btn_disable"));
					// Interrupting the old countdown makes its sleep throw, which ends its loop,
					// before a fresh 60-second run starts.
					if (countdownThread != null) {
						countdownThread.interrupt();
						countdownThread = null;
					}
					countdownThread = new Thread(new CountdownTask());
					countdownThread.start();
					if (sendCodeTask != null) {
						sendCodeTask.cancel(true);
						sendCodeTask = null;
					}
					sendCodeTask = new SendCodeTask();
					sendCodeTask.execute();
			}
		}
	}

	/**
	 * Posts 59 at once, then one lower value each second down to 0; an exception, such as the
	 * interruption from a restart, ends the loop without posting 0.
	 */
	final class CountdownTask implements Runnable {
		public void run() {
			int countdown = 60;
			while (countdown > 0) {
				--countdown;
				try {
					countdownHandler.obtainMessage(0, countdown).sendToTarget();
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	final void showMessage(int msgResource) {
		CommonUtils.showToast(this, getString(msgResource));
	}

	final class SendCodeTask extends AsyncTask<String, Integer, CheckCodeResponse>
	{
		LoadingDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = LoadingDialog.show(ActivateAccountActivity.this, true);
		}

		protected CheckCodeResponse doInBackground(String... params) {
			mobileNumber = mobileEditText.getText().toString();
			// The channel value takes the code's place in the signature, and buildParams gets an
			// empty code.
			String sign=CommonUtils.signParams(partnerId, appId, serverId,mobileNumber,channel, privatePartnerKey);
			String paramString = CheckCodeResponse.buildParams(profileId, accessToken, mobileNumber, version, appId, partnerId, serverId, channel, "", sign);
			String resultString = HttpUtils.httpPost(new String(ByteHelper.hexToBytes(AppConstants.SEND_CODE_URL)), paramString);
			return CheckCodeResponse.parse(resultString);
		}

		protected void onPostExecute(CheckCodeResponse result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On failure the countdown stops and updateCountdown(0) at once re-enables sending and
			// resets the button.
			if (result == null) {
				showMessage(ResourceUtils.getResId(ActivateAccountActivity.this, "R.string.gome_data_load_fail_exception"));
				if (countdownThread != null) {
					countdownThread.interrupt();
					countdownThread = null;
				}
				updateCountdown(0);
			} else {
				if ("N".equalsIgnoreCase(result.status)) {
					CommonUtils.showToast(ActivateAccountActivity.this, result.message);
					if (countdownThread != null) {
						countdownThread.interrupt();
						countdownThread = null;
					}
					updateCountdown(0);
				} else {
					// On success the countdown keeps running, and the reference is dropped so a
					// later submit has nothing to cancel.
					sendCodeTask = null;
				}
			}
		}
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	// Limits the check code to 6 characters
	final class CheckCodeLimitWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Truncating calls setText, which fires this watcher again, but the text is then 6 long
		 * and the check stops there. Example: pasting "1234567" leaves "123456".
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String checkCode = checkCodeEditText.getText().toString();
			if (checkCode != null && checkCode.length() > 6) {
				checkCodeEditText.setText(checkCode.substring(0, 6));
			}
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Back calls confirmExit, which asks before leaving.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only through confirmExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
