/*
 * Backs a list view with one row per game, showing the game's logo, name, category and a like
 * count whose number is coloured. getView reuses recycled rows through a GameViewHolder kept in
 * the view tag, so child views are looked up only when a row is first inflated. getCount and
 * getGameAt treat a null or empty list as having no items.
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

import com.cyroza.yly.model.MGame;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DailyGameAdapter extends BaseAdapter {
    private Context context;
    private List<MGame> games;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;


    public DailyGameAdapter(Context context, List<MGame> games) {
        this.context = context;
        this.games = games;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the list view asks for no rows; a list of five
        // games gives 5.
        return games != null && !games.isEmpty() ? games.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGameAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the game.
        return position;
    }

    public MGame getGameAt(int position) {
        // Returns null instead of throwing for a null or empty list; a position past the size
        // still throws from List.get.
        return games != null && !games.isEmpty() ? games.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        if (convertView == null) {
            holder = new GameViewHolder();
            convertView = inflater.inflate(R.layout.daily_game_list_item, null);
            // The logo id comes from another package's R class, so the daily_game_list_item layout
            // must contain a view with that id.
            holder.logoView = (ImageView) convertView.findViewById(com.norronex.sdk.R.id.iv_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
            holder.likesView = (TextView) convertView.findViewById(R.id.tv_likes);
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder) convertView.getTag();
        }
        // Reads the list directly; a null entry skips all binding, so the row keeps whatever a
        // recycled view last showed.
        MGame game = games.get(position);
        if (game != null) {
            // The logo address is a fixed prefix, then the game's logo path, then a fixed suffix;
            // no display options are passed here.
            imageLoader.displayImage("http://images.gamecdn.example" + game.logo + "!wh7", holder.logoView);
            holder.nameView.setText(game.name);
            // Without a category the row's category text is cleared, not left from a recycled row.
            if (game.category != null) {
                holder.categoryView.setText(game.category.name);
            } else {
                holder.categoryView.setText("");
            }
            // The span covers only the first star_times.length() characters, so "12" colours the
            // first two characters and leaves the fixed suffix in the default colour.
            SpannableString spannableString = new SpannableString(game.star_times + " 人喜欢");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_normal_orange)), 0, game.star_times.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.likesView.setText(spannableString);
        }
        return convertView;
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    class GameViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView categoryView;
        TextView likesView;
    }
}
