/*
 * Binds MUserGameGifts rows from my_gift_list_item: the game logo and gift name, the user's code,
 * and the claim date as yyyy-MM-dd. The copy button puts the code on the clipboard through
 * GameHelper.copyToClipboard, and the row opens GiftDetailActivity with the record's gift_id.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MUserGameGifts;
import com.cyroza.yly.ui.activity.GiftDetailActivity;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The user's claimed gifts with their codes; "复制" copies a code, a tap on the row opens the
 * gift.
 */
public class MyGiftListAdapter extends ItemListAdapter<MUserGameGifts> {

    /**
     * Takes an ArrayList, which the base class keeps by reference as items.
     */
    public MyGiftListAdapter(Context context, ArrayList<MUserGameGifts> gifts) {
        super(context, gifts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGiftViewHolder holder;
        if (convertView == null) {
            holder = new MyGiftViewHolder();
            convertView = inflater.inflate(R.layout.my_gift_list_item, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.snView = (TextView) convertView.findViewById(R.id.tv_gift_sn);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.pasteView = (TextView) convertView.findViewById(R.id.tv_gift_paste);
            convertView.setTag(holder);
        } else {
            holder = (MyGiftViewHolder) convertView.getTag();
        }
        final MUserGameGifts userGift = items.get(position);
        // Either link may be absent; the image loader is called only when both the gift and its
        // game are present.
        if (userGift.gift != null && userGift.gift.game != null) {
            imageLoader.displayImage("http://images.gamecdn.example" + userGift.gift.game.logo + "!wh1",
                    holder.logoView, AppState.roundAvatarOptions);
        }
        // An absent gift gives an empty name.
        holder.nameView.setText(userGift.gift != null ? userGift.gift.name : "");
        holder.snView.setText(userGift.sn);
        holder.timeView.setText(GameHelper.formatDate(userGift.created_at, "yyyy-MM-dd"));
        // userGift is final so that the copy handler, which is rebound on every call, sends this
        // row's code.
        holder.pasteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameHelper.copyToClipboard(context, userGift.sn);
            }
        });
        // The id comes from the record's own gift_id, so the tap works even when the nested gift
        // is absent.
        openOnClick(convertView, GiftDetailActivity.class, "gift_id", userGift.gift_id);
        return convertView;
    }

    class MyGiftViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView snView;
        TextView timeView;
        TextView pasteView;
    }
}
