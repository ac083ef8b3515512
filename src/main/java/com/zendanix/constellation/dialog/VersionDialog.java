/*
 * Update prompt built on RemindDialog. check sends the device code, app id and channel label to
 * the version service, parses the reply into a VersionInfo and passes it to update. update
 * compares the installed version code with the server's work version code, which decides whether
 * the dialog can be dismissed. It also compares it with the latest version code, which decides
 * whether the dialog is filled in and shown. Pressing confirm while a newer version exists opens
 * the download address in an external viewer, and every click then closes the dialog.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.bean.VersionInfo;
import com.zendanix.constellation.utils.network.DeviceInfoUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VersionDialog extends RemindDialog implements
        DownloadListener {

    private VersionInfo versionInfo;

    private boolean isMustShow = false;

    /**
     * Static, so every instance shares the context of the most recently constructed dialog;
     * getChannel reads it and needs a dialog to exist first.
     */
    private static  Context context;

    public VersionDialog(Context context) {
        super(context);
        this.context = context;
    }

    public VersionDialog(Context context, boolean isMustShow) {
        super(context);
        this.context = context;
        this.isMustShow = isMustShow;
    }

    /**
     * 检查版本更新
     */
    public void check() {
    	 TelephonyManager mTm = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
         String imei = DeviceInfoUtil.getDeviceId(mTm);
         String mtype = Build.MODEL; 
         Log.e("手机型号", mtype);
         RequestParams params = new RequestParams("https://api.versions.example/common/Index/version_update");
         params.addQueryStringParameter("device_code",MyApplication.deviceCode);
         params.addQueryStringParameter("app_id", "3");
         params.addQueryStringParameter("channel_label", getChannel());
         // The xUtils request runs asynchronously, so the dialog is filled in and possibly shown
         // from these callbacks, not from check itself.
         x.http().get(params, new Callback.CommonCallback<String>() {
             @Override
             public void onSuccess(String result) {
                 //下载成功后的解析
                 try {
                	 versionInfo = new VersionInfo();
	                 JSONObject joRes = new JSONObject(result);
	                 int code = joRes.optInt("code", -1);
	                 String message = joRes.getString("message");
	                 // The data field is read as a string and parsed again. A missing key or a
	                 // non-numeric version code throws and jumps to the catch.
	                 JSONObject jsonData = new JSONObject(joRes.getString("data"));
	                 
	                 String id = jsonData.getString("ID");
	                 String verSion_code = jsonData.getString("VERSION_CODE");
	                 versionInfo.setVersionCode(Integer.parseInt(verSion_code));
	                 String verSion_name =  jsonData.getString("VERSION_NAME");
	                 versionInfo.setVersionName(verSion_name);
	                 String version_time = jsonData.getString("VERSION_TIME");
	                 versionInfo.setVersionTime(version_time);
	                 String download_url = jsonData.getString("DOWNLOAD_URL");
	                 versionInfo.setDownloadUrl(download_url);
	                 String work_version_code = jsonData.getString("WORK_VERSION_CODE");
	                 versionInfo.setWorkVersionCode(Integer.parseInt(work_version_code));
	                 String channel_param = jsonData.getString("CHANNEL_PARAM");
	                 versionInfo.setChannelParam(channel_param);
	                 String title = jsonData.getString("TITLE");
	                 versionInfo.setTitle(title);
	                 String descrip = jsonData.getString("DESCRIP");
	                 versionInfo.setDescrip(descrip);
	                 String app_id = jsonData.getString("APP_ID");
	                 update(versionInfo); 
                 } catch (Exception e) {
                	 e.printStackTrace();
				}
                 
                 
                 // Runs even when parsing failed, so update then sees whatever fields were set
                 // before the exception.
                 update(versionInfo); 
             }

			@Override
             public void onError(Throwable ex, boolean isOnCallback) {
                 // Request errors only show the exception message as a toast; the dialog is not
                 // shown.
                 Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                 if (ex instanceof HttpException) { // 网络错误
                     HttpException httpEx = (HttpException) ex;
                     int responseCode = httpEx.getCode();
                     String responseMsg = httpEx.getMessage();
                     String errorResult = httpEx.getResult();
                 }
             }

             @Override
             public void onCancelled(CancelledException cex) {
                 }

             @Override
             public void onFinished() {

             }
         });
    }


    private void update(VersionInfo versionInfo) {

        int versionCode = AppUtil.getVersionCode(getContext());
        String versionName = AppUtil.getVersionName(getContext());

        // Without server data, the installed version is used, so the comparisons below treat the
        // app as current.
        if (versionInfo == null) {
            versionInfo = new VersionInfo();
            versionInfo.setVersionCode(versionCode);
            versionInfo.setVersionName(versionName);
        }

        // An installed version below the server's minimum working version hides cancel and blocks
        // dismissing by touching outside, leaving confirm as the only button.
        if (AppUtil.getVersionCode(getContext()) < versionInfo.getWorkVersionCode()) {//最低支持版本
            cancelView.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(true);
        }

        // Only a strictly newer server version fills in the texts and calls show; otherwise the
        // texts switch to the up-to-date message but the dialog is not shown here.
        if (versionCode < versionInfo.getVersionCode()) {//新版本信息
            // 有新的版本
            setData(versionInfo.getTitle(), versionInfo.getVersionName(), versionInfo.getDescrip());
            sureView.setText("更新");
            show();
        } else {
            // 最新的版本
            titleView.setText("提示");
            contentView.setText("最新版本：V" + versionName + "\n已经安装了最新版本");
            sureView.setText("确定");
            cancelView.setVisibility(View.GONE);
        }
    }

	@Override
    public void onClick(View v) {
        // Cancel does nothing beyond the dismiss below. RemindDialog's onClick is not called, so
        // no onDialogClickListener is notified.
        if (v == cancelView) {


        } else if (v == sureView) {
            // The download address is opened with ACTION_VIEW through the static context, and only
            // while the server version is still newer than the installed one.
            if (AppUtil.getVersionCode(getContext()) < versionInfo.getVersionCode()) {
            	Intent intent = new Intent();
            	intent.setAction(Intent.ACTION_VIEW); 
            	Uri content_url = Uri.parse(versionInfo.getDownloadUrl()); 
            	intent.setData(content_url);
            	context.startActivity(intent);
            }
            }
            dismiss();

    }


    @Override
    public void onDownload(final DownloadInfo downloadInfo) {

    }
    /**
     * 获取渠道名
     *
     * @return 如果没有获取成功(没有对应值, 或者异常)，则返回值为null
     */
    public static String getChannel() {
        // Returns the channel string from the application's meta-data, or null when the package
        // manager, application info, meta-data or key is missing, or when the package lookup
        // fails.
        String channelName = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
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
