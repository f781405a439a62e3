/*
 * Lists a user's videos with one recycled row each, showing the logo, video name, formatted date
 * and game name. Taps on a row's operation view are forwarded to the caller's Handler. getView
 * inflates only when no recycled view is given and keeps the child views in a VideoViewHolder tag.
 * A tap posts a message with the row position and the video id, and the handler's owner decides
 * the response.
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
import com.cyroza.yly.model.MVideo;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserVideoAdapter extends BaseAdapter {
    private Context context;
    private List<MVideo> videos;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Handler handler;


    /**
     * The handler must be set before any operation view is tapped, because VideoClickListener
     * posts to it directly.
     */
    public UserVideoAdapter(Context contex, Handler handler, List<MVideo> videos) {
        this.context = contex;
        this.videos = videos;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the list view asks for no rows.
        return videos != null && !videos.isEmpty() ? videos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getVideoAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids follow list order.
        return position;
    }

    public MVideo getVideoAt(int position) {
        // Returns null instead of throwing for a null or empty list; an out-of-range position
        // still throws from List.get.
        return videos != null && !videos.isEmpty() ? videos.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.uservideo_list_item, null);
            // The logo id comes from another package's R class, so uservideo_list_item must define
            // a view with that id.
            holder.logoView = (ImageView) convertView.findViewById(com.norronex.sdk.R.id.iv_logo);
            holder.starView = (ImageView) convertView.findViewById(R.id.iv_star);
            holder.videoNameView = (TextView) convertView.findViewById(R.id.tv_videoname);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.gameNameView = (TextView) convertView.findViewById(R.id.tv_gamename);
            holder.operationView = (TextView) convertView.findViewById(R.id.tv_operation);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // A null entry skips binding; a video whose game is null throws when its game name is
        // read.
        MVideo video = videos.get(position);
        if (video != null) {
            // The logo address is a fixed prefix, then the video's logo path, then a fixed suffix,
            // drawn with the round avatar options.
            imageLoader.displayImage("http://images.gamecdn.example" + video.logo + "!wh1", holder.logoView, AppState.roundAvatarOptions);
            holder.videoNameView.setText(video.name);
            // GameHelper.formatDate renders action_at with a year-month-day pattern that uses
            // Chinese unit characters.
            holder.timeView.setText(GameHelper.formatDate(video.action_at, "yyyy年MM月dd日"));
            holder.gameNameView.setText(video.game.name);
            // A fresh listener is set on each bind, replacing the one from a recycled row, so the
            // tap reports this row's position and video id.
            holder.operationView.setOnClickListener(new VideoClickListener(video.id, position));
        }
        return convertView;
    }

    class VideoClickListener implements View.OnClickListener {
        private String videoId;
        private int position;

        public VideoClickListener(String videoId, int position) {
            this.videoId = videoId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Sends what = 13 with arg1 = position and obj = video id; a tap on row 0 of video
            // "v3" delivers arg1 0 and obj "v3".
            Message message = handler.obtainMessage();
            message.what = 13;
            message.arg1 = position;
            message.obj = videoId;
            handler.sendMessage(message);
        }
    }

    /**
     * Caches a row's child views in the convertView tag.
     */
    class VideoViewHolder {
        ImageView logoView;
        ImageView starView;
        TextView videoNameView;
        TextView timeView;
        TextView gameNameView;
        TextView operationView;
    }

}
