/*
 * Lists every game group. onCreate sets the content, which builds the frame and calls initTitleBar
 * to set the title. It then wires the list and runs reload, which fetches the groups through
 * ForumApi. The reload button runs the same reload. A null or empty reply shows the empty view; a
 * failure goes to showError. Tapping a row opens HotGroupActivity with the group's id under "id".
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.ForumApi;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGroup;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.norronex.sdk.callback.ResultListener;
import com.telsatec.yly.R;

import java.util.List;

/**
 * 全部圈子: every game group; a row opens the group.
 */
public class AllgroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViewById, because the list exists only inside the frame that
		// setContentView builds.
		setContentView(R.layout.allgroup_list_activity);
		listView = (ListView) findViewById(R.id.grouplistView);
		listView.setOnItemClickListener(this);
		// The first load takes the same path as the reload button.
		reload();
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.all_group));
	}

	@Override
	protected void reload() {
		showLoading();
		ForumApi.getGameGroups(this, "", new ResultListener() {
			@Override
			public void onSuccess(Object result) {
				List<MGroup> groups = ((ResponseModel) result).games_findAllGameGroups;
				if (groups == null || groups.isEmpty()) {
					// showEmpty itself replaces the loading view, since only one overlay shows at
					// a time.
					showEmpty();
					return;
				}
				// Hides the loading view before the list is filled.
				hideLoading();
				listView.setAdapter(new GroupAdapter(groups));
			}

			@Override
			public void onFailure(int code) {
				showError(new RequestError(code));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HotGroupActivity.class);
		// The row's item is the MGroup that GroupAdapter holds at that position.
		intent.putExtra("id", ((MGroup) parent.getItemAtPosition(position)).id);
		startActivity(intent);
	}

	private final class GroupAdapter extends ArrayAdapter<MGroup> {
		GroupAdapter(List<MGroup> groups) {
			// The resource id is 0 because getView inflates allgroup_list_item itself.
			super(AllgroupListActivity.this, 0, groups);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; only new rows are inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.allgroup_list_item, parent, false);
			}
			MGroup group = getItem(position);
			// The group's logo path is appended to a fixed image host and shown with the shared
			// round avatar options.
			imageLoader.displayImage("http://images.gamezone.example" + group.logo + "!wh1",
					(ImageView) convertView.findViewById(R.id.iv_hot_group_logo), AppState.roundAvatarOptions);
			((TextView) convertView.findViewById(R.id.tv_hot_group_name)).setText(group.name);
			return convertView;
		}
	}
}
