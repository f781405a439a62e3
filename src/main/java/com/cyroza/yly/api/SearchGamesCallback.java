/*
 * Forwards games_findAllGameByQueryWord when it is non-null and non-empty. An empty value, a
 * missing field and a null parse all become -9998, so the listener cannot tell an empty value from
 * a reply without the field. Exceptions and transport failures give -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class SearchGamesCallback implements Callback<String> {
    final ResponseListener listener;

    SearchGamesCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        try {
            ResponseModel model = UserJsonUtil.fromJson(data, ResponseModel.class);
            if (model == null || model.games_findAllGameByQueryWord == null) {
                this.listener.onError(-9998);
            } else if (model.games_findAllGameByQueryWord.isEmpty()) {
                this.listener.onError(-9998);
            } else {
                this.listener.onResult(model.games_findAllGameByQueryWord);
            }
        } catch (Exception e) {
            this.listener.onError(-9999);
        }
    }

    @Override
    public void onFailure(int err) {
        this.listener.onError(-9999);
    }
}
