/*
 * Shows a user's messages in a list, each row with the sender's avatar, time, name and content,
 * plus reply and delete actions. getView reuses rows through a MessageViewHolder tag and rebinds
 * three click listeners on each bind. Reply and delete post messages to the caller's Handler
 * carrying the row position and the message object, while an avatar tap starts
 * PlayerFragmentActivity for the sender. A null or empty list reports no rows.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MUserMessage;
import com.cyroza.yly.ui.activity.PlayerFragmentActivity;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norronex.sdk.util.CalendarUtils;

import java.util.List;

public class UserMessageAdapter extends BaseAdapter {

    private Context context;
    private List<MUserMessage> messages;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Handler handler;

    /**
     * The handler receives the reply and delete events. The context is used for inflating, loading
     * avatars and starting the player activity.
     */
    public UserMessageAdapter(Context context, Handler handler, List<MUserMessage> messages) {
        this.messages = messages;
        this.handler = handler;
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the list view requests no rows.
        return messages != null && !messages.isEmpty() ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    public MUserMessage getMessageAt(int position) {
        // Returns null instead of throwing for a null or empty list; an out-of-range position
        // still throws from List.get.
        return messages != null && !messages.isEmpty() ? messages.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.user_keyboard_item, null);
            // The avatar uses an id from another package's R class, so user_keyboard_item must
            // contain a view with that id.
            holder.avatarView = (ImageView) convertView.findViewById(com.norronex.sdk.R.id.iv_logo);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_replay);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // A null entry skips binding, leaving whatever the recycled row last showed.
        MUserMessage message = messages.get(position);
        if (message != null) {
            // The avatar is loaded by GameHelper.loadAvatar with this context, the sender and the
            // shared ImageLoader.
            GameHelper.loadAvatar(context, message.user, holder.avatarView, imageLoader);
            holder.timeView.setText(CalendarUtils.formatTime(message.created_at));
            // message.user is dereferenced here, so a message without a user throws.
            holder.usernameView.setText(message.user.name + " 说：");
            holder.contentView.setText(message.content);
            // action 1: reply, action 2: delete
            holder.replyView.setOnClickListener(new MessageActionListener(1, position, message));
            // Listeners are replaced on each bind, so a recycled row never acts on the message it
            // showed before.
            holder.deleteView.setOnClickListener(new MessageActionListener(2, position, message));
            // The avatar listener captures only user_id, which is passed on to the player screen.
            holder.avatarView.setOnClickListener(new UserClickListener(message.user_id));
        }
        return convertView;
    }

    /**
     * Turns a reply or delete tap into a Handler message with the whole message object in obj and
     * the row position in arg1.
     */
    class MessageActionListener implements View.OnClickListener {
        private MUserMessage message;
        private int action;
        private int position;

        public MessageActionListener(int action, int position, MUserMessage message) {
            this.message = message;
            this.action = action;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final Message msg = handler.obtainMessage();
            msg.obj = message;
            msg.arg1 = position;
            // Action 1 sends what = 1 and action 2 sends what = 2; any other action leaves what at
            // 0 as returned by obtainMessage.
            if (action == 1) {
                msg.what = 1;
            } else if (action == 2) {
                msg.what = 2;
            }
            handler.sendMessage(msg);
        }
    }


    class MessageViewHolder {
        ImageView avatarView;
        TextView timeView;
        TextView usernameView;
        TextView contentView;
        TextView replyView;
        TextView deleteView;
    }


    /**
     * Opens the sender's player screen when the avatar is tapped.
     */
    class UserClickListener implements View.OnClickListener {
        private String userId;

        public UserClickListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            // Starts PlayerFragmentActivity with the user id and a parent_id of "0", both as
            // string extras.
            Intent intent = new Intent(context, PlayerFragmentActivity.class);
            intent.putExtra("userid", userId);
            intent.putExtra("parent_id", "0");
            context.startActivity(intent);
        }
    }

}
