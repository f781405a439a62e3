/*
 * Payment screen for a submitted order. It reads the order number and the due amount from the
 * Intent's payment agreement JSON, fixes the orientation, and lets the pay button start one of two
 * PayServer flows depending on the radio choice. PayServer reports back through the OnPayListener
 * callbacks, which all lead to onPayResult. On success the same activity swaps to the success
 * layout instead of finishing. Results from other activities are forwarded to PayServer.
 */
package com.cyroza.game.sdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.game.sdk.server.PayServer;

import org.json.JSONObject;

import unnamed.ResourceUtils;

/**
 * 选择支付宝或银联支付订单。结果：10003 支付成功（payType、orderNum、totalPay），2002 支付失败，0 取消
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, PayServer.OnPayListener {

	private PayServer payServer;
	private RadioButton alipayButton;
	private String orderNum;
	private String totalPay;
	private int payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		orderNum = intent.getStringExtra("orderNum");
		// 提交订单返回的支付协议中有应付金额
		try {
			// A missing or malformed agreement leaves the amount empty instead of failing;
			// optString also gives an empty string when the key is absent.
			totalPay = new JSONObject(intent.getStringExtra("payAgreement")).optString("totalPay");
		} catch (Exception e) {
			totalPay = "";
		}
		// The default makes a missing extra portrait; any other value gives landscape.
		if (intent.getIntExtra("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Built before setContentView, with this activity as both its context and its listener.
		payServer = new PayServer(this, orderNum, intent.getStringExtra("profileID"),
				intent.getStringExtra("accessToken"), this, intent.getStringExtra("privatePartnerKey"),
				intent.getStringExtra("appId"), intent.getStringExtra("version"));

		setContentView(ResourceUtils.getResId(this, "R.layout.gome_activity_pay"));
		title("支付订单");
		text("R.id.gome_tv_phone_recharge_order_submit_success_ordernum", orderNum);
		text("R.id.gome_tv_phone_recharge_order_submit_success_pay_money", "￥" + totalPay);
		alipayButton = (RadioButton) findViewById(ResourceUtils.getResId(this,
				"R.id.gome_rb_phone_recharge_order_submit_success_online_zhifubao"));
		findViewById(ResourceUtils.getResId(this, "R.id.gome_bt_phone_recharge_order_submit_success_go_pay"))
				.setOnClickListener(this);
	}

	private void title(String title) {
		text("R.id.gome_common_title_tv_text", title);
		findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")).setOnClickListener(this);
	}

	private void text(String id, String text) {
		((TextView) findViewById(ResourceUtils.getResId(this, id))).setText(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")) {
			finish();
		} else if (alipayButton.isChecked()) {
			// Besides back, only the pay button is registered, so any other click starts a
			// payment; payType is kept for the result and the success page.
			payType = PayServer.PAYMENT_ONLINEPAYMENT_PLAT_ZHIFUBAO;
			payServer.payAlipay();
		} else {
			payType = PayServer.PAYMENT_ONLINEPAYMENT_PLAT_YILIAN;
			payServer.payNormal();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 银联插件的支付结果
		payServer.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void ZhiFuBao(boolean success, String message) {
		onPayResult(success, message);
	}

	@Override
	public void YinLian(boolean success, String message) {
		onPayResult(success, message);
	}

	@Override
	public void cancelDialog(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** 成功时显示支付成功页面 */
	private void onPayResult(boolean success, String message) {
		if (!success) {
			// 2002 is set but the screen stays open for a retry, and it reaches the caller only
			// when the user leaves.
			setResult(2002);
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			return;
		}
		// payType goes out as the decimal text of the chosen integer constant.
		Intent data = new Intent();
		data.putExtra("payType", String.valueOf(payType));
		data.putExtra("orderNum", orderNum);
		data.putExtra("totalPay", totalPay);
		// The result is set before the view swap, so leaving the success page with back still
		// delivers 10003.
		setResult(10003, data);
		// title is called again because the new layout has its own back button, which needs the
		// click listener.
		setContentView(ResourceUtils.getResId(this, "R.layout.gome_activity_pay_success"));
		title("支付成功");
		text("R.id.gome_tv_phone_recharge_order_pay_success_ordernum", orderNum);
		text("R.id.gome_tv_phone_recharge_order_pay_success_pay_type",
				payType == PayServer.PAYMENT_ONLINEPAYMENT_PLAT_ZHIFUBAO ? "支付宝支付" : "银联支付");
		text("R.id.gome_tv_phone_recharge_order_pay_success_already_pay_money", "￥" + totalPay);
	}
}
