/*
 * Fetches page one of the current user's found treasures and lists them through
 * UserTreasureListAdapter. A null or empty list shows the empty view, a failure shows the error
 * view, and reload repeats the request.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cyroza.yly.api.GiftApi;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.UserTreasureListAdapter;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.norronex.sdk.callback.ResultListener;
import com.telsatec.yly.R;

/**
 * "我的夺宝": the treasures the user has found, with the points each gave.
 */
public class UserTreasureActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usertreasure_activity);
        // Kept in a field because the request's callback sets its adapter later.
        listView = (PullToRefreshListView) findViewById(R.id.usertreasuretlistView);
        loadTreasures();
    }

    private void loadTreasures() {
        showLoading();
        // Only page "1" is requested, and nothing here asks for more pages.
        GiftApi.getUserTreasures(this, GameHelper.getUserId(this), "1", new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                ResponseModel model = (ResponseModel) result;
                // Null and empty both count as nothing found; in that case the list keeps any
                // adapter it already had.
                if (model.users_findAllUserTreasures == null || model.users_findAllUserTreasures.isEmpty()) {
                    showEmpty();
                } else {
                    // A new adapter on each load replaces the old one, so a reload never doubles
                    // the rows.
                    listView.setAdapter(new UserTreasureListAdapter(UserTreasureActivity.this,
                            model.users_findAllUserTreasures));
                }
            }

            @Override
            public void onFailure(int code) {
                showError(new RequestError(code));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        // The banner's left button goes to onClick, which finishes the screen.
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle("我的夺宝");
    }

    @Override
    protected void reload() {
        loadTreasures();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_banner_iv_left) {
            finish();
        }
    }
}
