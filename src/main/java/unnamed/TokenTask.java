/*
 * Runs one request on the AsyncTask thread pool and reports to an HttpCallback: onStart first,
 * then onFail or onSuccess, then onFinish, all on the main thread. The background step records any
 * failure in failMessage, and onPostExecute reads it to choose the callback. onParse is the only
 * callback that runs on the background thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyroza.game.sdk.net.utils.FailMessage;

/**
 * 异步请求：后台发送并解析，isSuccess 不为 "Y" 或无应答时回调 onFail
 */
public class TokenTask extends AsyncTask<Object, Void, Object> {

    Context context;
    private HttpCallback callback;
    private String body;
    private String url;
    private FailMessage failMessage;

    public TokenTask(Context context) {
        this.context = context;
    }

    /**
     * @param body 报文，为 null 时发 GET 请求
     */
    public void startRequest(HttpCallback callback, String body, String url) {
        this.callback = callback;
        this.body = body;
        this.url = url;
        // An AsyncTask instance can run only once, so each request needs a new TokenTask.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    /**
     * Subclasses can override this to send the request through another requester.
     */
    protected SyncHttpRequester newRequester() {
        return new SimpleHttpRequester();
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Object doInBackground(Object... params) {
        SyncHttpRequester requester = newRequester();
        String response = body == null ? requester.httpGet(url) : requester.httpPost(url, body);
        // An empty reply or the literal text FAIL counts as a network failure, with an empty code
        // and needCaptcha "N".
        if (TextUtils.isEmpty(response) || "FAIL".equals(response)) {
            failMessage = new FailMessage("", "网络连接失败，请稍后重试", "N");
            return null;
        }
        ApiResponse apiResponse = new ApiResponse(response);
        if (!apiResponse.isSuccess()) {
            failMessage = new FailMessage(apiResponse.getJson().optString("failCode"), apiResponse.getMessage(),
                    apiResponse.getJson().optString("needCaptcha"));
            return null;
        }
        // Only a successful reply reaches onParse, and its return value becomes the argument of
        // onSuccess.
        return callback.onParse(response);
    }

    @Override
    protected void onPostExecute(Object parsed) {
        if (failMessage != null) {
            callback.onFail(failMessage);
        } else {
            callback.onSuccess(parsed);
        }
        callback.onFinish();
    }

    @Override
    protected void onCancelled() {
        // A cancelled task calls onCancelled but never onFinish.
        callback.onCancelled();
    }
}
