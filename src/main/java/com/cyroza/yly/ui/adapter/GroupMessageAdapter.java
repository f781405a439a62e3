/*
 * Binds MGroupMessage rows from hot_group_msg_item and sends the praise, comment and reply taps to
 * the OnCommentActionListener given at construction. Each call carries the message id and the row
 * position so the owner can update the list. The author comes from the nested user or, when that
 * is absent, from the flat user fields. The reply area shows either the quoted parent message or
 * the joined replies, and is hidden when there are neither. The only tap handled here is the one
 * on the avatar, which opens PlayerFragmentActivity for the author.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.listener.OnCommentActionListener;
import com.cyroza.yly.model.MGroupMessage;
import com.cyroza.yly.ui.activity.PlayerFragmentActivity;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.CalendarUtils;
import com.telsatec.yly.R;

import java.util.List;

/**
 * A group's messages: author, text, time, the message replied to (or the replies fetched by a
 * tap on the text), and the praise and reply buttons, whose taps go to the listener; the avatar
 * opens the author's page.
 */
public class GroupMessageAdapter extends ItemListAdapter<MGroupMessage> {
    /**
     * Receives the praise, comment and reply taps; it must be non-null, because the handlers call
     * it directly.
     */
    private OnCommentActionListener listener;

    public GroupMessageAdapter(Context context, List<MGroupMessage> messages, OnCommentActionListener listener) {
        super(context, messages);
        this.listener = listener;
    }

    /**
     * position is final because the click handlers below capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.hot_group_msg_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.msg_user_logo);
            holder.usernameView = (TextView) convertView.findViewById(R.id.msg_username);
            holder.contentView = (TextView) convertView.findViewById(R.id.msg_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.msg_time);
            holder.replyUserView = (TextView) convertView.findViewById(R.id.tv_replay_username);
            holder.replyContentView = (TextView) convertView.findViewById(R.id.tv_replay_content);
            holder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_replay);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        final MGroupMessage message = items.get(position);
        // A message posted here carries the author in user_name/user_photo, one from the server
        // in user.
        MYLYUser author = message.user;
        if (author == null) {
            // Builds a user from the flat fields so the avatar, the name and the avatar tap work
            // the same way for both kinds of message.
            author = new MYLYUser();
            author.id = message.user_id;
            author.name = message.user_name;
            author.avatar = message.user_photo;
        }
        GameHelper.loadAvatar(context, author, holder.avatarView, imageLoader);
        holder.usernameView.setText(author.name);
        holder.contentView.setText(message.content);
        holder.timeView.setText(CalendarUtils.formatTime(message.created_at));
        // The parent takes precedence: a message that has both a parent and replies shows only the
        // quoted parent.
        if (message.parent_msg != null) {
            holder.replyUserView.setVisibility(View.VISIBLE);
            holder.replyContentView.setVisibility(View.VISIBLE);
            // When the parent has no user, the name part is left empty and only the parent's text
            // shows.
            holder.replyUserView.setText(message.parent_msg.user != null ? message.parent_msg.user.name + "：" : "");
            holder.replyContentView.setText(message.parent_msg.content);
        } else if (message.replys != null) {
            holder.replyUserView.setVisibility(View.VISIBLE);
            holder.replyContentView.setVisibility(View.VISIBLE);
            // For 3 replies the header reads 3条回复 and the body holds one name：text line per reply.
            holder.replyUserView.setText(message.replys.size() + "条回复");
            StringBuilder replies = new StringBuilder();
            for (MGroupMessage reply : message.replys) {
                replies.append(reply.user != null ? reply.user.name + "：" : "").append(reply.content).append('\n');
            }
            // trim drops the newline appended after the last reply.
            holder.replyContentView.setText(replies.toString().trim());
        } else {
            // Set to GONE rather than just cleared, because a reused row may still be showing
            // another message's replies.
            holder.replyUserView.setVisibility(View.GONE);
            holder.replyContentView.setVisibility(View.GONE);
        }
        // The message counts as liked when either the boolean or the string flag "1" says so; the
        // value is captured at bind time and passed along with the praise tap.
        final boolean liked = message.is_like_by_current_user || "1".equals(message.is_like);
        holder.praiseView.setText(message.likes != null ? message.likes : "0");
        holder.praiseView.setSelected(liked);
        holder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentPraise(message.id, position, liked);
            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the text, as opposed to the reply button, passes the author's user_id
                // along with the message id.
                listener.sendComment(message.id, message.user_id, position);
            }
        });
        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplyClick(message.id, position);
            }
        });
        openPlayerOnClick(holder.avatarView, author.id);
        return convertView;
    }

    private void openPlayerOnClick(View view, final String userId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayerFragmentActivity.class);
                // parent_id is always "0" when the page is opened from here.
                intent.putExtra("userid", userId);
                intent.putExtra("parent_id", "0");
                context.startActivity(intent);
            }
        });
    }

    class MessageViewHolder {
        ImageView avatarView;
        TextView usernameView;
        TextView contentView;
        TextView timeView;
        TextView replyUserView;
        TextView replyContentView;
        TextView praiseView;
        TextView replyView;
    }
}
