/*
 * Lists game guides with one recycled row each, showing the guide's logo, name, formatted date and
 * game name. Taps on a row's operation view are passed to the caller's Handler. getView inflates a
 * row only when no recycled view is supplied and keeps the child views in a GuideViewHolder tag. A
 * tap posts a message carrying the row position and the guide id, and the handler's owner decides
 * what follows.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGameGuide;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuideListAdapter extends BaseAdapter {
    private Context context;
    private List<MGameGuide> guides;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Handler handler;


    /**
     * The handler must be set before any operation view is tapped, because GuideClickListener
     * posts to it directly.
     */
    public GuideListAdapter(Context contex, Handler handler, List<MGameGuide> guides) {
        this.context = contex;
        this.guides = guides;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so no rows are requested.
        return guides != null && !guides.isEmpty() ? guides.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids follow list order.
        return position;
    }

    public MGameGuide getItemAt(int position) {
        // Returns null instead of throwing for a null or empty list; an out-of-range position
        // still throws from List.get.
        return guides != null && !guides.isEmpty() ? guides.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GuideViewHolder holder;
        if (convertView == null) {
            holder = new GuideViewHolder();
            convertView = inflater.inflate(R.layout.userguide_list_item, null);
            // The logo id comes from another package's R class, so userguide_list_item must define
            // a view with that id.
            holder.logoView = (ImageView) convertView.findViewById(com.norronex.sdk.R.id.iv_logo);
            holder.starView = (ImageView) convertView.findViewById(R.id.iv_star);
            holder.videoNameView = (TextView) convertView.findViewById(R.id.tv_videoname);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.gameNameView = (TextView) convertView.findViewById(R.id.tv_gamename);
            holder.operationView = (TextView) convertView.findViewById(R.id.tv_operation);
            convertView.setTag(holder);
        } else {
            holder = (GuideViewHolder) convertView.getTag();
        }

        // A null entry skips binding; a guide whose game is null throws when its game name is
        // read.
        MGameGuide guide = guides.get(position);
        if (guide != null) {
            // The logo address is a fixed prefix, then the guide's logo path, then a fixed suffix,
            // drawn with the round avatar options.
            imageLoader.displayImage("http://images.gamecdn.example" + guide.logo + "!wh1", holder.logoView, AppState.roundAvatarOptions);
            holder.videoNameView.setText(guide.name);
            // GameHelper.formatDate renders action_at with a year-month-day pattern that uses
            // Chinese unit characters.
            holder.timeView.setText(GameHelper.formatDate(guide.action_at, "yyyy年MM月dd日"));
            holder.gameNameView.setText(guide.game.name);
            // A new listener is set on every bind, replacing the one left on a recycled row, so a
            // tap reports this row's position and guide id.
            holder.operationView.setOnClickListener(new GuideClickListener(guide.id, position));
        }
        return convertView;
    }

    class GuideClickListener implements View.OnClickListener {
        private String guideId;
        private int position;

        public GuideClickListener(String guideId, int position) {
            this.guideId = guideId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Sends what = 10 with arg1 = position and obj = guide id; a tap on row 4 of guide
            // "g7" delivers arg1 4 and obj "g7".
            Message message = handler.obtainMessage();
            message.what = 10;
            message.arg1 = position;
            message.obj = guideId;
            handler.sendMessage(message);
        }
    }

    /**
     * Caches a row's child views in the convertView tag.
     */
    class GuideViewHolder {
        ImageView logoView;
        ImageView starView;
        TextView videoNameView;
        TextView timeView;
        TextView gameNameView;
        TextView operationView;
    }

}
