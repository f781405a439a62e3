/*
 * Lists treasure entries, each row showing the related game's logo and name and a label followed
 * by the score in orange. Rows are recycled through a TreasureViewHolder tag, so child views are
 * looked up only on first inflation. A null or empty list yields no rows.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.model.MTreasure;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserTreasureListAdapter extends BaseAdapter {
    private Context context;
    private List<MTreasure> treasures;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public UserTreasureListAdapter(Context context, List<MTreasure> treasures) {
        this.context = context;
        this.treasures = treasures;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so no rows are requested.
        return treasures != null && !treasures.isEmpty() ? treasures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getTreasureAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }


    public MTreasure getTreasureAt(int position) {
        // Returns null instead of throwing for a null or empty list; an out-of-range position
        // still throws from List.get.
        return treasures != null && !treasures.isEmpty() ? treasures.get(position) : null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreasureViewHolder holder;
        if (convertView == null) {
            holder = new TreasureViewHolder();
            convertView = inflater.inflate(R.layout.user_treasure_list_item, null);
            // The logo id comes from another package's R class, so user_treasure_list_item must
            // contain a view with that id.
            holder.logoView = (ImageView) convertView.findViewById(com.norronex.sdk.R.id.iv_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_treasure_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_treasure_score);
            convertView.setTag(holder);
        } else {
            holder = (TreasureViewHolder) convertView.getTag();
        }
        // A null entry skips binding; a treasure whose game is null throws when its logo is read.
        MTreasure treasure = treasures.get(position);
        if (treasure != null) {
            imageLoader.displayImage("http://images.gamecdn.example" + treasure.game.logo + "!wh1", holder.logoView, AppState.roundAvatarOptions);
            holder.nameView.setText(treasure.game.name);
            // The whole score string is coloured; for example, a score of 150 gives "150", and the
            // span covers all three characters.
            SpannableString scoreText = new SpannableString(String.valueOf(treasure.score));
            scoreText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.game_info_orange)), 0, scoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText resets the view before append, so on a recycled row the label and score
            // replace the old text rather than adding to it.
            holder.scoreView.setText("本次夺宝积分: ");
            holder.scoreView.append(scoreText);
        }
        return convertView;
    }

    class TreasureViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView scoreView;
    }

}
