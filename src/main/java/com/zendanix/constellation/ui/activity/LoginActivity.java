/*
 * Collects an account and a password, checks them locally, and for a valid pair posts them to the
 * login endpoint through x.http(). The click handler copies the inputs into the static fields zh
 * and mm only after all four checks pass, and qingqiu and its callback read those fields. A reply
 * with code 0 becomes a UserInfo, the credentials are stored through UserManage, and the activity
 * returns that UserInfo to its caller with result code 1 before finishing. Any other code, or a
 * reply missing a required key, shows the server message and leaves the screen open.
 */
package com.zendanix.constellation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.camera.StringUtil;
import com.zendanix.constellation.dialog.AppUtil;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.ToastUtil;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.support.UserManage;
import com.zendanix.constellation.utils.network.DeviceInfoUtil;
import com.yyapp.constellation.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：登录界面
 */
public class LoginActivity extends Activity {
    Button login;
    EditText password;

    /**
     * Password and account are copied from the inputs only after validation. They are static, so
     * they outlive this instance and are read by the asynchronous callback.
     */
    private static String mm;        //密码
    private static String zh;        //账号
    /**
     * Server message from the latest reply, shown when login does not succeed.
     */
    private static String message;
    /**
     * UserInfo built from the latest reply and sent back to the caller on success.
     */
    private static UserInfo user;
    /**
     * Holds the most recently created LoginActivity.
     */
    public static LoginActivity instance;
    ImageView fanhui;                //返回
    TextView zhuce;                  //注册
    private SharedPreferences sp;
    EditText zhanghao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.person_login);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set status bar tint color
        tintManager.setStatusBarTintResource(R.color.white);

        instance = this;

        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        zhuce = (TextView) findViewById(R.id.zhuce);                //注册
        zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyApplication.getContext(), ZhuceActivity.class);
                startActivity(intent);
            }
        });

        login = (Button) findViewById(R.id.login);            //登录
        password = (EditText) findViewById(R.id.password);    //密码
        zhanghao = (EditText) findViewById(R.id.zhanghao);    //账号

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: account empty, account format, password empty,
                // password format. The first failure shows its toast and stops, and the request is
                // sent only when all four pass.
                if (zhisEmpty()) {
                    ToastUtil.showShortToast(MyApplication.getContext(), "请输入账号");
                } else {
                    if (!matchzhruleText()) {
                        ToastUtil.showShortToast(getApplication(), "账号格式不对，请输入2-16位数字或字母");
                    } else {
                        if (mmisEmpty()) {
                            ToastUtil.showShortToast(getApplication(), "请输入密码");
                        } else {
                            if (!matchmmruleText()) {
                                ToastUtil.showShortToast(getApplication(), "密码格式不对，请输入6-20位数字或字母");
                            } else {
                                // The values are captured here, after validation, so qingqiu never
                                // works on unchecked input.
                                mm = password.getText().toString();
                                zh = zhanghao.getText().toString();
                                qingqiu();
                            }
                        }
                    }
                }
            }
        });
    }

    public void qingqiu() {
        TelephonyManager mTm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfoUtil.getDeviceId(mTm);

        // Only the password goes in the request body; the account, device code, app id, version
        // and platform go in the query string.
        RequestParams params = new RequestParams("https://api.app-host.example/common/User/login");
        params.addQueryStringParameter("login_account", zh);
        params.addBodyParameter("password", mm);
        params.addQueryStringParameter("device_code", MyApplication.deviceCode);
        params.addQueryStringParameter("app_id", "3");
        params.addQueryStringParameter("version", AppUtil.getVersionName(this));
        params.addQueryStringParameter("platform", "1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                int code = 0;
                try {
                    JSONObject joRes = new JSONObject(result);
                    user = new UserInfo();
                    user.setLoginAccount(zh);

                    // A reply with no code field gives -1, which counts as a failure.
                    code = joRes.optInt("code", -1);
                    user.setCode(code + "");
                    message = joRes.getString("message");

                    // data, ID and message are read with get calls, so if any of them is absent an
                    // exception forces code to -1 in the catch. The other profile fields fall back
                    // to empty strings.
                    JSONObject jsonObject = joRes.getJSONObject("data");

                    String ID = jsonObject.getString("ID");
                    String SESSION_KEY = jsonObject.optString("SESSION_KEY", "");
                    user.setSessionId(SESSION_KEY);
                    String DEVICE_CODE = jsonObject.optString("DEVICE_CODE", "");
                    user.setDeviceCode(DEVICE_CODE);
                    String LOGIN_ACCOUNT = jsonObject.optString("LOGIN_ACCOUNT", "");
                    // Replaces the typed account set above; when the reply has no LOGIN_ACCOUNT,
                    // the stored account becomes an empty string.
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
                    String TRIBE = jsonObject.optString("TRIBE", "");
                    user.setTribe(TRIBE);
                    user.setCode(String.valueOf(code));
                    user.setId(ID);

                } catch (Exception e) {
                    code = -1; // 回复不完整，不算登录成功
                    e.printStackTrace();
                }

                // Example: {"code":0,"message":"ok","data":{}} first sets code to 0. The missing
                // ID then throws, code becomes -1, and the else branch shows "ok".
                if (code == 0) {
                    Toast.makeText(getApplication(), "登录成功", Toast.LENGTH_SHORT).show();
                    UmengUtils.onEvent(MyApplication.getContext(), "login");
                    // Saves the validated credentials from the static fields, not from the input
                    // boxes, which may have been edited since.
                    UserManage.getInstance().saveUserInfo(LoginActivity.this, zh, mm);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("user_info", user); //传输参数
                    // The caller receives result code 1 with the user_info extra only on this
                    // path.
                    setResult(1, mIntent);
                    finish();
                } else {
                    Toast.makeText(getApplication(), message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {//失败
                // Transport and HTTP failures only show the throwable's message, and the screen
                // stays open for another try.
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
                if (throwable instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) throwable;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取用于匹配的原字符串
     *
     * @return 待匹配的原字符串
     */
    public String getzhruleText() {
        return zhanghao.getText().toString();
    }

    /**
     * 获取用于匹配的原字符串
     *
     * @return 待匹配的原字符串
     */
    public String getmmruleText() {
        return password.getText().toString();
    }

    /**
     * 判断输入框是否为空
     *
     * @return true代表为空，false非空
     */
    public boolean zhisEmpty() {
        return StringUtil.isEmpty(getzhruleText());
    }

    /**
     * 判断输入框是否为空
     *
     * @return true代表为空，false非空
     */
    public boolean mmisEmpty() {
        return StringUtil.isEmpty(getmmruleText());
    }

    /**
     * 判断是否满足正则表达式规则
     *
     * @return true满足匹配，false不满足
     */
    public boolean matchzhruleText() {
        // The account must be 2 to 20 ASCII letters or digits: "ab12" matches, while "a_b" or a
        // single character does not.
        return getzhruleText().matches("[A-Za-z0-9]{2,20}");
    }

    /**
     * 判断是否满足正则表达式规则
     *
     * @return true满足匹配，false不满足
     */
    public boolean matchmmruleText() {
        // The password must be 6 to 20 ASCII letters or digits, so symbols and spaces are
        // rejected; "abc123" matches, "abc12" does not.
        return getmmruleText().matches("[A-Za-z0-9]{6,20}");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onActivityResume(this, "LoginActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "LoginActivity");
    }
}
