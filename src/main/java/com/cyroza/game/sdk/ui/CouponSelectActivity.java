/*
 * Lists the coupons passed in the intent, with the preselected one marked, and returns a choice
 * under result code 201. A coupon worth at least the order total is refused with a toast, while a
 * valid pick is returned under both "couponIndex" and "selectRedTicket". The title back button and
 * the hardware back key return the adapter's current selection, and the right button returns an
 * intent with no extras.
 */
package com.cyroza.game.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.game.sdk.entity.RedTicketDetail;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.RedTicketAdapter;
import unnamed.ResourceUtils;

public class CouponSelectActivity extends BaseActivity implements View.OnClickListener{

	private Button backButton;
	private Button rightButton;
	private TextView titleView;
	private ListView couponListView;
	RedTicketAdapter adapter;
	/**
	 * The order total, used as the upper limit for a coupon's amount.
	 */
	double totalPay;
	RedTicketDetail selectedTicket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtils.getResId(this, "R.layout.gome_phone_recharge_coupon_select"));
		titleView = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_tv_text"));
		backButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back"));
		backButton.setVisibility(Button.VISIBLE);
		backButton.setOnClickListener(this);
		rightButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right"));
		rightButton.setVisibility(Button.VISIBLE);
		rightButton.setText(getString(ResourceUtils.getResId(this, "R.string.gome_cancel")));
		rightButton.setOnClickListener(this);
		titleView.setText(getString(ResourceUtils.getResId(this, "R.string.game_ticket_title")));
		couponListView = (ListView) findViewById(ResourceUtils.getResId(this, "R.id.gome_phone_coupon_list"));

		Intent intent = getIntent();
		intent.getStringExtra("serverId");
		intent.getStringExtra("userID");
		// totalPay must be a numeric string; Double.parseDouble throws on null or non-numeric
		// text.
		totalPay = Double.parseDouble(getIntent().getStringExtra("totalPay"));
		ArrayList<RedTicketDetail> tickets = (ArrayList<RedTicketDetail>) getIntent().getSerializableExtra("couponList");
		selectedTicket = (RedTicketDetail) getIntent().getSerializableExtra("selectRedTicket");
		// The adapter gets the passed list and the preselected ticket, which it uses for the
		// current selection.
		adapter = new RedTicketAdapter(this, tickets, selectedTicket);
		couponListView.setAdapter(adapter);

		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				String redTicketAmount = adapter.getTickets().get(position).getRedTicketAmount();
				// If the amount doesn't parse, ticketAmount stays 0 and the check below passes
				// whenever totalPay is above 0.
				double ticketAmount = 0.0f;
				try {
					ticketAmount = Double.valueOf(redTicketAmount);
				} catch (Exception e) {
				}
					// The coupon must be worth less than the order
					if (totalPay <= ticketAmount) {
						Toast.makeText(CouponSelectActivity.this, "使用优惠券金额须小于订单金额", Toast.LENGTH_LONG).show();
					} else {
						// The selection is set on the adapter first so that getSelectedTicket
						// returns the clicked coupon.
						adapter.setSelectedIndex(position);
						selectedTicket = adapter.getSelectedTicket();
						Logger.debug("devuser", "setSelectRedTicket SelectID=" + selectedTicket.getRedTicketID());
						Intent data = new Intent();
						data.putExtra("couponIndex", adapter.getSelectedTicket());
						data.putExtra("selectRedTicket", selectedTicket);
						setResult(201, data);
						finish();
					}
			}
		});
	}

	public void onClick(View v) {
		int id = v.getId();
		// Back keeps the current selection under "selectRedTicket". The right "cancel" button returns
		// no extras at all.
		if (id == ResourceUtils.getResId(this,"R.id.gome_common_title_btn_back")) {
			Intent data = new Intent();
			data.putExtra("selectRedTicket", adapter.getSelectedTicket());
			setResult(201, data);
			finish();
		} else if (id == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right")) {
			Intent data = new Intent();
			setResult(201, data);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns the same data as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("selectRedTicket", adapter.getSelectedTicket());
			setResult(201, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
