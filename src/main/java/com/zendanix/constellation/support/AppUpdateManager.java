/*
 * Process-wide manager that starts an ApkDownload on a new thread, installs the APK when a
 * download reports FINISH, and forwards every report to an optional listener through its Handler.
 * startTask does nothing while isStart is set, and stopTask or a FINISH report clears it.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.os.Handler;

import com.zendanix.constellation.dialog.AppUtil;
import com.zendanix.constellation.dialog.DownloadInfo;
import com.zendanix.constellation.dialog.DownloadListener;

/**
 * App下载以及安装管理器.
 */
public class AppUpdateManager implements DownloadListener {

	// 单例模式
	private static AppUpdateManager instance;
	// 单下载器
	private ApkDownload apkDownload;
	// 下载状态监听器.
	private DownloadListener downloadListener;
	// 是否已启动.
	private boolean isStart = false;
	
	Handler handler;

	private Context context;

	private AppUpdateManager(Context context) {
		this.context = context;
		// The Handler binds to the looper of the thread that first calls getInstance, and listener
		// callbacks are posted there.
		handler = new Handler();
	}
	/**
	 * 获取单例.
	 *
	 * @param context
	 *            Context.
	 * @return 单例.
	 */
	public static AppUpdateManager getInstance(final Context context) {
		// The Context from the first call is kept for the instance's lifetime; later arguments are
		// ignored.
		if (instance == null) {
			instance = new AppUpdateManager(context);
		}
		return instance;
	}
	/**
	 * 开始任务.
	 *
	 * @param path
	 *            下载路径.
	 */
	public void startTask(String path, int versionCode) {
		
		if (!isStart) {
			apkDownload = new ApkDownload(context, path, versionCode,
					this);
			// isRun already starts true, so this only re-asserts it before the thread runs.
			apkDownload.start();
			new Thread(apkDownload).start();
			isStart = true;
		}
	}
	
	
	/**
	 * Only signals the download to stop. isStart is cleared at once, so startTask may begin
	 * another download while the old thread is still finishing.
	 */
	public void stopTask() {
		if (apkDownload != null) {
			apkDownload.stop();
			isStart = false;
		}
	}

	/**
	 * 下载状态监听器的实现.
	 */
	@Override
	public void onDownload(final DownloadInfo downloadInfo) {
		// 下载完成或者没有更新，则安装.
		if (downloadInfo.getCode() == DownloadInfo.FINISH) {
			// Runs on the download thread, so the install is started from there rather than
			// through the handler.
			AppUtil.install(context, DownloadConfig.getApkNameFilePath(context,
					downloadInfo.getPath()));
			isStart = false;
		}


		if (downloadListener != null) {

			handler.post(new Runnable() {

				@Override
				public void run() {

					// Rechecked inside the task because setDownloadListener may change the field
					// before it runs; the task gets the shared DownloadInfo, which the download
					// thread may update again first.
					if (downloadListener != null) {
						downloadListener.onDownload(downloadInfo);
					}

				}
			});
		}
		

	}
	
	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}
	
}
