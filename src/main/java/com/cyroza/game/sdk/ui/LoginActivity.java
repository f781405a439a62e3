/*
 * Login screen that reads the app ids and keys from its starting Intent. It hands them, with the
 * typed name, password and captcha, to LoginServer and on success records the account through
 * FileRwUtils before finishing. The switch and register screens are started with this screen's own
 * extras. The last typed name is prefilled from PrefsStore, and the name-list button fills the
 * field from the saved accounts file.
 */
package com.cyroza.game.sdk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.game.sdk.db.FileRwUtils;
import com.cyroza.game.sdk.server.LoginServer;
import com.cyroza.game.sdk.server.VerificationServer;

import java.util.List;

import unnamed.AccountInfo;
import unnamed.AppConstants;
import unnamed.ByteHelper;
import unnamed.PrefsStore;
import unnamed.ResourceUtils;
import unnamed.UserNameAdapter;

/**
 * Logs in with user name and password, asking for the captcha when the server wants it. On
 * success it saves the account and returns 10000 with "profileID" and "accessToken"; the results
 * of the register and switch screens it opens are passed straight back.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText userNameEdit;
	EditText passwordEdit;
	LinearLayout captchaLayout;
	EditText captchaEdit;
	ImageView captchaImage;

	String version;
	String appId;
	String partnerId;
	String privatePartnerKey;
	String serverId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtils.getResId(this, "R.layout.gome_activity_login"));
		Intent intent = getIntent();
		version = intent.getStringExtra("version");
		appId = intent.getStringExtra("appId");
		partnerId = intent.getStringExtra("partnerId");
		privatePartnerKey = intent.getStringExtra("privatePartnerKey");
		serverId = intent.getStringExtra("serverId");

		((TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_tv_text")))
				.setText(ResourceUtils.getResId(this, "R.string.gome_login_title"));
		Button rightButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right"));
		// The shared title layout's right button is reused here as the account-switch entry.
		rightButton.setText("切换账号");
		rightButton.setVisibility(View.VISIBLE);

		userNameEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_login_username_edit"));
		passwordEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_login_password_edit"));
		captchaLayout = (LinearLayout) findViewById(ResourceUtils.getResId(this, "R.id.gome_login_code_layout"));
		captchaEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.gome_login_captcha_edit"));
		captchaImage = (ImageView) findViewById(ResourceUtils.getResId(this, "R.id.gome_iv_captcha"));
		// init is called just before the first getString read in this screen.
		PrefsStore.init(this);
		userNameEdit.setText(PrefsStore.getString("login_name"));

		// Each id here is routed to onClick, which tells them apart by comparing resource ids
		// looked up by name. A view whose id is not in this list never reaches onClick.
		String[] clickable = {"R.id.gome_common_title_btn_back", "R.id.gome_common_title_btn_right",
				"R.id.gome_show_dialog_img", "R.id.gome_iv_captcha", "R.id.gome_login_button",
				"R.id.gome_register_button", "R.id.gome_forget_password_text"};
		for (String name : clickable) {
			findViewById(ResourceUtils.getResId(this, name)).setOnClickListener(this);
		}
	}

	/**
	 * Resource ids come from ResourceUtils lookups rather than R constants, so each branch
	 * resolves its name again on every click; an id that matches no branch is ignored.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")) {
			finish();
		} else if (id == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right")) {
			startScreen(SwitchAccountActivity.class);
		} else if (id == ResourceUtils.getResId(this, "R.id.gome_register_button")) {
			startScreen(RegisterActivity.class);
		} else if (id == ResourceUtils.getResId(this, "R.id.gome_forget_password_text")) {
			// The URL constant is decoded from hex before WebActivity opens it.
			WebActivity.start(this, new String(ByteHelper.hexToBytes(AppConstants.FORGET_PASSWORD_URL)), 2, null);
		} else if (id == ResourceUtils.getResId(this, "R.id.gome_show_dialog_img")) {
			showSavedNames();
		} else if (id == ResourceUtils.getResId(this, "R.id.gome_iv_captcha")) {
			loadCaptcha();
		} else if (id == ResourceUtils.getResId(this, "R.id.gome_login_button")) {
			login();
		}
	}

	/**
	 * Copies every extra this screen was started with (version, appId, partnerId, key, serverId),
	 * so the next screen sees the same settings; onActivityResult does not look at request code 0.
	 */
	private void startScreen(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(getIntent());
		startActivityForResult(intent, 0);
	}

	private void login() {
		// The trimmed name is captured as final for the callback, so the saved account gets
		// exactly the name that was sent, even if the field is edited meanwhile.
		final String user = userNameEdit.getText().toString().trim();
		new LoginServer(this, version, appId, partnerId, privatePartnerKey, serverId, new LoginServer.OnLoginInterface() {

			public void login(boolean loginResult, String result, String profileID, String accessToken, boolean needCode) {
				if (loginResult) {
					// Saving makes this account the checked, first entry of the saved list.
					new FileRwUtils(LoginActivity.this).saveAccount(new AccountInfo(user, profileID, accessToken));
					Intent intent = new Intent();
					intent.putExtra("profileID", profileID);
					intent.putExtra("accessToken", accessToken);
					// 10000 marks a successful login in the result, and finish delivers it with
					// the two extras.
					setResult(10000, intent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "登录失败:" + result, Toast.LENGTH_LONG).show();
					// When the server asks for a captcha, the field is shown and cleared and a
					// fresh image is loaded.
					if (needCode) {
						captchaLayout.setVisibility(View.VISIBLE);
						captchaEdit.setText("");
						loadCaptcha();
					}
				}
			}
		}, user, passwordEdit.getText().toString(), captchaEdit.getText().toString().trim()).toLogin();
	}

	private void loadCaptcha() {
		new VerificationServer(this, new VerificationServer.OnVerifyListener() {

			// Nothing to do when the request starts; the old image stays until onSuccess replaces
			// it.
			public void onStart() {
			}

			public void onSuccess(Bitmap img) {
				captchaImage.setImageBitmap(img);
			}

			public void onFail() {
				Toast.makeText(LoginActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
			}
		}).getVerificationImg();
	}

	/**
	 * Lets the user pick one of the saved account names.
	 */
	private void showSavedNames() {
		// Final so the dialog's click handler indexes the same list the adapter shows; which is
		// the position in that list.
		final List<AccountInfo> accounts = new FileRwUtils(this).readAccounts();
		new AlertDialog.Builder(this).setAdapter(new UserNameAdapter(this, accounts),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						userNameEdit.setText(accounts.get(which).name);
						// Picking a name clears the password, so a password typed for another name
						// is not sent with the picked one.
						passwordEdit.setText("");
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel from the register or switch screens also ends the login and
		// passes its code and data through; a cancel leaves this screen open.
		if (resultCode != RESULT_CANCELED) {
			setResult(resultCode, data);
			finish();
		}
	}
}
