/*
 * Lets the user pick a saved account to switch to and reports the outcome to the screen that
 * started this one. onCreate reads the launch values, sets the orientation and builds an adapter
 * whose callback handles each switch result. Each onResume reads the saved accounts on a
 * background thread and only then attaches the adapter. A successful switch returns the chosen
 * account's profile ID and access token, while a failure shows the message and, for codes E004 or
 * E005, opens the login screen.
 */
package com.cyroza.game.sdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.game.sdk.StartIntent;
import com.cyroza.game.sdk.db.FileRwUtils;
import com.cyroza.game.sdk.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AccountListAdapter;
import unnamed.LoadingDialog;
import unnamed.ResourceUtils;

public class SwitchAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private Button backButton;
	private TextView titleText;
	
	/**
	 * The values below come from the launch intent and are passed unchanged to the adapter and to
	 * the login flow.
	 */
	ListView accountList;
	FileRwUtils fileRwUtils;
	LoadingDialog progressDialog;
	AccountListAdapter adapter;
	
	String version;
	String appId;
	String partnerId;
	String privatePartnerKey;
	String serverId;
	private int screenOrientation;
	
	List<AccountInfo> accounts = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent callerIntent = getIntent();
		version = callerIntent.getStringExtra("version");
		appId = callerIntent.getStringExtra("appId");
		partnerId = callerIntent.getStringExtra("partnerId");
		privatePartnerKey = callerIntent.getStringExtra("privatePartnerKey");
		serverId = callerIntent.getStringExtra("serverId");
		// If the extra is missing, portrait is used, and any value other than ORIENTATION_PORTRAIT
		// gives landscape.
		screenOrientation = callerIntent.getIntExtra("screenOrientation",
				Configuration.ORIENTATION_PORTRAIT);
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(ResourceUtils.getResId(this,"R.layout.gome_switch_account"));
		backButton = (Button) findViewById(ResourceUtils.getResId(this,"R.id.gome_common_title_btn_back"));
		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(ResourceUtils.getResId(this,"R.id.gome_common_title_tv_text"));
		
		
		titleText.setText("切换账户");

		accountList = (ListView) findViewById(ResourceUtils.getResId(this,"R.id.gome_switch_account_list"));

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View footView = layoutInflater.inflate(ResourceUtils.getResId(this,"R.layout.gome_switch_account_footview"), null);
		accountList.addFooterView(footView);
		
		// The adapter is built here but attached to the list only in onPostExecute, after the
		// accounts have been read.
		adapter = new AccountListAdapter(this, accounts,new AccountSwitchListener(){

			@Override
			public void onSwitchResult(boolean success, String message,int position,String resultCode) {
				
				Intent intent=new Intent();
				intent.putExtra("message", message);
				String profileID = accounts.get(position).profileId;
				String accessToken = accounts.get(position).accessToken;
				String nickName = accounts.get(position).name;
				intent.putExtra("profileID", profileID);
				intent.putExtra("accessToken",accounts.get(position).accessToken);
				AccountInfo accountInfo = new AccountInfo(nickName,profileID,accessToken);
				// The reader is also created in onResume, and this check lets the save work even
				// if it is still null here.
				if(fileRwUtils == null){
					fileRwUtils = new FileRwUtils(SwitchAccountActivity.this);
				}
				// The chosen account is saved whether or not the switch succeeded.
				fileRwUtils.saveAccount(accountInfo);
				
				if(success)
				{
					// The caller gets result code 10006 with the message, profileID and
					// accessToken extras.
					setResult(10006, intent);
					Toast.makeText(SwitchAccountActivity.this, "切换账号成功", Toast.LENGTH_LONG).show();
					finish();  
				
				}else{
					Toast.makeText(SwitchAccountActivity.this, "自动登录失败:"+message, Toast.LENGTH_LONG).show();
					// Only these two codes open the login screen, and for any other failure code
					// the user stays on this list.
					if(resultCode.equals("E004")|resultCode.equals("E005")){
						SdkManager.getInstance().userLoginAct(SwitchAccountActivity.this, LoginActivity.class, version, appId, partnerId, privatePartnerKey, serverId);
					}
				}
				
			}
			
		},version,appId,partnerId,privatePartnerKey,serverId);
		StartIntent.initEnvironment();

		// Both listeners are inner classes created on this adapter instance, so they act on the
		// same account list.
		accountList.setOnItemClickListener(adapter.new AccountItemClickListener());
		accountList.setOnItemLongClickListener(adapter.new AccountItemLongClickListener());

	}
	
	/**
	 * The result of any activity this screen started is passed on unchanged to this screen's
	 * caller, and then this screen closes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode,data);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to the screen reads the accounts again and
		// shows the loading dialog again.
		if(fileRwUtils==null){
			fileRwUtils = new FileRwUtils(SwitchAccountActivity.this);
		}
		
		new AsyncTask<Object, Void, Object>() {
			@Override
			protected void onPreExecute() {
				progressDialog = LoadingDialog.show(SwitchAccountActivity.this,true);
			}

			@Override
			protected Object doInBackground(Object... params) {
				return fileRwUtils.readAccounts();
			}

			@Override
			protected void onPostExecute(Object result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// The field is replaced on this thread, so the callback above and the adapter read
				// the same list; the adapter is attached only after loading.
				accounts = (List<AccountInfo>) result;
				accountList.setAdapter(adapter);
				adapter.setAccounts(accounts);
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog is closed here if the screen is destroyed while the accounts are
		// still loading.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtils.getResId(this,"R.id.gome_common_title_btn_back")) {
			finish();
		}

	}
	
	/**
	 * The activity's implementation uses position as an index into accounts and compares
	 * resultCode against E004 and E005.
	 */
	public static abstract  interface AccountSwitchListener{
		
		public abstract void onSwitchResult(boolean success,String message,int position,String resultCode);
	}

}
