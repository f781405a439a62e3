/*
 * Builds the account login dialog. It styles the logo, divider and buttons, prefills the form from
 * the first saved history account, and wires each control to a small listener class in this
 * package. The host activity must implement OnLoginListener, which receives Back key presses and
 * the login result. initData attaches a listener only to views that initViews actually found. The
 * history arrow's tag records whether the floating account list is open, and toggleHistoryList
 * flips it.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norronex.sdk.adapter.AccountAdapter;
import com.norronex.sdk.helper.SdkHelper;
import com.norronex.sdk.model.HistoryAccount;
import unnamed.ResourceUtils;
import com.norronex.sdk.resource.image.ImageResource;
import com.norronex.sdk.widgets.QLClearEditText;

/**
 * 登录window
 * 
 */
public class LoginDialogFragment extends BaseDialogFragment {
	private Button loginButton;// 登录
	private Button registerButton;// 注册
	private Button lostPwdButton;// 忘记密码
	private Button phoneLoginButton;

	private ListView historyListView;

	/**
	 * The host activity, cast in onAttach. BackKeyListener and LoginResponseCallback call it.
	 */
	OnLoginListener listener;
	/**
	 * The two fields are package-visible so that the listener classes can read the typed
	 * credentials and fill in a chosen history account.
	 */
	EditText accountNameEdit;
	QLClearEditText passwordEdit;
	private ImageView historyArrow;
	/**
	 * Created along with the fragment and added to the name field in initData.
	 */
	private TextWatcher accountTextWatcher = new AccountTextWatcher(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that lacks OnLoginListener fails as soon as it attaches, with a message
			// naming the activity, rather than at the first callback.
			listener = (LoginDialogFragment.OnLoginListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnLoginListener");
		}
	}

	/**
	 * Host callbacks. onLoginSuccess gets an Intent carrying the user JSON under userInfo, and
	 * onBack gets Back key presses from the dialog.
	 */
	public interface OnLoginListener {
		void onLoginSuccess(Intent data);

		void onBack();
	}

	@Override
	protected int getLayoutId() {
		// The layout, like every view id and drawable here, is looked up by resource name through
		// ResourceUtils.
		return ResourceUtils.getResId(fragmentAct, "R.layout.qlcx_dialog_login");
	}

	@Override
	protected void initViews(View view) {
		ImageView imgLogo = (ImageView) view.findViewById(ResourceUtils.getResId(
				fragmentAct, "R.id.iv_logo"));
		imgLogo.setImageDrawable(ImageResource.IMG_COMMON_LOGO.getDrawable(fragmentAct));

		View vLine = view.findViewById(ResourceUtils.getResId(
				fragmentAct, "R.id.v_line"));
		vLine.setBackgroundDrawable(ImageResource.IMG_COMMON_LINE.getDrawable(fragmentAct));

		passwordEdit = (QLClearEditText) view.findViewById(ResourceUtils.getResId(
				fragmentAct, "R.id.et_login_pwd"));
		accountNameEdit = (EditText) view.findViewById(ResourceUtils.getResId(
				fragmentAct, "R.id.et_login_name"));

		// 历史帐号
		historyArrow = (ImageView) view.findViewById(ResourceUtils.getResId(
				fragmentAct, "R.id.account_login_history_imageView"));
		// A false tag means the history list starts collapsed; toggleHistoryList reads this flag
		// and flips it.
		historyArrow.setTag(false);

		StateListDrawable btnLoginPic = ImageResource.createStateListDrawable(
				fragmentAct, ImageResource.IMG_BUTTON_RED_DEFAULT_9, ImageResource.IMG_BUTTON_RED_PRESSED_9);

		loginButton = (Button) view.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.btn_login"));
		loginButton.setBackgroundDrawable(btnLoginPic);

		StateListDrawable btnRegPic = ImageResource.createStateListDrawable(
				fragmentAct, ImageResource.IMG_BUTTON_BLUE_WHITE_DEFAULT_9, ImageResource.IMG_BUTTON_BLUE_WHITE_PRESSED_9);
		registerButton = (Button) view.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.btn_regist"));
		registerButton.setBackgroundDrawable(btnRegPic);

		StateListDrawable btnLostPwdPic = ImageResource.createStateListDrawable(fragmentAct,
				 ImageResource.IMG_BUTTON_GRAY_BLACK_DEFAULT_9, ImageResource.IMG_BUTTON_GRAY_BLACK_PRESSED_9);
		lostPwdButton = (Button) view.findViewById(ResourceUtils.getResId(fragmentAct, "R.id.btn_lost_pwd"));
		lostPwdButton.setBackgroundDrawable(btnLostPwdPic);

		phoneLoginButton = (Button) view.findViewById(ResourceUtils.getResId(
				fragmentAct, "R.id.btn_phone_login"));
		// 读取登录帐号
		if (sdkHelper == null)
			sdkHelper = new SdkHelper(fragmentAct);
		// Saved accounts are queried again each time views are built. The adapter is only created
		// when absent, though, so on a rebuild it is not handed the newly queried list.
		historyAccounts = sdkHelper.queryAccounts();
		if (accountAdapter == null) {
			accountAdapter = new AccountAdapter(fragmentAct, historyAccounts, new HistoryAccountSelectListener(this));
		}

		// Prefills the form with the first saved account. With no saved accounts, the fields are
		// left untouched.
		if(historyAccounts!=null && historyAccounts.size()>0){
			HistoryAccount firstAccount = historyAccounts.get(0);
			accountNameEdit.setText(firstAccount.Account_Name);
			passwordEdit.setText(firstAccount.Account_Secret);
		}
		
		historyListView = (ListView) view.findViewById(ResourceUtils.getResId(fragmentAct,"R.id.account_login_history_listview"));
		historyListView.setAdapter(accountAdapter);
	}

	@Override
	protected void initData() {
		// Back presses on the dialog go to the host's onBack through BackKeyListener.
		getDialog().setOnKeyListener(new BackKeyListener(this));
		// Each listener is attached only when its view was found, so a layout without a control
		// skips that control instead of throwing.
		if (accountNameEdit != null)
			accountNameEdit.addTextChangedListener(accountTextWatcher);
		if (historyArrow != null) {
			historyArrow.setOnClickListener(new HistoryArrowClickListener(this));
		}
		if (loginButton != null)
			loginButton.setOnClickListener(new LoginClickListener(this));

		if (registerButton != null)
			registerButton.setOnClickListener(new RegisterClickListener(this));

		if (lostPwdButton != null) {
			// The lost-password button opens the web-view fragment.
			lostPwdButton.setOnClickListener(new WebViewClickListener(this));
		}

		if (phoneLoginButton != null) {
			phoneLoginButton.setOnClickListener(new PhoneLoginClickListener(this));
		}
	}

	/** 供同包的监听器切换浮动历史列表 */
	static void accessToggleHistoryList(LoginDialogFragment fragment, Activity activity) {
		fragment.toggleHistoryList(activity);
	}
	
	/** 浮动历史列表 */
	private void toggleHistoryList(Activity context) {
		// A true tag means the list is open. An open list collapses with a down arrow, and a
		// closed list is shown with an up arrow. Parsing through toString works because this class
		// only ever sets the tag to Boolean values.
		if (Boolean.parseBoolean(historyArrow.getTag().toString())) {
			historyArrow.setTag(false);
			historyArrow.setImageResource(ResourceUtils.getResId(context,
					"R.drawable.qlcx_account_img_arrow_down"));
			historyListView.setVisibility(View.GONE);
		} else {
			historyArrow.setTag(true);
			historyArrow.setImageResource(ResourceUtils.getResId(context,
					"R.drawable.qlcx_account_img_arrow_up"));
			historyListView.bringToFront();// 把这个控件放到前面而不被别的控件遮挡
			historyListView.setVisibility(View.VISIBLE);
		}
	}

}
