/*
 * Loads page one of the messages left for the current user and shows them in a
 * UserMessagesFragment in the fragment container. The title bar's left button closes the screen,
 * and reload repeats the request.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MUserMessage;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.fragment.UserMessagesFragment;
import com.norronex.sdk.callback.ResultCallback;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * "我的留言": the messages left on the user's board, with reply and delete.
 */
public class UserLiuyanFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search screen's layout is borrowed; it must hold fragment_container and the banner's
        // left button.
        setContentView(R.layout.search_fragment_activity);
        loadMessages();
    }

    private void loadMessages() {
        // Shown before each request and hidden first thing in the callback.
        showLoading();
        String me = GameHelper.getUserId(this);
        // Only page "1" is asked for; nothing here requests further pages.
        UserApi.findAllToUserMessagesByTimeLine(this, me, me, "1", new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object result) {
                hideLoading();
                // A 404 status means no messages rather than an error and falls through to an
                // empty list. Any other error code shows the error view, from which reload
                // retries.
                if (result instanceof Integer && new RequestError((Integer) result).getStatusCode() != 404) {
                    showError(new RequestError((Integer) result));
                    return;
                }
                // Any non-ArrayList result, the 404 case included, becomes an empty list, so the
                // fragment always gets a list.
                ArrayList<MUserMessage> messages = result instanceof ArrayList
                        ? (ArrayList<MUserMessage>) result : new ArrayList<MUserMessage>();
                // replace swaps out the fragment from an earlier load, so reloads do not stack
                // fragments.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new UserMessagesFragment(messages)).commit();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle("我的留言");
    }

    @Override
    protected void reload() {
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_banner_iv_left) {
            finish();
        }
    }
}
