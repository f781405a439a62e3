/*
 * Runs a payment screen for an amount passed in the launching intent: it asks the server for pay
 * info, lets the user cover the amount with a coin balance, coupons and an external channel
 * (Alipay, UnionPay, BestPay or WeChat Pay), then confirms the order and starts the chosen
 * channel. onCreate reads the extras, fixes orientation, binds views, registers a WeChat result
 * receiver when that app can pay, and sends the pay-info request. Submitting is allowed only when
 * the remaining amount, coins used and first coupon add up to totalPay to the cent. Channel
 * results arrive through onActivityResult or the broadcast receiver and are reported through
 * sendResult to the manager matching platformType, with 0 for cancel, 2002 for failure and 10003
 * for success.
 */
package com.norronex.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paysdk.bestpay.BestPayLauncher;
import com.norronex.pay.alipay.AlipayHelper;
import com.norronex.pay.alipay.PayProcessor;
import com.norronex.payment.wxpay.WxPayHelper;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.R;
import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.storage.PrefsStore;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.model.MYLYUser;
import unnamed.ResourceUtils;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.ClickUtil;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.widgets.LoadingDialog;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;

public class QLPaymentAct extends Activity implements View.OnClickListener {

    /**
     * Taken from the launching intent. Only the portrait constant keeps the screen in portrait;
     * every other value forces landscape.
     */
    private int screenOrientation;
    /**
     * Decides which platform manager sendResult reports to. It is also copied into any result
     * intent.
     */
    private int platformType;
    private String profileId;
    private String accessToken;
    /**
     * Amount in currency units, kept as text and parsed with Float.parseFloat wherever it is
     * compared. A missing or non-numeric extra makes that parse throw, first in initViews.
     */
    String totalPay;
    private String desc;
    private String extendJson;

    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 左侧返回
     */
    private TextView bannerLeftText;
    /**
     * Shown in the banner and wired to onClick as a second way to submit.
     */
    private TextView bannerRightText;
    /**
     * 总计金额
     */
    private TextView totalMoneyText;
    /**
     * 提交
     */
    private Button submitButton;
    /**
     * 使用钱包余额支付
     */
    RelativeLayout coinLayout;
    /**
     * 币余额
     */
    private TextView coinBalanceText;
    /**
     * 币使用金额
     */
    private TextView coinBalanceUseText;
    /**
     * 复选框
     */
    CheckBox coinBalanceCheckBox;
    /**
     * 卡支付布局
     */
    private RelativeLayout cardLayout;
    /**
     * 支付类型布局
     */
    private RelativeLayout payTypeLayout;
    /**
     * Held so togglePayTypeList can change the height in place and apply it again.
     */
    RelativeLayout.LayoutParams payTypeLayoutParams;
    /**
     * 支付类型
     */
    private TextView payTypeText;
    /**
     * 支付类型RadioGroup
     */
    RadioGroup payTypeGroup;

    /**
     * 支付宝RadioButton
     */
    private RadioButton alipayRadio;

    /**
     * 银联RadioButton
     */
    private RadioButton unionPayRadio;

    /**
     * 翼支付RadioButton
     */
    private RadioButton bestPayRadio;

    /**
     * 微信支付RadioButton
     */
    private RadioButton wxPayRadio;

    /**
     * 支付类型箭头
     */
    ImageView payTypeArrow;

    TextView couponLabel;

    LinearLayout couponLayout;

    CheckBox couponCheckBox;

    TextView couponMoneyText;
    /**
     * 提交支付金额
     */
    private TextView submitMoneyText;
    /**
     * 确认支付
     */
    private Button payButton;
    /**
     * Created in initViews. Its install and support checks decide whether the WeChat option and
     * its receiver are set up.
     */
    WxPayHelper wxPayHelper;
    /**
     * Stays null unless WeChat Pay is available, which is why onDestroy checks it before
     * unregistering.
     */
    private PayResultReceiver wxPayReceiver;
    /**
     * Replaced by each request that shows a loading dialog (pay info and confirm).
     */
    LoadingDialog loadingDialog;
    /**
     * submitPay refuses to go on while this is null or has no orderNum. sendResult with an intent
     * and every success path read order.payType, so it must be set by then.
     */
    OrderInfo order;
    /**
     * -1 means not measured yet. It is computed on the first collapse and reused after that.
     */
    private int collapsedHeight = -1;
    /**
     * Applied as the layout height on expand. If it is still -1, the layout gets -1, which Android
     * layout params read as MATCH_PARENT.
     */
    int expandedHeight = -1;
    /**
     * 当前选中支付方式
     */
    int payType = BasePlatform.PayType.PayType_Alipay.getCode();
    /**
     * When payParams is empty, a non-empty value here lets Alipay or UnionPay start. UnionPay
     * receives it as the transaction number.
     */
    String orderNum;
    /**
     * When non-empty, startPayment launches only BestPay from it. The request-1000 result reads
     * ORDERSEQ and PRODUCTAMOUNT from it.
     */
    Hashtable<String, String> payParams;
    /**
     * 银联支付环境模式
     */
    private static String sUnionPayMode;

    /** 返回结果 */
    Intent resultIntent;
    /** 支付类型 */
    int qlPayType;
    /**
     * Read by OrderInfo.getRemainingAmount. The coin balance counts toward payment only while this
     * is true, and it defaults to false.
     */
    boolean couponEnabled;
    
    Handler payHandler = new PaymentResultHandler(this);
    
    Handler resultHandler = new PaymentMessageHandler(this);
    
    
    /**
     * The order matters. Arguments must be read before orientation is chosen, the window feature
     * must be requested before setContentView, and views must exist before initViews looks them
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if a window feature is requested after content has been set, so this has
        // to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initArgs();

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Layouts and ids are resolved by their resource name through ResourceUtils rather than
        // through generated R fields.
        setContentView(ResourceUtils.getResId(this, "R.layout.qlcx_activity_payment"));
        initViews();
        requestPayInfo();
    }

    /**
     * 初始化参数
     */
    private void initArgs() {
        // Missing string extras come back as null. Missing ints fall back to portrait orientation,
        // the QLCX platform and a pay type of -1.
        Intent intent = getIntent();
        screenOrientation = intent.getIntExtra("screenOrientation",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        platformType = intent.getIntExtra("PlatformType", Constants.PlatformType.PLATFORM_QLCX.getValue());
        qlPayType = intent.getIntExtra("QLPayType", -1);
        profileId = intent.getStringExtra("profileID");
        accessToken = intent.getStringExtra("accessToken");
        totalPay = intent.getStringExtra("totalPay");
        desc = intent.getStringExtra("desc");
        extendJson = intent.getStringExtra("extendJSON");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_banner_title"));
        titleText.setText(R.string.qlcx_phone_payment_title);
        bannerLeftText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_banner_left"));
        bannerLeftText.setOnClickListener(this);

        bannerRightText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_banner_right"));
        bannerRightText.setText(R.string.qlcx_phone_payment_title_right);
        bannerRightText.setVisibility(View.VISIBLE);
        bannerRightText.setOnClickListener(this);
        // Parses totalPay for display, so a null or malformed amount stops the screen here. For
        // example, "12.5" is parsed to 12.5f before StringUtil.formatMoney formats it.
        String totalPayShow = String.format(getString(ResourceUtils.getResId(this, "R.string.qlcx_phone_payment_total_money")),
                StringUtil.formatMoney(Float.parseFloat(totalPay)));
        totalMoneyText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_phone_payment_total_money"));
        totalMoneyText.setText(totalPayShow);

        submitButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_btn_phone_payment_submit"));
        submitButton.setOnClickListener(this);

        // 使用币支付
        coinLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_rl_phone_payment_paytype_coin"));
        coinBalanceUseText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_phone_payment_paytype_coin_balance_use"));
        coinBalanceText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_phone_payment_paytype_coin_balance"));
        coinBalanceCheckBox = (CheckBox) findViewById(ResourceUtils.getResId(this,
                "R.id.qlcx_cb_phone_payment_paytype_coin_balance_use"));
        cardLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_rl_phone_payment_paytype_card"));
        payTypeLayout = (RelativeLayout) findViewById(ResourceUtils
                .getResId(this, "R.id.qlcx_rl_phone_recharge_order_submit_success_pay_type"));
        // Casting to RelativeLayout.LayoutParams assumes the pay-type layout sits inside a
        // RelativeLayout parent.
        payTypeLayoutParams = (RelativeLayout.LayoutParams) payTypeLayout.getLayoutParams();
        payTypeText = (TextView) findViewById(ResourceUtils.getResId(this,
                "R.id.qlcx_tv_phone_recharge_order_submit_success_pay_type"));
        payTypeGroup = (RadioGroup) findViewById(ResourceUtils
                .getResId(this, "R.id.qlcx_rg_phone_recharge_order_submit_success_pay_type"));
        alipayRadio = (RadioButton) findViewById(ResourceUtils.getResId(this,
                "R.id.qlcx_rb_phone_recharge_order_submit_success_online_zhifubao"));
        unionPayRadio = (RadioButton) findViewById(ResourceUtils.getResId(this,
                "R.id.qlcx_rb_phone_recharge_order_submit_success_online_yinlian"));

        bestPayRadio = (RadioButton) findViewById(ResourceUtils.getResId(this,
                "R.id.qlcx_rb_phone_recharge_order_submit_success_online_bestpay"));
        wxPayRadio = (RadioButton) findViewById(ResourceUtils.getResId(this,
                "R.id.qlcx_rb_phone_recharge_order_submit_success_online_webchat"));
        wxPayHelper = new WxPayHelper(this);
        // The WeChat radio stays hidden, and no receiver is registered, unless WeChat is installed
        // and supports payment.
        if(wxPayHelper.isInstalled() && wxPayHelper.isPaySupported()){
            wxPayRadio.setVisibility(View.VISIBLE);
            if (wxPayReceiver == null) {
                wxPayReceiver = new PayResultReceiver();
                IntentFilter filter = new IntentFilter();
                // The action is the app's package name plus ".WXPay", so only broadcasts carrying
                // that exact action reach PayResultReceiver.
                filter.addAction(getApplicationContext().getPackageName() + ".WXPay");
                // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED limits delivery
                // to broadcasts from this app, and apps targeting API 34 or later must pass a
                // flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(wxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(wxPayReceiver, filter);
                }
            }
        }
        payTypeArrow = (ImageView) findViewById(ResourceUtils.getResId(this,
                "R.id.qlcx_iv_phone_recharge_order_submit_success_pay_type"));
        couponLabel = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_phone_payment_paytype_coupon"));
        couponLayout = (LinearLayout) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_ll_phone_payment_paytype_coupon"));
        couponMoneyText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_phone_payment_paytype_coupon_money"));
        couponCheckBox = (CheckBox) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_cb_phone_payment_paytype_coupon"));
        submitMoneyText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_tv_phone_payment_submit_money"));

        // Uses the same id as submitButton, so both fields point to one button.
        // refreshBalanceViews enables or disables this button.
        payButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.qlcx_btn_phone_payment_submit"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when initViews registered the receiver. Unregistering one that was
        // never registered would throw.
        if (wxPayReceiver != null){
            unregisterReceiver(wxPayReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is intercepted; repeats go to default handling. Returning
        // true consumes the press, so it reports cancel code 0 instead of finishing straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            sendResult(0, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped by ClickUtil, so one tap cannot send two confirm
        // requests.
        if (!ClickUtil.isFastDoubleClick()) {
            if (v.getId() == ResourceUtils.getResId(this, "R.id.qlcx_tv_banner_left")) {
                sendResult(0, null); // 支付取消,由管理器回调后关闭界面
            } else if (v.getId() == ResourceUtils.getResId(this, "R.id.qlcx_btn_phone_payment_submit")
                    || v.getId() == ResourceUtils.getResId(this, "R.id.qlcx_tv_banner_right")) {
                submitPay();
            }
        }
    }

    /**
     * 请求支付信息
     */
    private void requestPayInfo() {
        // The loading dialog is shown before the request, and its reference is kept in
        // loadingDialog.
        loadingDialog = LoadingDialog.show(QLPaymentAct.this,
                "提交订单...");
        // The values are positional, so their order is part of the pay_getPayInfo request format.
        // The reply is handled by PaymentInfoCallback.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(profileId);
        jsonArray.put(accessToken);
        jsonArray.put(totalPay);
        jsonArray.put(desc);
        jsonArray.put(extendJson);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pay_getPayInfo", jsonArray);
        ApiClient.getInstance().request(QLPaymentAct.this, params, new PaymentInfoCallback(this));
    }

    // 刷新余额
    final void refreshBalanceViews() {
    	// getRemainingAmount resets and recomputes order.usedCouponAmount, so it must run before
    	// the coin-use text below reads that field.
    	float remaining = order.getRemainingAmount();
        String str = String.format(getString(ResourceUtils.getResId(this, "R.string.qlcx_phone_payment_paytype_coin_balance")),
                StringUtil.formatCoin(order.couponValue));
        coinBalanceText.setText(str);
        String coinUseStr = String.format(getString(ResourceUtils.getResId(this, "R.string.qlcx_phone_payment_paytype_coin_balance_use")),
                StringUtil.formatCoin(order.usedCouponAmount * 100));
        coinBalanceUseText.setText(coinUseStr);
        String remainingStr = StringUtil.formatMoney(remaining);
        updatePayTypeView(remaining, remainingStr);
        str = String.format(getString(ResourceUtils.getResId(this, "R.string.qlcx_phone_payment_submit_money")),
                remainingStr);
        submitMoneyText.setText(str);
        // Rebuilds the total from its parts, adding only the first coupon's amount. Example:
        // remaining 7, coins used 5 and no coupon give 12, which matches totalPay "12" (1200
        // cents), so the button is enabled.
        float remainingAmount = remaining + order.usedCouponAmount;
        float couponAmount = 0;
        if( order.coupons.size() > 0 )
        {
        	couponAmount = order.coupons.get(0).couponAmount;
        } 
        remainingAmount += couponAmount;
        // Comparing values rounded to whole cents absorbs float error, such as 11.999999 against
        // 12.
        if( Math.round(remainingAmount * 100) == Math.round(Float.parseFloat(totalPay) * 100) )
        {
        	payButton.setEnabled(true);
        	payButton.setBackgroundResource(ResourceUtils.getResId(this, "R.drawable.qlcx_button_selector"));
        }
        else
        {
        	payButton.setEnabled(false);
        	payButton.setBackgroundColor( Color.GRAY );
        }
    }

    /**
     * With something left to pay, it checks the radio saved under PAYMENT_CARD_TYPE (Alipay if
     * none) and enables every channel. With nothing left, it clears and disables them all.
     */
    void updatePayTypeView( float remaining, String remainingStr )
    {
    	if (remaining > 0) {
            // An unrecognised saved code checks no radio and leaves payTypeText unchanged, but the
            // radios are still enabled. payType itself is not changed in this branch.
            int cardType = PrefsStore.getInt(
                "PAYMENT_CARD_TYPE",
                BasePlatform.PayType.PayType_Alipay.getCode());
        
	        if (BasePlatform.PayType.PayType_Alipay.getCode() == cardType) {
	        	alipayRadio.setChecked(true);
	            String str = String.format(getString(ResourceUtils.getResId(this, "R.string.qlcx_phone_recharge_order_submit_success_pay_type")),
	            		BasePlatform.PayType.PayType_Alipay.getLabel(), remainingStr);
	        	payTypeText.setText(str);
	        } else if (BasePlatform.PayType.PayType_UnionPay.getCode() == cardType) {
	        	unionPayRadio.setChecked(true);
	            String str = String.format(getString(ResourceUtils.getResId(this, "R.string.qlcx_phone_recharge_order_submit_success_pay_type")),
	            		BasePlatform.PayType.PayType_UnionPay.getLabel(), remainingStr);
	        	payTypeText.setText(str);
	        } else if (BasePlatform.PayType.PayType_BestPay.getCode() == cardType) {
	        	bestPayRadio.setChecked(true);
	            String str = String.format(getString(ResourceUtils.getResId(this, "R.string.qlcx_phone_recharge_order_submit_success_pay_type")),
	            		BasePlatform.PayType.PayType_BestPay.getLabel(), remainingStr);
	        	payTypeText.setText(str);
	        } else if(BasePlatform.PayType.PayType_WXPay.getCode() == cardType){
	            wxPayRadio.setChecked(true);
	            String str = String.format(getString(ResourceUtils.getResId(this, "R.string.qlcx_phone_recharge_order_submit_success_pay_type")),
	            		BasePlatform.PayType.PayType_WXPay.getLabel(), remainingStr);
	        	payTypeText.setText(str);
            }
    	    alipayRadio.setEnabled(true);
    	    unionPayRadio.setEnabled(true);
            bestPayRadio.setEnabled(true);
            wxPayRadio.setEnabled(true);
        }
        else {
        	// A value of -1 matches no channel code, so submitPay's coin or coupon branch and
        	// startPayment's channel checks do not pick up a stale channel.
        	payType = -1;
        	payTypeText.setText("");
        	alipayRadio.setChecked(false);
    	    unionPayRadio.setChecked(false);
            bestPayRadio.setChecked(false);
            wxPayRadio.setChecked(false);
            alipayRadio.setEnabled(false);
    	    unionPayRadio.setEnabled(false);
            bestPayRadio.setEnabled(false);
            wxPayRadio.setEnabled(false);
        }
    }
    
    /**
     * 展示或收起支付列表
     */
    final void togglePayTypeList() {
        // The arrow's tag holds the expanded state. It must be non-null because of toString(), and
        // any text other than "true" (ignoring case) counts as collapsed.
        if (Boolean.parseBoolean(payTypeArrow.getTag().toString())) {
            payTypeArrow.setTag(false);
            payTypeArrow.setImageResource(ResourceUtils.getResId(this, "R.drawable.qlcx_account_img_arrow_down"));
            if (collapsedHeight == -1) {
                // Converts with the density and rounds by adding 0.5. For example, height 40 at
                // density 2.0 gives 80.5, which becomes 80.
                collapsedHeight = (int) (payTypeText.getHeight() * SdkInfo.getDensity() + 0.5f);
            }
            payTypeLayoutParams.height = collapsedHeight;
        } else {
            payTypeArrow.setTag(true);
            payTypeArrow.setImageResource(ResourceUtils.getResId(this, "R.drawable.qlcx_account_img_arrow_up"));
            payTypeLayoutParams.height = expandedHeight;
        }
        // The params object was changed in place, and applying it again is what makes the layout
        // use the new height.
        payTypeLayout.setLayoutParams(payTypeLayoutParams);
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // Without an order number there is nothing to confirm, so the user only gets a toast.
        if (order == null || StringUtil.isEmpty(order.orderNum)) {
            ToastUtil.showToast(this, "没有订单号,无法为您服务");
            return;
        }
        float remaining = order.getRemainingAmount();
        // With no coupon, the request carries id -1 and amount 0.
        int couponId = -1;
        float couponAmount = 0;
        if( order.coupons.size() > 0 )
        {
        	couponId = order.coupons.get(0).couponId;
        	couponAmount = order.coupons.get(0).couponAmount;
        }
        // Uses the same cent-level total check as refreshBalanceViews, so a mismatch only shows a
        // toast and sends nothing.
        if (Math.round((remaining + order.usedCouponAmount + couponAmount) * 100) != Math.round(Float.parseFloat(totalPay) * 100)) {
            ToastUtil.showToast(this, "请确认您本次交易的支付金额");
        } else {
        	if( remaining > 0)
        	{
	            // The chosen channel code is copied into order.payType only when money is still
	            // owed. A code that matches no channel leaves order.payType as it was.
	            if (payType == BasePlatform.PayType.PayType_Alipay.getCode()) {
	                order.payType = BasePlatform.PayType.PayType_Alipay;
	            } else if (payType == BasePlatform.PayType.PayType_UnionPay.getCode()) {
	                order.payType = BasePlatform.PayType.PayType_UnionPay;
	            } else if (payType == BasePlatform.PayType.PayType_BestPay.getCode()) {
	                order.payType = BasePlatform.PayType.PayType_BestPay;
	            }else if(payType == BasePlatform.PayType.PayType_WXPay.getCode()){
	                order.payType = BasePlatform.PayType.PayType_WXPay;
	            }
        	}
        	else
        	{
                // If the coins alone cover totalPay, this is a coin payment, otherwise a coupon
                // payment. Example: total 12, one coupon of 2 and 1000 coins give coins used 10.0,
                // which is 1000 cents, not 1200, so it becomes QlCouponPay.
                if (Math.round(order.usedCouponAmount * 100) == Math.round(Float.parseFloat(totalPay) * 100)) {
                    order.payType = BasePlatform.PayType.PayType_QlCoinPay;
                } else {
                    // 优惠券支付
                    order.payType = BasePlatform.PayType.PayType_QlCouponPay;
                }
        	}
            loadingDialog = LoadingDialog.show(QLPaymentAct.this,
                    "获取支付信息...");
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Sends the order number, the remaining money, coins used (currency times 100), the
            // coupon id and amount as text (for example "-1" and "0.0" when there is no coupon),
            // and the pay type code. The reply goes to PayOrderCallback.
            params.put("pay_confirmToPay", ApiParams.confirmToPayParams(order.orderNum, StringUtil
                    .formatMoney(remaining), StringUtil.formatCoin(order.usedCouponAmount * 100), couponId + "", couponAmount + "", order.payType
                    .getCode() + ""));
            ApiClient.getInstance().request(QLPaymentAct.this, params, new PayOrderCallback(this));
        }
    }

    /**
     * 开启支付
     */
    final void startPayment() {
        // A network type of 0 stops here with a toast before any channel is started.
        if (SdkInfo.getNetworkType() == 0) {
            ToastUtil.showToast(this, "网络不给力，请检查您的网络设置");
            return;
        }
        // Non-empty payParams take priority. From them, only BestPay is launched, and any other
        // channel does nothing here.
        if (payParams != null && payParams.size() > 0 ) {
            if (payType == BasePlatform.PayType.PayType_BestPay.getCode()) {
                BestPayLauncher.pay(this, payParams);
            }
        }else if(!StringUtil.isEmpty(orderNum)){
            // The helper is created even on the UnionPay path, because the install and download
            // dialogs below take it.
            AlipayHelper alipayHelper = new AlipayHelper(this);
            if (payType == BasePlatform.PayType.PayType_Alipay.getCode()) {
	        	PayProcessor paymentOrder = new PayProcessor();
	            alipayHelper.setCallback(new AlipayInstallCallback(this, alipayHelper, paymentOrder));
	            // Alipay does not start here. The check result goes to AlipayInstallCallback,
	            // which holds the helper and a new PayProcessor.
	            alipayHelper.checkApp("com.alipay.android.app");
            }
            else
	        if (payType == BasePlatform.PayType.PayType_UnionPay.getCode()) {
	            // 银联
                if(SdkInfo.isTestMode()){
                    sUnionPayMode = "01";
                }else{
                    sUnionPayMode = "00";
                }
	            // For UnionPay, -1 and 2 each open an install dialog with a different confirm
	            // action. Any other return value needs nothing more here.
	            int ret = UPPayAssistEx.startPay(this, null, null,
	                    orderNum, sUnionPayMode);
	            // -1: 未安装插件, 2: 插件需要升级
	            if (ret == -1) {
	                AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                builder.setTitle("安装提示");
	                builder.setMessage("为保证您的交易安全，需要您安装银联安全支付服务，才能进行付款。\n\n点击确定，立即安装。");
	                // The confirm text is set on the negative button and the cancel text on the
	                // positive one.
	                builder.setNegativeButton("确定",
	                        new UnionPayInstallClickListener(this, alipayHelper));
	                builder.setPositiveButton("取消", new PaymentDialogDismissListener(this));
	                builder.create().show();
	            } else if (ret == 2) {
	                AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                builder.setTitle("安装提示");
	                builder.setMessage("为保证您的交易安全，需要您安装银联安全支付服务，才能进行付款。\n\n点击确定，立即安装。");
	                builder.setNegativeButton("确定",
	                        new UnionPayDownloadClickListener(this, alipayHelper));
	                builder.setPositiveButton("取消", new PaymentDialogCancelListener(this));
	                builder.create().show();
	            }
	        } 
        }
    }
   
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the phone-bind screen returns OK or CANCELED, the stored success intent is reported
        // with 10003 and the screen closes. Other result codes are ignored.
        if (requestCode == Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue()) {
            switch (resultCode) {
            case Activity.RESULT_OK:
            case Activity.RESULT_CANCELED:
                sendResult(10003, resultIntent);
                finish();
                break;
            }
        } else if (requestCode == 1000) {
            if (Activity.RESULT_OK == resultCode) {
                MYLYUser mylyUser = UserSession.getCurrentUser();
                if (mylyUser != null) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("payType", order.payType.getLabel());
                    resultIntent.putExtra("orderNum", payParams.get("ORDERSEQ"));
                    resultIntent.putExtra("totalPay", payParams.get("PRODUCTAMOUNT"));
                    // A bound user is reported at once. Otherwise the bind screen opens, and its
                    // result goes back through the first branch.
                    if (mylyUser.bindPhone) {//已经绑定
                        sendResult(10003, resultIntent);
                    } else {
                        Intent intentDialogFragment = new Intent(this, QLFragmentAct.class);
                        intentDialogFragment.putExtra("ENUM_UITYPE",
                                Constants.UiType.UITYPE_STANDARD.getValue());
                        intentDialogFragment.putExtra(
                                "FRAGMENT_TYPE",
                                Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND
                                        .getValue());
                        startActivityForResult(intentDialogFragment, Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
                    }
                    ToastUtil.showToast(this, "支付成功");
                }
            } else {
                if (data != null) {
                    data.getStringExtra("result");
                }
                sendResult(2002, null);
                ToastUtil.showToast(this, "支付失败");
            }
        } else {
            // Any other request code expects a pay_result extra. No data counts as "cancel", and
            // data without extras would fail on getExtras().
            String str = data == null ? "cancel" : data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                MYLYUser mylyUser = UserSession.getCurrentUser();
                if (mylyUser != null) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("payType", order.payType.getLabel());
                    resultIntent.putExtra("orderNum", order.orderNum);
                    resultIntent.putExtra("totalPay", totalPay);
                    // The success report needs a logged-in user. With no current user nothing is
                    // sent, but the activity still finishes below.
                    if (mylyUser.bindPhone) {//已经绑定
                        sendResult(10003, resultIntent);
                    } else {
                        Intent intentDialogFragment = new Intent(this, QLFragmentAct.class);
                        intentDialogFragment.putExtra("ENUM_UITYPE",
                                Constants.UiType.UITYPE_STANDARD.getValue());
                        intentDialogFragment.putExtra(
                                "FRAGMENT_TYPE",
                                Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND
                                        .getValue());
                        startActivityForResult(intentDialogFragment,
                                Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
                        ToastUtil.showToast(this, "支付成功");
                        // Returning early keeps the activity open until the bind screen's result
                        // reports success.
                        return; // 绑定结果回来后再结束
                    }
                    ToastUtil.showToast(this, "支付成功");
                }
            } else if (str.equalsIgnoreCase("fail")) {// 失败
                sendResult(2002, null);
                ToastUtil.showToast(this, "支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                sendResult(0, null);
                ToastUtil.showToast(this, "用户取消支付");
            }
            // Reached on fail, on cancel, and on an unrecognised result string; the unrecognised
            // case finishes without calling sendResult.
            finish();
        }
    }

    /**
     * Handles the status that WeChat Pay broadcasts under the package-specific action. It reports
     * through sendResult and shows a toast, but never finishes the activity itself.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
            public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                // A missing status defaults to -3, so it lands in the failure group below. Codes
                // not listed are ignored.
                int errCode = intent.getIntExtra("wxpaystatus", -3);
                switch(errCode) {
                    case 0:
                        {
                            MYLYUser mylyUser = UserSession.getCurrentUser();
                            if (mylyUser != null) {
                                resultIntent = new Intent();
                                resultIntent.putExtra("payType", order.payType.getLabel());
                                resultIntent.putExtra("orderNum", order.orderNum);
                                resultIntent.putExtra("totalPay", totalPay);
                                if (mylyUser.bindPhone) {//已经绑定
                                    sendResult(10003, resultIntent);
                                } else {
                                    Intent intentDialogFragment = new Intent(QLPaymentAct.this, QLFragmentAct.class);
                                    intentDialogFragment.putExtra("ENUM_UITYPE",
                                            Constants.UiType.UITYPE_STANDARD.getValue());
                                    intentDialogFragment.putExtra(
                                            "FRAGMENT_TYPE",
                                            Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND
                                            .getValue());
                                    // Unlike onActivityResult, this path does not return early, so
                                    // the success toast below shows whether or not binding is
                                    // needed.
                                    startActivityForResult(intentDialogFragment,
                                            Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
                                }
                                ToastUtil.showToast(QLPaymentAct.this, "支付成功");
                            }
                        }
                        break;

                    case -2:
                        sendResult(0, null);
                        ToastUtil.showToast(QLPaymentAct.this, "用户取消支付");
                        break;

                    case -1:
                        sendResult(2002, null);
                        ToastUtil.showToast(QLPaymentAct.this, "支付失败");
                        break;

                    case -3:
                    case -5:
                    case -4:
                        sendResult(2002, null);
                        ToastUtil.showToast(QLPaymentAct.this, "支付失败");
                        break;
                }
            }
        }
    }

    /**
     * A chmod failure is only logged, and the installer is launched anyway.
     */
    public void installApk(Context context, String path) {
        try {
            String command = "chmod 644 " + path;
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when context is not an Activity. The read-grant flag lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? PluginFileProvider.getUri(context, path)
                : Uri.parse("file://" + path), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 发送回调
     *
     * @param code 回调代码
     * @param intent 回调参数
     */
    static void sendResult(QLPaymentAct activity, int code, Intent intent) {
        activity.sendResult(code, intent);
    }

    private void sendResult(int code, Intent intent) {
        // Only a non-null intent gets the platform type and the pay type code. Any caller passing
        // an intent therefore needs order.payType already set.
        if (intent != null) {
            intent.putExtra("PlatformType", platformType);
            intent.putExtra("QLPayType", order.payType.getCode());
        }
        // Only the GOME and QLCX platforms are routed, always with request code 0. Any other
        // platformType sends nothing.
        if (Constants.PlatformType.PLATFORM_GOME.getValue() == platformType) {
            GomePlatformManager.getInstance().handleActivityResult(0, code, intent, this);
        } else if (Constants.PlatformType.PLATFORM_QLCX.getValue() == platformType) {
            QLCXPlatformManager.getInstance().handleActivityResult(0, code, intent, this);
        }
    }
    
    /**
     * Amounts are in currency units except couponValue, which is in coins at 100 per currency
     * unit.
     */
    class OrderInfo {
        public String orderNum;
        public float totalAmount = 0;
        public List<CouponInfo> coupons = new ArrayList<CouponInfo>();
        public float couponValue = 0;
        public float usedCouponAmount = 0;
        public float deduction = 0;
        public BasePlatform.PayType payType;

        /**
         * Returns what is still owed after coupons and, when enabled, coins. As a side effect it
         * recomputes usedCouponAmount from zero on every call.
         */
        public float getRemainingAmount() {
            float remainingAmount = 0;
            usedCouponAmount = 0;
            // A total of zero or less returns 0 with no coins used.
            if( totalAmount > 0 )
            {
	            float totalCouponAmount = 0;
	            if( coupons.size() > 0 )
	            {
		        	for( CouponInfo couponInfo : coupons )
		        	{
		        		totalCouponAmount += couponInfo.couponAmount;
		        	}
	            }
	        	// Example: couponValue 500 gives 5.0.
	        	float couponAmount = couponValue/100;
	        	// If the coin value is zero or coins are turned off, no coins are used, and the
	        	// remainder is the total minus all coupons.
	        	if( couponAmount > 0 && couponEnabled)
	        	{
		        	// If coupons already cover the whole total, none of the inner branches runs,
		        	// so nothing is owed and no coins are used.
		        	if( totalCouponAmount > 0 )
		        	{
		        		if( totalCouponAmount < totalAmount )
		        		{
		        			float leftAmount = totalAmount - totalCouponAmount;
				        	// Example: total 12 and coupons 2 give leftAmount 10. Coins worth 10
				        	// clear it exactly, so 10 is used and 0 is left.
				        	if( couponAmount == leftAmount )
				        	{
				        		usedCouponAmount = couponAmount;
				            	remainingAmount = 0.0f;
				        	}
				        	else if( couponAmount > leftAmount )
				        	{
				        		// Coins are capped at leftAmount, because coupon value minus the
				        		// surplus equals leftAmount. Example: 15 against 10 uses 10 and
				        		// leaves 0.
				        		float leftCouponAmount = couponAmount - leftAmount;
				        		usedCouponAmount = couponAmount - leftCouponAmount;
				            	remainingAmount = 0.0f;
				        	}
				        	else if( couponAmount < leftAmount )
				        	{
				        		// Example: 4 in coins against 10 leaves 6 to pay and uses 4.
				        		remainingAmount = leftAmount - couponAmount;
				        		usedCouponAmount = leftAmount - remainingAmount;
				        	}
		        		}
		        	}
		        	else
		        	{
			        	// Without coupons, coins are weighed against the whole total. They are
			        	// capped at the total when larger, and what they cannot cover stays to
			        	// pay.
			        	if( couponAmount == totalAmount )
			        	{
			        		usedCouponAmount = couponAmount;
			            	remainingAmount = 0.0f;
			        	}
			        	else if( couponAmount > totalAmount )
			        	{
			        		float leftCouponAmount = couponAmount - totalAmount;
			        		usedCouponAmount = couponAmount - leftCouponAmount;
			            	remainingAmount = 0.0f;
			        	}
			        	else if( couponAmount < totalAmount )
			        	{
			        		remainingAmount = totalAmount - couponAmount;
			        		usedCouponAmount = totalAmount - remainingAmount;
			        	}
		        	}
	        	}
	        	else
	        	{
	        		// Coupons larger than the total make this negative, and callers then take the
	        		// no-money-left path.
	        		remainingAmount = totalAmount - totalCouponAmount;
	        	}
            }
            return remainingAmount;
        }
    }

    /**
     * couponAmount is in currency units. getRemainingAmount sums every entry, while the pay-button
     * check and the confirm request use only the first one.
     */
    class CouponInfo {
        public int couponId;
        public String couponName;
        public float couponAmount;
    }
}
