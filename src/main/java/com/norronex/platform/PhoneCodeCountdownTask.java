/*
 * Drives the resend countdown of PhoneBindFragment's send-code button: each run shows the
 * remaining seconds, decrements the counter and reposts the fragment's countdownRunnable one
 * second later, and once the counter reaches zero the button is re-enabled, painted red and given
 * its original label.
 */
package com.norronex.platform;

import android.graphics.Color;

class PhoneCodeCountdownTask implements Runnable {
    final PhoneBindFragment dialog;

    PhoneCodeCountdownTask(PhoneBindFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public void run() {
        if (this.dialog.countdown > 0) {
            this.dialog.sendCodeButton.setText(this.dialog.countdown + "秒后重发");
            dialog.countdown--;
            this.dialog.handler.postDelayed(this.dialog.countdownRunnable, 1000);
            return;
        }
        this.dialog.sendCodeButton.setEnabled(true);
        this.dialog.sendCodeButton.setBackgroundColor(Color.RED);
        this.dialog.sendCodeButton.setText("获取验证码");
    }
}
