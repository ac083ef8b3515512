/*
 * At process start, sets up crash reporting and the xUtils HTTP stack, then reports device details
 * to a server and keeps the device code it returns in a static field. When that reply arrives and
 * a saved user exists, it posts a login with the saved account and password plus that device code.
 * The login reply is parsed into a new UserInfo, stored through UserManage and broadcast only to
 * this package's receivers. The static context, user and device code are shared by these
 * callbacks, and login is only started from the init reply.
 */
package com.zendanix.constellation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.dialog.AppUtil;
import com.zendanix.constellation.support.UserManage;
import com.zendanix.constellation.utils.network.DeviceInfo;
import com.zendanix.constellation.utils.network.DeviceInfoUtil;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.xutils.BuildConfig;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyApplication extends Application {
	/**
	 * Set in onCreate; getContext returns null before that, and init_request reads it, so the
	 * assignment must come before init_request runs.
	 */
	private static Context mContext;
    private DeviceInfo deviceInfo;
	/**
	 * Replaced by a fresh instance in each successful callback of either request; only the login
	 * callback fills it in.
	 */
	private static UserInfo user;
	/**
	 * Empty until the init reply supplies data.deviceCode; login_request sends whatever value it
	 * holds at call time.
	 */
	public static  String deviceCode = "";
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// Runs first, so the later steps of onCreate execute with crash reporting already active.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Must come before init_request, because x.http() and x.app() rely on this initialization.
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG); // 输出debug日志
        init_request();

	}

	public static Context getContext(){
		return mContext;
	}





	/**
	 * Sends the saved account and device code as query parameters and the password as a form body
	 * parameter; the reply is handled asynchronously by the callback below.
	 */
	public void login_request() {
		RequestParams params = new RequestParams("https://api.service.example/common/User/login");
		params.addQueryStringParameter("login_account", UserManage.getInstance().getUserInfo(this).getLoginAccount());
		params.addBodyParameter("password", UserManage.getInstance().getUserInfo(this).getPassword());
		params.addQueryStringParameter("device_code" ,deviceCode);
		params.addQueryStringParameter("app_id","3");
		// Sends the version name, whereas init_request sends the numeric version code.
		params.addQueryStringParameter("version", AppUtil.getVersionName(this));
		params.addQueryStringParameter("platform","1");

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
					try {
						// getString("message"), getJSONObject("data") and getString("ID") throw
						// when their key is missing, which jumps to the catch and skips storing
						// and broadcasting; every other field uses optString and falls back to an
						// empty string.
						JSONObject joRes = new JSONObject(result);
						user = new UserInfo();
						// A reply without code yields -1, stored as the text "-1".
						int code = joRes.optInt("code",-1);
						user.setCode(code+"");
						String message = joRes.getString("message");
						JSONObject jsonObject = joRes.getJSONObject("data");
						String ID = jsonObject.getString("ID");
						String SESSION_KEY = jsonObject.optString("SESSION_KEY", "");
						user.setSessionId(SESSION_KEY);
						String DEVICE_CODE = jsonObject.optString("DEVICE_CODE", "");
						user.setDeviceCode(DEVICE_CODE);
						String LOGIN_ACCOUNT = jsonObject.optString("LOGIN_ACCOUNT", "");
						user.setLoginAccount(LOGIN_ACCOUNT);
						String NICK_NAME = jsonObject.optString("NICK_NAME", "");
						user.setName(NICK_NAME);
						String ICON = jsonObject.optString("ICON", "");
						user.setIcon(ICON);
						String PHONE = jsonObject.optString("PHONE", "");
						user.setPhone(PHONE);
						String EMAIL = jsonObject.optString("EMAIL", "");
						user.setEmail(EMAIL);
						String HEIGHT = jsonObject.optString("HEIGHT", "");
						user.setHeight(HEIGHT);
						String WEIGHT = jsonObject.optString("WEIGHT", "");
						user.setWeight(WEIGHT);
						String REGISTER_IP = jsonObject.optString("REGISTER_IP", "");
						user.setRegisterIp(REGISTER_IP);
						String REGISTER_TIME = jsonObject.optString("REGISTER_TIME", "");
						user.setRegisterTime(REGISTER_TIME);
						String BIRTHDAY = jsonObject.optString("BIRTHDAY", "");
						user.setBirth(BIRTHDAY);
						String STATE = jsonObject.optString("STATE", "");
						user.setState(STATE);
						String SEX = jsonObject.optString("SEX", "");
						user.setSex(SEX);
						String SIGNATURE = jsonObject.optString("SIGNATURE", "");
						user.setSignature(SIGNATURE);
						String CONSTELLATION = jsonObject.optString("CONSTELLATION", "");
						user.setConstellation(CONSTELLATION);
						String BROWSE = jsonObject.optString("BROWSE", "");
						user.setBrowse(BROWSE);
						String TRIBE = jsonObject.optString("TRIBE", "");
						user.setTribe(TRIBE);
						// Same text as the earlier setCode, since code+"" and String.valueOf(code)
						// give identical strings.
						user.setCode(String.valueOf(code));
						user.setId(ID);
						// Stored before the broadcast, so receivers that read UserManage on
						// arrival see the new user.
						UserManage.setUserinfo(user);
						Intent i = new Intent("www.baidu.refresh");
						// Restricting the intent to this package keeps the broadcast, which
						// carries the user object, inside the app.
						i.setPackage(getPackageName());
						i.putExtra("code", 3);
						i.putExtra("user_info1", user);
						sendBroadcast(i);
					} catch (Exception e) {
						e.printStackTrace();
					}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if(ex instanceof HttpException){
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	// 上报设备信息，获取设备码
	public void init_request() {
		// MAC, IMEI, OS version and network type come from DeviceInfoUtil; the screen size is read
		// from the default display in pixels.
		deviceInfo = DeviceInfoUtil.getDeviceInfo(this);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width=wm.getDefaultDisplay().getWidth();
		int height=wm.getDefaultDisplay().getHeight();
		TelephonyManager mTm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = DeviceInfoUtil.getDeviceId(mTm);
		RequestParams params = new RequestParams("http://api.service.example/common/User/init");
		params.addQueryStringParameter("mac",deviceInfo.getMac());
		params.addQueryStringParameter("imei",deviceInfo.getImei());
		params.addQueryStringParameter("model",Build.MODEL);
		params.addQueryStringParameter("os_version",deviceInfo.getOsVersion()+"");
		params.addQueryStringParameter("version",AppUtil.getVersionCode(this)+"");
		params.addQueryStringParameter("network_type",deviceInfo.getNetworkType()+"");
		params.addQueryStringParameter("screen_width",width + "");
		params.addQueryStringParameter("screen_height",height+"");
		// getChannel returns null when the manifest lacks the entry.
		params.addQueryStringParameter("channel", getChannel());
		params.addQueryStringParameter("app_id","3");
		params.addQueryStringParameter("platform","1");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					user = new UserInfo();
					JSONObject joRes = new JSONObject(result);
					int code = joRes.optInt("code", -1);
					JSONObject jsonObject = joRes.getJSONObject("data");
					// If data or deviceCode is missing, the exception leaves deviceCode at its
					// previous value, the empty string on first launch.
					deviceCode = jsonObject.getString("deviceCode");
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not parsing succeeded, so a login can still be sent with an
				// empty device code; without a saved user only a log line is written.
				if(UserManage.getInstance().hasUserInfo(getContext())){
					login_request();
				}else{
					Log.e("nulllog","nulllog");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if(ex instanceof HttpException){
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}


    /**
     * Reads a string from the application's manifest meta-data; returns null when there is no
     * meta-data, the key is absent or the package lookup fails.
     */
    public String getChannel() {
        String channelName = null;
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getBaseContext().getPackageManager();
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(getBaseContext().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

}
