/*
 * Binds each MGameGuide to a reused row of game_guide_item. On first inflation the holder caches
 * the three views; each later call loads the logo through the shared image loader, sets the title
 * and a date in yyyy年MM月dd日 form, and hands the row to openOnClick, so a tap starts
 * GuideDetailActivity with the guide's id under guide_id.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGameGuide;
import com.cyroza.yly.ui.activity.GuideDetailActivity;
import com.telsatec.yly.R;

import java.util.List;

/**
 * A game's guides: logo, title and date; a tap opens the guide.
 */
public class GameGuideAdapter extends ItemListAdapter<MGameGuide> {

    public GameGuideAdapter(Context context, List<MGameGuide> guides) {
        super(context, guides);
    }

    /**
     * Replaces only the list reference; the rows change when notifyDataSetChanged is next called
     * or the list next redraws.
     */
    public void setData(List<MGameGuide> guides) {
        this.items = guides;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuideViewHolder holder;
        if (convertView == null) {
            holder = new GuideViewHolder();
            // A null convertView means there is no row to reuse, so the row is inflated once and
            // its views are kept in the tag; later calls skip findViewById.
            convertView = inflater.inflate(R.layout.game_guide_item, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_guidename);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (GuideViewHolder) convertView.getTag();
        }
        MGameGuide guide = items.get(position);
        imageLoader.displayImage("http://images.gamecdn.example" + guide.logo + "!wh1", holder.logoView, AppState.roundAvatarOptions);
        holder.nameView.setText(guide.name);
        holder.timeView.setText(GameHelper.formatDate(guide.created_at, "yyyy年MM月dd日"));
        openOnClick(convertView, GuideDetailActivity.class, "guide_id", guide.id);
        return convertView;
    }

    class GuideViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView timeView;
    }
}
