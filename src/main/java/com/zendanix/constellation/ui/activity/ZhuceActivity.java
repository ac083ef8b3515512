/*
 * Registers a new account and then signs in with it. Tapping the register button reads the three
 * text fields, checks each for emptiness and then for format in a fixed order, copies them into
 * zh, mm and atmm, and calls qingqiu, which posts them to the register endpoint. Only when that
 * reply carries code 0 does qingqiulong post the same account and password to the login endpoint.
 * It then fills the static user from the reply, saves the credentials through UserManage,
 * broadcasts the user within this app and opens MainActivity before closing this screen.
 */
package com.zendanix.constellation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.camera.StringUtil;
import com.zendanix.constellation.dialog.AppUtil;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.ToastUtil;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.support.UserManage;
import com.yyapp.constellation.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhuceActivity extends Activity {
	ImageView fanhui;	EditText password; EditText zhanghao; EditText atpassword;
	/**
	 * zh, mm and atmm are assigned only just before qingqiu and are read by both network calls, so
	 * they must be set before either request runs; user is static and is rebuilt on each login
	 * reply.
	 */
	Button zhuce;	private String zh; private String mm;	private String atmm; private static UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Makes the status bar translucent so the layout extends beneath it, where the tint set up
		// next is drawn.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.person_zhuce);


		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);// 显示状态栏

		tintManager.setStatusBarTintResource(R.color.white);// 可以更改状态栏颜色

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		password =	(EditText) findViewById(R.id.password);
		zhanghao = (EditText) findViewById(R.id.zhanghao);
		atpassword = (EditText) findViewById(R.id.atpassword);
		zhuce = (Button) findViewById(R.id.zhuce);

		zhuce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run account, password, confirmation; each field is tested for emptiness
				// before its regex. A failed check shows one toast and stops, and no request is
				// sent.
				if (zhisEmpty()) {
					ToastUtil.showShortToast(MyApplication.getContext(), "请输入账号");
				} else {
					if (!matchzhruleText()) {
						ToastUtil.showShortToast(getApplication(), "账号格式不对，请输入2-16位数字或字母");
						return;
					}
					if (mmisEmpty()) {
						ToastUtil.showShortToast(getApplication(), "请输入密码");
					} else {
						if (!matchmmruleText()) {
							ToastUtil.showShortToast(getApplication(), "密码格式不对，请输入6-20位数字或字母");
							return;
						}
						if (mmmisEmpty() ) {
							ToastUtil.showShortToast(getApplication(), "请输入重复密码");
						} else {
							if (!matchmmmruleText()) {
								ToastUtil.showShortToast(getApplication(), "密码格式不对，请输入6-20位数字或字母");
								return;
							}
							// Values are copied only after every check passes; the requests read
							// these fields, not the EditTexts.
							zh = zhanghao.getText().toString();
							mm = password.getText().toString();
							atmm = atpassword.getText().toString();

							qingqiu();
						}
					}

				}

			}
		});
	}
	public String getzhruleText(){
		// Each getter reads the current field text on every call, so the checks and the copy at
		// the click all see what is on screen at that moment.
		String ruleText = zhanghao.getText().toString();
		return  ruleText;
	}
	public String getmmruleText(){
		String ruleText = password.getText().toString();
		return  ruleText;
	}
	public String getmmmruleText(){
		String ruleText = atpassword.getText().toString();
		return  ruleText;
	}
	//用isEmpty判断是否为空。
	public boolean zhisEmpty(){
		String ruleText = getzhruleText();
		return StringUtil.isEmpty(ruleText);
	}
	public boolean mmisEmpty(){
		String ruleText = getmmruleText();
		return StringUtil.isEmpty(ruleText);
	}
	public boolean mmmisEmpty(){
		String ruleText = getmmmruleText();
		return StringUtil.isEmpty(ruleText);
	}

	//用正则表达式判断输入的是字母还是数字
	public boolean matchzhruleText(){
		String ruleText = getzhruleText();
		// matches needs the whole string to fit, so this accepts 2 to 20 ASCII letters or digits:
		// "ab" passes, "a" and "ab_c" fail.
		return	 ruleText.matches("[A-Za-z0-9]{2,20}");
	}
	public boolean matchmmruleText(){
		String ruleText = getmmruleText();
		// Six to twenty letters or digits: "abc12" (5 chars) fails, "abc123" passes. The
		// confirmation field is checked with the same pattern, on its own.
		return	 ruleText.matches("[A-Za-z0-9]{6,20}");
	}
	public boolean matchmmmruleText(){
		String ruleText = getmmmruleText();
		return	 ruleText.matches("[A-Za-z0-9]{6,20}");
	}

	public void qingqiu() {

		// The account and app identifiers go in the query string while both password values go in
		// the POST body; the version sent here is the numeric version code.
		RequestParams params = new RequestParams("https://api.app-host.example/common/User/register");
		params.addQueryStringParameter("login_account", zh);
		params.addBodyParameter("password", mm);
		params.addBodyParameter("checkpassword", atmm);
		params.addQueryStringParameter("app_id", "3");
		params.addQueryStringParameter("platform", "1");
		params.addQueryStringParameter("version", String.valueOf(AppUtil.getVersionCode(MyApplication.getContext())));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any failure only shows the exception message; registration is not retried and
				// login is not attempted.
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				int code = 0;
				String message = null;
				JSONObject joRes;
				try {
					joRes =  new JSONObject(result);

					// A reply without a code counts as -1, so only an explicit 0 is success;
					// optString yields an empty string when message is missing, and that is what
					// the failure toast then shows.
					code = joRes.optInt("code", -1);
					message = joRes.optString("message");
				} catch (Exception e1) {
					code = -1; // 回复无法解析，不算注册成功
					e1.printStackTrace();
				}
				// On success the login call reuses zh and mm, which still hold the submitted
				// values.
				if (code == 0) {
					Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_SHORT).show();
					UmengUtils.onEvent(MyApplication.getContext(), "registered");
					// 注册成功后自动登录
					qingqiulong();
				} else if (code != 0) {
					Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
				}
			}

		});

	}
	public void qingqiulong() {

		// Unlike registration, this also sends the device code from MyApplication, and sends the
		// version name instead of the version code.
		RequestParams params = new RequestParams("https://api.app-host.example/common/User/login");
		params.addQueryStringParameter("login_account", zh);
		params.addBodyParameter("password", mm);
		params.addQueryStringParameter("device_code", MyApplication.deviceCode);
		params.addQueryStringParameter("app_id", "3");
		params.addQueryStringParameter("version", AppUtil.getVersionName(this));
		params.addQueryStringParameter("platform", "1");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				int code = 0;
				JSONObject joRes;
				try {
					joRes =  new JSONObject(result);
					user = new UserInfo();
					user.setLoginAccount(zh);
					code = joRes.optInt("code", -1);
					user.setCode(code+"");

					// Every read from here uses getString or getJSONObject, which throw when a key
					// is missing, so one absent key in data jumps to the catch and the login
					// counts as failed.
					String  message = joRes.getString("message");
					JSONObject  jsonObject = joRes.getJSONObject("data");
					String ID = jsonObject.getString("ID");
					String SESSION_KEY = jsonObject.getString("SESSION_KEY");
					user.setSessionId(SESSION_KEY);
					String DEVICE_CODE = jsonObject.getString("DEVICE_CODE");
					user.setDeviceCode(DEVICE_CODE);
					String LOGIN_ACCOUNT = jsonObject.getString("LOGIN_ACCOUNT");
					user.setLoginAccount(LOGIN_ACCOUNT);
					String NICK_NAME = jsonObject.getString("NICK_NAME");
					user.setName(NICK_NAME);
					String ICON = jsonObject.getString("ICON");
					user.setIcon(ICON);
					String  PHONE = jsonObject.getString("PHONE");
					user.setPhone(PHONE);
					String EMAIL = jsonObject.getString("EMAIL");
					user.setEmail(EMAIL); String HEIGHT = jsonObject.getString("HEIGHT");
					user.setHeight(HEIGHT);
					String WEIGHT = jsonObject.getString("WEIGHT");
					user.setWeight(WEIGHT);
					String REGISTER_IP = jsonObject.getString("REGISTER_IP");
					user.setRegisterIp(REGISTER_IP);
					String REGISTER_TIME = jsonObject.getString("REGISTER_TIME");
					user.setRegisterTime(REGISTER_TIME);
					String BIRTHDAY = jsonObject.getString("BIRTHDAY");
					user.setBirth(BIRTHDAY);
					String STATE = jsonObject.getString("STATE");
					user.setState(STATE);
					String SEX = jsonObject.getString("SEX");
					user.setSex(SEX);
					String SIGNATURE = jsonObject.getString("SIGNATURE");
					user.setSignature(SIGNATURE);
					String CONSTELLATION = jsonObject.getString("CONSTELLATION");
					user.setConstellation(CONSTELLATION);
					String BROWSE = jsonObject.getString("BROWSE");
					user.setBrowse(BROWSE);
					String TRIBE = jsonObject.getString("TRIBE");
					user.setTribe(TRIBE);
					user.setCode(String.valueOf(code));
					user.setId(ID);
				} catch (Exception e) {
					code = -1; // 回复不完整，不算登录成功
					e.printStackTrace();
				}
				// A failed login, whether from a non-zero code or an incomplete reply, shows
				// nothing and leaves this screen open.
				if (code == 0) {
					//存用户信息
					UmengUtils.onEvent(ZhuceActivity.this, "login");
					// The saved credentials are the typed account and password, not the
					// LOGIN_ACCOUNT from the reply.
					UserManage.getInstance().saveUserInfo(ZhuceActivity.this, zh, mm);

					Intent i = new Intent();
					i.setAction("www.baidu.refresh");
					// setPackage limits delivery to receivers in this app; they find the user
					// under user_info1 and the value 3 under code.
					i.setPackage(getPackageName());
					i.putExtra("user_info1", user);
					i.putExtra("code", 3);
					sendBroadcast(i);
					Intent intent3 = new Intent();
					intent3.setClass(MyApplication.getContext(), MainActivity.class);
					intent3.putExtra("index", 3);
					// MainActivity is opened with index 3 and this screen finishes, so Back does
					// not return to the form.
					startActivity(intent3);
					finish();
				}
			}

		});

	}
	@Override
	public void onResume(){
		super.onResume();
		// Reports this screen by name on resume; the matching call in onPause keeps the pair
		// balanced.
		UmengUtils.onActivityResume(this,"ZhuceActivity");
	}
	@Override
	public void onPause(){
		super.onPause();
		UmengUtils.onActivityPause(this, "ZhuceActivity");
	}
}
