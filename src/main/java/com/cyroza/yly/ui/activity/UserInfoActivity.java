/*
 * A title-bar screen that inflates the user info layout, shows a loading indicator and finishes
 * when the left banner is tapped.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.cyroza.yly.ui.BaseFragmentActivity;
import com.telsatec.yly.R;

public class UserInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_fragment);
        loadData(true);
    }

    /**
     * Only logs and shows loading. No request is made here, and nothing in this class hides the
     * indicator again.
     */
    private void loadData(boolean showProgress) {
        Log.i("homefragment", "loaddata ******   ");
        if (showProgress) {
            showLoading();
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        // Left:
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle(getString(R.string.user_info));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_banner_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void reload() {
        // Reload shows the loading indicator again through loadData.
        loadData(true);
    }
}
