/*
 * Lets the user change their nickname. The input box is filled from the "name" extra. The confirm
 * button trims the text and, if anything is left, shows the loading view and sends the user id and
 * new name to UserApi.editUserInfo, with ProfileSaveCallback taking the reply. The banner's left
 * button closes the screen.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.ui.BaseActivity;
import com.norronex.sdk.util.ToastUtil;
import com.telsatec.yly.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the nickname handed in the "name" extra and saves it to the user's profile.
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_name_activity);
        nameInput = (EditText) findViewById(R.id.edit_input);
        nameInput.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle("修改昵称");
    }

    private void saveName(String name) {
        JSONObject json = new JSONObject();
        try {
            // The id is sent as a number, so the stored user id must be a decimal integer string
            // for parseInt to accept it.
            json.put("id", Integer.parseInt(GameHelper.getUserId(this)));
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        UserApi.editUserInfo(this, json, new ProfileSaveCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_banner_iv_left:
                finish();
                break;
            case R.id.btn_sure:
                // The text is trimmed before the length check, so an input of only spaces, such as
                // "   ", gets the empty-name toast instead of being saved.
                String name = nameInput.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.showToast(this, "昵称不能为空");
                } else {
                    saveName(name);
                }
                break;
        }
    }
}
