/*
 * Shows the group tab: a featured layout banner, five or six of the user's own groups as buttons
 * and six hot groups as tiles, all read from one ResponseModel kept in the response field.
 * onCreate inflates lay_group, wires the banner and all-groups views and requests the group index
 * through ApiRequests with a GroupLoadCallback. refresh then binds the three sections from
 * response, so response must be set before refresh runs. Click listeners on the group buttons and
 * tiles are attached only while binding, which ties each clickable view to a list index that was
 * checked at bind time. Both kinds of group open HotGroupActivity through openHotGroup.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGroup;
import com.cyroza.yly.model.MLayout;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.telsatec.yly.R;
import com.norronex.stats.StatsAgent;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity implements View.OnClickListener {

	private TextView allGroupText;
	private ImageView specialIcon;
	private TextView specialText;
	
	/**
	 * Latest group index payload, read by refresh and onClick; the bind methods dereference it
	 * directly, so it must be non-null before refresh is called.
	 */
	ResponseModel response;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_group);
		initViews();
		// The first load always shows the loading indicator.
		loadData(true);
	}
	
	private void initViews(){
		allGroupText = (TextView) findViewById(R.id.tv_all_group);
		specialIcon = (ImageView) findViewById(R.id.iv_special);
		specialText = (TextView) findViewById(R.id.tv_special);
		
		allGroupText.setOnClickListener(this);
		specialIcon.setOnClickListener(this);
	}
	
	/**
	 * Binds the banner, then the user groups, then the hot groups; each bind method returns early
	 * on its own missing or short list, so one empty section leaves its views as they were without
	 * stopping the others.
	 */
	final void refresh(){
		bindSpecialBanner();
		bindUserGroups();
		bindHotGroups();
	}
	
	private void bindSpecialBanner(){
		// Only the first layout entry is shown; a null or empty list leaves the banner untouched.
		if(response.index_getIndexLayout==null||response.index_getIndexLayout.isEmpty())
			return;
		
		MLayout layout = response.index_getIndexLayout.get(0);
		// The logo path is appended to the image host and followed by a "!wh7" suffix, e.g. logo
		// "/a.png" is requested as host + "/a.png!wh7", drawn with the round avatar options.
		imageLoader.displayImage("http://images.gamezone.example"+layout.getLogo()+"!wh7", specialIcon, AppState.roundAvatarOptions);
		specialText.setText(layout.getName());
	}
	
	private void bindHotGroups(){
		ArrayList<MGroup> groups = response.index_getHotGroups;
		// Fewer than six groups skips the whole section, click listeners included, so the tiles
		// stay inert; entries past the sixth are ignored.
		if(groups==null||groups.size()<6)
			return;
		
		
		{
			ImageView groupIcon = (ImageView) findViewById(R.id.iv_hotgroup1);
			TextView groupName = (TextView) findViewById(R.id.tv_hotgroup_name1);
			TextView groupNum = (TextView) findViewById(R.id.tv_hotgroup_num1);
			
			MGroup group = groups.get(0);
			imageLoader.displayImage("http://images.gamezone.example"+group.logo+"!wh1", groupIcon, AppState.roundAvatarOptions);
			groupName.setText(group.name);
				
			// The text is the play count, a space and a fixed suffix; total_play_count is a String
			// and its length() ends the span, so only the count is coloured, e.g. count "128"
			// colours indexes 0 to 3 and leaves the suffix in the default colour.
			SpannableString spanString = new SpannableString(group.total_play_count+" 只猿");
			 //设置字体前景色   
			spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.game_info_orange)), 0, group.total_play_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
			groupNum.setText(spanString);
		}
		
		{
			// Tiles 2 to 6 repeat the tile 1 binding, each with the next list index and its own
			// view ids.
			ImageView groupIcon = (ImageView) findViewById(R.id.iv_hotgroup2);
			TextView groupName = (TextView) findViewById(R.id.tv_hotgroup_name2);
			TextView groupNum = (TextView) findViewById(R.id.tv_hotgroup_num2);
			
			MGroup group = groups.get(1);
			imageLoader.displayImage("http://images.gamezone.example"+group.logo+"!wh1", groupIcon, AppState.roundAvatarOptions);
			groupName.setText(group.name);
				
			SpannableString spanString = new SpannableString(group.total_play_count+" 只猿");
			 //设置字体前景色   
			spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.game_info_orange)), 0, group.total_play_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
			groupNum.setText(spanString);
		}
		
		{
			ImageView groupIcon = (ImageView) findViewById(R.id.iv_hotgroup3);
			TextView groupName = (TextView) findViewById(R.id.tv_hotgroup_name3);
			TextView groupNum = (TextView) findViewById(R.id.tv_hotgroup_num3);
			
			MGroup group = groups.get(2);
			imageLoader.displayImage("http://images.gamezone.example"+group.logo+"!wh1", groupIcon, AppState.roundAvatarOptions);
			groupName.setText(group.name);
				
			SpannableString spanString = new SpannableString(group.total_play_count+" 只猿");
			 //设置字体前景色   
			spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.game_info_orange)), 0, group.total_play_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
			groupNum.setText(spanString);
		}
		
		{
			ImageView groupIcon = (ImageView) findViewById(R.id.iv_hotgroup4);
			TextView groupName = (TextView) findViewById(R.id.tv_hotgroup_name4);
			TextView groupNum = (TextView) findViewById(R.id.tv_hotgroup_num4);
			
			MGroup group = groups.get(3);
			imageLoader.displayImage("http://images.gamezone.example"+group.logo+"!wh1", groupIcon, AppState.roundAvatarOptions);
			groupName.setText(group.name);
				
			SpannableString spanString = new SpannableString(group.total_play_count+" 只猿");
			 //设置字体前景色   
			spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.game_info_orange)), 0, group.total_play_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
			groupNum.setText(spanString);
		}
		
		{
			ImageView groupIcon = (ImageView) findViewById(R.id.iv_hotgroup5);
			TextView groupName = (TextView) findViewById(R.id.tv_hotgroup_name5);
			TextView groupNum = (TextView) findViewById(R.id.tv_hotgroup_num5);
			
			MGroup group = groups.get(4);
			imageLoader.displayImage("http://images.gamezone.example"+group.logo+"!wh1", groupIcon, AppState.roundAvatarOptions);
			groupName.setText(group.name);
				
			SpannableString spanString = new SpannableString(group.total_play_count+" 只猿");
			 //设置字体前景色   
			spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.game_info_orange)), 0, group.total_play_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
			groupNum.setText(spanString);
		}
		
		{
			ImageView groupIcon = (ImageView) findViewById(R.id.iv_hotgroup6);
			TextView groupName = (TextView) findViewById(R.id.tv_hotgroup_name6);
			TextView groupNum = (TextView) findViewById(R.id.tv_hotgroup_num6);
			
			MGroup group = groups.get(5);
			imageLoader.displayImage("http://images.gamezone.example"+group.logo+"!wh1", groupIcon, AppState.roundAvatarOptions);
			groupName.setText(group.name);
				
			SpannableString spanString = new SpannableString(group.total_play_count+" 只猿");
			 //设置字体前景色   
			spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.game_info_orange)), 0, group.total_play_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
			groupNum.setText(spanString);
		}
		
		
		// Listeners are set only after all six tiles are bound, so every tile click in onClick
		// indexes 0 to 5 of a list that held at least six entries when bound.
		findViewById(R.id.hotgroup_layout1).setOnClickListener(this);
		findViewById(R.id.hotgroup_layout2).setOnClickListener(this);
		findViewById(R.id.hotgroup_layout3).setOnClickListener(this);
		findViewById(R.id.hotgroup_layout4).setOnClickListener(this);
		findViewById(R.id.hotgroup_layout5).setOnClickListener(this);
		findViewById(R.id.hotgroup_layout6).setOnClickListener(this);
	}
	
	private void bindUserGroups(){
		ArrayList<MGroup> groups = response.users_findAllUserGameGroups;
		// At least five groups are required; the sixth button shows only with a sixth group.
		if(groups==null||groups.size()<5)
			return;
		
		// Buttons 1 to 5 take the names at indexes 0 to 4.
		MGroup group0 = groups.get(0);
		Button button0 = (Button) findViewById(R.id.btn_group1);
		button0.setText(group0.name);
		MGroup group1 = groups.get(1);
		Button button1 = (Button) findViewById(R.id.btn_group2);
		button1.setText(group1.name);
		
		MGroup group2 = groups.get(2);
		Button button2 = (Button) findViewById(R.id.btn_group3);
		button2.setText(group2.name);
		
		MGroup group3 = groups.get(3);
		Button button3 = (Button) findViewById(R.id.btn_group4);
		button3.setText(group3.name);
		
		MGroup group4 = groups.get(4);
		Button button4 = (Button) findViewById(R.id.btn_group5);
		button4.setText(group4.name);
		
		Button button5 = (Button) findViewById(R.id.btn_group6);
		// With exactly five groups the sixth button is set to GONE, so it takes no space in the
		// layout.
		if (groups.size() > 5) {
			button5.setText(groups.get(5).name);
		} else {
			button5.setVisibility(View.GONE);
		}
		
		button0.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		// The sixth button gets a listener only when a sixth group exists, which keeps the get(5)
		// in onClick within range of the list as bound.
		if (groups.size() > 5)
			button5.setOnClickListener(this);
		
	}
	
	/**
	 * The flag decides whether the loading indicator is shown, and the same flag is passed with
	 * this activity to GroupLoadCallback.
	 */
	private void loadData(boolean showProgress){
		if(showProgress)
			showLoading();
		ApiRequests.loadGroupIndex(this, new GroupLoadCallback(this,showProgress));
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		// Hides the left title-bar button, so this tab has no back control in its title bar.
		findViewById(R.id.base_banner_iv_left).setVisibility(View.GONE);
		setTitle(getString(R.string.tab_group));
	}

	@Override
	public void onClick(View v) {
		// Maps each clicked view id to its action; only views that were given a listener can reach
		// here, and the tile and button cases index the same lists used when binding.
		switch(v.getId()){
		case R.id.iv_special:
			// The banner icon gets its listener in initViews, before any data, so this repeats the
			// banner's guard to make a click before data arrives, or with an empty layout list, do
			// nothing.
			if(response!=null&&response.index_getIndexLayout!=null&&!response.index_getIndexLayout.isEmpty())
				GameHelper.openLayout(this, response.index_getIndexLayout.get(0));
			break;
		case R.id.tv_all_group:
			openAllGroups();
			break;
		case R.id.hotgroup_layout1:
			openHotGroup(response.index_getHotGroups.get(0));
			break;
		case R.id.hotgroup_layout2:
			openHotGroup(response.index_getHotGroups.get(1));
			break;
		case R.id.hotgroup_layout3:
			openHotGroup(response.index_getHotGroups.get(2));
			break;
		case R.id.hotgroup_layout4:
			openHotGroup(response.index_getHotGroups.get(3));
			break;
		case R.id.hotgroup_layout5:
			openHotGroup(response.index_getHotGroups.get(4));
			break;
		case R.id.hotgroup_layout6:
			openHotGroup(response.index_getHotGroups.get(5));
			break;
		// User group buttons also go through openHotGroup, but index the user group list instead
		// of the hot list.
		case R.id.btn_group1:
			openHotGroup(response.users_findAllUserGameGroups.get(0));
			break;
		case R.id.btn_group2:
			openHotGroup(response.users_findAllUserGameGroups.get(1));
			break;
		case R.id.btn_group3:
			openHotGroup(response.users_findAllUserGameGroups.get(2));
			break;
		case R.id.btn_group4:
			openHotGroup(response.users_findAllUserGameGroups.get(3));
			break;
		case R.id.btn_group5:
			openHotGroup(response.users_findAllUserGameGroups.get(4));
			break;
		case R.id.btn_group6:
			openHotGroup(response.users_findAllUserGameGroups.get(5));
			break;

		}
	}
	
	private void openAllGroups() {
		startActivity(new Intent(this,AllgroupListActivity.class));
	}
	
	/**
	 * Passes the group id as the "id" extra and starts HotGroupActivity before logging a stats
	 * event with the group name and numeric id.
	 */
	private void openHotGroup(MGroup group) {
		Intent hotGroupIntent = new Intent(this,HotGroupActivity.class);
		hotGroupIntent.putExtra("id", group.id);
		startActivity(hotGroupIntent);
		//数据统计
	        try {
	            // Integer.parseInt throws on a non-numeric or out-of-range id such as "12a"; the
	            // empty catch then drops only the event, since the activity has already been
	            // started.
	            StatsAgent.onEvent(this, "group_hot_group", group.name, Integer.parseInt(group.id));
	        }catch (Exception e){ }
	}
	
	@Override
	protected void reload() {
		loadData(true);
	}

}
