package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyroza.yly.ui.BaseActivity;
import com.telsatec.yly.R;
import com.norronex.sdk.util.ClickUtil;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

/**
 * 短信充值金额选择
 * */
public class SMSRechargeActivity extends BaseActivity implements
		View.OnClickListener {

	private TableLayout amountTable;
	private float[] amounts = new float[] { 0.1F, 2F, 4F, 5F, 6F, 8F, 10F };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_sms_recharge);
		initAmountTable();
	}

	private void initAmountTable() {
		amountTable = (TableLayout) findViewById(R.id.tbl_recharge_amount);
		amountTable.setStretchAllColumns(true);

		TableRow.LayoutParams rowLp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		rowLp.gravity = Gravity.CENTER;

		// three amounts per row
		int count = amounts.length / 3 + 1;
		int k = 0;
		for (int i = 0; i < count; ++i) {
			TableRow row = new TableRow(this);
			row.setBackgroundColor(Color.rgb(222, 220, 210));
			for (int m = 0; m < 3; m++) {
				if (k == amounts.length) {
					break;
				}
				TextView txt = new TextView(this);
				txt.setOnClickListener(this);
				txt.setTag(amounts[k]);
				txt.setGravity(Gravity.CENTER);
				txt.setBackgroundResource(com.norronex.sdk.R.drawable.qlcx_charge_selector);
				ToastUtil.setText(txt, amounts[k] + "");
				row.addView(txt);
				k++;
			}
			amountTable.addView(row, rowLp);
		}

	}

	@Override
	public void onClick(View v) {
		if(ClickUtil.isFastDoubleClick())
			return;
		int id=v.getId();
		if(id==R.id.base_banner_iv_left){
			onBackPressed();
			return;
		}
		Object tag = v.getTag();
		float amount = Float.valueOf(tag.toString());
		if (amount <= 0) {
			ToastUtil.showToast(this, "金额必须大于0元");
		} else {
			openSubmit(amount);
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

	private void openSubmit(float amount) {
		Intent intent = new Intent(this, SMSSubmitActivity.class);
		intent.putExtra("paynumber", StringUtil.formatMoney(amount));
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SMSRechargeActivity.super.finish();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0))
		{
			SMSRechargeActivity.super.finish();
			finish();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
}
