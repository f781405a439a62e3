/*
 * Binds each MYLYUser to a home_user_item row showing the avatar, loaded by GameHelper.loadAvatar
 * through the shared image loader, and the name. Unlike the other adapters here, it sets no click
 * listener on the row or its views.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.norronex.sdk.model.MYLYUser;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The treasure hunt's top users: avatar and name; the owner handles the taps.
 */
public class PickTopUserAdapter extends ItemListAdapter<MYLYUser> {

    /**
     * Takes an ArrayList, which the base class keeps by reference as items.
     */
    public PickTopUserAdapter(Context context, ArrayList<MYLYUser> users) {
        super(context, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = inflater.inflate(R.layout.home_user_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        MYLYUser user = items.get(position);
        // loadAvatar gets the context and this adapter's loader, the same call the message rows
        // use for their authors.
        GameHelper.loadAvatar(context, user, holder.avatarView, imageLoader);
        holder.nameView.setText(user.name);
        return convertView;
    }

    class UserViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
