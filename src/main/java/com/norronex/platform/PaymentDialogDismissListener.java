/*
 * Dialog button listener whose click only dismisses the dialog, leaving the activity and any
 * payment state untouched.
 */
package com.norronex.platform;

import android.content.DialogInterface;

class PaymentDialogDismissListener implements DialogInterface.OnClickListener {
	final QLPaymentAct activity;
	
	PaymentDialogDismissListener(QLPaymentAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
