/*
 * Fills BaseListFragment's hooks for a game's evaluations: the layout and list ids, the row layout
 * and binding, a row tap that likes an evaluation, and loadMore, which asks GameApi for the next
 * page of this game's evaluations. initList also wires the send button to sendEvaluation, which
 * posts the text and the star rating. On success, both server calls change the shared items in
 * place and call adapter.notifyDataSetChanged; either way they then toast the server's message.
 */
package com.cyroza.yly.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGameEvaluation;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The game's evaluations tab: each row shows its author, text and likes; a tap likes the
 * evaluation; the end of a full page loads the next; the box above writes a new one.
 */
public class AppPraiseFragment extends BaseListFragment<MGameEvaluation> {
	String gameId;
	EditText evaluationText;
	RatingBar ratingBar;

	/**
	 * The no-argument form leaves gameId null, and that null is what gets passed to GameApi for
	 * sends and page loads.
	 */
	public AppPraiseFragment() {
		this(null, null);
	}

	public AppPraiseFragment(ArrayList<MGameEvaluation> evaluations, String gameId) {
		super(evaluations);
		this.gameId = gameId;
	}

	@Override
	int getLayoutId() {
		return R.layout.game_praise_layout;
	}

	@Override
	int getListId() {
		return R.id.praiselistView;
	}

	@Override
	void initList(View view) {
		super.initList(view);
		evaluationText = (EditText) view.findViewById(R.id.ed_evaluation);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
		view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEvaluation();
			}
		});
	}

	/** Sends the written evaluation; once the server has it, it heads the list. */
	void sendEvaluation() {
		// When the user is not logged in, the send stops here after GameHelper.checkUpdate and no
		// request is made.
		if (!GameHelper.isLoggedIn(getActivity())) {
			GameHelper.checkUpdate(getActivity());
			return;
		}
		final String content = evaluationText.getText().toString().trim();
		if (content.length() == 0) {
			toast("请输入评价内容");
			return;
		}
		// The rating is truncated, so 3.5 stars sends "3".
		final String star = String.valueOf((int) ratingBar.getRating());
		GameApi.sendEvaluationToGame(getActivity(), GameHelper.getUserId(getActivity()), gameId, content, star,
				new ResponseListener() {
					@Override
					public void onResult(Object result) {
						MResponse response = (MResponse) result;
						if (response.code == 1) {
							MGameEvaluation evaluation = new MGameEvaluation();
							evaluation.id = response.id;
							evaluation.game_id = gameId;
							evaluation.content = content;
							evaluation.star = star;
							evaluation.user = GameHelper.getUser(getActivity());
							// A local copy, built from the sent text and the server's id, goes to
							// the top of the list, so it shows without a reload.
							items.add(0, evaluation);
							adapter.notifyDataSetChanged();
							evaluationText.setText("");
						}
						// The server's message is shown whether or not the send succeeded.
						toast(response.msg);
					}

					@Override
					public void onError(int code) {
						toast(new RequestError(code).getMessage());
					}
				});
	}

	@Override
	int getRowLayoutId() {
		return R.layout.game_evaluation_item;
	}

	@Override
	void bindRow(View row, MGameEvaluation evaluation, int position) {
		((TextView) row.findViewById(R.id.tv_name)).setText(evaluation.user != null ? evaluation.user.name : "");
		((TextView) row.findViewById(R.id.tv_content)).setText(evaluation.content);
		((TextView) row.findViewById(R.id.tv_praise)).setText(String.valueOf(evaluation.likes));
	}

	@Override
	void onRowClick(final MGameEvaluation evaluation) {
		if (!GameHelper.isLoggedIn(getActivity())) {
			GameHelper.checkUpdate(getActivity());
			return;
		}
		// An evaluation already marked liked, by the server or by an earlier tap, stops here with
		// a toast and no request.
		if (evaluation.is_like == 1) {
			toast("已赞过");
			return;
		}
		GameApi.evaluationLike(getActivity(), GameHelper.getUserId(getActivity()), evaluation.id,
				new ResponseListener() {
					@Override
					public void onResult(Object result) {
						if (result instanceof MResponse && ((MResponse) result).code == 1) {
							// The count and the flag change on the same object the row shows, so
							// the redraw is enough to update it.
							evaluation.likes += 1;
							evaluation.is_like = 1;
							adapter.notifyDataSetChanged();
						}
						// A result that is not an MResponse gives an empty toast.
						toast(result instanceof MResponse ? ((MResponse) result).msg : "");
					}

					@Override
					public void onError(int code) {
						toast(new RequestError(code).getMessage());
					}
				});
	}

	@Override
	boolean loadMore(MGameEvaluation last, ResultCallback callback) {
		// The page to fetch is derived from how many items are already loaded, and the results go
		// to the base's callback.
		GameApi.findAllGameEvaluations(getActivity(), GameHelper.getPageIndex(items.size()),
				GameHelper.getUserId(getActivity()), gameId, callback);
		return true;
	}
}
