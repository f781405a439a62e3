/*
 * Binds MZone rows from special_list_item with the zone's picture, loaded with the !wh9 suffix and
 * the plain image options, and its name. A tap on the row starts GameListActivity with type 5, the
 * zone's id as an int under activity_id, and the zone's name as the title.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.model.MZone;
import com.cyroza.yly.ui.activity.GameListActivity;
import com.telsatec.yly.R;

import java.util.List;

/**
 * The specials (专题): picture and name; a tap lists the special's games (GameListActivity type 5).
 */
public class ZoneListAdapter extends ItemListAdapter<MZone> {

    public ZoneListAdapter(Context context, List<MZone> zones) {
        super(context, zones);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZoneViewHolder holder;
        if (convertView == null) {
            holder = new ZoneViewHolder();
            convertView = inflater.inflate(R.layout.special_list_item, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_special);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_special);
            convertView.setTag(holder);
        } else {
            holder = (ZoneViewHolder) convertView.getTag();
        }
        // final so that the click handler below opens this row's zone.
        final MZone zone = items.get(position);
        imageLoader.displayImage("http://images.gamecdn.example" + zone.logo + "!wh9", holder.logoView, AppState.plainImageOptions);
        holder.nameView.setText(zone.name);
        // Set on every bind, replacing the listener for whichever zone this reused row showed
        // before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameListActivity.class);
                intent.putExtra("type", 5);
                // The id is parsed at tap time, not at bind time, so a non-numeric id throws
                // NumberFormatException from the click.
                intent.putExtra("activity_id", Integer.parseInt(zone.id));
                intent.putExtra("title", zone.name);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ZoneViewHolder {
        ImageView logoView;
        TextView nameView;
    }
}
