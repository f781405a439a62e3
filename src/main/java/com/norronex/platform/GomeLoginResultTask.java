/*
 * Lets GomePlatformManager.handleActivityResult run handleLoginResult on a new worker thread,
 * passing along the activity and the result Intent captured at construction.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;

class GomeLoginResultTask implements Runnable {
    final GomePlatformManager manager;
    final Activity activity;
    final Intent intent;

    GomeLoginResultTask(GomePlatformManager manager, Activity activity, Intent intent) {
        this.manager = manager;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        manager.handleLoginResult(activity, intent);
    }
}
