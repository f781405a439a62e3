package com.cyroza.yly.ui.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyroza.yly.htmltext.HtmlHost;
import com.cyroza.yly.htmltext.TextTag;
import com.cyroza.yly.ui.BaseActivity;
import com.telsatec.yly.R;
import com.norronex.sdk.util.ClickUtil;
import com.norronex.sdk.util.StringUtil;

import java.util.List;

/**
 * 短信充值金额确认
 * */
public class SMSSubmitActivity extends BaseActivity implements View.OnClickListener {

	private enum SmsTier {
		SMSType_0010(0.1f, "YOUR_CHARGE_CODE_0010"), 
		SMSType_0200(2f, "YOUR_CHARGE_CODE_0200"), 
		SMSType_0400(4f, "YOUR_CHARGE_CODE_0400"), 
		SMSType_0500(5f, "YOUR_CHARGE_CODE_0500"), 
		SMSType_0600(6f, "YOUR_CHARGE_CODE_0600"), 
		SMSType_0800(8f, "YOUR_CHARGE_CODE_0800"), 
		SMSType_1000(10f, "YOUR_CHARGE_CODE_1000");

		private SmsTier(float amount, String code) {
			this.amount = amount;
			this.code = code;
		}

		private float amount;
		private String code;
	}

	private TextView titleNameText, providerText, paymentText, tipText;
	private Button submitButton;
	private float amount;
	private String sentAction = "sms_sent";
	private String deliveredAction = "sms_delivered";
	private BroadcastReceiver sentReceiver = new SmsSentReceiver(this);
	private BroadcastReceiver deliveredReceiver = new SmsDeliveredReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_sms_submit);
		parseAmount();
		initViews();
		this.registerReceiver(sentReceiver, new IntentFilter(sentAction));
		this.registerReceiver(deliveredReceiver, new IntentFilter(
				deliveredAction));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(sentReceiver);
		this.unregisterReceiver(deliveredReceiver);
	}

	private void parseAmount() {
		String amountStr = getIntent().getStringExtra("paynumber");
		this.amount = StringUtil.parseFloat(amountStr);
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.btn_submit_payment);
		submitButton.setOnClickListener(this);

		titleNameText = (TextView) findViewById(R.id.tv_title_name);
		providerText = (TextView) findViewById(R.id.tv_title_provider);
		paymentText = (TextView) findViewById(R.id.tv_title_payment);
		tipText = (TextView) findViewById(R.id.tv_tip);

		CharSequence nameSeq = HtmlHost.of("应用名称:{mata_name}")
				.put(TextTag.of("mata_name", "示例应用").color("#f57f17"))
				.build();
		titleNameText.setText(nameSeq);

		CharSequence providerSeq = HtmlHost
				.of("提供商:{mata_name}")
				.put(TextTag.of("mata_name", "示例科技有限公司")
								.color("#f57f17")).build();
		providerText.setText(providerSeq);

		CharSequence paymentSeq = HtmlHost.of("支付金额:{mata_name} 元")
				.put(TextTag.of("mata_name", this.amount).color("#f57f17")).build();
		paymentText.setText(paymentSeq);

		CharSequence tipSeq = HtmlHost
				.of("温馨提示：\n本次支付:{mata_name}元，点击确认提交即同意发送短信以确认付费，本次支付由“中国移动手机动漫”提供，信息费{mata_name}元/次（不含通讯费），由中国移动代收，短信提醒“手机动漫信息费”。返回或取消本次充值不扣费。客服电话：4000000000。本业务由人民视讯文化有限公司与咪咕动漫有限公司合作；推荐地址：wap.dm.10086.cn。")
				.put(TextTag.of("mata_name", this.amount).color("#d01716"))
				.build();
		tipText.setText(tipSeq);
	}

	@Override
	public void onClick(View v) {
		if (ClickUtil.isFastDoubleClick())
			return;
		int id = v.getId();
		if (id == R.id.base_banner_iv_left) {
			onBackPressed();
		} else if (id == R.id.btn_submit_payment) {
			// charge code matching the selected amount
			String smscode = "YOUR_CHARGE_CODE_0010";
			for (SmsTier tier : SmsTier.values()) {
				if (tier.amount == this.amount) {
					smscode = tier.code;
					break;
				}
			}
			sendSms(getApplicationContext(), "YOUR_SMS_SERVICE_NUMBER", smscode);
		}
	}

	private void sendSms(Context context, String destNum, String sendMsg) {
		PendingIntent sentIntent = PendingIntent
				.getBroadcast(context, 0, new Intent(sentAction), 0);
		PendingIntent deliveredIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(deliveredAction), 0);
		SmsManager smsManager = SmsManager.getDefault();
		if (sendMsg.length() >= 70) {
			List<String> messages = smsManager.divideMessage(sendMsg);
			for (String msg : messages) {
				smsManager.sendTextMessage(destNum, null, msg, sentIntent,
						deliveredIntent);
			}
		} else {
			smsManager.sendTextMessage(destNum, null, sendMsg, sentIntent,
					deliveredIntent);
		}
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		setTitle("短信充值");
		this.findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
	}

	@Override
	protected void onRetry() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SMSSubmitActivity.super.finish();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			SMSSubmitActivity.super.finish();
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
