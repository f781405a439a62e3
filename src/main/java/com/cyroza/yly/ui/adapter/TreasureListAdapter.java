/*
 * Binds MTreasure rows from treasure_list_item and turns taps into Messages on the Handler passed
 * in, so the owning screen does the work on that handler's thread. getView shows the game's logo
 * and name when a game is attached, the remaining and total score, and a label from
 * GameHelper.getTimeState over the start and end times. Each TreasureClickListener carries the
 * what code and the object for one tap.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MTreasure;
import com.telsatec.yly.R;

import java.util.List;

/**
 * Treasure rows: the game, the points left and the state. A tap on the action sends what 1 with
 * the treasure, a tap on the logo what 2 with the game id, to the owner's handler.
 */
public class TreasureListAdapter extends ItemListAdapter<MTreasure> {
    /**
     * Receives every tap message; it must be non-null, because onClick calls it directly.
     */
    private Handler handler;

    public TreasureListAdapter(Context context, Handler handler, List<MTreasure> treasures) {
        super(context, treasures);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreasureViewHolder holder;
        if (convertView == null) {
            holder = new TreasureViewHolder();
            convertView = inflater.inflate(R.layout.treasure_list_item, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_treasure_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_treasure_score);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_treasure_state);
            holder.operationView = (TextView) convertView.findViewById(R.id.tv_treasure_operation);
            convertView.setTag(holder);
        } else {
            holder = (TreasureViewHolder) convertView.getTag();
        }
        MTreasure treasure = items.get(position);
        if (treasure.game != null) {
            imageLoader.displayImage("http://images.gamecdn.example" + treasure.game.logo + "!wh1", holder.logoView, AppState.roundAvatarOptions);
            holder.nameView.setText(treasure.game.name);
            // The logo tap is set only when a game is attached, and it carries just the game's id.
            holder.logoView.setOnClickListener(new TreasureClickListener(2, treasure.game.id));
        }
        // For 30 of 100 points left, this reads 剩余积分: 30/100.
        holder.scoreView.setText("剩余积分: " + treasure.leaving_score + "/" + treasure.total_score);
        // A fixed 0 is passed here, where the gift rows pass their remaining count.
        int timeState = GameHelper.getTimeState(treasure.start_time, treasure.end_time, 0);
        // Every value other than 3 and 2 shows as 进行中.
        holder.stateView.setText(timeState == 3 ? "未开始" : timeState == 2 ? "已结束" : "进行中");
        holder.operationView.setOnClickListener(new TreasureClickListener(1, treasure));
        return convertView;
    }

    class TreasureClickListener implements View.OnClickListener {
        private int what;
        private Object obj;

        public TreasureClickListener(int what, Object obj) {
            this.what = what;
            this.obj = obj;
        }

        @Override
        public void onClick(View v) {
            // obtainMessage takes a Message from the pool with this handler as its target, so
            // sendMessage delivers it to this handler.
            Message message = handler.obtainMessage(what, obj);
            handler.sendMessage(message);
        }
    }

    class TreasureViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView scoreView;
        TextView stateView;
        TextView operationView;
    }
}
