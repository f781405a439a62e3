/*
 * Dialog button listener that only dismisses the dialog; the stored activity is not used by the
 * click.
 */
package com.norronex.platform;

import android.content.DialogInterface;

class PaymentDialogCancelListener implements DialogInterface.OnClickListener {
	final QLPaymentAct activity;
	
	PaymentDialogCancelListener(QLPaymentAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
