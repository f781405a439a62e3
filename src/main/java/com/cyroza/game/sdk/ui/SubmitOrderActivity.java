/*
 * Runs an order-confirmation screen. It takes order and account values from the launching intent,
 * asks for the usable coupons once in onCreate, and asks for the account's payment-password status
 * on every onStart. The coupon query fills redTicketList, and the status query fills
 * virtualAccountStatus, its description and mobileNum; the click handlers read these fields later,
 * so what a click does depends on which responses have already arrived. Submitting with a selected
 * coupon first collects a password in a dialog and then calls submitOrder; without a coupon it
 * calls submitOrder at once, and the coupon picker's answer comes back through onActivityResult.
 */
package com.cyroza.game.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bangcle.safekeyboard.PasswordEditText;
import com.cyroza.game.sdk.StartIntent;
import com.cyroza.game.sdk.entity.RedTicketDetail;
import com.cyroza.game.sdk.exception.GomeIllegalArgumentException;
import com.cyroza.game.sdk.manager.SdkManager;
import com.cyroza.game.sdk.net.utils.FailMessage;
import com.cyroza.game.sdk.server.SubmitOrderServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.AppConstants;
import unnamed.AssetsLoader;
import unnamed.ByteHelper;
import unnamed.CommonUtils;
import unnamed.CustomDialog;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.ResourceUtils;

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Password dialog built on each submit that has a coupon selected; the cancel and help
     * listeners hide it and later dismiss or reshow it from their own child dialogs.
     */
    CustomDialog paymentDialog = null;
    /**
     * Shows the chosen coupon's amount; it is hidden once a non-empty coupon list arrives and made
     * visible again when the picker returns.
     */
    TextView redTicketAmountText;
    private Button backButton, commitButton;
    private TextView titleText, totalPayText;
    private TextView forgetPasswordText;// 忘记支付密码
    /**
     * Coupon picked on the picker screen; null means the order is sent without a coupon and
     * without the password dialog.
     */
    private RedTicketDetail selectedRedTicket;
    private String totalPay;
    private String extendMs;
    /**
     * Created on the first dismissLoading call and bound to the main looper, then reused.
     */
    private Handler handler;
    /**
     * Shared by onStart and submitOrder; each new dialog replaces the reference, so dismissLoading
     * can only close the most recently assigned one.
     */
    LoadingDialog loadingDialog;
    private View payPassView;// 密码view
    PasswordEditText passwordInput;
    private String chargeAccount;

    /**
     * Defaults to portrait when the extra is absent; every other value is treated as landscape
     * below.
     */
    int screenOrientation;
    String version; // 版本号
    String appId; // 应用号
    String partnerId; // 商户号
    String privatePartnerKey; // 商户签名密钥
    String serverId; // 服务器ID
    String userId; // 用户ID
    String mobile; // 手机号
    String profileId;
    String accessToken; // 用户的accessToken
    /**
     * Set by the status query in onStart; the click handlers branch on "1", "0", "-2" and "-1",
     * and it stays null until that query succeeds.
     */
    String virtualAccountStatus;
    String virtualAccountStatusDesc;
    /**
     * Mobile number from the status query, passed on to the password screens; distinct from
     * mobile, which comes from the launching intent and goes into the order.
     */
    String mobileNum;
    /**
     * Coupons from the onCreate query; stays null until that query returns a body that parses.
     */
    ArrayList<RedTicketDetail> redTicketList;

    /* 解析红券列表数据 */
    static ArrayList<RedTicketDetail> parseRedTickets(String body) {
        // Returns null in two cases: the response is not a success, or any entry lacks a field or
        // the structure differs, because the JSONException discards the partly filled list. An
        // empty list means a successful response with no coupons. Each entry maps couponID,
        // couponNumber, couponExpirationDate and couponAmount, all read as strings, into one
        // RedTicketDetail.
        ArrayList<RedTicketDetail> results = null;
        ApiResponse data = new ApiResponse(body);
        if (data.isSuccess()) { // 处理查询结果
            try {
                // Expects the coupon array under data.list in the response body.
                JSONArray jsonArray = data.getJson().getJSONObject("data").getJSONArray("list");
                results = new ArrayList<RedTicketDetail>();
                for (int i = 0; i < jsonArray.length(); i++) {// 遍历该JSON数组
                    JSONObject json = jsonArray.getJSONObject(i);
                    RedTicketDetail detail = new RedTicketDetail();
                    detail.setRedTicketID(json.getString("couponID"));
                    detail.setRedTicketNum(json.getString("couponNumber"));
                    detail.setRedTicketExpirationDate(json.getString("couponExpirationDate"));
                    detail.setRedTicketAmount(json.getString("couponAmount"));

                    results.add(detail);
                }
            } catch (JSONException e) {
                results = null;
                e.printStackTrace();
            }
        }
        return results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which comes further down, since Android rejects window
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        version = intent.getStringExtra("version");
        appId = intent.getStringExtra("appId");
        partnerId = intent.getStringExtra("partnerId");
        privatePartnerKey = intent.getStringExtra("privatePartnerKey");
        serverId = intent.getStringExtra("serverId");
        userId = intent.getStringExtra("userID");
        chargeAccount = intent.getStringExtra("chargeAccount");
        mobile = intent.getStringExtra("mobile");
        totalPay = intent.getStringExtra("totalPay");// price
        extendMs = intent.getStringExtra("extendMs");
        screenOrientation = intent.getIntExtra("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        profileId = intent.getStringExtra("profileID");
        accessToken = intent.getStringExtra("accessToken");

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Layout and view ids are resolved by name through ResourceUtils, and onClick resolves the
        // ids it compares the same way.
        setContentView(ResourceUtils.getResId(this, "R.layout.gome_commit_oder"));
        commitButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_bt_order_commit"));
        commitButton.setOnClickListener(this);
        backButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back"));
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_tv_text"));
        titleText.setText("提交订单");
        totalPayText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_tv_normal_register"));
        // Without a price extra, the total field keeps the layout's own text.
        if (!TextUtils.isEmpty(totalPay)) {
            totalPayText.setText("￥" + totalPay);
        }
        findViewById(ResourceUtils.getResId(this, "R.id.gome_commit_order_redticket_layout")).setOnClickListener(
                this);
        redTicketAmountText = (TextView) findViewById(ResourceUtils
                .getResId(this, "R.id.gome_mygome_main_category_data_text"));

        // 获取可用红币列表
        String serverId = this.serverId;
        String userId = this.userId;
        // The request path and signing key are kept as hex in AppConstants and turned into strings
        // here. The sign is computed over the fresh tid with that key and lowercased.
        String url = new String(ByteHelper.hexToBytes(AppConstants.COUPON_LIST_PATH));
        // Stays empty if building the JSON fails, and the request is then still sent with this
        // empty body.
        String jsonStr = "";
        String decodeKey = new String(ByteHelper.hexToBytes(AppConstants.SIGN_KEY));

        String tid = CommonUtils.generateUuid();
        String businessID = AppConstants.BUSINESS_ID;
        String sign = CommonUtils.signParams(tid, decodeKey).toLowerCase();

        try {
            JSONObject json = new JSONObject();
            json.put("tid", tid); // 请求唯一标识
            json.put("sign", sign); // 请求标识签名
            json.put("businessID", businessID); // 业务ID
            json.put("serverCode", serverId); // 游戏服务器ID
            json.put("userID", userId); // 游戏用户PID
            jsonStr = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient client = new HttpClient(SubmitOrderActivity.this);
        // The coupon query callback: onParse turns the raw body into a list or null, and onSuccess
        // receives exactly that value.
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                // onCreate shows no loading dialog of its own, so this closes whichever dialog
                // loadingDialog refers to when the message is handled.
                dismissLoading();
                if (data != null) {
                    // A null result, from a failed or unparseable response, leaves redTicketList
                    // as it was and the coupon row unchanged.
                    redTicketList = (ArrayList<RedTicketDetail>) data;
                    View redBallLayout = findViewById(ResourceUtils.getResId(SubmitOrderActivity.this,
                            "R.id.gome_commit_order_redticket_layout"));
                    if (redBallLayout != null) {
                        // An empty list makes the coupon row unclickable, so its branch in onClick
                        // does not run.
                        redBallLayout.setClickable(!redTicketList.isEmpty());
                    }
                    if (!redTicketList.isEmpty() && redTicketAmountText != null) {
                        redTicketAmountText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public Object onParse(String body) {
                // Removes every backslash before parsing, e.g. a body of {\"data\":1} becomes
                // {"data":1}.
                body = body.replace("\\", "");
                Logger.debug("devuser", "onParse:" + body);
                return SubmitOrderActivity.parseRedTickets(body);
            }

            @Override
            public void onFinish() {
                Logger.debug("devuser", "onFinish:");
                dismissLoading();
            }

            @Override
            public void onFail(FailMessage failMessage) {
                Logger.debug("devuser", "onFail:" + failMessage.toString());
            }

            @Override
            public void onCancelled() {
                Logger.debug("devuser", "onCancelled:");
            }

        };
        // REQUEST_PROTOCOL picks the transport. "00" loads certificates from the assets and uses
        // doRequestAlt, and "01" uses doRequest. With any other value nothing is sent, so
        // redTicketList stays null and the coupon row never opens the picker.
        if ("00".equals(AppConstants.REQUEST_PROTOCOL)) {
            try {
                // A failure to load the certificates is only logged, and the request below is
                // still sent.
                AssetsLoader.load(getAssets()); // 加载assets中的证书
            } catch (Exception e) {
                e.printStackTrace();
            }
            client.doRequestAlt(url, jsonStr, callback);
        } else if ("01".equals(AppConstants.REQUEST_PROTOCOL)) {
            client.doRequest(url, jsonStr, callback);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its id by name on every click and compares in turn; a view matching
        // none of them is ignored.
        int id = v.getId();
        if (id == ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back")) { // 退出
            finish();
        } else if (id == ResourceUtils.getResId(this, "R.id.gome_bt_order_commit")) { // 提交订单
            // With a coupon selected, the order needs the payment password, so a dialog collects
            // it first; without a coupon the order goes straight to submitOrder with a null
            // password.
            if (selectedRedTicket != null) {
                // 弹出密码输入框
                payPassView = View.inflate(this,
                        ResourceUtils.getResId(this, "R.layout.gome_view_pay_pass"), null);
                passwordInput = (PasswordEditText) payPassView
                        .findViewById(ResourceUtils.getResId(this, "R.id.gome_et_payment_password"));
                forgetPasswordText = (TextView) payPassView.findViewById(ResourceUtils.getResId(this,
                        "R.id.gome_tv_forget_payment_password"));
                // Forgot-password link. Status "1" or "0" opens the password screen marked
                // activated with that status, "-2" opens it marked not activated, and "-1" shows
                // the server's description and stops. Any other value, including null when the
                // status query has not returned yet, shows a failure toast.
                forgetPasswordText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Class<?> cls = null;
                        if ("1".equals(virtualAccountStatus)) {
                            intent.putExtra("isActivated", true);
                            intent.putExtra("virtualAccountStatus", "1");
                            cls = ModifyPaymentPasswordActivity.class;
                        } else if ("0".equals(virtualAccountStatus)) {
                            intent.putExtra("isActivated", true);
                            intent.putExtra("virtualAccountStatus", "0");
                            cls = ModifyPaymentPasswordActivity.class;

                        } else if ("-2".equals(virtualAccountStatus)) {
                            intent.putExtra("isActivated", false);
                            cls = ModifyPaymentPasswordActivity.class;
                        } else if ("-1".equals(virtualAccountStatus)) {
                            Toast.makeText(SubmitOrderActivity.this, virtualAccountStatusDesc, Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        if (cls != null) {
                            intent.putExtra("mobileNum", mobileNum);
                            intent.setClass(SubmitOrderActivity.this, cls);
                            intent.putExtra("version", version);
                            intent.putExtra("appId", appId);
                            intent.putExtra("partnerId", partnerId);
                            intent.putExtra("privatePartnerKey", privatePartnerKey);
                            intent.putExtra("serverId", serverId);
                            intent.putExtra("userID", userId);
                            intent.putExtra("accessToken", accessToken);
                            intent.putExtra("profileID", profileId);
                            // Request code 100 makes onActivityResult return at once, so leaving
                            // the password screen keeps this order page open.
                            startActivityForResult(intent, 100);
                        } else {
                            Toast.makeText(SubmitOrderActivity.this, "获取用户状态失败", Toast.LENGTH_LONG).show();
                        }
                    }

                });
                CustomDialog.Builder builder = new CustomDialog.Builder(SubmitOrderActivity.this);
                builder.title = "星辰账号支付密码";
                builder.setPositiveButton("确认使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes the secure keyboard widget's getString value first and falls back
                        // to the plain EditText text when that is empty.
                        String password = passwordInput.getString().trim();
                        if (TextUtils.isEmpty(password)) {
                            password = passwordInput.getText().toString().trim();
                        }
                        // An empty password keeps the dialog open and shows a hint instead of
                        // submitting.
                        if (TextUtils.isEmpty(password)) {
                            CommonUtils.showToast(
                                    SubmitOrderActivity.this,
                                    getString(ResourceUtils.getResId(SubmitOrderActivity.this,
                                            "string.gome_shopping_cart_used_paypassword")));
                            return;
                        } else {
                            // The password dialog is dismissed before submitting. Any exception
                            // from submitOrder is caught and logged here, so it does not reach the
                            // dialog's click handling.
                            dialog.dismiss();
                            try {
                                submitOrder(password);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                builder.contentView = payPassView;
                // Cancelling hides the password dialog instead of dismissing it and asks for
                // confirmation. Confirming dismisses both dialogs; cancelling reshows the same
                // hidden password dialog.
                builder.cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (paymentDialog != null) {
                            final CustomDialog passwordDialog = paymentDialog;
                            paymentDialog.hide();
                            CustomDialog.Builder builder = new CustomDialog.Builder(SubmitOrderActivity.this);
                            builder.title = "提示";
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    passwordDialog.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            builder.buttonColor = getResources().getColor(
                                    ResourceUtils.getResId(SubmitOrderActivity.this, "R.color.gome_price_text_color"));
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    passwordDialog.show();
                                    dialog.dismiss();
                                }
                            });
                            builder.message = "是否放弃使用优惠券，余额等？";
                            CustomDialog confirmDialog = builder.build();
                            confirmDialog.setOnKeyListener(confirmDialog.keyListener);
                            confirmDialog.show();
                        }
                    }
                };
                // Help uses the same hide-then-restore pattern. The password dialog is reshown
                // from the help dialog's dismiss listener, so it comes back however the help
                // dialog closes.
                builder.helpListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (paymentDialog != null) {
                            final CustomDialog passwordDialog = paymentDialog;
                            paymentDialog.hide();
                            CustomDialog.Builder builder = new CustomDialog.Builder(SubmitOrderActivity.this);
                            builder.title = "关于支付密码";
                            builder.message = "支付密码是保障账户中的优惠券或余额等资产安全的重要手段，需要用户在使用优惠券、余额等资产进行支付时输入。";
                            builder.cancelListener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            };
                            final CustomDialog helpDialog = builder.build();
                            helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    passwordDialog.show();
                                }
                            });
                            helpDialog.show();
                        }
                    }
                };
                // Kept in the field because the cancel and help listeners, which run after this
                // point, hide and reshow the dialog through it.
                paymentDialog = builder.build();
                paymentDialog.show();
            } else {
                submitOrder(null);
            }
        } else if (id == ResourceUtils.getResId(this, "R.id.gome_commit_order_redticket_layout")) {// 红币
            // The coupon row does nothing until a non-empty coupon list has arrived.
            if (redTicketList != null && !redTicketList.isEmpty()) {
                // Coupons can be picked only with status "1". Any other status, including null
                // before the status query returns, shows a prompt to set the payment password
                // first.
                if ("1".equals(virtualAccountStatus)) {
                    SdkManager.getInstance().gotoTicketListAct(SubmitOrderActivity.this,
                            CouponSelectActivity.class, serverId, userId, totalPay, redTicketList,
                            selectedRedTicket);
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(SubmitOrderActivity.this);
                    builder.title = "提示";
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Branches on the same status values as the forgot-password link, but
                            // every path here also dismisses the prompt, including the "-1" path
                            // that returns early.
                            Intent intent = new Intent();
                            Class<?> cls = null;
                            if ("1".equals(virtualAccountStatus)) {
                                intent.putExtra("isActivated", true);
                                intent.putExtra("virtualAccountStatus", "1");
                                cls = ModifyPaymentPasswordActivity.class;
                            } else if ("0".equals(virtualAccountStatus)) {
                                intent.putExtra("isActivated", true);
                                intent.putExtra("virtualAccountStatus", "0");
                                cls = ModifyPaymentPasswordActivity.class;

                            } else if ("-2".equals(virtualAccountStatus)) {
                                intent.putExtra("isActivated", false);
                                cls = ModifyPaymentPasswordActivity.class;
                            } else if ("-1".equals(virtualAccountStatus)) {
                                Toast.makeText(SubmitOrderActivity.this, virtualAccountStatusDesc, Toast.LENGTH_LONG)
                                        .show();
                                dialog.dismiss();
                                return;
                            }
                            if (cls != null) {
                                intent.putExtra("mobileNum", mobileNum);
                                intent.setClass(SubmitOrderActivity.this, cls);
                                intent.putExtra("version", version);
                                intent.putExtra("appId", appId);
                                intent.putExtra("partnerId", partnerId);
                                intent.putExtra("privatePartnerKey", privatePartnerKey);
                                intent.putExtra("serverId", serverId);
                                intent.putExtra("userID", userId);
                                intent.putExtra("accessToken", accessToken);
                                intent.putExtra("profileID", profileId);
                                // Request code 100, so onActivityResult returns at once and this
                                // page stays open after the password screen closes.
                                startActivityForResult(intent, 100);
                            } else {
                                Toast.makeText(SubmitOrderActivity.this, "获取用户状态失败", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.buttonColor = getResources().getColor(
                            ResourceUtils.getResId(SubmitOrderActivity.this, "R.color.gome_price_text_color"));
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.message = "为保障您的资产安全，使用优惠券、余额支付时请先设置支付密码。";
                    CustomDialog hintDialog = builder.build();
                    hintDialog.show();
                }
            }
        }
    }

    /** 提交订单 */
    final void submitOrder(String pwd) {
        // Shows a loading dialog; the submit listener closes it, or the catch block below closes
        // it when submission cannot start.
        loadingDialog = LoadingDialog.show(SubmitOrderActivity.this, true);
        // Without a coupon, an empty id is sent; from onClick that case also carries a null
        // password.
        String redTicketId = "";
        RedTicketDetail ticket = selectedRedTicket;
        if (ticket != null) {
            redTicketId = ticket.getRedTicketID();
        }
        try {
            StartIntent.submitOrder(SubmitOrderActivity.this, new SubmitOrderServer.OnSubmitListener() {
                @Override
                public void submitOrder(boolean success, String message, String orderNum, String payAgreement) {
                    // Closes the loader before either outcome is handled.
                    dismissLoading();
                    Intent intent = new Intent();
                    if (success) {
                        intent.putExtra("message", message);
                        intent.putExtra("orderNum", orderNum);
                        // On success it goes straight to payment, passing this activity's mobile
                        // and the pay agreement returned by the server. The message and orderNum
                        // extras put into the local intent are never used.
                        SdkManager.getInstance().userPayAct(SubmitOrderActivity.this, PayActivity.class,
                                version, appId, serverId, profileId, orderNum, SubmitOrderActivity.this.mobile,
                                payAgreement, accessToken, privatePartnerKey, screenOrientation);
                    } else {
                        // On failure, the message string is itself parsed as an ApiResponse, and
                        // its message text is what the toast shows.
                        Toast.makeText(SubmitOrderActivity.this, new ApiResponse(message).getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, serverId, userId, chargeAccount, mobile, totalPay, redTicketId, pwd, extendMs);
        } catch (GomeIllegalArgumentException e) {
            // Closes the loader when an argument error stops the submission from starting. Other
            // exceptions go to the caller, which in the password dialog logs them.
            dismissLoading();
            e.printStackTrace();
        }
    }

    /** 回调方法，从其他页面返回时会执行这个方法 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The password screens (request 100) return to this page; onStart then re-queries the
        // account status. Otherwise 201 is the coupon picker's answer, and every other code,
        // including a cancel, is passed up to the caller and closes this screen.
        if (requestCode == 100) {
            return;
        }
        switch (resultCode) {
        case 201:
            if (data != null) {
                // A missing extra yields null, which the code below treats as no coupon chosen.
                selectedRedTicket = (RedTicketDetail) data.getSerializableExtra("selectRedTicket");
                if (selectedRedTicket != null) {
                    Logger.debug("devuser", "ActivityResult SelectID=" + selectedRedTicket.getRedTicketID());
                } else {
                    selectedRedTicket = null;
                }
                if (redTicketAmountText != null) {
                    if (selectedRedTicket == null) {
                        redTicketAmountText.setText("");
                    } else {
                        // E.g. an amount of "5" is shown as "5元".
                        redTicketAmountText.setText(selectedRedTicket.getRedTicketAmount() + "元");
                    }
                    // Makes the field visible again after the coupon query's onSuccess hid it.
                    redTicketAmountText.setVisibility(View.VISIBLE);
                }
            } else {
                // A 201 result without data clears the choice, so the next submit skips the
                // password dialog.
                selectedRedTicket = null;
            }
            break;
        default:
            // Passes the result code and data unchanged to whoever started this screen, then
            // closes it.
            setResult(resultCode, data);
            finish();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every start, including the return from the password and coupon screens,
        // so the account status is queried again each time. The loader opened here is closed in
        // onFinish.
        loadingDialog = LoadingDialog.show(SubmitOrderActivity.this, true);
        String serverId = this.serverId;
        String userId = this.userId;

        String partnerId = this.partnerId;
        String appId = this.appId;
        String version = this.version;
        String accessToken = this.accessToken;

        // 查询账户状态
        String url = new String(ByteHelper.hexToBytes(AppConstants.ACCOUNT_STATUS_PATH));
        String jsonStr = "";
        // Signed over the partner, app and server ids with the merchant key; version and
        // accessToken go into the body without being part of the sign.
        String sign = CommonUtils.signParams(partnerId, appId, this.serverId, privatePartnerKey);
        try {
            JSONObject json = new JSONObject();
            json.put("partnerId", partnerId);
            json.put("appId", appId);
            json.put("version", version);
            json.put("sign", sign);

            // 用户信息
            json.put("serverId", serverId);
            // The profileID key carries the value of the userID extra.
            json.put("profileID", userId);
            json.put("accessToken", accessToken);
            jsonStr = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                // On success, stores the status, the description (empty when absent) and the
                // mobile (left as it was when absent). The status is read first, so if it is
                // missing the JSONException leaves all three fields as they were.
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;
                    if (response.isSuccess()) {
                        try {
                            virtualAccountStatus = response.getJson().getString("virtualAccountStatus");
                            if (response.getJson().has("virtualAccountStatusDesc")) {
                                virtualAccountStatusDesc = response.getJson().getString("virtualAccountStatusDesc");
                            } else {
                                virtualAccountStatusDesc = "";
                            }
                            if (response.getJson().has("mobile")) {
                                mobileNum = response.getJson().getString("mobile");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success response shows its message and keeps whatever status
                        // values an earlier query stored.
                        Toast.makeText(SubmitOrderActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public Object onParse(String body) {
                Logger.debug("devuser", body);
                // The body is only wrapped here; onSuccess checks whether it succeeded and reads
                // the fields.
                return new ApiResponse(body);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onFail(FailMessage failMessage) {
                Toast.makeText(SubmitOrderActivity.this, failMessage.getFailReason(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled() {
            }

        };
        HttpClient client = new HttpClient(SubmitOrderActivity.this);
        // Same transport choice as in onCreate. With a value other than "00" or "01", no request
        // is sent and onFinish does not run, so the loader opened above stays on screen.
        if ("00".equals(AppConstants.REQUEST_PROTOCOL)) {
            try {
                // A failure to load the certificates is only logged, and the request below is
                // still sent.
                AssetsLoader.load(getAssets()); // 加载assets中的证书
            } catch (Exception e) {
                e.printStackTrace();
            }
            client.doRequestAlt(url, jsonStr, callback);
        } else if ("01".equals(AppConstants.REQUEST_PROTOCOL)) {
            client.doRequest(url, jsonStr, callback);
        }

    }

    final void dismissLoading() {
        // Posts to a handler on the main looper, so request callbacks on any thread can close the
        // dialog on the UI thread.
        if (handler == null) {
            handler = new Handler(getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // Checked when the message is handled, not when it is posted, so it closes
                    // whatever dialog loadingDialog refers to then and does nothing if that dialog
                    // is already closed.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return true;
                }
            });
        }
        handler.sendEmptyMessage(0);
    }

}
