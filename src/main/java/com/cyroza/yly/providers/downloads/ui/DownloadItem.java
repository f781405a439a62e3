package com.cyroza.yly.providers.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * One row of the download list (root of download_list_item); a long press asks its callback to
 * remove the download.
 */
public class DownloadItem extends RelativeLayout implements View.OnLongClickListener {

	/** Told when the user asks to remove the row's download. */
	public interface Callback {
		void onDeleteDownload(long downloadId);
	}

	/**
	 * 0 until setDownloadId is called.
	 */
	private long downloadId;
	private Callback callback;

	public DownloadItem(Context context) {
		super(context);
		// Both constructors register the long press, so rows inflated from XML get it too.
		setOnLongClickListener(this);
	}

	public DownloadItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(this);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public long getDownloadId() {
		return downloadId;
	}

	/**
	 * Consumes the press only when a callback handled it.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (callback != null) {
			callback.onDeleteDownload(downloadId);
			return true;
		}
		return false;
	}
}
