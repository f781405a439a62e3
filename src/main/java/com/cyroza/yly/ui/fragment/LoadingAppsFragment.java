package com.cyroza.yly.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.cyroza.yly.model.MGame;
import com.cyroza.yly.providers.DataProvider;
import com.cyroza.yly.ui.activity.MainActivity;
import com.cyroza.yly.ui.adapter.DownloadCursorAdapter;

import java.util.List;

/**
 * The games being downloaded or paused: the downloads of MainActivity.dataProvider, whichever
 * screen started them; the rows follow the downloads as they change.
 */
public class LoadingAppsFragment extends ListFragment {

	public LoadingAppsFragment() {
	}

	/** The games are not needed: the downloads come from the download table. */
	public LoadingAppsFragment(List<MGame> games) {
	}

	/** The DataProvider states of the downloads listed. */
	int statuses() {
		// These are bit flags, so a subclass widens the set by OR-ing more states onto this value.
		return DataProvider.STATUS_PENDING | DataProvider.STATUS_RUNNING | DataProvider.STATUS_PAUSED;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the activity exists, because the adapter needs getActivity(). The query takes
		// whatever states statuses() returns in the subclass.
		setListAdapter(new DownloadCursorAdapter(getActivity(), MainActivity.dataProvider.query(statuses()), null));
	}
}
