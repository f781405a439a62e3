/*
 * Lists the user's favourite guides through GuideListAdapter. The adapter reports a row's
 * operation to the handler as message 10, with the row position in arg1 and a String in obj. The
 * handler passes that String to UserApi.cancelFavGameGuide. RowRemovedCallback then removes the
 * guide that sat at arg1, and only if the server answers code 1. Further pages are asked for with
 * the user's id and the last guide's id.
 */
package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGameGuide;
import com.cyroza.yly.ui.activity.GuideDetailActivity;
import com.cyroza.yly.ui.adapter.GuideListAdapter;
import com.norronex.sdk.callback.ResultCallback;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The user's favourite guides; a row's operation (GuideListAdapter's message 10) takes the guide
 * off the favourites, a tap opens it.
 */
public class FavoriteGuidesFragment extends BaseListFragment<MGameGuide> {

    public FavoriteGuidesFragment() {
        this(null);
    }

    public FavoriteGuidesFragment(ArrayList<MGameGuide> guides) {
        super(guides);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The size check stops items.get from throwing when the reported position lies past
            // the current list, for example after rows have been removed.
            if (msg.what == 10 && msg.arg1 < items.size()) {
                // The callback gets the item rather than the position. On success it finds the row
                // again with indexOf, so the right row goes even if others were removed while the
                // request ran.
                UserApi.cancelFavGameGuide(getActivity(), (String) msg.obj, new RowRemovedCallback(items.get(msg.arg1)));
            }
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.userguidelistview;
    }

    @Override
    int getListId() {
        return R.id.listView;
    }

    @Override
    BaseAdapter createAdapter() {
        return new GuideListAdapter(getActivity(), handler, items);
    }

    @Override
    void onRowClick(MGameGuide guide) {
        Intent intent = new Intent(getActivity(), GuideDetailActivity.class);
        intent.putExtra("guide_id", guide.id);
        startActivity(intent);
    }

    @Override
    boolean loadMore(MGameGuide last, ResultCallback callback) {
        UserApi.findAllFavGameGuides(getActivity(), GameHelper.getUserId(getActivity()), last.id, callback);
        // Returning true keeps paging blocked until PageCallback answers.
        return true;
    }
}
