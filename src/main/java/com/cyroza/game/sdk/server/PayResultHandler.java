/*
 * Last stage of the payment flow, which turns outcome codes into OnPayListener calls. 6000 and
 * 6001 call ZhiFuBao, 7000 and 7001 call YinLian, and 7003 and 7004 call cancelDialog. The success
 * flag comes from the code, and obj is passed on as the message.
 */
package com.cyroza.game.sdk.server;

import android.os.Handler;
import android.os.Message;

/**
 * 支付结果处理
 */
class PayResultHandler extends Handler {
	final PayServer payServer;

	/**
	 * 支付服务
	 * @param payServer 支付服务
	 */
	PayResultHandler(PayServer payServer) {
		this.payServer = payServer;
	}

	@Override
	public void handleMessage(Message msg) {
		// 支付宝支付结果
		switch (msg.what) {
		case 6000:{
			// For 6000 and 7000, obj is the JSON of profileID and orderNum that the sender built;
			// for the other codes it is display text.
			String str = (String) msg.obj;
			// Each call is skipped when no listener was given, and codes not listed are ignored.
			if (payServer.mListener != null)
				payServer.mListener.ZhiFuBao(true, str);
			break;
		}
		case 6001:{
			String str = (String) msg.obj;
			if (payServer.mListener != null)
				payServer.mListener.ZhiFuBao(false, str);
				
			break;
		}
			// 银联支付结果
		case 7000:{
			String str = (String) msg.obj;
			if (payServer.mListener != null)
				payServer.mListener.YinLian(true, str);
			break;
		}
		case 7001:{
			String str = (String) msg.obj;
			if (payServer.mListener != null)
				payServer.mListener.YinLian(false, str);
			break;
		}
			// 显示取消
		case 7003:{
			String str = (String) msg.obj;
			if (payServer.mListener != null)
				payServer.mListener.cancelDialog(str);
			
			break;
		}
		case 7004:{
			String str = (String) msg.obj;
			if (payServer.mListener != null)
				payServer.mListener.cancelDialog(str);
			break;
		}
		}
	}
};
