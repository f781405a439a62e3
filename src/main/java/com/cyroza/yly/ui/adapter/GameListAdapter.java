/*
 * Renders MGame rows from a layout chosen at construction, so the subclasses reuse one binding
 * with their own row layouts. getView fills the cached holder views from the game, guarding each
 * optional part, and wires two taps. The row opens GameDetailActivity by game_id. The operation
 * button runs a GameActionListener for that game, which passes the game and the screen's title to
 * GameHelper.onGameAction and then redraws the button text from the game's version_info.
 */
package com.cyroza.yly.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.activity.GameDetailActivity;
import com.telsatec.yly.R;

import java.util.List;

/**
 * Game rows: logo, name, category, size and the download button, whose text and tap follow the
 * game's download state; a tap on the row opens the game's detail.
 */
public class GameListAdapter extends ItemListAdapter<MGame> {
    private int itemLayout;

    public GameListAdapter(Context context, List<MGame> games) {
        this(context, games, R.layout.item_latest_game_list);
    }

    /**
     * Package-private so that only subclasses in this package choose another row layout; the
     * public constructor uses item_latest_game_list.
     */
    GameListAdapter(Context context, List<MGame> games, int itemLayout) {
        super(context, games);
        this.itemLayout = itemLayout;
    }

    public void setData(List<MGame> games) {
        this.items = games;
    }

    /** Appends a further page and redraws. */
    public void addGames(List<MGame> more) {
        // items must be a mutable, non-null list here; the base class keeps the caller's
        // reference, so addAll changes the caller's list too.
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        if (convertView == null) {
            holder = new GameViewHolder();
            convertView = inflater.inflate(itemLayout, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.starView = (ImageView) convertView.findViewById(R.id.iv_star);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.operationView = (TextView) convertView.findViewById(R.id.tv_operation);
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder) convertView.getTag();
        }
        MGame game = items.get(position);
        imageLoader.displayImage("http://images.gamecdn.example" + game.logo + "!wh1", holder.logoView, AppState.roundAvatarOptions);
        holder.nameView.setText(game.name);
        // An empty string clears the category that a reused row may still show when this game has
        // none.
        holder.categoryView.setText(game.category != null ? game.category.name : "");
        if (game.star_times != null && game.total_star != null) {
            GameHelper.setStarRating(holder.starView, game.star_times, game.total_star);
        }
        // The size shows only when there is version info with a size; otherwise the text is
        // emptied for the same reason.
        holder.sizeView.setText(game.version_info != null && game.version_info.size != null
                ? GameHelper.formatSize(game.version_info.size) : "");
        GameHelper.setButtonText(context, holder.operationView, game.version_info);
        // A new listener on each bind replaces the one bound to the row's previous game, so a tap
        // always acts on the game shown.
        holder.operationView.setOnClickListener(new GameActionListener(game));
        openOnClick(convertView, GameDetailActivity.class, "game_id", game.id);
        return convertView;
    }

    class GameActionListener implements View.OnClickListener {
        private MGame game;

        public GameActionListener(MGame game) {
            this.game = game;
        }

        @Override
        public void onClick(View v) {
            // The screen's title names the page in the download event.
            String page = context instanceof Activity ? String.valueOf(((Activity) context).getTitle()) : "";
            GameHelper.onGameAction(game, context, page);
            // Reads version_info again after the action, so the label follows whatever state
            // onGameAction left the game in without waiting for a list redraw.
            GameHelper.setButtonText(context, (TextView) v, game.version_info);
        }
    }

    class GameViewHolder {
        ImageView logoView;
        ImageView starView;
        TextView nameView;
        TextView categoryView;
        TextView sizeView;
        TextView operationView;
    }
}
