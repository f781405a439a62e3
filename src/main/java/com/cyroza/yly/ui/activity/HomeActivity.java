/*
 * Drives the home tab: a search box that shows a fading recommended word while empty, and a
 * pull-to-refresh game list whose inflated header holds a banner pager, four shortcut buttons, up
 * to four hot games, up to three active users and one daily pick. loadData calls requestData with
 * a fresh load, which hands the flag to a HomePageLoadCallback. refreshData reads the shared
 * response field, so that field must hold the latest reply before it runs. A fresh load clears the
 * list and rebuilds every header section, while a non-fresh load only appends latest games. Banner
 * auto-scroll reposts autoScrollRunnable every 5 seconds once banners exist, and onPause removes
 * it.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MBanner;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseHomeActivity;
import com.cyroza.yly.ui.adapter.BannerPagerAdapter;
import com.cyroza.yly.ui.adapter.GameListAdapter;
import com.cyroza.yly.widget.LibCirclePageIndicatorF;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.stats.StatsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the avatar, the search button and the four category shortcuts by switching
 * on the view id.
 */
public class HomeActivity extends BaseHomeActivity implements View.OnClickListener {
	
	EditText searchEditText;
	/**
	 * Shows a recommended query over the search box while the box is empty.
	 */
	TextView hotWordsView;
	private ImageView searchButton;
	private ImageView userAvatarView;
	
	PullToRefreshListView gameListView;
	private GameListAdapter gameListAdapter;
	List<MGame> gameList;
	
	private View headerView;
	private RelativeLayout bannerLayout;
	ViewPager bannerPager;
	private BannerPagerAdapter bannerAdapter;
	LibCirclePageIndicatorF bannerIndicator;
	private LinearLayout categoryLayout;
	private TextView categoryButton;
	private TextView specialButton;
	private TextView giftButton;
	private TextView treasureButton;
	
	private RelativeLayout hotGameLayout;
	private TextView hotGameMoreView;
	private ImageView hotGameIcon1;
	private ImageView hotGameIcon2;
	private ImageView hotGameIcon3;
	private ImageView hotGameIcon4;
	private TextView hotGameName1;
	private TextView hotGameName2;
	private TextView hotGameName3;
	private TextView hotGameName4;
	private TextView hotGameBrief1;
	private TextView hotGameBrief2;
	private TextView hotGameBrief3;
	private TextView hotGameBrief4;
	private TextView hotGameOperation1;
	private TextView hotGameOperation2;
	private TextView hotGameOperation3;
	private TextView hotGameOperation4;
	private ImageView hotGameBannerView;
	
	private RelativeLayout starPlayLayout;
	private TextView starPlayMoreView;
	private FrameLayout starPlayLayout1;
	private FrameLayout starPlayLayout2;
	private FrameLayout starPlayLayout3;
	private ImageView starPlayIcon1;
	private ImageView starPlayIcon2;
	private ImageView starPlayIcon3;
	private TextView starPlayName1;
	private TextView starPlayName2;
	private TextView starPlayName3;
	
	private RelativeLayout dailyRecommendLayout;
	private ImageView dailyRecommendIcon;
	private TextView dailyRecommendTitle;
	private TextView dailyRecommendSizeDownloads;
	private TextView dailyRecommendBrief;
	private TextView dailyRecommendDownload;
	
	/**
	 * Latest home-page reply; refreshGameList and every show method dereference it, so it must be
	 * non-null before refreshData is called.
	 */
	ResponseModel response;
	
	MGame dailyGame;
	private ArrayList<MYLYUser> starUsers;
	private List<MGame> hotGames;
	/**
	 * Recommended words from the reply; queryWordIndex picks both the word displayed and the word
	 * searched when the box is empty.
	 */
	String[] queryWords;
	/**
	 * Stays null until a reply carries at least one banner; onResume and onPause test it to decide
	 * whether an auto-scroll timer should exist.
	 */
	ArrayList<MBanner> banners;
	ArrayList<MBanner> hotGameBanners;
	
	Animation fadeOutAnimation;
	Animation fadeInAnimation;
	
	/**
	 * True while a hint fade-out has been started, so the text watcher starts or cancels the fade
	 * only once per transition.
	 */
	boolean fadingOut = false;
	/**
	 * Set by showQueryWords once words arrive; gates the hint's visibility and the empty-search
	 * fallback.
	 */
	boolean hasQueryWords = false;
	int queryWordIndex = 0;
	String defaultType = "1";
	/**
	 * Counts auto-scroll steps; advanceBanner increments it before each page message.
	 */
	int bannerTick = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout whose ids initViews and initListView later look up.
		setContentView(R.layout.lay_home);
		
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {
			
            @Override
            public void run() {
            }
        }, 500L);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads button labels so they reflect any download or install change made while this
		// screen was paused.
		refreshDownloadStates();
		// Guarded like onPause, so no timer is posted before showBanners has given the pager an
		// adapter; onPause removes the timer, so this repost does not stack a second one.
		if (banners != null) {
        	autoScrollHandler.postDelayed(autoScrollRunnable, 5000L);
        }
		
		// Picks up a login, logout or avatar change made on another screen.
		refreshAvatar();
	}
	
	@Override
	protected boolean isHomeTab() {
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (banners != null) {
			// Removing the timer stops scrolling while hidden; without it, the post in onResume
			// would add a second timer and the pager would advance twice per period.
			autoScrollHandler.removeCallbacks(autoScrollRunnable);
		}
	}
	
	@Override
	protected void initViews() {
		// Binds the title-bar avatar and the search row, wires the watcher that drives the hint
		// fade, then builds the list with its header.
		FrameLayout titleLeftView = (FrameLayout)titleBarView.findViewById(R.id.base_banner_iv_left);
		titleLeftView.setOnClickListener(this);
		userAvatarView = (ImageView)titleLeftView.findViewById(R.id.iv_user);
		// Default picture until refreshAvatar loads the user's own.
		userAvatarView.setImageResource(R.drawable.useravatar);
		
		searchEditText = (EditText) findViewById(R.id.et_search);
		hotWordsView = (TextView) findViewById(R.id.tv_search_hotwords);
		searchButton = (ImageView) findViewById(R.id.iv_search_button);
		searchButton.setOnClickListener(this);
		
		searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
            }
            // Receives the text as it was before the edit. If it held text while a fade was marked
            // running, the fade is cancelled. If it was empty, no fade is running and words exist,
            // a fade-out starts. Example: typing "a" into an empty box sees length 0 here and
            // starts the fade, then afterTextChanged sees length 1 and hides the hint.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	if (s.length()>0 && fadingOut) {
            		fadingOut=false;
            		fadeOutAnimation.cancel();
            	}else if (s.length()==0 && fadingOut==false && hasQueryWords) {
            		fadingOut=true;
            		fadeOutAnimation.setAnimationListener(fadeOutListener);
            		hotWordsView.startAnimation(fadeOutAnimation);
            	}
            }
            @Override
            public void afterTextChanged(Editable s) {
            	// 推荐词只在搜索框为空时显示
            	hotWordsView.setVisibility(hasQueryWords && s.length() == 0 ? View.VISIBLE : View.GONE);
            }
            
        });
		initListView();
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.base_banner_iv_left:
			
			// With no stored user, the saved user info is cleared; with one, the user centre
			// opens.
			if(GameHelper.getUser(this)==null){
				GameHelper.clearUserInfo(this);
			}else {
				openUserCenter();
			}
			break;
		case R.id.iv_search_button:
			// 点击搜索
			String keyword = searchEditText.getText().toString().trim();
			// An empty box falls back to the word on screen. For example, with words {"x","y"} and
			// index 0, an empty search runs "x".
			if (hasQueryWords && StringUtil.isEmpty(keyword)) {
				keyword = queryWords[queryWordIndex];
			}
			
			// Still empty here means no words were loaded, so a toast asks for a keyword and
			// nothing opens.
			if (StringUtil.isEmpty(keyword)) {
				ToastUtil.showToast(this, "请输入搜索关键词");
				break;
			}
			
			searchGames(keyword);
			// Emptying the box after the search starts lets afterTextChanged show the hint again.
			searchEditText.setText("");
			break;
			
		case R.id.tv_fenlei:
			openSearch();
			break;
		
		case R.id.tv_zhuanti:
			// A null id makes openSpecial open the page without an id extra.
			openSpecial(null);
			break;
					
		case R.id.tv_libao:
			// 礼包
			openGiftList();
			
			break;
			
		case R.id.tv_xunbao:
			// 寻宝
			openTreasure();
			break;
		}
	}
	
	@Override
	protected void loadData() {
		// Always a fresh load with type "1", so the loading view shows and the whole header is
		// rebuilt.
		requestData(true, "1");
	}
	
	/**
	 * anewForm true shows the loading view and means a full reload; false keeps the list on
	 * screen. The callback receives the same flag so it can tell the two cases apart.
	 */
	final void requestData(boolean anewForm, String type) {
		if (anewForm) {
			showLoading();
		}
		ApiRequests.loadHomePage(this, anewForm, type, new HomePageLoadCallback(this, anewForm));
	}
	
	final void initListView() {
	
		gameListView = (PullToRefreshListView)findViewById(R.id.home_gamelistView);
		
		gameList = new ArrayList<MGame>();
		// The adapter and refreshGameList share gameList, so refreshGameList edits that list in
		// place and then only notifies the adapter.
		gameListAdapter = new GameListAdapter(this, gameList);
		gameListView.setAdapter(gameListAdapter);
		
		gameListView.setOnRefreshListener(new PullRefreshListener(this));
    	gameListView.setOnLoadMoreListener(new LoadMoreListener(this));
		
		
		// Inflated with no parent because the ListView adopts it as a header; the hot-game, star
		// and daily views below are looked up inside it.
		headerView = LayoutInflater.from(this).inflate(R.layout.lay_home_top, null);
    	gameListView.getRefreshableView().addHeaderView(headerView);
		
    	bannerLayout = (RelativeLayout) findViewById(R.id.rl_pager);
    	bannerPager = (ViewPager)bannerLayout.findViewById(R.id.pager);
    	bannerIndicator = (LibCirclePageIndicatorF)bannerLayout.findViewById(R.id.circle_indicator_);
		categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
		categoryButton = (TextView) findViewById(R.id.tv_fenlei);
		specialButton = (TextView) findViewById(R.id.tv_zhuanti);
		giftButton = (TextView) findViewById(R.id.tv_libao);
		treasureButton = (TextView) findViewById(R.id.tv_xunbao);
		
		categoryButton.setOnClickListener(this);
		specialButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		treasureButton.setOnClickListener(this);
		
		// The category row is always shown; the other header sections keep their layout visibility
		// until their show methods get data.
		categoryLayout.setVisibility(View.VISIBLE);
		
		hotGameLayout = (RelativeLayout) headerView.findViewById(R.id.rl_hotgame);
		starPlayLayout = (RelativeLayout) headerView.findViewById(R.id.rl_starplay);
		dailyRecommendLayout = (RelativeLayout) headerView.findViewById(R.id.rl_daily_recommon);
		
		starPlayMoreView = (TextView) headerView.findViewById(R.id.tv_home_starplay_more);
		starPlayLayout1 = (FrameLayout) headerView.findViewById(R.id.fl_starplay_1);
		starPlayLayout2 = (FrameLayout) headerView.findViewById(R.id.fl_starplay_2);
		starPlayLayout3 = (FrameLayout) headerView.findViewById(R.id.fl_starplay_3);
		starPlayIcon1 = (ImageView) headerView.findViewById(R.id.iv_starplay_icon_1);
		starPlayIcon2 = (ImageView) headerView.findViewById(R.id.iv_starplay_icon_2);
		starPlayIcon3 = (ImageView) headerView.findViewById(R.id.iv_starplay_icon_3);
		starPlayName1 = (TextView) headerView.findViewById(R.id.tv_starplay_name_1);
		starPlayName2 = (TextView) headerView.findViewById(R.id.tv_starplay_name_2);
		starPlayName3 = (TextView) headerView.findViewById(R.id.tv_starplay_name_3);
		
		hotGameMoreView = (TextView) headerView.findViewById(R.id.tv_home_hotgame_more);
		hotGameBannerView = (ImageView) headerView.findViewById(R.id.iv_hotgame_banner);
		
		dailyRecommendIcon = (ImageView) headerView.findViewById(R.id.iv_home_dayly_recommon_game_icon);
		dailyRecommendTitle = (TextView) headerView.findViewById(R.id.tv_home_dayly_recommon_game_title);
		dailyRecommendSizeDownloads = (TextView) headerView.findViewById(R.id.tv_home_dayly_recommon_game_size_downloads);
		dailyRecommendBrief = (TextView) headerView.findViewById(R.id.tv_home_dayly_recommon_game_brief);
		dailyRecommendDownload = (TextView) headerView.findViewById(R.id.tv_home_dayly_recommon_game_download);
	}
	
	protected void refreshData(boolean anewForm) {
		// The list is replaced or appended on every reply. Header sections are rebuilt only on a
		// full reload, so a load-more touches only the list.
		refreshGameList(anewForm);
		
		if (anewForm) {
			showQueryWords();
			showBanners();
			showDailyGame();
			showHotGames();
			showStarUsers();
		}
	}
	
	/**
	 * Created once at field initialisation and reused for every fade animation.
	 */
	private Animation.AnimationListener fadeOutListener = new FadeOutListener(this);
	private Animation.AnimationListener fadeInListener = new FadeInListener(this);
	
	private void showQueryWords() {
		// With at least one word, a 3-second fade from full to 30% opacity and a 2-second fade
		// back are built, the word at queryWordIndex is shown and the fade-out starts. Otherwise a
		// fixed hint goes into the search box.
		if (response.index_getRecommendQueryWord!=null && response.index_getRecommendQueryWord.length>0) {
			
			fadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
			fadeOutAnimation.setDuration(3000);
			fadeOutAnimation.setAnimationListener(fadeOutListener);
			
			fadeInAnimation = new AlphaAnimation(0.3f, 1.0f);
			fadeInAnimation.setDuration(2000);
			fadeInAnimation.setAnimationListener(fadeInListener);
			
			hotWordsView.setAnimation(fadeInAnimation);
			hotWordsView.setAnimation(fadeOutAnimation);
			
			hasQueryWords=true;
			
			queryWords = response.index_getRecommendQueryWord;
			// queryWordIndex is not reset here, so a reload keeps the current position.
			hotWordsView.setText(queryWords[queryWordIndex]);
			hotWordsView.setVisibility(View.VISIBLE);
			hotWordsView.startAnimation(fadeOutAnimation);
		}else{
			searchEditText.setHint("试试搜索 礼包 惊喜停不了!");
		}
	}
	
	private void refreshGameList(boolean anewForm) {
		if (anewForm) {
			// On a full reload the old items go first. On load-more the new items are appended,
			// e.g. 20 shown plus 10 received gives 30.
			gameList.clear();
		}
		gameList.addAll(response.index_getLatestGames);
		gameListAdapter.notifyDataSetChanged();
		// Ends the pull or load-more indicator for both kinds of reply.
		gameListView.onRefreshComplete();
	}
	
	
	/**
	 * Holds one game id so each hot-game icon opens its own detail page.
	 */
	class GameDetailClickListener implements View.OnClickListener {
		
		private String gameId = null;
		
		public GameDetailClickListener(String id) {
			this.gameId = id; 
		}
		
		@Override
		public void onClick(View v) {
			openGameDetail(gameId);
		}
	}
	
	//更新Banners
	private void showBanners() {
		// Only a non-empty banner list replaces the pager. The indicator gets the page count and
		// the pager, and any pending tick is removed before a new one is posted, so repeated
		// reloads never run two 5-second timers.
		if (response.index_getIndexBanner!=null && response.index_getIndexBanner.size()>0) {
			banners = response.index_getIndexBanner;
			bannerAdapter = new BannerPagerAdapter(this, bannerHandler, banners);
			bannerPager.setAdapter(bannerAdapter);
        	bannerIndicator.setPageCount(banners.size());
            bannerIndicator.setViewPager(bannerPager);
            bannerIndicator.setOnPageChangeListener(new BannerPageChangeListener(this));
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
            autoScrollHandler.postDelayed(autoScrollRunnable, 5000L);
		}
	}

	/**
	 * Passed to the banner adapter and sent message 1 by advanceBanner; autoScrollHandler and
	 * autoScrollRunnable form the repeating timer.
	 */
	private Handler bannerHandler = new BannerHandlerCallback(this);
	private Handler autoScrollHandler = new AutoScrollHandler(this);
	private Runnable autoScrollRunnable = new AutoScrollRunnable(this);
	
	final void onBannerClick(int position) {
		// position indexes the banners list set by showBanners.
		openBanner(banners.get(position));
	}
	
	final void openBanner(MBanner banner) {
        // The parsed item_type picks the target: 1 gift, 2 player, 3 only a toast, 4 special page
        // by the banner's own id rather than item_id, 9 game detail, 10 hot group, 11 web page.
        // Other types open nothing but are still reported.
        switch(Integer.valueOf(banner.item_type)) {
        
        case 1:
        	openGift(banner.item_id);
        	break;
        case 2:
        	openPlayer(banner.item_id);
        	break;
        case 3:
        	// 活动
        	ToastUtil.showToast(this, "活动");
        	break;
        case 4:
        	openSpecial(banner.id);
        	break;
        case 9:
        	openGameDetail(banner.item_id);
        	break;
        case 10:
        	openHotGroup(banner.item_id);
        	break;
        case 11:
        	openBannerUrl(banner);
        	break;
        default:
        	break;
        }
        
        try {
        	// Sent after the switch for every type; any exception, such as a non-numeric id, is
        	// caught so the click itself is unaffected.
        	StatsAgent.onEvent(this, "index_banner", banner.logo, Integer.parseInt(banner.id));
        } catch(Exception e) {}
	}

	 
    final void advanceBanner() {
    	// Each tick counts the step, asks bannerHandler to move the pager with message 1 and
    	// reposts the runnable 5 seconds later, so scrolling continues until onPause or
    	// showBanners removes it.
    	bannerTick++;
      	bannerHandler.sendEmptyMessage(1);
        autoScrollHandler.postDelayed(autoScrollRunnable, 5000);
    }
	
	//显示活跃用户
	private void showStarUsers() {
		
		// Wired even when the reply has no users, so the more link always responds.
		starPlayMoreView.setOnClickListener(new StarPlayMoreClickListener(this));
		
		if (response.index_getStarUsers!=null && response.index_getStarUsers.size()>0) {
			starUsers = response.index_getStarUsers;
			
			int starPlayLen = starUsers.size();
            // Fills up to three slots by index; the switch has no case for users past the third,
            // so they are skipped.
            for (int i = 0; i < starPlayLen; i++) {
                MYLYUser star = starUsers.get(i);
                
                Drawable sexDrawable;
    			// Values 0, 1 and 2 each pick their own drawable; any other value leaves the name
    			// without an icon.
    			if (star.sex == 0) {
    				sexDrawable = getResources().getDrawable(R.drawable.mi);
    			} else if (1 == star.sex) {
    				sexDrawable = getResources().getDrawable(R.drawable.nv);
    			} else if (2 == star.sex) {
    				sexDrawable = getResources().getDrawable(R.drawable.nan);
    			} else {
    				sexDrawable = null;
    			}
    			
    			// Bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds
    			// variant, draws nothing without them.
    			if (sexDrawable != null)
    				sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
    			
                switch (i) {
                case 0:
                	GameHelper.loadSmallAvatar(this, star, starPlayIcon1, imageLoader);
                	starPlayName1.setCompoundDrawables(sexDrawable, null, null, null);
                	starPlayName1.setCompoundDrawablePadding(5);
                    starPlayName1.setText(star.name);
                    //点击进入用户
                	starPlayLayout1.setOnClickListener(new StarUserClickListener(this, star));
                    break;
    				
                case 1:
                	GameHelper.loadSmallAvatar(this, star, starPlayIcon2, imageLoader);
                	starPlayName2.setCompoundDrawables(sexDrawable, null, null, null);
                	starPlayName2.setCompoundDrawablePadding(5);
                    starPlayName2.setText(star.name);
                    //点击进入用户
                	starPlayLayout2.setOnClickListener(new StarUserClickListener(this, star));
                    break;
    				
                case 2:
                	GameHelper.loadSmallAvatar(this, star, starPlayIcon3, imageLoader);
                	starPlayName3.setCompoundDrawables(sexDrawable, null, null, null);
                	starPlayName3.setCompoundDrawablePadding(5);
                    starPlayName3.setText(star.name);
                    //点击进入用户
                	starPlayLayout3.setOnClickListener(new StarUserClickListener(this, star));
                    break;
                }
            }
			
			// Shown only when at least one user arrived.
			starPlayLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void showDailyGame() {
		//显示基础数据
		if (response.index_getDailyGames!=null && response.index_getDailyGames.size() >0) {
			// Only the first daily game is used, even if the reply carries more.
			dailyGame  = response.index_getDailyGames.get(0);
			
			// The URL is the image host, then the logo path, then a size suffix, drawn with the
			// rounded options.
			imageLoader.displayImage("http://images.gameportal.example"+dailyGame.logo+"!wh1", dailyRecommendIcon, AppState.roundAvatarOptions);
				
			dailyRecommendTitle.setText(dailyGame.name);
			// Parsed as HTML so markup in the description renders instead of showing as tags.
			Spanned description = Html.fromHtml(dailyGame.description);
			dailyRecommendBrief.setText(description);
			// Joins the formatted download count with the download word, three spaces and the
			// formatted package size from version_info.
			String dailyRecommendSizeDownloadsText = GameHelper.formatDownloadCount(dailyGame.download_times) +"下载"
	    			+ "   " +GameHelper.formatSize(dailyGame.version_info.size);
	        dailyRecommendSizeDownloads.setText(dailyRecommendSizeDownloadsText);
			
			//显示详细数据
	        dailyRecommendLayout.setVisibility(View.VISIBLE);
	        dailyRecommendLayout.setOnClickListener(new DailyRecommendClickListener(this));
			
	        // The listener and the label both read version_info, so a click can update the label
	        // at once.
	        dailyRecommendDownload.setOnClickListener(new GameActionClickListener(dailyGame, dailyRecommendDownload));
	        GameHelper.setButtonText(this, dailyRecommendDownload, dailyGame.version_info);
		}
	}
	
	// 下载状态的操作监听器
	class GameActionClickListener implements View.OnClickListener {
		
		private MGame game;
		private TextView button;
		
		public GameActionClickListener(MGame g, TextView b) {
			this.game = g;
			this.button = b;
		}
		
		@Override
		public void onClick(View v) {
			// After GameHelper acts on the game, passing the home tab label, the label is re-read
			// so the button shows the new state without waiting for onResume.
			GameHelper.onGameAction(game, HomeActivity.this, getString(R.string.tab_home));
			GameHelper.setButtonText(HomeActivity.this, button, game.version_info);
		}
	}
	
	
	private void showHotGames() {
		
		// Wired even without data, matching the star section.
		hotGameMoreView.setOnClickListener(new HotGameMoreClickListener(this));
		
		//刷新Banner图
		if (response.index_getHotGameBanner!= null && response.index_getHotGameBanner.size()>0) {
			// Only the first hot-game banner is shown and made clickable.
			this.hotGameBanners = response.index_getHotGameBanner;		
			// 拼图片地址
			
			imageLoader.displayImage("http://images.gameportal.example"+hotGameBanners.get(0).logo+"!wh9", hotGameBannerView, AppState.plainImageOptions);
			hotGameBannerView.setOnClickListener(new HotGameBannerClickListener(this));
		}
		//刷新热门游戏
		if (response.index_getHotGames != null && response.index_getHotGames.size() > 0) {
			
            // Kept so refreshDownloadStates can relabel the four buttons on resume.
            this.hotGames = response.index_getHotGames;
            int hotGameLen = hotGames.size();
            for (int i = 0; i < hotGameLen; i++) {
                MGame game = hotGames.get(i);
                // A game with no category gets an empty brief rather than null text.
                String brief = game.category!=null ? game.category.name: "";
                switch (i) {
                case 0:
                	// Slot views are looked up only when a game fills the slot, so slots beyond
                	// the number of games keep null fields.
                	hotGameIcon1 = (ImageView) headerView.findViewById(R.id.iv_hotgame_icon_1);  
                	hotGameName1 = (TextView) headerView.findViewById(R.id.tv_hotgame_name_1);
					hotGameBrief1 = (TextView) headerView.findViewById(R.id.tv_hotgame_brief_1);
					hotGameOperation1 = (TextView) headerView.findViewById(R.id.tv_hotgame_operation_1);
	
					imageLoader.displayImage("http://images.gameportal.example"+game.logo+"!wh1", hotGameIcon1, AppState.roundAvatarOptions);
					hotGameName1.setText(game.name);
					hotGameBrief1.setText(brief);
					//跳转游戏详情
					hotGameIcon1.setOnClickListener(new GameDetailClickListener(game.id));
					hotGameOperation1.setOnClickListener(new GameActionClickListener(game, hotGameOperation1));
					GameHelper.setButtonText(this, hotGameOperation1, game.version_info);
					break;
                case 1:
                	hotGameIcon2 = (ImageView) headerView.findViewById(R.id.iv_hotgame_icon_2);  
                	hotGameName2 = (TextView) headerView.findViewById(R.id.tv_hotgame_name_2);
					hotGameBrief2 = (TextView) headerView.findViewById(R.id.tv_hotgame_brief_2);
					hotGameOperation2 = (TextView) headerView.findViewById(R.id.tv_hotgame_operation_2);
	
					imageLoader.displayImage("http://images.gameportal.example"+game.logo+"!wh1", hotGameIcon2, AppState.roundAvatarOptions);
					hotGameName2.setText(game.name);
					hotGameBrief2.setText(brief);
					//跳转游戏详情
					hotGameIcon2.setOnClickListener(new GameDetailClickListener(game.id));
					hotGameOperation2.setOnClickListener(new GameActionClickListener(game, hotGameOperation2));
					GameHelper.setButtonText(this, hotGameOperation2, game.version_info);
					break;
                case 2:
                	hotGameIcon3 = (ImageView) headerView.findViewById(R.id.iv_hotgame_icon_3);  
                	hotGameName3 = (TextView) headerView.findViewById(R.id.tv_hotgame_name_3);
					hotGameBrief3 = (TextView) headerView.findViewById(R.id.tv_hotgame_brief_3);
					hotGameOperation3 = (TextView) headerView.findViewById(R.id.tv_hotgame_operation_3);
	
					imageLoader.displayImage("http://images.gameportal.example"+game.logo+"!wh1", hotGameIcon3, AppState.roundAvatarOptions);
					hotGameName3.setText(game.name);
					hotGameBrief3.setText(brief);
					//跳转游戏详情
					hotGameIcon3.setOnClickListener(new GameDetailClickListener(game.id));
					hotGameOperation3.setOnClickListener(new GameActionClickListener(game, hotGameOperation3));
					
					GameHelper.setButtonText(this, hotGameOperation3, game.version_info);
					break;
                case 3:
                	 hotGameIcon4 = (ImageView) headerView.findViewById(R.id.iv_hotgame_icon_4);  
                	 hotGameName4 = (TextView) headerView.findViewById(R.id.tv_hotgame_name_4);
                	 hotGameBrief4 = (TextView) headerView.findViewById(R.id.tv_hotgame_brief_4);
                	 hotGameOperation4 = (TextView) headerView.findViewById(R.id.tv_hotgame_operation_4);
	
					imageLoader.displayImage("http://images.gameportal.example"+game.logo+"!wh1", hotGameIcon4, AppState.roundAvatarOptions);
					hotGameName4.setText(game.name);
					hotGameBrief4.setText(brief);
					//跳转游戏详情
					hotGameIcon4.setOnClickListener(new GameDetailClickListener(game.id));
					hotGameOperation4.setOnClickListener(new GameActionClickListener(game, hotGameOperation4));
					GameHelper.setButtonText(this, hotGameOperation4, game.version_info);
					break;
                }
            }
            // Shown once at least one hot game arrived.
            hotGameLayout.setVisibility(View.VISIBLE);
        }
	}

	final void openDailyGameList(String title) {
		Intent intent = new Intent(this, DailyGameListActivity.class);
        // The title arrives as an extra for the list screen.
        intent.putExtra("title", title);
        startActivity(intent);
	}
	
	private void openGiftList() {
		startActivity(new Intent(this, GiftListActivity.class));
	}
	
	private void openTreasure() {
		startActivity(new Intent(this, TreasureActivity.class));
	}
	
	private void openSearch() {
		startActivity(new Intent(this, SearchFragmentActivity.class));
	}
	
	private void searchGames(String keyword) {
		Intent i = new Intent(this, GameListActivity.class);
		// Type 4 with the keyword used as both title and search term.
		i.putExtra("type", 4);
		i.putExtra("title", keyword);
		i.putExtra("keyword", keyword);
		startActivity(i);
	}
	
	final void openPlayer(String userId) {
		Intent intent = new Intent(this, PlayerFragmentActivity.class);
		intent.putExtra("userid", userId);
		// parent_id is always "0" when opened from here.
		intent.putExtra("parent_id", "0");
		startActivity(intent);
	}
	
	private void openGift(String giftId) {
		Intent intent = new Intent(this, GiftDetailActivity.class);
		intent.putExtra("gift_id", giftId);
		startActivity(intent);
	}
	
	final void openGameDetail(String gId) {
		Intent intent = new Intent(this, GameDetailActivity.class);
		intent.putExtra("game_id", gId);
		startActivity(intent);
	}
	
	private void openBannerUrl(MBanner banner) {
		String url = banner.url;
		// For a logged-in user and a URL on one of the two portal hosts, the target becomes a
		// forum login URL carrying the user's access token and the encoded original URL as
		// referer. Otherwise the banner URL opens unchanged.
		if (GameHelper.isLoggedIn(this) && (banner.url.startsWith("http://bbs.gameportal.example") 
				|| banner.url.startsWith("http://www.gameportal.example"))) {
			url = String.format("http://bbs.gameportal.example/member.php?mod=logging&action=authlogin&auth=%s&referer=%s&lssubmit=1", 
				GameHelper.getUser(this).access_token, Uri.encode(banner.url));
		}
		
		Intent intent = new Intent(this, WebBrowserActivity.class);
		intent.putExtra("WEBVIEW_BROWSE_URL", url);
		startActivity(intent);
	}
	
	private void openHotGroup(String id) {
		Intent intent = new Intent(this, HotGroupActivity.class);
		intent.putExtra("id",id);
		startActivity(intent);
	}
	
	private void openSpecial(String id) {
		Intent intent = new Intent(this, SpecialActivity.class);
		// A null or empty id opens the page with no id extra.
		if(!StringUtil.isEmpty(id)){
			intent.putExtra("id",id);
		}
		startActivity(intent);
	}
	
	private void openUserCenter() {
		Intent intent = new Intent(this, UserFragmentNewActivity.class);
		startActivity(intent);
	}
	
	//刷新用户头像数据
	private void refreshAvatar() {
		
		// Reset first so a logged-out user does not keep the previous picture. With a stored
		// avatar path, the drawable and background are cleared and the URL from toImageUrl is
		// loaded.
		userAvatarView.setImageResource(R.drawable.useravatar);
		
		MYLYUser user = GameHelper.getUser(this);
        if (user!= null) {
        	if (!StringUtil.isEmpty(user.avatar)) {            		
        		userAvatarView.setImageDrawable(null);
        		userAvatarView.setBackgroundDrawable(null);
        		imageLoader.displayImage(GameHelper.toImageUrl(user.avatar), userAvatarView, AppState.avatarOptions);
        	} 
    	}
	}
	
	//刷新下载状态
	private void refreshDownloadStates() {
		// 今日推荐
		if (dailyGame != null) {
			// The daily button is relabelled only once a daily game has been shown.
			GameHelper.setButtonText(this, dailyRecommendDownload, dailyGame.version_info);
		}
		// 热门游戏
		if (hotGames != null && hotGames.size() == 4) {
			GameHelper.setButtonText(this, hotGameOperation1, hotGames.get(0).version_info);
			GameHelper.setButtonText(this, hotGameOperation2, hotGames.get(1).version_info);
			GameHelper.setButtonText(this, hotGameOperation3, hotGames.get(2).version_info);
			GameHelper.setButtonText(this, hotGameOperation4, hotGames.get(3).version_info);
		}
	}
}
