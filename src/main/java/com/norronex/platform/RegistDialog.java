/*
 * Dialog fragment that registers an account from a password alone. initViews finds the logo,
 * password field and two buttons by resource name and styles them with ImageResource drawables.
 * initData attaches the back-key listener, RegistSubmitListener to the register button and
 * OpenLoginClickListener to the login button. RegistSubmitListener reads pwdInput and
 * RegistResponseHandler later reports through listener, so the activity must implement
 * RegistListener.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norronex.sdk.helper.SdkHelper;
import com.norronex.sdk.resource.image.ImageResource;
import unnamed.ResourceUtils;
import com.norronex.sdk.widgets.QLClearEditText;

public class RegistDialog extends BaseDialogFragment{

    /**
     * Package-private because RegistSubmitListener reads the password from it.
     */
    QLClearEditText pwdInput;
    private Button registButton;
    private Button loginButton;
    RegistListener listener;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getResId(this.fragmentAct, "R.layout.qlcx_dialog_regist");
    }

    @Override
    protected void initViews(View view) {
        ((ImageView) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.iv_logo"))).setImageDrawable(ImageResource.IMG_COMMON_LOGO.getDrawable(this.fragmentAct));//iv_logo
        this.pwdInput = (QLClearEditText) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.et_regist_pwd"));//et_regist_pwd
        this.pwdInput.setBackgroundDrawable(ImageResource.IMG_EDIT_WHITE_9.getDrawable(this.fragmentAct));
        StateListDrawable registSid = ImageResource.createStateListDrawable(this.fragmentAct, ImageResource.IMG_BUTTON_BLUE_WHITE_DEFAULT_9, ImageResource.IMG_BUTTON_BLUE_WHITE_PRESSED_9);
        this.registButton = (Button) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.btn_regist"));// btn_regist 注册
        this.registButton.setBackgroundDrawable(registSid);
        this.loginButton = (Button) view.findViewById(ResourceUtils.getResId(this.fragmentAct, "R.id.btn_login"));//btn_login 登录
        StateListDrawable loginSid = ImageResource.createStateListDrawable(this.fragmentAct, ImageResource.IMG_BUTTON_RED_DEFAULT_9, ImageResource.IMG_BUTTON_RED_PRESSED_9);
        this.loginButton.setBackgroundDrawable(loginSid);
        // RegistResponseHandler calls sdkHelper.saveAccount after registration, so a helper is
        // created here when none exists yet.
        if (this.sdkHelper == null) {
            this.sdkHelper = new SdkHelper(this.fragmentAct);
        }
    }

    @Override
    protected void initData() {
        getDialog().setOnKeyListener(new RegistBackKeyListener(this));
        // A button whose lookup found nothing stays null and gets no listener.
        if (this.registButton != null) {
            this.registButton.setOnClickListener(new RegistSubmitListener(this));
        }
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(new OpenLoginClickListener(this));
        }
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            // The cast fails fast if the activity does not implement RegistListener, since the
            // back-key listener and the response handler call listener without a null check.
            this.listener = (RegistListener) act;
        } catch (ClassCastException e) {
            throw new ClassCastException(act.toString() + " must implement OnRegistListener");
        }
    }
    /**
     * Implemented by the hosting activity: onCancel on back press, onRegistSuccess with the user
     * JSON under userInfo when the new account already has a bound phone.
     */
    public interface RegistListener {
        void onCancel();

        void onRegistSuccess(Intent intent);
    }
}
