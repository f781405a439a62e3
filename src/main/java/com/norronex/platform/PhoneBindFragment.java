/*
 * Dialog fragment for binding a phone number to the session user with an SMS code. initViews looks
 * up views by resource-name strings and, when an account is set, shows its login name and secret
 * above the form. initData then fills a default resultIntent and wires the back key, submit and
 * send-code listeners. Those listener and callback classes read and write this fragment's
 * package-private fields directly. They report the outcome to the host activity through
 * OnPhoneBindListener.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.sdk.model.MYLYUser;
import unnamed.ResourceUtils;
import com.norronex.sdk.resource.image.ImageResource;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.util.UserJsonUtil;
import com.norronex.sdk.widgets.QLClearEditText;

/**
 * 绑定手机对话框Fragment
 *
 */
public class PhoneBindFragment extends BaseDialogFragment {
	EditText phoneInput;
	QLClearEditText codeInput;
	Button sendCodeButton;
	OnPhoneBindListener listener;
	Intent resultIntent;
	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the fragment.
	 * The send-code and bind callbacks post countdownRunnable to it.
	 */
	Handler handler = new Handler();
	private Button submitButton;
	/**
	 * Shared with the callbacks. SendCodeCallback sets it to BasePlatform.defaultTimeout on
	 * success, and every other path shown resets it to 0 before posting countdownRunnable.
	 */
	int countdown = 0;
	/**
	 * A single instance is kept, so removeCallbacks in BindPhoneCallback can drop its queued
	 * copies before re-posting.
	 */
	Runnable countdownRunnable = new PhoneCodeCountdownTask(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnPhoneBindListener; otherwise attaching fails with
			// a ClassCastException naming the activity.
			listener = (OnPhoneBindListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPhoneBindListener");
		}
	}
	
	@Override
	protected int getLayoutId() {
		// Resource ids are resolved by name at run time through ResourceUtils.
		return ResourceUtils.getResId(fragmentAct, "R.layout.qlcx_dialog_phone_bind");
	}
	
	@Override
	protected void initViews(View fragmentView) {
		ImageView ivLogo = (ImageView) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.iv_logo"));
		Drawable drawable = ImageResource.IMG_COMMON_LOGO.getDrawable(fragmentAct);
		ivLogo.setImageDrawable(drawable);
		
		TextView tvBindPhoneTitle = (TextView) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.tv_bind_phone_title"));
		if (tvBindPhoneTitle != null) {
			// The account block is filled only when the title view exists and account is set;
			// otherwise ll_account_info keeps its layout visibility.
			if (account != null) {
				tvBindPhoneTitle.setText("注册成功,请绑定手机");
				LinearLayout llAccountInfo = (LinearLayout) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.ll_account_info"));
				llAccountInfo.setVisibility(View.VISIBLE);
				TextView tvAccountName = (TextView) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.tv_account_info_name"));
				tvAccountName.setText("登录账号: " + account.Account_Name);
				TextView tvAccountPwd = (TextView) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.tv_account_info_pwd"));
				tvAccountPwd.setText("登录密码: " + account.Account_Secret);
			}
		}
		
		phoneInput = (EditText) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.et_login_phone"));
		
		codeInput = (QLClearEditText) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.et_login_code"));
		
		// The state list swaps the red default and pressed images as the submit button is pressed.
		StateListDrawable stateListDrawable = ImageResource.createStateListDrawable(
			fragmentAct, ImageResource.IMG_BUTTON_RED_DEFAULT_9, 
			ImageResource.IMG_BUTTON_RED_PRESSED_9);
		submitButton = (Button) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.btn_submit"));
		submitButton.setBackgroundDrawable(stateListDrawable);
		
		sendCodeButton = (Button) fragmentView.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.btn_send_code"));
	}

	@Override
	protected void initData() {
		// The user is read once here and captured by the submit listener. resultIntent starts with
		// that user's JSON, so cancel and failure reports carry the pre-bind state.
		final MYLYUser user = UserSession.getCurrentUser();
		resultIntent = new Intent();
		resultIntent.putExtra("userInfo", UserJsonUtil.toJson(user));
		
		// The key listener reports a cancel on the back key and consumes it, instead of letting
		// the dialog close itself.
		getDialog().setOnKeyListener(new PhoneBindKeyListener(this));
		
		// The null checks let a layout without these buttons still load.
		if (submitButton != null) {
			submitButton.setOnClickListener(new PhoneBindSubmitListener(this, user));
		}
		
		if (sendCodeButton != null) {
			sendCodeButton.setBackgroundColor(Color.RED);
			sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		}
	}

	/**
	 * Each callback receives the fragment's shared resultIntent and uiType. On success, the
	 * intent's userInfo has first been replaced with the bound user's JSON.
	 */
	public interface OnPhoneBindListener {
		void onBindSuccess(Intent data, int uiType);
		void onBindFailure(Intent data, int uiType);//绑定手机失败
		void onBindCancel(Intent data, int uiType);//取消绑定手机
	}
}
