/*
 * Lets the user edit their profile avatar, nickname, sex, birthday and region. onCreate binds the
 * views, and loadUserInfo fetches the user into the user field, which fillUserInfo renders and
 * every JSON builder reads for its id. Sex and birthday are picked in bottom dialogs and sent
 * through submitUserInfo. Nickname and region are edited in other activities, and their results
 * under request codes 3 and 4 trigger a re-fetch. The avatar goes from camera or gallery to crop,
 * then to AvatarUploadTask, then to submitUserInfo. After each successful edit, uploadUserInfo
 * fetches the user again, saves it locally with the stored access token and starts
 * UserFragmentActivity.
 */
package com.cyroza.yly.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.yly.api.RequestCallback;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.task.AvatarUploadTask;
import com.cyroza.yly.task.StringResultLoadListener;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.widget.crop.Crop;
import com.cyroza.yly.widget.wheel.widget.OnWheelChangedListener;
import com.cyroza.yly.widget.wheel.widget.WheelView;
import com.cyroza.yly.widget.wheel.widget.adapters.ArrayWheelAdapter;
import com.cyroza.yly.widget.wheel.widget.adapters.NumericWheelAdapter;
import com.telsatec.yly.R;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.CalendarUtils;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.UserJsonUtil;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEditActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView nicknameView;
	private TextView sexView;
	private TextView userIdView;
	private TextView birthdayView;
	private TextView cityView;
	private TextView constellationView;
	private ImageView avatarView;

	/**
	 * Holds the timestamp name of the last camera shot. The full path travels separately through
	 * the preferences key "imgUrl".
	 */
	private String photoFileName;

	private AlertDialog photoDialog;
	private AlertDialog sexDialog;
	private AlertDialog birthDialog;

	/**
	 * Stays null until the first user info request succeeds. The dialogs, the editors and the
	 * three JSON builders all read it, and each builder takes its id from it.
	 */
	MYLYUser user;
	private ImageView manIcon;
	private ImageView femaleIcon;

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	/**
	 * Holds the birth string loaded from the user, or the last one built by buildBirthdayJson in
	 * yyyy-MM-dd form.
	 */
	private String birthday;

	/**
	 * These are the label arrays behind the year and month wheels. Wheel index i maps to entry i,
	 * and updateDayWheel and buildBirthdayJson parse the selected entry back to an int.
	 */
	private String[] years;
	private String[] months;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edit_activity);
		bindViews();
		loadUserInfo(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key sets the same result code as the title-bar back button before
			// finishing, so the calling screen sees one result either way.
			setResult(UserFragmentActivity.requestCode);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void bindViews() {
		avatarView = (ImageView) findViewById(com.norronex.sdk.R.id.iv_logo);
		nicknameView = (TextView) findViewById(R.id.tv_name);
		userIdView = (TextView) findViewById(R.id.tv_userid);
		sexView = (TextView) findViewById(R.id.tv_sex);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);
		cityView = (TextView) findViewById(R.id.tv_city);
		constellationView = (TextView) findViewById(R.id.tv_constellation);

		findViewById(R.id.logo_layout).setOnClickListener(this);
		findViewById(R.id.name_layout).setOnClickListener(this);
		sexView.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		cityView.setOnClickListener(this);
	}
	
	/**
	 * Each row is formatted through a string resource with one argument. A null region or
	 * constellation is replaced by "", because String.format would otherwise print "null".
	 */
	final void fillUserInfo(){
		birthdayView.setText(getString(R.string.user_birthday, GameHelper.formatDate(user.birth, "yyyy年MM月dd日")));
		if(user.region != null){
			cityView.setText(getString(R.string.user_city, user.region.region_name));
		}else{
			cityView.setText(getString(R.string.user_city, ""));
		}
		constellationView.setText(getString(R.string.user_constellation, user.constellation==null ? "" : user.constellation));
		nicknameView.setText(getString(R.string.user_nickname, user.name));
		sexView.setText(getString(R.string.user_sex, GameHelper.getGenderText(user.sex)));
		userIdView.setText("");
		GameHelper.loadAvatar(this, user, avatarView, imageLoader);
	}
	
	private void loadUserInfo(final boolean refresh) {
		if(refresh){
			showLoading();
		}
		UserApi.getUserInfo(this, GameHelper.getUserId(this), new RequestCallback(
				this) {
			@Override
			public void success(String json, boolean success,
					String responseCode, String msg) {
				// The user info is read from the users_userInfo member of the parsed response.
				// When refresh is false the field is updated but the views are not redrawn.
				user = UserJsonUtil.fromJson(json, ResponseModel.class).users_userInfo;
				hideLoading();
				if(refresh){
					fillUserInfo();
				}
			}
		});
	}
	
	
	/**
	 * Builds the birthday picker each time it opens, and its year list runs from 1960 up to the
	 * current year inclusive. For example, when maxYear − minYear is 5, yearCount is 5, years
	 * holds six entries and index 5 is the current year.
	 */
	private void showBirthdayDialog() {

		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.change_birdth_layout, null);
		birthDialog = new AlertDialog.Builder(this).create();
		birthDialog.setCanceledOnTouchOutside(true);
		birthDialog.show();
		Window window = birthDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.myDialogTheme);
		window.setContentView(view);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		Button sure = (Button) view.findViewById(R.id.btn_date_sure);
		Button cancel = (Button) view.findViewById(R.id.btn_date_cancel);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);

		yearWheel = (WheelView) view.findViewById(R.id.year);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		dayWheel = (WheelView) view.findViewById(R.id.day);

		Calendar calendar = CalendarUtils.getCalendar();
		int minYear = 1960;
		int maxYear = calendar.get(Calendar.YEAR);

		int yearCount = maxYear - minYear;
		int i = 0;
		years = new String[yearCount + 1];
		for (int year = minYear; year <= maxYear; year++, i++) {
			years[i] = year + "";
		}
		// The year adapter highlights index yearCount, which is the current year. The month
		// adapter highlights curMonth, a 0-based index that lines up with months because months[0]
		// is "1".
		yearWheel.setViewAdapter(new YearWheelAdapter(this, years, yearCount));

		int curMonth = calendar.get(Calendar.MONTH);
		months = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11", "12" };
		monthWheel.setViewAdapter(new MonthWheelAdapter(this, months, curMonth));

		// With no stored birth date, all three wheels start at today's date.
		if (StringUtil.isEmpty((CharSequence) user.birth)) {
			yearWheel.setCurrentItem(yearCount);
			monthWheel.setCurrentItem(curMonth);
			updateDayWheel(yearWheel, monthWheel, dayWheel);
			dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		} else {
			birthday = user.birth;
			Calendar birthDate = CalendarUtils.parseDate(birthday);
			int y = birthDate.get(Calendar.YEAR);
			// Calendar.MONTH is already 0-based, so it can be used directly as the month wheel
			// index. The day is lowered by one because index 0 is day 1.
			int m = birthDate.get(Calendar.MONTH);
			int d = birthDate.get(Calendar.DAY_OF_MONTH) - 1;

			// Finds the index of the birth year. A year outside the 1960-to-current range leaves
			// yearCount at the last index, which is the current year.
			for (int n = 0; n < years.length; n++)
				if (years[n].equals(y + ""))
					yearCount = n;

			yearWheel.setCurrentItem(yearCount);
			monthWheel.setCurrentItem(m);
			// The day wheel has to be rebuilt for the chosen year and month before its position is
			// set, or the index could point past the end of a shorter month.
			updateDayWheel(yearWheel, monthWheel, dayWheel);
			dayWheel.setCurrentItem(d);
		}

		// Only the year and month wheels get this listener, because only they change how many days
		// the month has.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				updateDayWheel(yearWheel, monthWheel, dayWheel);
			}
		};
		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(listener);
	}

	/**
	 * Rebuilds the day wheel for the selected year and month, and keeps the chosen day whenever it
	 * still fits. For example, with month "2" in a leap year getActualMaximum gives 29. If the
	 * wheel had been on index 30 (day 31), min(29, 31) = 29 moves it to index 28.
	 */
	void updateDayWheel(WheelView yearWheel, WheelView monthWheel,
			WheelView dayWheel) {

		Calendar calendar = CalendarUtils.getCalendar();
		int maxYear = Integer.parseInt(years[yearWheel.getCurrentItem()]);
		int maxMonth = Integer.parseInt(months[monthWheel.getCurrentItem()]);
		// today's day stays the highlight; the first of the month keeps a short month from rolling over
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, maxYear);
		// months holds 1-based numbers, Calendar.MONTH is 0-based
		calendar.set(Calendar.MONTH, maxMonth - 1);
		int currentDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The wheel shows the values 1 through currentDays, and today's day of the month is passed
		// as the highlighted index.
		dayWheel.setViewAdapter(new DayWheelAdapter(this, 1, currentDays,
				today - 1));

		int cur = Math.min(currentDays, dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(cur - 1, true);
	}

	/**
	 * Shows the sex picker with the current value preselected. Sex 2 selects the female icon, and
	 * any other value, or a null user, selects the male icon. The onClick handlers keep exactly
	 * one icon selected.
	 */
	private void showSexDialog() {

		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.edit_sex_dialog_layout, null);
		sexDialog = new AlertDialog.Builder(this).create();
		sexDialog.setCanceledOnTouchOutside(true);
		sexDialog.show();
		Window window = sexDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.myDialogTheme);
		window.setContentView(view);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		RelativeLayout male = (RelativeLayout) view
				.findViewById(R.id.male_layout);
		RelativeLayout female = (RelativeLayout) view
				.findViewById(R.id.female_layout);
		Button sure = (Button) view.findViewById(R.id.btn_sex_sure);
		Button cancel = (Button) view.findViewById(R.id.btn_sex_cancel);
		manIcon = (ImageView) view.findViewById(R.id.iv_man);
		femaleIcon = (ImageView) view.findViewById(R.id.iv_female);

		male.setOnClickListener(this);
		female.setOnClickListener(this);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);

		if (user != null && user.sex == 2) {
			femaleIcon.setSelected(true);
		} else {
			manIcon.setSelected(true);
		}

	}
	
	private void showPhotoDialog() {

		// Bottom sheet with three buttons: camera, gallery and cancel. Every click is routed
		// through onClick.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.take_photo_layout, null);
		Button takePhoto = (Button) view.findViewById(R.id.btn_takephoto);
		Button selectPic = (Button) view.findViewById(R.id.btn_selectpic);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		photoDialog = new AlertDialog.Builder(this).create();
		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog.show();
		Window window = photoDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.myDialogTheme);
		window.setContentView(view);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		takePhoto.setOnClickListener(this);
		selectPic.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	protected void initTitleBar() {
		View back = findViewById(R.id.base_banner_iv_left);
		back.setOnClickListener(this);
		setTitle("修改信息");
	}
	
	/**
	 * 打开相册
	 */
	private void openGallery() {
		Crop.pickImage(this);
	}

	@SuppressLint("SimpleDateFormat")
	private void takePhoto() {
		// The same yyyy-MM-dd-hh-mm-ss pattern is used for crop output names, and hh is the
		// 12-hour field.
		photoFileName = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss")
				.format(new Date());
		String imagePath = GameHelper.getImagePath(photoFileName + ".jpg");
		File file = new File(imagePath);
		// The absolute path is written to preferences so that case 2 of onActivityResult can find
		// the file once the camera returns under request code 2.
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("imgUrl", file.getAbsolutePath().toString());
		editor.commit();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full image to this file instead of
		// returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Shows the loading view, fetches the user again, redraws the rows and saves the user JSON
	 * through GameHelper. It then starts UserFragmentActivity. Both submitUserInfo and the editor
	 * results for codes 3 and 4 end here.
	 */
	final void uploadUserInfo() {
		showLoading();
		UserApi.getUserInfo(this, GameHelper.getUserId(this), new RequestCallback(
				this) {
			@Override
			public void success(String json, boolean success,
					String responseCode, String msg) {
				user = UserJsonUtil.fromJson(json, ResponseModel.class).users_userInfo;
				hideLoading();
				fillUserInfo();
				// the stored user keeps its login token
				user.access_token = GameHelper.getUser(UserEditActivity.this).access_token;
				GameHelper.saveUserInfo(UserEditActivity.this,
						UserJsonUtil.toJson(user));
				Intent intent = new Intent(UserEditActivity.this,
						UserFragmentActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Each edit sends a small JSON object holding only the user id and one changed field. Success
	 * is followed by a fresh fetch in place of any local update.
	 */
	private void submitUserInfo(JSONObject json) {
		showLoading();
		UserApi.editUserInfo(this, json, new RequestCallback(UserEditActivity.this) {
			@Override
			public void success(String json, boolean success,
					String responseCode, String msg) {
				uploadUserInfo();
			}
		});
	}

	/**
	 * The cropped square image is written to a new timestamped file in the app image path, and the
	 * crop result comes back through request code 6709 to handleCropResult.
	 */
	private void cropImage(Uri uri) {
		String fileName = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss")
				.format(new Date()) + ".jpg";
		Uri destination = Uri.fromFile(new File(GameHelper
				.getImagePath(fileName)));
		new Crop(uri).output(destination).asSquare().start(this);
	}

	/**
	 * Adds a MediaStore images row that points at filePath, uses currentTime as the display name
	 * and returns the content URI of the new row.
	 */
	protected Uri insertImage(String filePath, long currentTime) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DATA, filePath);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, currentTime);

		return getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 处理图片裁切结果
	 */
	private void handleCropResult(int resultCode, Intent result) {
		// On RESULT_OK, the cropped file is uploaded by AvatarUploadTask, and the string it
		// returns becomes the avatar field sent through submitUserInfo. A result code of 404 shows
		// the crop error message in a toast.
		if (resultCode == RESULT_OK) {
			try {
				showLoading();
				final Uri resultUri = Crop.getOutput(result);
				// new File(URI) needs a file: URI, which is what cropImage set as the output
				// destination.
				File file = new File(new URI(resultUri.toString()));
				new AvatarUploadTask(getApplicationContext(), new StringResultLoadListener() {

					@Override
					public void success(String result) {
						submitUserInfo(buildAvatarJson(result));
					}
				}).execute(file);
			} catch (Exception e) {
				// A failure in this block is only printed, so the loading view shown above stays
				// up.
				e.printStackTrace();
			}

		} else if (resultCode == 404) {
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 9162 (a picked image) and 2 (the camera) both lead to cropImage, and 6709
		// carries the crop result. Codes 3 and 4 come from the name and region editors, and they
		// re-fetch the user whatever their result code.
		switch (requestCode) {
		case 9162:
			if (resultCode == RESULT_OK) {
				cropImage(data.getData());
			}
			break;
		// The saved path is passed to crop as a file, and then cleared from preferences.
		case 2:
			if (resultCode != RESULT_OK) break;
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			String fileName = preferences.getString("imgUrl", "");
			Uri uri = Uri.fromFile(new File(fileName));
			cropImage(uri);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("imgUrl", "");
			editor.commit();
			break;
		case 3:
			showLoading();
			uploadUserInfo();
			break;
		case 4:
			showLoading();
			uploadUserInfo();
			break;
		case 6709:
			handleCropResult(resultCode, data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_banner_iv_left:
			setResult(UserFragmentActivity.requestCode);
			finish();
			break;

		case R.id.btn_date_sure:
			// The JSON is built from the current wheel positions before the dialog is dismissed.
			JSONObject birthJson = buildBirthdayJson();
			submitUserInfo(birthJson);
			birthDialog.dismiss();
			break;
		case R.id.btn_date_cancel:
			birthDialog.dismiss();
			break;
		case R.id.btn_cancel:
			photoDialog.dismiss();
			break;

		case R.id.male_layout:
			// Tapping the already selected option does nothing, so one icon always stays selected.
			if (femaleIcon.isSelected()) {
				femaleIcon.setSelected(false);
				manIcon.setSelected(true);
			}
			break;
		case R.id.female_layout:
			if (manIcon.isSelected()) {
				manIcon.setSelected(false);
				femaleIcon.setSelected(true);
			}
			break;
		case R.id.btn_sex_sure:
			// Sends 2 when female is selected and 1 otherwise, matching how showSexDialog reads
			// user.sex.
			JSONObject sexJson = buildSexJson(femaleIcon.isSelected() ? 2 : 1);
			submitUserInfo(sexJson);
			sexDialog.dismiss();
			break;
		case R.id.btn_sex_cancel:
			sexDialog.dismiss();
			break;

		case R.id.btn_takephoto:
			takePhoto();
			photoDialog.dismiss();
			break;
		case R.id.btn_selectpic:
			openGallery();
			photoDialog.dismiss();
			break;

		case R.id.logo_layout:
			showPhotoDialog();
			break;
			
		case R.id.name_layout:
			openNameEditor();
			break;
		case R.id.tv_sex:
			showSexDialog();
			break;
		case R.id.tv_birthday:
			showBirthdayDialog();
			break;
		case R.id.tv_city:
			openRegionEditor();
			break;
			
		default:
			break;
		}
	}
	
	
	private void openNameEditor() {
		Intent intent = new Intent(this, EditNameActivity.class);
		intent.putExtra("name", user.name);
		startActivityForResult(intent, 3);
	}
	
	private void openRegionEditor() {
		Intent intent = new Intent(this, EditRegionActivity.class);
		startActivityForResult(intent, 4);
	}

	/**
	 * Builds the date from the three wheel positions. For example, years entry "1990", months
	 * entry "3" and day index 4 give "1990-03-05". Only JSONException is caught, so a user.id that
	 * is not numeric throws from parseInt.
	 */
	private JSONObject buildBirthdayJson() {
		int y = Integer.parseInt(years[yearWheel.getCurrentItem()]);
		int m = Integer.parseInt(months[monthWheel.getCurrentItem()]);
		int day = dayWheel.getCurrentItem() + 1;
		birthday = String.format("%d-%02d-%02d", y, m, day);
		JSONObject birthJson = new JSONObject();
		try {
			birthJson.put("id", Integer.parseInt(user.id));
			birthJson.put("birth", birthday);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return birthJson;
	}
	
	private JSONObject buildSexJson(int sex) {
		JSONObject sexJson = new JSONObject();
		try {
			sexJson.put("id", Integer.parseInt(user.id));
			sexJson.put("sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sexJson;
	}
	
	/**
	 * Pairs the numeric user id with the avatar string returned by AvatarUploadTask.
	 */
	final JSONObject buildAvatarJson(String avatar){
		JSONObject avatarJson = new JSONObject();
		try {
			avatarJson.put("id", Integer.parseInt(user.id));
			avatarJson.put("avatar", avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return avatarJson;
	}

	/**
	 * Highlights one year row. getItem records the index being drawn before calling the base
	 * class, so configureTextView can compare it with selectedValue, the index of the current
	 * year. This works as long as the base class styles the view inside that getItem call.
	 */
	private class YearWheelAdapter extends
			ArrayWheelAdapter<String> {
		int currentIndex;
		int selectedValue;

		public YearWheelAdapter(Context context, String[] items,
				int selectedValue) {
			super(context, items);
			this.selectedValue = selectedValue;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);

			if (currentIndex == selectedValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Uses the same index-tracking scheme as YearWheelAdapter. Here selectedValue is the 0-based
	 * index of the current month.
	 */
	private class MonthWheelAdapter extends
			ArrayWheelAdapter<String> {
		int currentIndex;
		int selectedValue;

		public MonthWheelAdapter(Context context, String[] items,
				int selectedValue) {
			super(context, items);
			this.selectedValue = selectedValue;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);

			if (currentIndex == selectedValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Uses the same index-tracking scheme over the values 1 through maxValue. selectedValue is an
	 * index, so today's day of the month minus one.
	 */
	private class DayWheelAdapter extends
			NumericWheelAdapter {
		int currentIndex;
		int selectedValue;

		public DayWheelAdapter(Context context, int minValue, int maxValue,
				int selectedValue) {
			super(context, minValue, maxValue);
			this.selectedValue = selectedValue;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);

			if (currentIndex == selectedValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}
	}
	
	@Override
	protected void reload() {
		// The retry hook repeats the first load and redraws the rows.
		loadUserInfo(true);
	}

}
