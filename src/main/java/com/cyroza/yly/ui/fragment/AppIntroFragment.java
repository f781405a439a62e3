/*
 * Builds the introduction tab from the MGame given to the constructor. The description is rendered
 * from HTML, and the comma-separated cover string becomes a horizontal strip of screenshots.
 * Tapping a shot starts PhotoViewActivity with the whole cover string and the tapped index.
 */
package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.activity.PhotoViewActivity;
import com.cyroza.yly.widget.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsatec.yly.R;

/**
 * The game's introduction tab: its screenshots (a tap shows them full size from the tapped one)
 * and its description.
 */
public class AppIntroFragment extends Fragment implements AdapterView.OnItemClickListener {
	MGame game;

	/**
	 * When the system re-creates the fragment it uses this constructor; game is then null, so the
	 * description is not set and the screenshot strip is hidden.
	 */
	public AppIntroFragment() {
	}

	public AppIntroFragment(MGame game) {
		this.game = game;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.game_introduce_layout, container, false);
		if (game != null && game.description != null) {
			((TextView) view.findViewById(R.id.tv_game_description)).setText(Html.fromHtml(game.description));
		}
		HorizontalListView shotList = (HorizontalListView) view.findViewById(R.id.hlvCustomListview);
		if (game != null && game.cover != null && game.cover.length() > 0) {
			// Resource id 0 is never read, because getView is overridden and inflates
			// game_instroduce_item itself.
			shotList.setAdapter(new ArrayAdapter<String>(getActivity(), 0, game.cover.split(",")) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The root of the row layout must be an ImageView for this cast; a reused shot
					// view is used as it is.
					ImageView shot = (ImageView) (convertView != null ? convertView
							: LayoutInflater.from(getContext()).inflate(R.layout.game_instroduce_item, parent, false));
					// Each entry is trimmed, so "a.jpg, b.jpg" works, and is then turned into a
					// full URL by GameHelper.toImageUrl.
					ImageLoader.getInstance().displayImage(GameHelper.toImageUrl(getItem(position).trim()), shot,
							AppState.plainImageOptions);
					return shot;
				}
			});
			// The listener is registered only when a game is present, so onItemClick can read
			// game.cover.
			shotList.setOnItemClickListener(this);
		} else {
			shotList.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
		intent.putExtra("cover", game.cover);
		intent.putExtra("index", position);
		startActivity(intent);
	}
}
