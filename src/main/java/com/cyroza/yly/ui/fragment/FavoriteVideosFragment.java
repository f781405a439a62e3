/*
 * Lists the user's favourite videos with UserVideoAdapter as it is. The adapter reports the row's
 * operation as message 13, with the position in arg1 and a String in obj. The handler passes that
 * String to UserApi.cancelFavGameVideo, and the row goes when the server answers code 1. A tap
 * plays the video through AppVideoFragment.play. Paging sends the user's id and the last video's
 * id.
 */
package com.cyroza.yly.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MVideo;
import com.cyroza.yly.ui.adapter.UserVideoAdapter;
import com.norronex.sdk.callback.ResultCallback;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The user's favourite videos; a row's operation (UserVideoAdapter's message 13) takes the video
 * off the favourites, a tap plays it.
 */
public class FavoriteVideosFragment extends BaseListFragment<MVideo> {

    public FavoriteVideosFragment() {
        this(null);
    }

    public FavoriteVideosFragment(ArrayList<MVideo> videos) {
        super(videos);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This is the same message 13 that AppVideoFragment's handler turns into an add; here
            // it cancels. The size check keeps items.get within the list.
            if (msg.what == 13 && msg.arg1 < items.size()) {
                UserApi.cancelFavGameVideo(getActivity(), (String) msg.obj, new RowRemovedCallback(items.get(msg.arg1)));
            }
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.uservideolistview;
    }

    @Override
    int getListId() {
        return R.id.listView;
    }

    @Override
    BaseAdapter createAdapter() {
        return new UserVideoAdapter(getActivity(), handler, items);
    }

    @Override
    void onRowClick(MVideo video) {
        // play prefers url over src, does nothing when both are null, and toasts when no app can
        // open the address.
        AppVideoFragment.play(this, video);
    }

    @Override
    boolean loadMore(MVideo last, ResultCallback callback) {
        UserApi.findAllFavGameVideos(getActivity(), GameHelper.getUserId(getActivity()), last.id, callback);
        // Returning true keeps BaseListFragment's loading flag set until the page arrives.
        return true;
    }
}
