/*
 * Dialog fragment for logging in with a phone number and a texted code. initViews looks up the
 * logo, the two input fields and three buttons by resource name, and initData attaches the
 * back-key listener and one click listener per button. The listener classes read and write this
 * dialog's package-private state directly. The send-code path sets loginByPhone and
 * countdownSeconds and posts countdownTask on handler, the submit path uses loginByPhone to choose
 * the login request, and the response handlers stop the countdown. The hosting activity must
 * implement PhoneLoginListener, which receives cancel and login success.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norronex.sdk.resource.image.ImageResource;
import unnamed.ResourceUtils;
import com.norronex.sdk.widgets.QLClearEditText;

public class PhoneLoginDialog extends BaseDialogFragment {

    public interface PhoneLoginListener {
        void onPhoneLoginCancel();

        void onLoginSuccess(Intent intent);
    }
    EditText phoneInput;
    QLClearEditText codeInput;
    private Button submitButton;
    Button sendCodeButton;
    private Button quickLoginButton;
    PhoneLoginListener listener;
    /**
     * Chooses the submit path: true posts users_loginByPhone through ApiClient, false calls
     * BasePlatform.signInByPhone; PhoneLoginSendCodeCallback overwrites the default with the value
     * it receives.
     */
    boolean loginByPhone = true;
    int countdownSeconds = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog, and the countdown ticks run there.
     */
    Handler handler = new Handler();
    /**
     * One shared instance: SendCodeCountdownTask reposts this same field, which lets the response
     * handlers cancel pending ticks with removeCallbacks(countdownTask).
     */
    Runnable countdownTask = new SendCodeCountdownTask(this);

    @Override
    protected int getLayoutId() {
        // Layouts and views are resolved by resource name through ResourceUtils rather than by
        // generated R constants.
        return ResourceUtils.getResId(this.fragmentAct, "R.layout.qlcx_dialog_phone_login"); //qlcx_dialog_phone_login
    }

    @Override
    protected void initViews(View view) {
        ((ImageView) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.iv_logo"))).setImageDrawable(ImageResource.IMG_COMMON_LOGO.getDrawable(this.fragmentAct));
        this.phoneInput = (EditText) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.et_login_phone"));// et_login_phone
        this.codeInput = (QLClearEditText) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.et_login_code")); //et_login_code
        StateListDrawable sid = ImageResource.createStateListDrawable(this.fragmentAct, ImageResource.IMG_BUTTON_RED_DEFAULT_9, ImageResource.IMG_BUTTON_RED_PRESSED_9);
        this.submitButton = (Button) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.btn_submit"));//btn_submit 登录
        this.submitButton.setBackgroundDrawable(sid);
        this.sendCodeButton = (Button) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.btn_send_code"));//btn_send_code
        this.sendCodeButton.setBackgroundColor(Color.RED);
        this.quickLoginButton = (Button) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.btn_ql_login"));//btn_ql_login
    }

    @Override
    protected void initData() {
        getDialog().setOnKeyListener(new PhoneLoginBackKeyListener(this));
        // A view lookup that found nothing leaves the field null, and that button simply gets no
        // listener.
        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(new PhoneLoginSubmitListener(this));
        }
        if (this.quickLoginButton != null) {
            this.quickLoginButton.setOnClickListener(new OpenLoginDialogListener(this));
        }
        if (this.sendCodeButton != null) {
            this.sendCodeButton.setOnClickListener(new PhoneLoginSendCodeListener(this));
        }
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            // Fails fast when the activity does not implement PhoneLoginListener, since the
            // back-key listener and the response handlers call listener without a null check.
            this.listener = (PhoneLoginListener) act;
        } catch (ClassCastException e) {
            throw new ClassCastException(act.toString() + " must implement OnPhoneLoginRegistListener");
        }
    }
}
