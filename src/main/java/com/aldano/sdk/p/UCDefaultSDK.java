/*
 * Adapts the UC single-player game SDK to the AldaNo SDK as a lazily created singleton. initSDK
 * registers activity lifecycle callbacks, starts UC initialization behind a network check, and
 * registers an event receiver. UC reports init, login, pay, logout and exit outcomes through the
 * receiver's @Subscribe handlers, which forward result codes to AldaNoGameSDK.onResult. pay gates
 * on local login state and order status, then fetches UC payment fields from the server via
 * SingleAPINetUtils. It stores the order in payParams just before calling UC, so the pay-event
 * handlers can report its order number.
 */
package com.aldano.sdk.p;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.paysdk.common.utils.APNUtil;

import com.aldano.sdk.IActivityCallback;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.utils.PayResultCallback;
import com.aldano.sdk.p.utils.SingleAPINetUtils;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class UCDefaultSDK {
	/**
	 * Created on the first getInstance call, with no locking.
	 */
	private static UCDefaultSDK instance = null;
	/**
	 * Set true when initSdk returns without an exception and again on the init-success event, and
	 * cleared on the init-failure event. ucNetworkAndInitUCGameSDK calls ucSdkInit only while this
	 * is false.
	 */
	private boolean isInit = false;
	public boolean mainActivityVisliable = false;
	/**
	 * Holds the order currently handed to UC. pay clears it on entry and sets it only right before
	 * UCGameSdk.pay, so the pay handlers report an empty order number when no order reached UC.
	 */
	PayParams payParams;

	public static UCDefaultSDK getInstance() {
		if (UCDefaultSDK.instance == null) {
			UCDefaultSDK.instance = new UCDefaultSDK();
		}
		return UCDefaultSDK.instance;
	}

	public void initSDK() {
		AldaNoGameSDK.getInstance().addListener(IActivityCallback.class, new IActivityCallback() {
			// Becomes true when the created activity is a brought-to-front duplicate. Every later
			// callback then returns early, so that duplicate's onDestroy neither exits UC nor
			// unregisters the receiver.
			private boolean mRepeatCreate;

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onActivityResult");
			}

			@Override
			public void onCreate() {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onCreate");
				Intent mainIntent = AldaNoGameSDK.getInstance().getContext().getIntent();
				// 如果本Activity在栈中有其他实例运行，并不再运行新的实例，仅将栈中原有实例调到栈顶,然后接收一个新的Intent对象。
				if ((mainIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
					LogUtil.i("UCDefaultSDK单机  ActivityCallback onCreate is repeat activity!");
					mRepeatCreate = true;
					AldaNoGameSDK.getInstance().getContext().finish();
				}
			}
			@Override
			public void onStart() {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onStart");
				if (mRepeatCreate) {
					LogUtil.i("UCDefaultSDK单机  ActivityCallback onStart is repeat activity!");
					return;
				}

			}
			@Override
			public void onPause() {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onPause");
				if (mRepeatCreate) {
					LogUtil.i("UCDefaultSDK单机  ActivityCallback onPause is repeat activity!");
					return;
				}

			}
			@Override
			public void onResume() {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onResume");
				if (mRepeatCreate) {
					LogUtil.i("UCDefaultSDK单机  ActivityCallback onResume is repeat activity!");
					return;
				}

			}

			@Override
			public void onNewIntent(Intent newIntent) {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onNewIntent");
				if (mRepeatCreate) {
					LogUtil.i("UCDefaultSDK单机  ActivityCallback onNewIntent is repeat activity!");
					return;
				}
			}

			@Override
			public void onStop() {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onStop");
				if (mRepeatCreate) {
					LogUtil.i("UCDefaultSDK单机  ActivityCallback onStop is repeat activity!");
					return;
				}

			}

			@Override
			public void onDestroy() {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onDestroy");
				if (mRepeatCreate) {
					LogUtil.i("UCDefaultSDK单机  ActivityCallback onDestroy is repeat activity!");
					return;
				}
				//取消广播监听等
				try {
					// On a normal destroy, UC is exited first and the receiver is then
					// unregistered and dropped. Exceptions are only printed, so the unregister
					// still runs.
					UCGameSdk.defaultSdk().exit(AldaNoGameSDK.getInstance().getContext(), null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}

				UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
				receiver = null;
			}

			@Override
			public void onRestart() {
				LogUtil.i("UCDefaultSDK单机  ActivityCallback onRestart");
				if (mRepeatCreate) {
					LogUtil.i("UCDefaultSDK单机  ActivityCallback onRestart  is repeat activity!");
					return;
				}
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions,
												   int[] grantResults) {

			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}
		});

		// Launch data is read from the activity's intent before the network check. The event
		// receiver is registered only after that call returns.
		ucNetworkAndInitUCGameSDK(getPullupInfo(AldaNoGameSDK.getInstance().getContext().getIntent()));

		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
	}

	/**
	 * Returns the intent's data URI string, falls back to the "data" extra when that is empty, and
	 * returns null when there is no intent.
	 */
	private String getPullupInfo(Intent intentInfo) {
		if (null == intentInfo) {
			return null;
		} else {
			String dataString = intentInfo.getDataString();
			if(TextUtils.isEmpty(dataString)){
				dataString = intentInfo.getStringExtra("data");
			}
			LogUtil.i("UCDefaultSDK单机 getPullupInfo:" + dataString);
			return dataString;
		}
	}

	/**
	 * Only starts the UC login UI. The outcome arrives later on the receiver's login-success or
	 * login-failure handler.
	 */
	public void login(boolean btnIsShow) {
		try {
			UCGameSdk.defaultSdk().login(AldaNoGameSDK.getInstance().getContext(), null);
		} catch (AliLackActivityException ae) {
			ae.printStackTrace();
		} catch (AliNotInitException ane) {
			ane.printStackTrace();
		}
	}

	public void logout() {
		LogUtil.i("UCDefaultSDK单机  logout");
		try {
			UCGameSdk.defaultSdk().logout(AldaNoGameSDK.getInstance().getContext(), null);
		} catch (AliLackActivityException ae) {
			ae.printStackTrace();
		} catch (AliNotInitException ane) {
			ane.printStackTrace();
		}


	}

	public void exit() {
		LogUtil.i("UCDefaultSDK单机  exit");
		try {
			UCGameSdk.defaultSdk().exit(AldaNoGameSDK.getInstance().getContext(), null);
		} catch (AliLackActivityException ae) {
			ae.printStackTrace();
		} catch (AliNotInitException ane) {
			ane.printStackTrace();
		}
	}

	public void pay(final PayParams payParamsnew) {
		// Cleared first so that a failed or rejected attempt cannot leave an earlier order number
		// for the pay handlers to report.
		payParams = null;
		//UC单机渠道 检测未登录,禁止调起支付
		if (!checkLogin()) {
			LogUtil.e("检测未登录,禁止调起支付");
			AldaNoGameSDK.getInstance().onResult(1000010,
					CommonUtils.payResultJson(payParamsnew.getOrder_no(),"UC渠道 检测未登录,禁止调起支付"));
			return;
		}
		LogUtil.e("支付 pay："+payParamsnew.toString());
		// Status 200 proceeds to the server request. 17010 gets its own message, and any other
		// status is reported with the code in the message, e.g. status 500 gives "错误码：500".
		if (payParamsnew.getStatus() == 200) {

			SingleAPINetUtils.postPay("ucdj", payParamsnew.getOrder_no(), new PayResultCallback() {

				@Override
				public void success(String dataJson) {
					try {
						// An empty body or the literal text "null" returns silently, with no
						// result reported to the game.
						if (TextUtils.isEmpty(dataJson) || TextUtils.equals(dataJson, "null")) {
							return;
						}
						JSONObject jsonObject = new JSONObject(dataJson);
						if (jsonObject != null) {
							// optString returns "" for a missing key, so absent fields reach UC as
							// empty strings instead of throwing JSONException.
							String amount = jsonObject.optString("amount");
							String orderNo = jsonObject.optString("cp_order_id");
							String notify_url = jsonObject.optString("notify_url");
							String appname = jsonObject.optString("app_name");
							String product_name = jsonObject.optString("product_name");
							String attachInfo = jsonObject.optString("attach_info");
							
							SDKParams sdkParams = new SDKParams();
							sdkParams.put("app_name" , appname);
							sdkParams.put("product_name" , product_name);
							sdkParams.put("order_amount" , amount);
							sdkParams.put("notify_url" , notify_url);
							sdkParams.put("attach_info" , attachInfo);
							sdkParams.put("cp_order_id" , orderNo);

                            // Stored only at this point, just before UC takes over, so the
                            // asynchronous pay-success and pay-failure handlers report this
                            // order's number.
                            UCDefaultSDK.this.payParams = payParamsnew;
							UCGameSdk.defaultSdk().pay(AldaNoGameSDK.getInstance().getContext(), sdkParams);
						}
					} catch (JSONException e) {
						LogUtil.e("", e);
						AldaNoGameSDK.getInstance().onResult(1000010,
								CommonUtils.payResultJson(payParamsnew.getOrder_no(),"UC渠道单机 下单数据异常"));
					} catch (IllegalArgumentException e) {
						LogUtil.e("", e);
						AldaNoGameSDK.getInstance().onResult(1000010,
								CommonUtils.payResultJson(payParamsnew.getOrder_no(),"UC渠道单机 下单数据异常"));
					}catch (AliLackActivityException e) {
						LogUtil.e("", e);
						AldaNoGameSDK.getInstance().onResult(1000010,
								CommonUtils.payResultJson(payParamsnew.getOrder_no(),"UC渠道单机 下单数据异常"));
						e.printStackTrace();
					} catch (AliNotInitException e) {
						LogUtil.e("", e);
					}
				}

				@Override
				public void fail(int code, String dataJson) {
					AldaNoGameSDK.getInstance().onResult(1000010,
							CommonUtils.payResultJson(payParamsnew.getOrder_no(),"UC渠道单机 下单失败 code = "+code+" message = "+dataJson));
				}
			});
		} else if (payParamsnew.getStatus() == 17010) {
			AldaNoGameSDK.getInstance().onResult(1000010,
					CommonUtils.payResultJson(payParamsnew.getOrder_no(),"UC渠道单机 游客不允许充值"));
		} else {
			AldaNoGameSDK.getInstance().onResult(1000010,
					CommonUtils.payResultJson(payParamsnew.getOrder_no(),"UC渠道单机 下单失败 错误码："+payParamsnew.getStatus()));
		}
	}

	/**
	 * When there is no network, a dialog offers system Settings, opened with request code 0, or
	 * exit, which exits UC and then the app. Otherwise initialization runs once, guarded by
	 * isInit.
	 */
	private void ucNetworkAndInitUCGameSDK(String pullupInfo) {
		if (!APNUtil.isNetworkAvailable(AldaNoGameSDK.getInstance().getContext())) {
			AlertDialog.Builder ab = new AlertDialog.Builder(AldaNoGameSDK.getInstance().getContext());
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					AldaNoGameSDK.getInstance().getContext().startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UCDefaultSDK.this.exit();
					AldaNoGameSDK.getInstance().appExit();
				}
			});
			ab.show();
		} else {
			if (!isInit) {
				ucSdkInit(pullupInfo);
			}
		}
	}

	/**
	 * SDK初始化
	 * 
	 * @param pullupInfo
	 */
	private void ucSdkInit(String pullupInfo) {
		LogUtil.i("UCDefaultSDK单机  ucSdkInit");
		ParamInfo gpi = new ParamInfo(); // 对ParamInfo进行实例化.
		// The game id is read as an int from the SDK params key UCSDK_GAMEID.
		gpi.setGameId(AldaNoGameSDK.getInstance().getSdkParams().getInt("UCSDK_GAMEID"));// 设置游戏的ID

		// A value of 1 means landscape and 2 means portrait; any other value leaves the
		// orientation unset in ParamInfo.
		int screenType = AldaNoGameSDK.getInstance().getSdkParams().getInt("nj_orientation");
		if (screenType == 1) {
			gpi.setOrientation(UCOrientation.LANDSCAPE);
		} else if (screenType == 2) {
			gpi.setOrientation(UCOrientation.PORTRAIT);
		} // 设置游戏屏幕的方向类型.

		// 设置SDKParams对象
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gpi);
		try {
			// isInit is set as soon as initSdk returns, before any init event arrives. If
			// AliLackActivityException is thrown, it stays false.
			UCGameSdk.defaultSdk().initSdk(AldaNoGameSDK.getInstance().getContext(), sdkParams);
			isInit = true;
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} // 业务的初始化

	}

	private SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			LogUtil.i("init succ");
			isInit = true;
			AldaNoGameSDK.getInstance().onResult(100001, "init success!");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String error) {
			LogUtil.i("init failed  data = " + error);
			// Clears isInit, then goes back through the network check, which initializes again
			// when online and shows the settings dialog when offline.
			isInit = false;
			UCDefaultSDK.this.ucNetworkAndInitUCGameSDK(null);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			LogUtil.i("login succ,sid=" + sid);
			// The UC session id is forwarded under the channel key "ucdj", the same key pay uses
			// for its order request.
			SingleAPINetUtils.channelSDkLogin("ucdj", sid);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			LogUtil.i("login Failed,desc=" + desc);
			AldaNoGameSDK.getInstance().onResult(100004, "login fail!");
		}

		@Subscribe(event = 7)
		private void onPaySucc(Bundle bundle) {
			LogUtil.i("UC单机渠道 支付成功");
			bundle.putString("result", "00");
			// The order number comes from payParams, or is empty when no order was stored.
			AldaNoGameSDK.getInstance().onResult(100009,
					CommonUtils.payResultJson(UCDefaultSDK.this.payParams==null?"":UCDefaultSDK.this.payParams.getOrder_no(),"UC渠道单机  支付完成"));
		}

		@Subscribe(event = 8)
		private void onPayFailed(String data) {
			LogUtil.i("UC单机渠道 支付失败：" + data);
			// A failure text containing "User Canceled" is reported as a cancel with code 1000012.
			// Any other text is reported with 1000010.
			if (data.contains("User Canceled")) {
				AldaNoGameSDK.getInstance().onResult(1000012,
						CommonUtils.payResultJson(UCDefaultSDK.this.payParams==null?"":UCDefaultSDK.this.payParams.getOrder_no(),"UC渠道单机  支付取消"));
			} else {
				AldaNoGameSDK.getInstance().onResult(1000010,
						CommonUtils.payResultJson(UCDefaultSDK.this.payParams==null?"":UCDefaultSDK.this.payParams.getOrder_no(),"UC渠道单机  支付界面关闭"));
			}
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			LogUtil.i("UC单机渠道   logout succ");
			// Logout success reports the same code 1000116 that the account-switch handler uses.
			AldaNoGameSDK.getInstance().onResult(1000116, "login fail!");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			LogUtil.i("logout failed");
		}

		@Subscribe(event = 15)
		private void onExit(String desc) {
			// The app exit is requested before the -1 result is sent to the game.
			AldaNoGameSDK.getInstance().appExit();
			AldaNoGameSDK.getInstance().onResult(-1, "exit success!");
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String data) {
			LogUtil.i("Exit Canceled");
		}

		@Subscribe(event = 23)
		private void onAccountSwitchRequest(String data) {
			LogUtil.i("switch 切换账号");
			AldaNoGameSDK.getInstance().onResult(1000116, "logout success!");
		}

	};

	/**
	 * Only logs the extra data; nothing is sent to UC from this method.
	 */
	public void submitExtraData(final NJApiInfo njApiInfo,final UserExtraData userExtraData) {
		LogUtil.i("用户数据上报 " + userExtraData.toString());
	}

	public void share(NJShareInfo shareInfo) {
		LogUtil.e("调起分享界面："+shareInfo.toString());
	}
	
	
	
	public void shareWeinXin(NJShareInfo shareInfo) {
		if (shareInfo != null) {
			LogUtil.d("微信分享 分享信息："+shareInfo.toString());
		}
	}
	
	
	public boolean getMainActivityVisible(){
        return  mainActivityVisliable;
    }

	/**
	 * Delegates to the no-argument form.
	 */
	public void showFloatMenu(int posX, int posY) {
		showFloatMenu();
	}

	public void showFloatMenu(){
	    LogUtil.i("showFloatMenu");
		if (!checkLogin()) {
			return;
		}
	}

	/**
	 * TODO 隐藏浮窗
	 */
	public void hideFloatMenu() {
        LogUtil.e("UCDefaultSDK单机    hideFloatMenu");
	}


	private void destroy() {
	}


    protected void userAuth(int certCheckType,  AuthUser.IAuthBindListener authBindListener) {

    }

    protected void queryUserAuthStatus(int certCheckType, AuthUser.IAuthQueryListener authListener) {

    }

	public void queryAntiAddiction(boolean fromGameEvent) {

	}



	/**
	 * Reads the login flag kept in LocalUserBuffer, which pay and showFloatMenu use as a gate.
	 */
	private boolean checkLogin(){
		return LocalUserBuffer.getInstance().getLoginStatus();
	}


}
