/*
 * Starts network requests only when a connection is available, and shows a toast when none is.
 * Each of the two entry points keeps its own task field. The previous task on that path is
 * cancelled before a new one starts, so a newer request replaces an older one on the same path.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * http client<br>
 */
public final class HttpClient {
	/**
	 * context
	 */
	public Context context;
	public TokenTask task;
	private AssetsLoader altTask;

	public HttpClient(Context context) {
		this.context = context;
	}

	public final void doRequest(String url, String param, HttpCallback httpCallback){
		if(checkNetwork()){
			if(task!=null){
				task.cancel(true);
			}
			task = new TokenTask(context);
			task.startRequest(httpCallback, param, url);
			Log.d("TokenInfoTask", "doRequest completed, url="+url);
		}
	}

	public final boolean checkNetwork(){
		boolean isNetConnected = HttpUtils.isNetworkConnected(context);
		if (!isNetConnected) {
			// checkNetwork shows this toast on every failed check, so each blocked request gives
			// one message.
			CommonUtils.showToast(context,"请检查网络配置");
		}
		return isNetConnected;
	}

	public final void doRequestAlt(String url, String param, HttpCallback httpCallback){
		if(checkNetwork()){
			if(altTask!=null){
				altTask.cancel(true);
			}
			altTask = new AssetsLoader(context);
			altTask.startRequest(httpCallback, param, url);
			Log.d("TokenInfoTask", "doRequest completed, url="+url);
		}
	}
}
