/*
 * Listener contract for one request. onParse receives the raw body as a String, and onSuccess
 * takes an untyped Object, so implementers cast it to their own type.
 */
package unnamed;

import com.cyroza.game.sdk.net.utils.FailMessage;

/**
 * 请求回调：onStart，后台 onParse，然后 onSuccess 或 onFail，最后 onFinish
 */
public interface HttpCallback {

    void onStart();

    Object onParse(String body);

    void onSuccess(Object parsed);

    void onFail(FailMessage failMessage);

    void onFinish();

    void onCancelled();
}
