/*
 * Runs one tick of the resend countdown on CXLoginAct's send-code button: while seconds remain it
 * shows them, decrements the counter and reposts activity.countdownTask one second later; at zero
 * it re-enables the button.
 */
package com.norronex.platform;

import android.graphics.Color;

class CodeCountdownTask implements Runnable {
    final CXLoginAct activity;

    CodeCountdownTask(CXLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starting at 3, the first three ticks show 3, 2 and 1, and the fourth tick resets the
        // button.
        if (this.activity.countdownSeconds > 0) {
            this.activity.sendCodeButton.setText(this.activity.countdownSeconds + "秒后重发");
            this.activity.countdownSeconds--;
            this.activity.handler.postDelayed(this.activity.countdownTask, 1000L);
        } else {
            this.activity.sendCodeButton.setEnabled(true);
            this.activity.sendCodeButton.setBackgroundColor(Color.RED);
            this.activity.sendCodeButton.setText("获取验证码");
        }

    }
}
