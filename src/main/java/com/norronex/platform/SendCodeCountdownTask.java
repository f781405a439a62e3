/*
 * Counts down the resend wait on PhoneLoginDialog's send-code button, reposting itself every
 * second and restoring the button when the counter is used up.
 */
package com.norronex.platform;

import android.graphics.Color;

class SendCodeCountdownTask implements Runnable {
    final PhoneLoginDialog owner;

    SendCodeCountdownTask(PhoneLoginDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void run() {
        // With countdownSeconds at 3 the runs show 3, 2 and 1 one second apart, and the fourth
        // run, at 0, re-enables the button, paints it red and sets the label back.
        if (this.owner.countdownSeconds > 0) {
            this.owner.sendCodeButton.setText(this.owner.countdownSeconds + "秒后重发");
            this.owner.countdownSeconds--;
            this.owner.handler.postDelayed(this.owner.countdownTask, 1000);
            return;
        }
        this.owner.sendCodeButton.setEnabled(true);
        this.owner.sendCodeButton.setBackgroundColor(Color.RED);
        this.owner.sendCodeButton.setText("获取验证码");
    }
}
