/*
 * Binds each MCoin to a history row showing its description, game name, amount and creation time.
 * Row views are reused through a holder kept in each view's tag.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MCoin;
import com.telsatec.yly.R;

import java.util.List;

/**
 * The user's coin history: what the coins were for, the game, the amount and the date.
 */
public class CoinHistoryAdapter extends ItemListAdapter<MCoin> {

    public CoinHistoryAdapter(Context context, List<MCoin> coins) {
        super(context, coins);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinViewHolder holder;
        // A new row is inflated and its four text views are looked up once; recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            holder = new CoinViewHolder();
            // Inflated with a null parent, so the root's layout_ attributes are ignored.
            convertView = inflater.inflate(R.layout.user_coin_history_item, null);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
            holder.gameNameView = (TextView) convertView.findViewById(R.id.tv_gamename);
            holder.coinView = (TextView) convertView.findViewById(R.id.tv_gold);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (CoinViewHolder) convertView.getTag();
        }
        MCoin coin = items.get(position);
        holder.descriptionView.setText(coin.description);
        holder.gameNameView.setText(coin.game_name);
        // The amount is printed as it is, followed by 金币; for example, 50 shows as "50金币".
        holder.coinView.setText(coin.coin + "金币");
        // created_at is formatted down to the minute with the pattern yyyy-MM-dd HH:mm.
        holder.timeView.setText(GameHelper.formatDate(coin.created_at, "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    /**
     * Holds a row's text views so that getView skips findViewById on recycled rows.
     */
    class CoinViewHolder {
        TextView descriptionView;
        TextView gameNameView;
        TextView coinView;
        TextView timeView;
    }
}
