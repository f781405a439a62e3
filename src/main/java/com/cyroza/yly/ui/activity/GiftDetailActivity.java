/*
 * Shows one gift pack, looked up by the "gift_id" intent extra together with the current user id,
 * and lets the user claim its activation code or copy a code already held. onCreate binds the
 * views and calls loadGift, which passes the response to GiftDetailLoadCallback. showGift renders
 * the gift field in one of two layouts: claimed and remaining counts plus the code when one is
 * held, or the remaining time and dates when none is. The fetch button's label and enabled state
 * come from GameHelper.getTimeState through updateButtonState. A tap copies the held code or
 * requests one through GiftFetchCallback.
 */
package com.cyroza.yly.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.GiftApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGift;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.widget.html.HtmlImageGetter;
import com.telsatec.yly.R;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView nameView, methodView, helpView, detailView;
    private TextView leaveTimeView, startTimeView, endTimeView;
    private Button fetchButton;
    private ImageView logoView;
    private String giftId;
    /**
     * Null until assigned by other code; showGift and the fetch button's click both dereference
     * it, so it must be set first.
     */
    MGift gift;
    Handler handler = new GiftDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftdetail_activity);
        initViews();
        loadGift(true);
    }

    private void initViews() {
        giftId = getIntent().getStringExtra("gift_id");
        fetchButton = (Button) findViewById(R.id.btn_fetch_gift);
        logoView = (ImageView) findViewById(R.id.game_logo);
        nameView = (TextView) findViewById(R.id.tv_name);
        leaveTimeView = (TextView) findViewById(R.id.tv_leave_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        detailView = (TextView) findViewById(R.id.tv_gift_detail);
        methodView = (TextView) findViewById(R.id.tv_gift_method);
        helpView = (TextView) findViewById(R.id.tv_gift_help);
        fetchButton.setOnClickListener(this);
    }

    final void showGift() {
        // The image address is built from a fixed prefix, the game's logo path and the "!wh1"
        // suffix.
        imageLoader.displayImage("http://images.example" + gift.game.logo + "!wh1", logoView, AppState.roundAvatarOptions);
        nameView.setText(gift.game.name);
        if (isSnPresent(gift.sn)) {
            // The claimed count is total minus remaining: with total 100 and leaving 30 the text
            // is "已领：70份", and the span from 3 to length-1 (3 to 5) colors only "70", skipping the
            // 3-character prefix and the trailing unit.
            SpannableString claimedText = new SpannableString("已领：" + (gift.total_count - gift.leaving_count) + "份");
            claimedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yly_red)), 3, claimedText.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leaveTimeView.setText(claimedText);
            SpannableString leftText = new SpannableString("剩余：" + gift.leaving_count + "份");
            leftText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yly_red)), 3,
                    leftText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startTimeView.setText(leftText);
            // The prefix here is 4 characters, and the span runs to the end of the text, so the
            // whole code is colored.
            SpannableString snText = new SpannableString("激活码：" + gift.sn);
            snText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yly_red)), +4, snText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            endTimeView.setText(snText);
        }
        else {
            // With no code held, the three rows show the remaining time and the start and end
            // dates instead of the counts.
            leaveTimeView.setText("剩余时间：" + GameHelper.getRemainingDays(gift.start_time, gift.end_time));
            startTimeView.setText("发售日期：" + GameHelper.formatDate(gift.start_time, "yyyy年MM月dd日"));
            endTimeView.setText("有效期至：" + GameHelper.formatDate(gift.end_time, "yyyy年MM月dd日"));
        }
        detailView.setText(Html.fromHtml(gift.description,
                new HtmlImageGetter(detailView, GiftDetailActivity.this),
                null));
        methodView.setText(Html.fromHtml(gift.use_method,
                new HtmlImageGetter(methodView, GiftDetailActivity.this),
                null));
        helpView.setText(gift.contact);
        // The state is computed from the gift's time window and remaining count; see
        // updateButtonState for what each value does to the button.
        updateButtonState(GameHelper.getTimeState(gift.start_time, gift.end_time, gift.leaving_count));
    }

    /**
     * A non-empty code means this user has already claimed the gift; showGift and onClick both
     * branch on it.
     */
    private boolean isSnPresent(String sn) {
        return !StringUtil.isEmpty((CharSequence) sn);
    }

    @SuppressLint("NewApi")
    private void copySn(String sn) {
        // This is android.content.ClipboardManager, which needs API 11, hence the NewApi
        // suppression.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(sn);
        ToastUtil.showToast(this, "复制激活码成功");
    }

    /**
     * State 1 only changes the label, which depends on whether a code is held. States 2–4 set
     * their own label and disable the button. Any other value leaves it untouched, and no case
     * re-enables a button that an earlier call disabled.
     */
    public void updateButtonState(int state) {
        switch (state) {
            case 1:
                if (gift.sn == null || gift.sn.equals("")) {
                    fetchButton.setText(getString(R.string.fetch_gift));
                }
                else {
                    fetchButton.setText(getString(R.string.fetched_gift));
                }
                break;
            case 2:
                fetchButton.setText(getString(R.string.gift_state2));
                fetchButton.setFocusable(false);
                fetchButton.setEnabled(false);
                break;
            case 3:
                fetchButton.setText(getString(R.string.gift_state3));
                fetchButton.setFocusable(false);
                fetchButton.setEnabled(false);
                break;
            case 4:
                fetchButton.setText(getString(R.string.gift_state4));
                fetchButton.setFocusable(false);
                fetchButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    private void loadGift(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        // The showLoading flag is forwarded to the callback together with the request.
        GiftApi.getGameGiftInfo(this, giftId, GameHelper.getUserId(this),
                new GiftDetailLoadCallback(this, showLoading));
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        setTitle("礼包详情");
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
    }

    private void fetchGift() {
        // pickGiftSn takes the user id before the gift id, the reverse of the order used by
        // getGameGiftInfo in loadGift.
        GiftApi.pickGiftSn(this, GameHelper.getUserId(this), giftId, new GiftFetchCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch depends on resultCode, not requestCode; both 10000 and 10001 read the
        // "userprofile" extra, so data must be non-null for them.
        switch (resultCode) {
            case 10000:
            case 10001:
                GameHelper.saveUserInfo(this, data.getStringExtra("userprofile"));
                ToastUtil.showToast(this, getString(R.string.login_succ));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_banner_iv_left:
                finish();
                break;
            case R.id.btn_fetch_gift:
                // A user who is not logged in has their stored user info cleared and is asked to
                // log in.
                if (GameHelper.isLoggedIn(this)) {
                    if (isSnPresent(gift.sn)) {
                        copySn(gift.sn);
                    }
                    else {
                        fetchGift();
                    }
                }
                else {
                    GameHelper.clearUserInfo(this);
                    GameHelper.checkUpdate(this);
                }
                break;
        }
    }

    @Override
    protected void reload() {
        // A retry reloads the same gift id with the loading indicator shown.
        loadGift(true);
    }
}
