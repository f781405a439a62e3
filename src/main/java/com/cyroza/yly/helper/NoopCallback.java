/*
 * Empty request callback that GameHelper.submitReport passes to the download report.
 */
package com.cyroza.yly.helper;

import com.norronex.sdk.callback.RequestCallback;

// 忽略上报请求的结果
final class NoopCallback implements RequestCallback {
    @Override
    public void onResult(Object result) {

    }

    @Override
    public void onFailure(int msgId) {

    }
}
