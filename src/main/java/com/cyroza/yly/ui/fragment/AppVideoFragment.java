/*
 * Shows a game's videos in a grid through UserVideoAdapter, with each row's operation relabelled
 * as an add. The adapter reports a tap on that operation to the handler as message 13, with a
 * String in obj. Once the user is logged in, the handler passes that String to
 * GameApi.addFavGameVideo and toasts the server's msg or the request error. A tap on a row plays
 * the video through the static play method, which FavoriteVideosFragment shares. loadMore keeps
 * the base behaviour, so no further pages are fetched.
 */
package com.cyroza.yly.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MVideo;
import com.cyroza.yly.ui.adapter.UserVideoAdapter;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.model.MResponse;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The game's videos tab: a tap plays the video, a row's operation (UserVideoAdapter's message
 * 13) keeps it in the user's favourites.
 */
public class AppVideoFragment extends BaseListFragment<MVideo> {
	String gameId;

	public AppVideoFragment() {
		this(null, null);
	}

	public AppVideoFragment(ArrayList<MVideo> videos, String gameId) {
		super(videos);
		this.gameId = gameId;
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The getActivity check drops messages that arrive after the fragment has been
			// detached, when no context is left for the request or the toast.
			if (msg.what != 13 || getActivity() == null) {
				return;
			}
			// Without a login no request is sent, and GameHelper.checkUpdate is called instead.
			if (!GameHelper.isLoggedIn(getActivity())) {
				GameHelper.checkUpdate(getActivity());
				return;
			}
			GameApi.addFavGameVideo(getActivity(), (String) msg.obj, GameHelper.getUserId(getActivity()),
					new ResponseListener() {
						@Override
						public void onResult(Object result) {
							// A result that is not an MResponse toasts an empty string.
							toast(result instanceof MResponse ? ((MResponse) result).msg : "");
						}

						@Override
						public void onError(int code) {
							toast(new RequestError(code).getMessage());
						}
					});
		}
	};

	@Override
	int getLayoutId() {
		return R.layout.game_vedio_layout;
	}

	@Override
	int getListId() {
		return R.id.vediogridview;
	}

	@Override
	BaseAdapter createAdapter() {
		// The anonymous subclass reuses the adapter's rows and its message 13 and changes only the
		// operation label.
		return new UserVideoAdapter(getActivity(), handler, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The row layout is the favourites' (取消收藏); here the operation adds the video.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(R.id.tv_operation)).setText("收藏");
				return row;
			}
		};
	}

	@Override
	void onRowClick(MVideo video) {
		play(this, video);
	}

	/** Plays the video with the app that opens its address. */
	static void play(BaseListFragment<?> fragment, MVideo video) {
		// The url field wins over src. When both are null the tap does nothing.
		String url = video.url != null ? video.url : video.src;
		if (url == null) {
			return;
		}
		try {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			fragment.toast("没有可以播放视频的应用");
		}
	}
}
