/*
 * Collects a recharge or item-purchase amount and starts payment through QLCXPlatformManager.
 * onCreate reads the payment parameters from the launch intent, then builds the screen. A fixed
 * amount from needCoin is shown locked, while recharges get a grid of preset amounts that fill the
 * amount field when tapped. The charge button validates the entered amount, builds a JSON extra
 * with the app keys, and starts the payment activity before finishing. Back and the banner's left
 * button send cancellation to the platform manager for the current channel.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norronex.sdk.SdkInfo;
import unnamed.ResourceUtils;
import com.norronex.sdk.util.ClickUtil;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理充值界面显示的activity
 */
public class QLRechargeAct extends Activity implements View.OnClickListener {

    /** 接入渠道的类型 */
    private int platformType = -1;

    /**
     * 总价
     */
    private int totalCoin = -1;

    /**
     * 需付款的金额 单位：0.01元
     */
    private int needCoin = -1;

    /**
     * 支付类型，2为购买道具，3为充值
     */
    private int payType;

    /** 登陆id，渠道 */
    private String profileId;

    /** 登陆accesstoken，渠道 */
    private String accessToken;

    /** 透传参数 */
    private String extend;

    /** 商品名称 */
    private String desc;

    /** 充值金额 单位：元 */
    private double rechargeAmount;

    private TextView titleView;
    private TextView backView;
    private EditText amountEdit;
    private Button chargeButton;
    private TableLayout chargeTable;
    private LinearLayout goodsLayout;

    /**
     * Preset amounts in yuan, laid out three per row. With length/3 rows, any amounts past the
     * last full row are not shown.
     */
    private int[] chargeAmounts = { 10, 30, 50, 100, 200, 500 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResId(this, "R.layout.qlcx_activity_recharge"));
        // readIntent must run first because initViews chooses the layout from payType, needCoin
        // and rechargeAmount.
        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        platformType = intent.getIntExtra("PlatformType",
                Constants.PlatformType.PLATFORM_QLCX.getValue());
        // Missing extras fall back to the QLCX platform and payType 3.
        payType = intent.getIntExtra("QLPayType", 3);
        profileId = intent.getStringExtra("ProfileID");
        accessToken = intent.getStringExtra("AccessToken");
        extend = intent.getStringExtra("extend");
        desc = intent.getStringExtra("desc");
        // Only item purchases (payType 2) read the coin counts. For example, needCoin 1250 in
        // hundredths gives a fixed amount of 12.5, while needCoin 0 or -1 leaves rechargeAmount at
        // 0 so the field stays editable.
        if (2 == payType) {
            totalCoin = intent.getIntExtra("totalCoin", -1);
            needCoin = intent.getIntExtra("needCoin", -1);
            if (needCoin > 0) {
                rechargeAmount = needCoin / 100d;
            }
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_banner_title"));
        titleView.setVisibility(View.VISIBLE);
        backView = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_banner_left"));
        backView.setOnClickListener(this);
        amountEdit = (EditText) findViewById(ResourceUtils.getResId(this, "R.id.ed_charge_text"));
        chargeButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.btn_charge"));
        chargeButton.setOnClickListener(this);
        // A fixed purchase amount is shown and locked, so the charge button submits exactly that
        // amount.
        if (rechargeAmount > 0) {
            amountEdit.setText("" + rechargeAmount);
            amountEdit.setEnabled(false);
        }

        // Purchases with a known needCoin hide the preset list. Everything else, including payType
        // 2 without needCoin, gets the preset grid.
        if (2 == payType && needCoin != -1) {
            titleView.setText("购买道具");
            goodsLayout = (LinearLayout) findViewById(ResourceUtils.getResId(this, "R.id.ll_charges"));
            goodsLayout.setVisibility(View.GONE);
        }
        else {
            titleView.setText("充值");
            chargeTable = (TableLayout) findViewById(ResourceUtils.getResId(this, "R.id.tbl_charges"));
            chargeTable.setStretchAllColumns(true);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TableRow row;
            TextView textView;
            // With the six presets this gives 2 rows of 3. Each cell stores its amount as a tag,
            // which onClick copies into the field.
            int row_count = chargeAmounts.length / 3;
            int chargeIndex = 0;
            for (int i = 0; i < row_count; i++) {
                row = new TableRow(this);
                row.setBackgroundColor(Color.rgb(222, 220, 210));
                for (int j = 0; j < 3; j++) {
                    textView = new TextView(this);
                    textView.setOnClickListener(this);
                    textView.setTag(chargeAmounts[chargeIndex]);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(ResourceUtils.getResId(this, "R.drawable.qlcx_charge_selector"));
                    ToastUtil.setText(textView, "" + chargeAmounts[chargeIndex]);
                    row.addView(textView);
                    chargeIndex++;
                }
                chargeTable.addView(row, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            // The banner and charge button are matched by resource id. The generated preset cells
            // have no id, so they fall to the last branch.
            if (v.getId() == ResourceUtils.getResId(this, "R.id.qlcx_tv_banner_left")) {
                cancel();
            }
            else if (v.getId() == ResourceUtils.getResId(this, "R.id.btn_charge")) {
                try {
                    String moneyText = amountEdit.getText().toString();
                    if (moneyText.length() == 0) {
                        ToastUtil.showToast(this, "金额不能为空");
                        return;
                    }
                    // A non-numeric entry throws here and is reported by the catch below. A
                    // positive value is submitted as text: for example, tapping preset 10 and
                    // charging sends "10.0", because rechargeAmount is a double.
                    double money = Double.valueOf(moneyText);
                    if (money <= 0) {
                        ToastUtil.showToast(this, "金额必须大于0元");
                        return;
                    }
                    rechargeAmount = money;
                    submitOrder(this, SdkInfo.getGameId(), payType, profileId, accessToken, "" + rechargeAmount,
                            totalCoin, extend);
                } catch (Exception e) {
                    ToastUtil.showToast(this, "金额输入错误");
                }
            }
            else {
                amountEdit.setText("" + v.getTag());
            }
        }
    }

    private void submitOrder(Activity context, String gameAppKey, int payType, String profileId,
            String accessToken, String money, int totalCoin, String extend) {
        try {
            // Only payType 2 (item purchase) and 3 (recharge) are accepted; any other value stops
            // with a toast and the screen stays open.
            if (payType != 3 && payType != 2) {
                ToastUtil.showToast(context, "传入参数有误，支付类型不在支持范围");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("p_appkey", SdkInfo.getPlatformAppKey());
            jsonObject.put("c_appkey", SdkInfo.getChannelAppKey());
            jsonObject.put("g_appkey", gameAppKey);
            jsonObject.put("extend", extend);

            jsonObject.put("type", payType);
            // total_coin is sent only for item purchases; a missing extra leaves it at -1.
            if (payType == 2) {
                jsonObject.put("total_coin", totalCoin);
            }

            String goodsName;
            if (2 == payType) {
                // Purchases use desc as the goods name and fall back to a generic order name when
                // desc is empty; recharges always use the recharge order name.
                if (StringUtil.isEmpty(desc)) { // 商品名称
                    goodsName = "购物订单";
                }
                else {
                    goodsName = desc;
                }
            }
            else {
                goodsName = "充值订单";
            }

            // Payment opens in portrait with the JSON as its extra data, and this screen finishes
            // right after starting it.
            QLCXPlatformManager.getInstance().startPayActivity(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, platformType, payType,
                    profileId, accessToken, money, goodsName, jsonObject.toString());

            finish();
        } catch (JSONException e) {
            ToastUtil.showToast(context, "传入参数类型有误");
            e.printStackTrace();
        }
    }

    /** 充值取消: 由管理器回调后关闭界面 */
    private void cancel() {
        // The GOME channel reports cancellation to GomePlatformManager and every other platform
        // type reports it to QLCXPlatformManager, both with RESULT_CANCELED and no data.
        if (Constants.PlatformType.PLATFORM_GOME.getValue() == platformType) {
            GomePlatformManager.getInstance().handleActivityResult(0, RESULT_CANCELED, null, this);
        } else {
            QLCXPlatformManager.getInstance().handleActivityResult(0, RESULT_CANCELED, null, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.finish();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean ret = false;
        // The first back press is consumed here and sent to cancel() instead of the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && evt.getRepeatCount() == 0) {
            cancel();
            ret = true;
        }
        else {
            ret = super.onKeyDown(keyCode, evt);
        }
        return ret;
    }

}
