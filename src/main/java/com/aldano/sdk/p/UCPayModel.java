/*
 * Plugs UC payment into the IPay interface by forwarding every pay call to the UCDefaultSDK
 * singleton. It reports support for any method name.
 */
package com.aldano.sdk.p;

import android.app.Activity;

import com.aldano.sdk.model.IPay;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.utils.LogUtil;

public class UCPayModel implements IPay {
	/**
	 * @param activity 未使用
	 */
	public UCPayModel(Activity activity) {
		LogUtil.i("UCPayModel单机   支付模块初始化");
	}

	@Override
	public void pay(PayParams params) {
		UCDefaultSDK.getInstance().pay(params);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

}
