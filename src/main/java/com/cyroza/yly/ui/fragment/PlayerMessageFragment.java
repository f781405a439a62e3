/*
 * Runs a player's message board. UserMessageAdapter lists the messages and reports reply and
 * delete taps to the handler, and the send button posts the text box through
 * UserApi.leaveMessageToUser. parentId is the state they share: a reply, from the adapter or from
 * a row tap, sets it to that message's id. A send passes parentId along, and a successful send
 * resets it to "0" and reloads the board. Paging and the reload both use
 * findAllToUserMessagesByTimeLine. Paging is keyed by the last message's created_at, and the
 * reload passes "1" in its place.
 */
package com.cyroza.yly.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MUserMessage;
import com.cyroza.yly.ui.adapter.UserMessageAdapter;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.telsatec.yly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's message board: the messages left to him, a box to leave one (a reply when a
 * message's reply was tapped), and delete (UserMessageAdapter's messages 1 reply, 2 delete).
 * Opened straight onto this tab, the box takes the focus.
 */
public class PlayerMessageFragment extends BaseListFragment<MUserMessage> implements View.OnClickListener {
    /** The board's owner. */
    String userId;
    /** The message a reply answers, "0" for none. */
    String parentId;
    /**
     * This is true when the profile opened straight onto the board. Only initList reads it.
     */
    private boolean openedDirectly;
    /**
     * The input is created in initList, so the handler and onClick both depend on the view having
     * been made.
     */
    private EditText input;

    public PlayerMessageFragment() {
        // The default board has no owner and no reply target, and it does not take the focus.
        this(null, null, "0", false);
    }

    public PlayerMessageFragment(ArrayList<MUserMessage> messages, String userId, String parentId,
            boolean openedDirectly) {
        super(messages);
        this.userId = userId;
        // A null parentId becomes "0", so a send without a reply always passes a value.
        this.parentId = parentId != null ? parentId : "0";
        this.openedDirectly = openedDirectly;
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is cast before what is checked, so every message sent to this handler must carry
            // an MUserMessage or null.
            MUserMessage message = (MUserMessage) msg.obj;
            if (msg.what == 1) {
                parentId = message.id;
                // The hint shows whom the reply will answer. The name is blank when the message
                // has no user.
                input.setHint("回复 " + (message.user != null ? message.user.name : "") + "：");
                input.requestFocus();
            } else if (msg.what == 2) {
                // A delete names the viewer, the board owner and the message. RowRemovedCallback
                // drops the row only on code 1.
                UserApi.deleteToUserMessage(getActivity(), myId(), boardOwner(), message.id,
                        new RowRemovedCallback(message));
            }
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.playerkeyboard_fragment;
    }

    @Override
    int getListId() {
        return R.id.keyboardlistView;
    }

    @Override
    BaseAdapter createAdapter() {
        return new UserMessageAdapter(getActivity(), handler, items);
    }

    @Override
    void initList(View view) {
        super.initList(view);
        input = (EditText) view.findViewById(R.id.ed_text);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        // Only a board opened straight from the profile puts the focus in the box on creation.
        if (openedDirectly) {
            input.requestFocus();
        }
    }

    /**
     * myId is the logged-in viewer and boardOwner is the player shown. Every request passes both,
     * because the viewer may be looking at someone else's board.
     */
    String myId() {
        return GameHelper.getUserId(getActivity());
    }

    String boardOwner() {
        return userId;
    }

    @Override
    void onRowClick(MUserMessage message) {
        // A tap on a row goes through the handler as message 1, so it starts a reply to that
        // message just as the adapter's reply control does.
        Message msg = handler.obtainMessage(1, message);
        handler.sendMessage(msg);
    }

    @Override
    boolean loadMore(MUserMessage last, ResultCallback callback) {
        UserApi.findAllToUserMessagesByTimeLine(getActivity(), myId(), boardOwner(), last.created_at, callback);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Without a login nothing is sent, and GameHelper.checkUpdate is called instead.
        if (!GameHelper.isLoggedIn(getActivity())) {
            GameHelper.checkUpdate(getActivity());
            return;
        }
        // The text is trimmed, so a box holding only spaces counts as empty and is refused with a
        // toast.
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            toast("请输入留言内容");
            return;
        }
        UserApi.leaveMessageToUser(getActivity(), myId(), boardOwner(), text, parentId, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // Only code 1 clears the text, the hint and the reply target. On any other answer
                // the text and parentId stay, so the user can send again.
                if (result instanceof MResponse && ((MResponse) result).code == 1) {
                    input.setText("");
                    input.setHint("");
                    parentId = "0";
                    reloadMessages();
                }
                // A result that is not an MResponse toasts a fixed failure text.
                toast(result instanceof MResponse ? ((MResponse) result).msg : "留言失败");
            }
        });
    }

    /** Shows the board's first page again, with the new message. */
    private void reloadMessages() {
        // The literal "1" goes where loadMore passes the last message's created_at. A result that
        // is not a List leaves the board as it was.
        UserApi.findAllToUserMessagesByTimeLine(getActivity(), myId(), boardOwner(), "1", new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object result) {
                if (result instanceof List) {
                    // Clearing before adding replaces the list with the fresh page, so the
                    // messages already shown are not appended a second time.
                    items.clear();
                    items.addAll((List<MUserMessage>) result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
