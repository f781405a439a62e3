/*
 * Binds MGift rows from gift_list_item with a logo, the name, the count of codes left against the
 * total, and a state label; a tap on the row opens GiftDetailActivity by gift_id. The state number
 * comes from GameHelper.getTimeState over the gift's start time, end time and remaining count, and
 * giftStateText turns that number into a string resource.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGift;
import com.cyroza.yly.ui.activity.GiftDetailActivity;
import com.telsatec.yly.R;

import java.util.List;

/**
 * Gift rows: the game's logo, the gift's name, the codes left and its state; a tap opens the
 * gift, where it is claimed.
 */
public class GiftListAdapter extends ItemListAdapter<MGift> {

    public GiftListAdapter(Context context, List<MGift> gifts) {
        super(context, gifts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = inflater.inflate(R.layout.gift_list_item, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.leaveView = (TextView) convertView.findViewById(R.id.tv_gift_leave);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_gift_state);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // items.get throws for a position outside the list; the list view only asks for positions
        // below getCount.
        MGift gift = items.get(position);
        // The logo is taken from the gift's game when the gift carries one, and from the gift
        // itself otherwise.
        imageLoader.displayImage("http://images.gamecdn.example" + (gift.game != null ? gift.game.logo : gift.logo) + "!wh1",
                holder.logoView, AppState.roundAvatarOptions);
        holder.nameView.setText(gift.name);
        // For example, 12 left of 50 reads 剩余：12/50.
        holder.leaveView.setText("剩余：" + gift.leaving_count + "/" + gift.total_count);
        holder.stateView.setText(giftStateText(context,
                GameHelper.getTimeState(gift.start_time, gift.end_time, gift.leaving_count)));
        openOnClick(convertView, GiftDetailActivity.class, "gift_id", gift.id);
        return convertView;
    }

    /** The label of a getTimeState value. */
    static String giftStateText(Context context, int timeState) {
        // Only 2, 3 and 4 have their own labels; every other value falls through to gift_state1.
        switch (timeState) {
        case 2:
            return context.getString(R.string.gift_state2);
        case 3:
            return context.getString(R.string.gift_state3);
        case 4:
            return context.getString(R.string.gift_state4);
        default:
            return context.getString(R.string.gift_state1);
        }
    }

    class GiftViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView leaveView;
        TextView stateView;
    }
}
