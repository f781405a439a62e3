/*
 * Shows one game group: a header with logo, name, player and friend counts and like and dislike
 * tallies, plus a timeline of messages with their replies, and controls to join, like, dislike,
 * post and reply. loadMessages fetches all of this in one request keyed by the "id" extra; on a
 * success status the response map becomes a ResponseModel and bindGroupInfo fills the header and
 * builds the message adapter. Each later action sends its own request and, on success, updates
 * groupInfo or the messages list in place and refreshes the views, so all of them depend on
 * bindGroupInfo having run first.
 */
package com.cyroza.yly.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyroza.yly.AppState;
import com.cyroza.yly.Constants;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.BaseJsonHttpResponseHandler;
import com.cyroza.yly.api.ForumApi;
import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.listener.OnCommentActionListener;
import com.cyroza.yly.model.MGroupInfo;
import com.cyroza.yly.model.MGroupMessage;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.GroupMessageAdapter;
import com.cyroza.yly.util.NotifyUtil;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.cyroza.yly.widget.pulltorefresh.library.PullToRefreshListView;
import com.telsatec.yly.R;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门游戏圈
 *
 */
public class HotGroupActivity extends BaseActivity implements View.OnClickListener,
        OnCommentActionListener {
    private ImageView logoView;
    private Button praiseButton;
    private Button hateButton;
    private TextView nameView;
    private TextView playerCountView;
    private TextView friendCountView;
    TextView praiseCountView;
    TextView hateCountView;
    private Button sendButton;
    EditText inputEdit;
    PullToRefreshListView listView;
    private Button addGroupButton;
    private RelativeLayout speakLayout;
    /**
     * Created in bindGroupInfo around messages; replaced by every successful reload.
     */
    GroupMessageAdapter adapter;
    /**
     * The list handed to GroupMessageAdapter in bindGroupInfo; addMessages and the praise and
     * reply callbacks change it in place and then call notifyDataSetChanged.
     */
    List<MGroupMessage> messages;
    /**
     * Last successful group detail response; bindGroupInfo reads both the group info and the
     * timeline from it.
     */
    ResponseModel response;
    /**
     * Null until the first successful load; onClick checks it before like, dislike and join, and
     * canSpeak, isLiked and isHated read it directly.
     */
    MGroupInfo groupInfo;
    private String groupId;
    int replyPosition = -1;
    /**
     * Sent as the reply target of the next posted message. It starts as "0", onReplyClick sets it
     * to the tapped user's id, and any key press puts it back to "0".
     */
    String replyToId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_group_activity);
        initViews();
        loadMessages(true);
    }

    @Override
    public void finish() {
        // Closes the keyboard before the activity goes away, covering both the back arrow and any
        // other caller of finish.
        hideSoftInput();
        super.finish();
    }

    private void initViews() {
        // Every request in this class is keyed by this id, so it must be read before the first
        // load.
        groupId = getIntent().getStringExtra("id");

        logoView = (ImageView) findViewById(R.id.group_logo);
        praiseButton = (Button) findViewById(R.id.btn_praise);
        hateButton = (Button) findViewById(R.id.btn_cai);

        nameView = (TextView) findViewById(R.id.tv_name);
        playerCountView = (TextView) findViewById(R.id.tv_player_people);
        friendCountView = (TextView) findViewById(R.id.tv_player_friend);
        praiseCountView = (TextView) findViewById(R.id.tv_praise);
        hateCountView = (TextView) findViewById(R.id.tv_cai);

        sendButton = (Button) findViewById(R.id.btn_send);
        inputEdit = (EditText) findViewById(R.id.edit_input);
        listView = (PullToRefreshListView) findViewById(R.id.hotgrouplistView);
        speakLayout = (RelativeLayout) findViewById(R.id.speak_layout);
        addGroupButton = (Button) findViewById(R.id.btn_add_group);

        sendButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        hateButton.setOnClickListener(this);
        addGroupButton.setOnClickListener(this);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole group detail, which rebuilds the header and a new
                // adapter.
                loadMessages(false);
            }
        });
    }

    /**
     * 加入圈子，登陆后及群聊记录加载后调用
     *
     */
    private void updateJoinState(int speek) {
        // 1 means the user may post: the join button is hidden and the input bar shown; any other
        // value, 0 included, shows the join button instead.
        if (speek == 1) {
            addGroupButton.setVisibility(View.GONE);
            speakLayout.setVisibility(View.VISIBLE);
        } else {
            addGroupButton.setVisibility(View.VISIBLE);
            speakLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only after response has been set. games_findGroupInfo is read without a null check, so
     * a success response lacking it throws inside the caller's try and ends as a format-error
     * toast.
     */
    final void bindGroupInfo() {
        groupInfo = response.games_findGroupInfo;
        updateJoinState(groupInfo.can_speek);
        // The logo path from the server is joined to a fixed image host and a size suffix before
        // loading.
        imageLoader.displayImage("http://images.example" + groupInfo.logo + "!wh1",
                logoView, AppState.plainImageOptions);
        nameView.setText(groupInfo.name);
        // The count is formatted into the resource text and the first count-length characters are
        // colored, which relies on the count starting the formatted string: for a count of "128",
        // characters 0 to 3 are colored.
        SpannableString playerCountText = new SpannableString(getString(
                R.string.player_peopel, groupInfo.total_play_count));
        playerCountText.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.game_info_orange)), 0,
                groupInfo.total_play_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        playerCountView.setText(playerCountText);

        SpannableString friendCountText = new SpannableString(getString(
                R.string.player_friend, groupInfo.friends_play_count));
        friendCountText.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.game_info_orange)), 0,
                groupInfo.friends_play_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        friendCountView.setText(friendCountText);
        updatePraiseButton(groupInfo.is_like);
        updateHateButton(groupInfo.is_hate);
        praiseCountView.setText(groupInfo.likes + "");
        hateCountView.setText(groupInfo.hates + "");

        // A missing timeline becomes an empty list so the adapter and addMessages always have a
        // list to work on.
        messages = response.games_findAllGameForumMessagesByTimeLine;
        if (messages == null) {
            messages = new ArrayList<MGroupMessage>();
        }
        adapter = new GroupMessageAdapter(this, messages, this);
        listView.setAdapter(adapter);
    }

    private void updatePraiseButton(int liked) {
        if (liked == 1) {
            praiseButton.setBackgroundResource(R.drawable.btn_praise_solid_selector);
        } else {
            praiseButton.setBackgroundResource(R.drawable.btn_praise_empty_selector);
        }

    }

    final void updateHateButton(int hated) {
        if (hated == 1) {
            hateButton.setBackgroundResource(R.drawable.btn_cai_solid_selector);
        } else {
            hateButton.setBackgroundResource(R.drawable.btn_cai_empty_selector);
        }

    }

    /**
     * Status 1 inserts the new messages at index 0, which is how a message the user just sent
     * appears on top; any other value appends them at the end. Both need messages and adapter from
     * bindGroupInfo.
     */
    private void addMessages(List<MGroupMessage> messageList, int status) {
        if (status == 1) {
            // 添加新发的消息
            messages.addAll(0, messageList);
            adapter.notifyDataSetChanged();
        } else {
            messages.addAll(messageList);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadMessages(final boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        ApiRequests.loadGroupDetail(this, groupId, GameHelper.getUserId(this),
                String.valueOf(Integer.MAX_VALUE), "-1",
                new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        hideLoading();
                        // Posted on both outcomes so the pull-to-refresh header closes whether or
                        // not the load was started by a pull.
                        handler.sendEmptyMessage(0);
                        try {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> m = (Map<String, Object>) response;
                            String status = (String) m.get("status");
                            // Comparing from the constant means a response with no status counts
                            // as a failure instead of throwing.
                            if (Constants.STATUS_CODE_SUCCESS.equals(status)) {
                                // The raw map is wrapped in a JSONObject and mapped onto
                                // ResponseModel, which carries both the group info and the message
                                // timeline.
                                HotGroupActivity.this.response = JSONObject.toJavaObject(
                                        new JSONObject(m), ResponseModel.class);
                                bindGroupInfo();
                            } else {
                                toastFailure(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(R.string.rsp_format_error);
                            notifyLoadException();
                        }
                    }

                    @Override
                    public Object parseResponse(String responseBody)
                            throws Throwable {
                        return parseResponseObj(responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Object errorResponse) {
                        hideLoading();
                        handler.sendEmptyMessage(0);
                        // No reachable host is reported as a connection problem; anything else
                        // toasts the error body and marks the load as failed.
                        if (throwable instanceof UnknownHostException) {
                            reportConnectException();
                        } else {
                            toastFailure(errorResponse);
                            notifyLoadException();
                        }
                    }
                });
    }

    /**
     * Created on the main thread, so the refresh header is closed there; the message content is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            listView.onRefreshComplete();
        }
    };

    /**
     * Fetches the replies under targetId through ForumApi.getForumMessages and stores them as the
     * replys of the message at position, then redraws. position must still index messages when the
     * response arrives. Failures are ignored without any message.
     */
    public void sendComment(String targetId, String replyUserId, final int position) {
        ForumApi.getForumMessages(this, groupId, GameHelper.getUserId(this),
                targetId, replyUserId, new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        try {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> m = (Map<String, Object>) response;
                            String status = (String) m.get("status");
                            // Here a missing status throws, and the surrounding catch turns that
                            // into a format-error toast.
                            if (status.equals(Constants.STATUS_CODE_SUCCESS)) {
                                List<MGroupMessage> results = JSONArray.parseArray(
                                        JSONArray.toJSONString(m
                                                .get("games_findAllForumMessagesByParentMessageId")),
                                        MGroupMessage.class);
                                // Replaces any replies the row already had instead of merging with
                                // them.
                                messages.get(position).replys = results;
                                adapter.notifyDataSetChanged();
                            } else {
                                toastFailure(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            NotifyUtil.toastFormatError(HotGroupActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Object errorResponse) {
                    }

                    @Override
                    public Object parseResponse(String rawJsonData)
                            throws Throwable {
                        return parseResponseObj(rawJsonData);
                    }
                });

    }

    /**
     * Sends the input text as typed, with replyToId as the target; onClick has already rejected
     * blank text. On success the input is cleared and a local copy built from the returned id and
     * the stored user profile is put at the top of the list, with no reload.
     */
    private void sendMessage() {
        showLoading();
        // Captured before the request because the input is cleared on success before the local
        // message is built from this text.
        final String content = inputEdit.getText().toString();
        ForumApi.sendGroupMessage(this, GameHelper.getUserId(this), groupId,
                content, replyToId, new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> m = (Map<String, Object>) response;
                        hideLoading();
                        String status = (String) m.get("status");
                        if (status.equals(Constants.STATUS_CODE_SUCCESS)) {
                            inputEdit.setText("");
                            String messageId = (String) m.get("id");
                            final MGroupMessage message = new MGroupMessage(
                                    groupId, messageId, content);
                            // 设置默认头像，所有个人信息
                            MYLYUser profile = GameHelper.getUser(HotGroupActivity.this);
                            message.user_id = GameHelper
                                    .getUserId(HotGroupActivity.this);
                            message.user_name = profile.name;
                            message.user_photo = profile.avatar;
                            // The anonymous subclass with an initializer builds a one-element
                            // list; status 1 puts it first.
                            addMessages(new ArrayList<MGroupMessage>() {
                                {
                                    add(message);
                                }
                            }, 1);
                        } else {
                            toastFailure(m);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Object errorResponse) {
                        hideLoading();
                        // The error body is tried first; if toastFailure throws on it, the
                        // throwable is shown as a connection error instead.
                        try {
                            toastFailure(errorResponse);
                        } catch (Exception e) {
                            toastConnectException(throwable);
                        }

                    }

                    @Override
                    public Object parseResponse(String rawJsonData)
                            throws Throwable {
                        return parseResponseObj(rawJsonData);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Both codes take the same path: the returned
        // profile JSON is saved and the group reloaded without the overlay, so join state and
        // can_speek reflect the logged-in user.
        switch (resultCode) {
            // login results
            case 10000:
            case 10001:
                String content = data.getStringExtra("userprofile");
                GameHelper.saveUserInfo(this, content);
                ToastUtil.showToast(this, getString(R.string.login_succ));
                loadMessages(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, back included, cancels a pending reply target so the next post is not sent as a
        // reply; the key is then handled normally.
        replyToId = "0";
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle(getString(R.string.group));
    }

    private void openGroup(String id) {
        // Starts another instance of this activity for the given id rather than reusing this one.
        Intent intent = new Intent(this, HotGroupActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_banner_iv_left:
                finish();
                break;

            case R.id.group_logo:// 打开群聊
                openGroup(groupId);
                break;
            case R.id.btn_praise:
                // Each action button first requires a logged-in user; otherwise
                // GameHelper.checkUpdate is called and nothing else happens.
                if (!GameHelper.isLoggedIn(HotGroupActivity.this)) {
                    GameHelper.checkUpdate(this);
                    return;
                }
                // Before the header has loaded, the tap does nothing.
                if (groupInfo == null) break;
                // praiseGroup is reached only when isHated() is false, and isHated can be true
                // only for a user who can speak.
                if (!isHated()) {
                    praiseGroup();
                } else {
                    ToastUtil.showToast(this, "已顶过");
                }
                break;
            case R.id.btn_cai:
                if (!GameHelper.isLoggedIn(HotGroupActivity.this)) {
                    GameHelper.checkUpdate(this);
                    return;
                }
                if (groupInfo == null) break;
                if (!isLiked()) {
                    hateGroup();
                } else {
                    ToastUtil.showToast(this, "已赞过");
                }
                break;
            case R.id.btn_send:
                if (!GameHelper.isLoggedIn(HotGroupActivity.this)) {
                    GameHelper.checkUpdate(this);
                    return;
                }
                // Blank or whitespace-only input, or a user who cannot speak in this group, is
                // refused with a toast.
                if (inputEdit.getText().toString().trim().equals("")
                        || !canSpeak()) {
                    ToastUtil.showToast(this, "不能发言");
                } else {
                    sendMessage();
                }
                break;
            case R.id.btn_add_group:

                if (!GameHelper.isLoggedIn(HotGroupActivity.this)) {
                    GameHelper.checkUpdate(this);
                    return;
                }
                // Joins only once the header has loaded and only while the user is not yet allowed
                // to speak.
                if (groupInfo != null && groupInfo.can_speek == 0) {
                    joinGroup(HotGroupActivity.this, GameHelper.getUserId(this),
                            groupInfo.id);
                }
                break;
        }
    }

    /**
     * Joining goes through GameApi.deviceDownloadGame with the group's own id. On a success status
     * the local groupInfo is marked as joined and liked and the input bar shown, without a reload.
     */
    private void joinGroup(final Context context, String userId, String gameId) {
        GameApi.deviceDownloadGame(context, userId, gameId,
                new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> m = (Map<String, Object>) response;
                        String status = (String) m.get("status");
                        String message = "";
                        if (status.equals(Constants.STATUS_CODE_SUCCESS)) {
                            message = "加入成功";
                            groupInfo.can_speek = 1;
                            groupInfo.is_like = 1;
                            updateJoinState(1);
                        } else {
                            message = "加入失败";
                        }
                        ToastUtil.showToast(HotGroupActivity.this, message);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          Object errorResponse) {
                        // Shown for any transport failure; the throwable's message is appended to
                        // the text.
                        String message = "加入失败:" + error.getMessage();
                        ToastUtil.showToast(HotGroupActivity.this, message);
                    }

                    @Override
                    public Object parseResponse(String rawJsonData)
                            throws Throwable {
                        return parseResponseObj(rawJsonData);
                    }
                });
    }

    private void praiseGroup() {
        // The local flag avoids a second request; a success response raises the local count by one
        // instead of refetching the tally.
        if (groupInfo.is_like == 1) {
            ToastUtil.showToast(this, "已赞过");
        } else {
            ForumApi.likeGroup(this, GameHelper.getUserId(this), groupId,
                    new BaseJsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Object response) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> m = (Map<String, Object>) response;
                            String status = (String) m.get("status");
                            if (status.equals(Constants.STATUS_CODE_SUCCESS)) {
                                groupInfo.likes += 1;
                                groupInfo.is_like = 1;
                                praiseCountView.setText(groupInfo.likes + "");
                                updatePraiseButton(1);
                            } else {
                                toastFailure(m);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              Object errorResponse) {
                            toastConnectException(error);
                        }

                        @Override
                        public Object parseResponse(String rawJsonData)
                                throws Throwable {
                            return parseResponseObj(rawJsonData);
                        }
                    });
        }

    }

    private void hateGroup() {
        // Same pattern as praiseGroup: a local flag check, then a local increment of the dislike
        // tally on success.
        if (groupInfo.is_hate == 1) {
            ToastUtil.showToast(this, "已踩过");
        } else {
            ForumApi.hateGroup(this, GameHelper.getUserId(this), groupId,
                    new BaseJsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Object response) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> m = (Map<String, Object>) response;
                            String status = (String) m.get("status");
                            if (status.equals(Constants.STATUS_CODE_SUCCESS)) {
                                groupInfo.hates += 1;
                                groupInfo.is_hate = 1;
                                hateCountView.setText(groupInfo.hates + "");
                                updateHateButton(1);
                            } else {
                                toastFailure(m);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable throwable,
                                              Object errorResponse) {
                            toastConnectException(throwable);
                        }

                        @Override
                        public Object parseResponse(String rawJsonData)
                                throws Throwable {
                            return parseResponseObj(rawJsonData);
                        }
                    });
        }

    }

    /**
     * Called from the adapter when a reply is tapped. Rows exist only after bindGroupInfo, so
     * groupInfo is set here. A logged-in user who has not joined is joined first; otherwise the
     * keyboard opens for the input.
     */
    @Override
    public void onReplyClick(String replyUserId, int position) {
        if (GameHelper.isLoggedIn(this)) {
            replyToId = replyUserId;
            if (groupInfo.can_speek == 0) {
                joinGroup(HotGroupActivity.this, GameHelper.getUserId(this),
                        groupInfo.id);
            } else {
                showSoftInput(inputEdit);
            }
        } else {
            GameHelper.checkUpdate(this);
        }
    }

    @Override
    public void onCommentPraise(String messageId, int position, boolean isLiked) {
        if (GameHelper.isLoggedIn(this)) {
            if (isLiked) {
                ToastUtil.showToast(this, "已顶过");
            } else {
                praiseMessage(messageId, position);
            }
        } else {
            GameHelper.checkUpdate(this);
        }
    }

    private void praiseMessage(String messageId, final int position) {
        ForumApi.forumMessageLike(this, GameHelper.getUserId(this), messageId,
                new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> resultMap = (Map<String, Object>) response;
                        String status = (String) resultMap.get("status");
                        if (status.equals(Constants.STATUS_CODE_SUCCESS)) {
                            // likes is kept as text: null counts as 0, so null becomes "1" and "4"
                            // becomes "5".
                            messages.get(position).likes = String.valueOf(
                                    (messages.get(position).likes == null ? 0 : Integer.parseInt(messages.get(position).likes)) + 1);
                            messages.get(position).is_like_by_current_user = true;
                            adapter.notifyDataSetChanged();
                        } else {
                            // Only the status string is passed on, not the whole response map.
                            toastFailure(status);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable,
                                          Object errorResponse) {
                        toastFailure(errorResponse);

                    }

                    @Override
                    public Object parseResponse(String rawJsonData)
                            throws Throwable {

                        return parseResponseObj(rawJsonData);
                    }
                });
    }

    /**
     * True only for a user who can speak in the group and has liked it.
     */
    private boolean isLiked() {// 是否赞过
        return canSpeak() && groupInfo.is_like == 1;

    }

    /**
     * True only for a user who can speak in the group and has disliked it.
     */
    private boolean isHated() {// 是否踩过
        return canSpeak() && groupInfo.is_hate == 1;
    }

    private boolean canSpeak() {
        // Needs a non-empty stored user id and can_speek of 1; groupInfo must be loaded before
        // this is called.
        return !GameHelper.getUserId(this).equals("") && groupInfo.can_speek == 1;
    }

    @Override
    protected void reload() {
        // Retrying repeats the full load with the overlay.
        loadMessages(true);
    }
}
