/*
 * Holds one group forum message. It nests the author, a parent message and a list of replies.
 */
package com.cyroza.yly.model;

import com.norronex.sdk.model.MYLYUser;

import java.util.List;

public class MGroupMessage {
    public String id;
    public String user_id;
    public String parent_id;
    public String game_id;
    public String content;
    public String created_at;
    public String updated_at;
    /**
     * likes and is_like are Strings here, unlike the int fields in MGameEvaluation.
     */
    public String likes;
    public String is_like;
    public MYLYUser user;
    /**
     * The parent uses the flat MGroupMsgBase type, so it carries no reply list of its own.
     */
    public MGroupMsgBase parent_msg;
    public String user_name;
    public String user_photo;
    public boolean is_like_by_current_user;
    /**
     * Replies reuse this class, so a reply can in turn hold replies.
     */
    public List<MGroupMessage> replys;

    public MGroupMessage() {
    }

    /**
     * The group id is stored in game_id; all other fields stay null or false.
     */
    public MGroupMessage(String groupId, String messageId, String content) {
        this.game_id = groupId;
        this.id = messageId;
        this.content = content;
    }
}
