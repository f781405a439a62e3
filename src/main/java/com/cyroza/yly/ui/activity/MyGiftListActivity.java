/*
 * Lists the current user's gift packs, requested by user id through GiftApi. onCreate loads page 1
 * with the overlay. On a success status the response map becomes a ResponseModel and bindGifts
 * builds the adapter from users_findAllUserGameGifts and registers the pull-to-refresh listener,
 * so pulling works only after a first successful load. A not-logged-in status shows a toast asking
 * the user to log in, and other statuses show a failure toast.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cyroza.yly.Constants;
import com.cyroza.yly.api.BaseJsonHttpResponseHandler;
import com.cyroza.yly.api.GiftApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.MyGiftListAdapter;
import com.cyroza.yly.util.NotifyUtil;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;

import java.util.Map;

public class MyGiftListActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView giftListView;
    private MyGiftListAdapter adapter;
    /**
     * Last successful response; bindGifts reads the gift list from it.
     */
    ResponseModel response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygift_list_activity);
        initViews();
        loadGifts(true, "1");
    }

    private void initViews() {
        giftListView = (PullToRefreshListView) findViewById(R.id.mygiftlistView);
    }

    /**
     * Each success builds a new adapter and registers the refresh listener again; a pull always
     * reloads page 1 without the overlay.
     */
    final void bindGifts() {
        adapter = new MyGiftListAdapter(this, response.users_findAllUserGameGifts);
        giftListView.setAdapter(adapter);
        giftListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGifts(false, "1");
            }
        });
    }

    private void loadGifts(final boolean showloading, String page) {
        if (showloading) {
            showLoading();
        }
        GiftApi.getUserGameGifts(this, GameHelper.getUserId(this), page,
                new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        hideLoading();
                        // Closed on both outcomes so a pull never leaves the header spinning.
                        giftListView.onRefreshComplete();
                        String status = null;
                        try {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> m = (Map<String, Object>) responseBody;
                            status = (String) m.get("status");

                            // Comparing from the constants means a missing status falls through to
                            // the generic failure toast instead of throwing.
                            if (Constants.STATUS_CODE_SUCCESS.equals(status)) {
                                response = JSONObject.toJavaObject(new JSONObject(m), ResponseModel.class);
                                bindGifts();
                            } else if (Constants.STATUS_CODE_USER_NOT_LOGIN_FAIL.equals(status)) {
                                NotifyUtil.toastFailure(MyGiftListActivity.this, status, true, "请登录查看");
                            } else {
                                toastFailure(status);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            NotifyUtil.toastFormatError(MyGiftListActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Object errorResponse) {
                        hideLoading();
                        giftListView.onRefreshComplete();
                        // Every transport failure is shown as a connection error, whatever its
                        // status code.
                        toastConnectException(throwable);
                    }

                    @Override
                    public Object parseResponse(String rawJsonData)
                            throws Throwable {
                        return parseResponseObj(rawJsonData);
                    }
                });
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle("我的礼包");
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
        // Retrying repeats the first load with the overlay.
        loadGifts(true, "1");
    }
}
