/*
 * Static helpers shared by the app's screens: the signed-in user is kept as a JSON string in the
 * private "yly_user" preferences, and each game's state is reduced to one of six action codes that
 * drive downloading, pausing, resuming, installing or launching it. getStatus is the hub, and both
 * onGameAction and setButtonText switch on its result, so its codes must stay in step with those
 * switches. Download state comes from the static MainActivity.dataProvider and installed versions
 * from AppState.appInfoCache, so both must be ready before any status, download or install call.
 * The remaining helpers format dates, sizes, counts, pages and image paths.
 */
package com.cyroza.yly.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.AppValues;
import com.cyroza.yly.YLYApp;
import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.model.MLayout;
import com.cyroza.yly.model.MVersion;
import com.cyroza.yly.providers.DataProvider;
import com.cyroza.yly.ui.activity.DailyGameListActivity;
import com.cyroza.yly.ui.activity.GameListActivity;
import com.cyroza.yly.ui.activity.HotGameListActivity;
import com.cyroza.yly.ui.activity.MainActivity;
import com.cyroza.yly.ui.activity.NewGameListActivity;
import com.cyroza.yly.ui.activity.SpecialActivity;
import com.cyroza.yly.ui.activity.TreasureActivity;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norronex.stats.StatsAgent;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.util.UrlUtil;
import com.norronex.sdk.util.UserJsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class GameHelper {
	
	/**
	 * commit() writes synchronously, so a getUser call made right after this returns already sees
	 * the new string.
	 */
	public static void saveUserInfo(Context context, String userInfo){
    	SharedPreferences settings = context.getSharedPreferences("yly_user", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor ed = settings.edit();
    	ed.putString("userinfo", userInfo);
    	ed.commit();
    }
	
	/**
	 * Stores an empty string rather than removing the key; getUser treats an empty value as no
	 * user, so this signs the user out.
	 */
	public static void clearUserInfo(Context context){
    	SharedPreferences settings = context.getSharedPreferences("yly_user", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor ed = settings.edit();
    	ed.putString("userinfo", "");
    	ed.commit();
    }
	
	/**
	 * Parses the stored JSON on every call through getUser, so it is true exactly when a non-empty
	 * user string is stored and parses to a user.
	 */
	public static boolean isLoggedIn(Context context) {
				return getUser(context)==null?false:true;
	}
	
	/**
	 * Returns "" rather than null when nobody is signed in, so callers such as submitReport can
	 * pass the result straight on.
	 */
	public static String getUserId(Context context){
		MYLYUser user = getUser(context);
		return user!=null ? user.id : "";
	}

	/**
	 * Rewrites only the "avatar" field of the stored JSON. An empty URL is ignored, and if nothing
	 * is stored, parsing "" throws JSONException, which is printed and nothing is saved.
	 */
	public static void saveAvatar(Context context, String avatarUrl){
		if(!StringUtil.isEmpty(avatarUrl)){
			SharedPreferences settings = context.getSharedPreferences("yly_user", Activity.MODE_PRIVATE);
			String defValue = "";
			String userInfo = settings.getString("userinfo", defValue);
			JSONObject userInfoJson = null;
			try {
				userInfoJson = new JSONObject(userInfo);
				userInfoJson.put("avatar", avatarUrl);
				GameHelper.saveUserInfo(context, userInfoJson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Returns null both when no user string is stored and when it was cleared to "" by
     * clearUserInfo.
     */
    public static MYLYUser getUser(Context context) {
    	SharedPreferences settings = context.getSharedPreferences("yly_user", Activity.MODE_PRIVATE);
    	String defValue = "";
    	MYLYUser user = null;
    	String userInfo = settings.getString("userinfo", defValue);
    	if(!TextUtils.isEmpty(userInfo)){
    		user = UserJsonUtil.fromJson(userInfo, MYLYUser.class);
    	}
	    return user;
    }
    
    // 3:未开始 2:已结束 4:进行中且state为0 1:其他
    public static int getTimeState(String beginTime, String endTime, int state)
    {
    	// Default 1 is returned when the times could not be parsed, or when the event is running
    	// but state is not 0.
    	int timeState = 1;
    	long beginLong = 0;
    	long endLong = 0;
    	long currLong = System.currentTimeMillis();
    	Calendar cd= Calendar.getInstance();
    	try
    	{
    		// A null begin leaves beginLong at 0, so the "not started" branch can never match; a
    		// null end leaves endLong at 0, which is always before now, so the result is 2.
    		if (beginTime != null)
    		{
    			cd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(beginTime));
    			beginLong = cd.getTimeInMillis();
    		}
    		if (endTime != null)
    		{
    			cd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime));
    			endLong = cd.getTimeInMillis();
    		}
    		// The order matters: "not started" is tested before "ended", so a range whose end
    		// precedes its begin but whose begin is in the future still yields 3.
    		if (beginLong > currLong)
    		{
    			timeState = 3;
    		}
    		else if (endLong < currLong)
    		{
    			timeState = 2;
    		}
    		else
    		{
	    		if (state == 0)
	    		{    			
	    			timeState = 4;
	    		}
    		}    		
    	}
    	catch (ParseException e)
    	{
    		e.printStackTrace();
    	}    	
    	return timeState;
    }
    
	/**
	 * Runs the action shown on a game's button: getStatus picks the case, and each case except
	 * pausing and resuming records a "GameDownload" analytics event with the page title and the
	 * calling class. Games without version_info are ignored.
	 */
	public static void onGameAction(MGame game, Context context, String page) {
		if (game.version_info != null) {
			MVersion versionInfo = game.version_info;
			/*
			 * 游戏数据 检测本地数据库数据 更新游戏数据状态&下载地址 (安装状态，打开状态，更新状态，暂停状态，下载状态，下载中)
			 */

			switch (getStatus(versionInfo.package_name,versionInfo.version_code,versionInfo.version)) {
			// Code 1, not yet downloaded. Off Wi-Fi the user is only warned by a toast unless
			// MainActivity is in the foreground, where the prompt runs instead.
			case 1:{// 下载
				
				// While MainActivity is in the foreground and Wi-Fi is not connected, the game is
				// parked in YLYApp.currentGame and the download waits for
				// MobileDataConfirmListener.
				if (MainActivity.isForeground && !GameHelper.isWifiConnected(context)) {
					YLYApp.getInstance().currentGame = game;
					GameHelper.showMobileDataDialog(context);
				} else {
					if (!GameHelper.isWifiConnected(context)) {
						ToastUtil.showToast(context, context.getString(R.string.gps_tip));
					}
					// The download is reported to the server before it starts; the reply is
					// discarded by NoopCallback.
					GameHelper.submitReport(context,GameHelper.getUserId(context),game.id);
					if(game.version_info != null){
						GameHelper.startDownload(game);
						Map<String, String> params = new HashMap<String, String>();
						params.put("state", "下载");
						params.put("name", game.name);
						params.put("vercode", versionInfo.version_code);
						params.put("udid", SdkInfo.getDeviceId());
						params.put("pagetitle", page);
						params.put("page", context.getClass().getSimpleName());
						MobclickAgent.onEvent(context,
								"GameDownload", params);
					}
				}
				break;
			}
			// Code 2: the file is fully downloaded, so the installer is opened on it.
			case 2:{// 安装
				GameHelper.installPackage(versionInfo.package_name, context);
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("state", "安装");
				params.put("name", game.name);
				params.put("vercode", versionInfo.version_code);
				params.put("udid", SdkInfo.getDeviceId());
				params.put("pagetitle", page);
				params.put("page", context.getClass().getSimpleName());
				MobclickAgent.onEvent(context, "GameDownload", params);
				break;
			}
			// Code 3 follows the same path as code 1 for a newer version of an installed game;
			// only the event's "state" value differs.
			case 3:{// 更新
				
				if (MainActivity.isForeground
						&& !GameHelper.isWifiConnected(context)) {
					YLYApp.getInstance().currentGame = game;
					GameHelper.showMobileDataDialog(context);
				} else {
					if (!GameHelper.isWifiConnected(context)) {
						ToastUtil.showToast(context, context.getString(R.string.gps_tip));
					}
					GameHelper.submitReport(context,
							GameHelper.getUserId(context), game.id);
					if(game.version_info != null){
						
						GameHelper.startDownload(game);
						Map<String, String> params = new HashMap<String, String>();
						params.put("state", "更新");
						params.put("name", game.name);
						params.put("vercode", versionInfo.version_code);
						params.put("udid", SdkInfo.getDeviceId());
						params.put("pagetitle", page);
						params.put("page", context.getClass().getSimpleName());
						MobclickAgent.onEvent(context,
								"GameDownload", params);
					}
				}
				break;
			}
			case 4:{// 打开
				// The cast requires the caller to pass an Activity for installed games; any other
				// Context throws ClassCastException here.
				GameHelper.launchGame((Activity)context, versionInfo.package_name,game.id);
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("state", "打开");
				params.put("name", game.name);
				params.put("vercode", versionInfo.version_code);
				params.put("udid", SdkInfo.getDeviceId());
				params.put("pagetitle", page);
				params.put("page", context.getClass().getSimpleName());
				MobclickAgent.onEvent(context, "GameDownload", params);
				break;
			}
			case 5:{// 下载中暂停处理:点击暂停下载
				// Code 5, downloading: a download id of 0 means the provider has no entry, and
				// nothing is paused.
				long id = MainActivity.dataProvider.getDownloadId(game.version_info.package_name);
				if(id!=0){
					
					MainActivity.dataProvider.pauseDownload(new long[] { id });
				}
				break;
			}
			case 6:{ // 继续下载
				// Code 6, paused: resumes the existing download, or starts a new one when the
				// provider returns id 0.
				long id = MainActivity.dataProvider.getDownloadId(versionInfo.package_name);
				if (!GameHelper.isWifiConnected(context)) {
					ToastUtil.showToast(context, context.getString(R.string.gps_tip));
				}
				if(id!=0){
					MainActivity.dataProvider.resumeDownload(new long[] { id });
				}else{
					GameHelper.startDownload(game);
				}
				break;
			}
			}
		}
	}
	
	/**
	 * The second argument is used as the package name whose launch intent is started, and the
	 * third must be numeric for the stats event. Any failure, including a package with no launch
	 * intent or a non-numeric id, is swallowed silently.
	 */
	public static void launchGame(Activity act, String gameId, String id) {
		try {
			Intent intent = act.getPackageManager()
					.getLaunchIntentForPackage(gameId);
			act.startActivity(intent);
			StatsAgent.onEvent(act, "game_start", gameId, Integer.parseInt(id));
		} catch (Exception ex) {
			return;
		}
	}
	
	/**
	 * Opening and closing the file descriptor checks that the downloaded file still exists;
	 * FileNotFoundException aborts, while an IOException from close is ignored and installation
	 * continues.
	 */
	public static void installDownloadedApk(long id) {
		Uri uri = Uri.parse(MainActivity.dataProvider.getDownloadUri(id));
		try {
			YLYApp.getInstance().getContentResolver().openFileDescriptor(uri, "r").close();
		} catch (FileNotFoundException e) {
			return;
		} catch (IOException e) {
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is needed because the intent is started from the application context, and the
		// read grant lets the installer open the content URI.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			YLYApp.getInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
	/**
	 * Same existence check and installer intent as installDownloadedApk, but the file is found by
	 * package name and the caller's context starts the activity.
	 */
	public static void installPackage(String packageName, Context context) {
		Uri uri = Uri.parse(MainActivity.dataProvider.getDownloadUriByPackage(packageName));
		try {
			context.getContentResolver().openFileDescriptor(uri, "r").close();
		} catch (FileNotFoundException e) {
			return;
		} catch (IOException e) {
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
	/**
	 * 根据下载状态和已安装版本得到游戏状态
	 * @return 1下载 2安装 3更新 4打开 5下载中 6暂停
	 */
	public static int getStatus(String packageName,String version_code,String version) {

		// Example: installed version code 10 and offered 12 with no download gives 3 (update);
		// offered 10 or lower gives 4 (open) whatever the download state.
		int status = MainActivity.dataProvider.getDownloadStatus(packageName);
		
		if(AppState.appInfoCache.containsKey(packageName)){
			int appVersionCode = Integer.valueOf(version_code);
			int installedVersionCode = Integer.valueOf(AppState.appInfoCache.get(packageName).getVersionCode());
			if(appVersionCode > installedVersionCode){

				// With a newer version offered, a download status other than the four matched here
				// falls through to the chain below, which then returns 1.
				if (status == DataProvider.STATUS_NONE) {
					return 3;
				}else if(status == DataProvider.STATUS_PAUSED){
					return 6;
				}else if(status == DataProvider.STATUS_SUCCESSFUL){
					return 2;
				}else if(status == DataProvider.STATUS_PENDING || status == DataProvider.STATUS_RUNNING){
					return 5;
				}
			}else{
				return 4;
			}
		}
		// Not installed: the download status alone decides, and any unlisted status means 1,
		// download.
		if(status==DataProvider.STATUS_NONE){
			return 1;
		}else if(status==DataProvider.STATUS_PENDING || status==DataProvider.STATUS_RUNNING){
			return 5;
		}else if(status==DataProvider.STATUS_SUCCESSFUL){
			return 2;
		}else if(status==DataProvider.STATUS_PAUSED){
			return 6;
		}
		return 1;
	}
	
	/**
	 * A null versionInfo leaves the view's current text unchanged; the labels mirror the codes
	 * getStatus returns.
	 */
	public static void setButtonText(Context context, TextView view, MVersion versionInfo) {
		if(versionInfo!=null){
			String packageName = versionInfo.package_name;
			String version = versionInfo.version;
			String versionCode = versionInfo.version_code;
			switch (getStatus(packageName,versionCode,version)) {
	        case 1:
	        	view.setText(context.getString(R.string.download));
	            break;
	        case 2:
	        	view.setText(context.getString(R.string.install));
	            break;
	        case 3:
	        	view.setText(context.getString(R.string.update));
	            break;
	        case 4:
	        	view.setText(context.getString(R.string.open));
	            break;
	        case 5:
	        	view.setText(context.getString(R.string.downloading));
	            break;
	        case 6:
	        	view.setText(context.getString(R.string.pauseing));
	            break;
	        }
		}
		
	}

	/**
	 * Bytes under 1024 keep the raw float, so "500" becomes "500.0b"; "2048" becomes "2.00KB";
	 * sizes of 1024*1024 and above use "M". A non-numeric string throws NumberFormatException.
	 */
	public static String formatSize(String sizeStr) {
		float size = Float.parseFloat(sizeStr);
		String gs = "";
		if (size < 1024) {
			gs = size + "b";
		} else if (size < 1024 * 1024) {
			gs = new DecimalFormat("#.00").format(size / 1024) + "KB";
		} else {
			gs = new DecimalFormat("#.00").format(size / (1024 * 1024)) + "M";
		}
		return gs;
	}
	
	/**
	 * Counts below 100, empty input, "0" and non-numeric strings all give "100+次". Otherwise
	 * 300000000 gives "3亿次", 250000 gives "25万次" (rounded down) and 5000 gives "5000次".
	 */
	public static String formatDownloadCount(String downloadCount) {
		int numDownload;
		String downloadTimesDesc = "100+次";
		if (StringUtil.isEmpty(downloadCount) || "0".equals(downloadCount)) {
			return downloadTimesDesc;
		}
		try {
			numDownload = Integer.parseInt(downloadCount);
			if (numDownload < 100) {
				return downloadTimesDesc;
			}
			int ywCount = numDownload / 100000000;
			if (ywCount > 0) {
				downloadTimesDesc = ywCount + "亿次";
			} else {
				int wCount = numDownload / 10000;
				if (wCount > 0) {
					downloadTimesDesc = wCount + "万次";
				} else {
					downloadTimesDesc = numDownload + "次";
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return downloadTimesDesc;
	}
	
	/**
	 * The star count is the integer average score / downloads: score 12 over 3 downloads gives 4
	 * stars. Zero or negative downloads count as 1, and any average outside 1..5 shows one star.
	 */
	public static void setStarRating(ImageView sar, String downloadCount, String score){
		int numDownload = Integer.parseInt(downloadCount);
		if(numDownload<=0)numDownload = 1;
		switch(Integer.parseInt(score)/numDownload){
		case 1:sar.setImageResource(R.drawable.star_one);
		break;
		case 2:sar.setImageResource(R.drawable.star_two);
		break;
		case 3:sar.setImageResource(R.drawable.star_three);
		break;
		case 4:sar.setImageResource(R.drawable.star_four);
		break;
		case 5:sar.setImageResource(R.drawable.star_five);
		break;
		default:sar.setImageResource(R.drawable.star_one);
		break;
		}
	}

	
	/**
	 * Only endDateTime is parsed; any exception, including a parse failure, yields "已结束".
	 */
	public static String getRemainingDays(String startDateTime, String endDateTime) {
		Calendar today, end ;
		Date endDate;
		String remaining = "";
		try {
			today = Calendar.getInstance();
			end = Calendar.getInstance();
			Date now = new Date();
			endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endDateTime);
			today.setTime(now);
			end.setTime(endDate);
			
			int yearDiff = end.get(Calendar.YEAR) - today.get(Calendar.YEAR);
	    if(yearDiff==0){   //当一年中
	    	 // The +1 counts today as well: end on day 100 and today day 95 gives "6天", and an end
	    	 // day before today gives "已过期".
	    	 int numDays = end.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) + 1;
	    	 if(numDays<=0){
	    		 remaining = "已过期";
	    	 }else{
	    		 remaining = numDays + "天";
	    	 }
	    	
	    }else{
	    	if(end.get(Calendar.YEAR) - today.get(Calendar.YEAR)==1){  //过一年
	    		 // Crossing one year boundary: today day 300 and end day 10 gives 10+365-300 =
	    		 // "75天"; today day 10 and end day 50 gives "1年40天".
	    		 if(today.get(Calendar.DAY_OF_YEAR)>=end.get(Calendar.DAY_OF_YEAR)){
	    			 remaining = (end.get(Calendar.DAY_OF_YEAR)+365-today.get(Calendar.DAY_OF_YEAR)) + "天";
	    		 }else{
	    			 remaining = "1年" + (end.get(Calendar.DAY_OF_YEAR)-today.get(Calendar.DAY_OF_YEAR)) + "天";
	    		 }
	    	}else if(yearDiff>1){  //超过一年
	    		  // Three years ahead with the end day 5 days earlier in the year borrows a year:
	    		  // "2年360天".
	    		  int days = end.get(Calendar.DAY_OF_YEAR)-today.get(Calendar.DAY_OF_YEAR);
	    		  remaining = (days>0 ? yearDiff + "年" + days : (yearDiff-1) + "年" + (days+365)) + "天";
	    	}else{
	    		  remaining = "已结束";
	    	}
	    }
			
		} catch (Exception e) {
			Log.e("", e.getMessage());
			remaining="已结束";
		}
		return remaining;
	}
	
	/**
	 * A null time formats the current moment; if parsing or formatting fails, the input string is
	 * returned unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String time, String format){
		try {
			  Date date = null;
				if(time == null){
					date = new Date();
				}else{
				  date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
				}
				SimpleDateFormat sdf= new SimpleDateFormat(format);
				time = sdf.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return time;
	}

    /**
     * Only calendar years are subtracted, so the month and day of the birthday are ignored; null,
     * unparsable input and an age of "0" all give "1".
     */
    public static String getAge(String birthday) {
        String age = "1";
        if(birthday !=null){
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(birthday);
                Calendar birth = Calendar.getInstance();
                birth.setTime(date);
                Calendar today = Calendar.getInstance();
                Date now = new Date();
                today.setTime(now);
                age = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if("0".equals(age))
            age = "1";
        return age;
    }

    /**
     * Any value other than 1 maps to "女".
     */
    public static String getGenderText(int gender) {
        return gender==1?"男":"女";
    }


	/**
	 * Ensures exactly one slash at the seam when only one side has it or neither does: "a/" +
	 * "/b", "a" + "b" and "a" + "/b" all give "a/b". When both sides lack it a slash is inserted.
	 */
	public static String joinPath(String head, String last){
		String path = "";
		if(head.endsWith("/")){
			if(last.startsWith("/")){
				path = head + last.substring(1);
			}else{
				path =  head + last;
			}
		}else{
			if(last.startsWith("/")){
				path = head + last;
			}else{
				path =  head + "/" + last;
			}
		}
		return path;
	}
	
	/**
	 * Creates the image folder under external storage on demand and returns the folder path plus
	 * name, or null if anything throws; the file itself is not created.
	 */
	public static String getImagePath(String name){
		String filePath = null;
		try {
		  String extStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		  String folderPath = GameHelper.joinPath(extStoragePath, "/vendor/yly/image/");
		  File folderFile = new File(folderPath);
		  if(!folderFile.exists()){
			  folderFile.mkdirs();
		  }
		  filePath = folderPath + name;
		  return filePath;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void submitReport(Context context, String userId, String gameId){
		GameApi.deviceDownloadGame(context, userId, gameId, new NoopCallback());
	}
	
	/**
	 * One-based page number for a list offset: with a page size of 20, offset 0 gives 1, offset 40
	 * gives 40/20+1 = 3 and offset 45 gives 2+2 = 4.
	 */
	public static String getPageIndex(int offset){
		int pageSize = AppValues.PAGE_SIZE;
		int pageIndex = offset/pageSize;
		if(offset==0 || offset%pageSize==0){
			pageIndex += 1;
		}else{
			pageIndex += 2;
		}
		return String.valueOf(pageIndex);
	}
	
	/**
	 * Non-zero only when offset is an exact multiple of the page size: with size 20, offset 40
	 * gives "3" and offsets 0 or 45 give "0".
	 */
	public static String getPageOffset(int offset){
		int pageSize = AppValues.PAGE_SIZE;
		int oSet = 0;
		 if(offset!=0 && offset%pageSize==0){
				oSet = oSet+(offset/pageSize + 1);
			}
		return String.valueOf(oSet);
	}
	
	/**
	 * Starts each game in list order; a null or empty list does nothing.
	 */
	public static void startDownloads(List<MGame> gameList){
		if(gameList!=null && !gameList.isEmpty()){
			for (int i = 0; i < gameList.size(); i++) {
				startDownload(gameList.get(i));
			}
		}
	}
	
	/**
	 * isDownloading is set before the version check, so it is true even for games that are then
	 * skipped.
	 */
	public static void startDownload(MGame game){
		game.isDownloading = true;
		if(game.version_info==null){
			return;
		}
		// An existing provider entry is resumed instead of queuing a second download for the same
		// package.
		if(MainActivity.dataProvider.hasDownload(game.version_info.package_name)){
			
			long id = MainActivity.dataProvider.getDownloadId(game.version_info.package_name);
			if(id!=0){
				MainActivity.dataProvider.resumeDownload(new long[]{id});
			}else{
				startDownload(game);
			}
		}else{
			// New downloads go to the public Downloads directory, carrying the package, version
			// and game metadata that getStatus and the install methods later look up by package
			// name; version_code must be numeric.
			final Uri srcUri = Uri.parse(UrlUtil.getDownloadUrl(game.id));
			DataProvider.Request request = new DataProvider.Request(srcUri);
			
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
			request.setDescription("游乐猿");
			request.setTitle(game.name);
			request.setPackageName(game.version_info.package_name);
			request.setIconUrl(game.logo);
			request.setGameName(game.name);
			request.setVersionCode(Integer.valueOf(game.version_info.version_code));
			request.setVersionName(game.version_info.version);
			request.setGameId(game.id);
			MainActivity.dataProvider.enqueue(request);
			
		}
	}

    /**
     * A path that already carries the image host is kept as is, otherwise the host is prepended;
     * both get the same "!wh1" suffix.
     */
    public static String toImageUrl(String path) {
        String url = "";
        if (path.startsWith("http://images.appcdn.example")) {
            url = path + "!wh1";
        } else {
            url = "http://images.appcdn.example" + path + "!wh1";
        }
        return url;
    }

	/**
	 * Maps a layout action to its list screen, passing the layout name as the title where the
	 * screen takes one. An unknown action opens nothing, but the stats event is still sent.
	 */
	public static void openLayout(Context context, MLayout layout){
		if(layout==null)return;
		String action = layout.getAction();
		if(action.equals("latest")){
			Intent i = new Intent(context, NewGameListActivity.class);
			i.putExtra("type", 2);
			i.putExtra("title", layout.getName());
			context.startActivity(i);
		}else if(action.equals("daily")){
			Intent i = new Intent(context, DailyGameListActivity.class);
			i.putExtra("title", layout.getName());
			context.startActivity(i);
		}else if(action.equals("hot")){
			Intent i = new Intent(context, HotGameListActivity.class);
			i.putExtra("title", layout.getName());
			context.startActivity(i);
		}else if(action.equals("treasure")){
			Intent i = new Intent(context, TreasureActivity.class);
			context.startActivity(i);
		}else if(action.equals("coming")){
			Intent i = new Intent(context, GameListActivity.class);
			i.putExtra("type", 6);
			i.putExtra("title",layout.getName());
			context.startActivity(i);
		}else if(action.equals("activity")){
			Intent i = new Intent(context, SpecialActivity.class);
			context.startActivity(i);
		}
		StatsAgent.onEvent(context, action, layout.getName(), 1);
	}

	/**
	 * Uses the login call to learn whether the stored user must be replaced; UpdateCallback does
	 * the replacement.
	 */
	public static void checkUpdate(Activity activity){
		ApiClient.getInstance().login(activity, new UpdateCallback(activity));
	}

	/**
	 * The text is trimmed before copying; the toast always reports a copied activation code.
	 */
	@SuppressLint("NewApi")
	public static void copyToClipboard(Context context, String text){
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text.trim());
		ToastUtil.showToast(context, "复制激活码成功");
	}
	
	/**
	 * Checks only the Wi-Fi network; a connection over any other network still returns false.
	 */
	public static boolean isWifiConnected(Context context){
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo.isConnected();
	}
	
	/**
	 * Confirming continues the download of the game parked in YLYApp.currentGame; cancelling only
	 * closes the dialog.
	 */
	public static void showMobileDataDialog(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("确定使用移动网络流量下载吗？")
				.setPositiveButton("确定", new MobileDataConfirmListener(context))
				.setNegativeButton("取消", new DismissListener());
		dialog.create().show();
	}
	
	/**
	 * Both drawables are cleared first so a reused view never keeps the previous picture. A user
	 * with an avatar gets the remote image, and anyone else the app's default avatar as
	 * background.
	 */
	public static void loadAvatar(Context context, MYLYUser user, ImageView avatar, ImageLoader imageLoader){
		if(avatar!=null){
			avatar.setImageDrawable(null);
			avatar.setBackgroundDrawable(null);
			
			if(user!=null && !StringUtil.isEmpty(user.avatar)){
				String url = GameHelper.toImageUrl(user.avatar);
				imageLoader.displayImage(url, avatar, AppState.avatarOptions);
			}else{
				avatar.setBackgroundDrawable(((YLYApp)context.getApplicationContext()).avatarDrawable);
			}
		}
		
	}
	
	/**
	 * Same as loadAvatar, but with the rounded display options and the small default drawable.
	 */
	public static void loadSmallAvatar(Context context, MYLYUser user, ImageView avatar, ImageLoader imageLoader){
		if(avatar!=null){
			avatar.setImageDrawable(null);
			avatar.setBackgroundDrawable(null);
			
			if(user!=null && !StringUtil.isEmpty(user.avatar)){
				String url = GameHelper.toImageUrl(user.avatar);
				imageLoader.displayImage(url, avatar,AppState.roundBannerOptions);
			}else{
				avatar.setBackgroundDrawable(((YLYApp)context.getApplicationContext()).smallAvatarDrawable);
			}
		}
		
	}
	
}
