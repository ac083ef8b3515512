/*
 * Runnable that fetches an APK over HTTP into the file path DownloadConfig derives from the URL,
 * reporting progress and outcome through one shared DownloadInfo passed to the DownloadListener.
 * run first checks the file already at that path and reports FINISH without downloading if its
 * version code is at least the requested one. Otherwise it deletes the old file, streams the
 * response body into a fresh one, and ends by reporting STOP, ERROR or FINISH. stop and start
 * toggle isRun from another thread, and the copy loop checks it after every read.
 */
package com.zendanix.constellation.support;

import android.content.Context;

import com.zendanix.constellation.bean.AppInfo;
import com.zendanix.constellation.dialog.AppUtil;
import com.zendanix.constellation.dialog.DownloadInfo;
import com.zendanix.constellation.dialog.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK下载工具类
 */
public class ApkDownload implements Runnable {
	
	/**
	 * URL to download; also the key DownloadConfig uses to name the local file, and copied into
	 * downloadInfo.
	 */
	private String path;
	
	private long totalSize;
	private long downloadSize;
	
	/**
	 * Bytes per second over the last reporting interval.
	 */
	private float speed;
	private long oldTime;
	private long oldDownloadSize;
	
	private DownloadListener downloadListener;
	
	/**
	 * Cleared by stop; the copy loop checks it after each read and ends with a STOP report when it
	 * is false.
	 */
	private boolean isRun = true;
	
	HttpURLConnection connection;
	
	private Context context;
	private DownloadInfo downloadInfo;
	private int versionCode ;
	/**
	 * @param context Context.
	 * @param path 路径.
	 * @param downloadListener 下载状态监听器.
	 */
	public ApkDownload(Context context, String path, int versionCode,
					   DownloadListener downloadListener) {
		this.context = context;
		this.path = path;
		this.downloadListener = downloadListener;
		this.versionCode=versionCode;

		isRun = true;
		
		totalSize = 0L;
		downloadSize = 0L;
		
		oldTime = 0L;
		oldDownloadSize = 0L;
		
		speed = 0.00f;
		
		downloadInfo = new DownloadInfo();
		downloadInfo.setPath(path);
		
	}
	
	/**
	 * 更新.
	 */
	protected synchronized void update() {
		// Reports only when more than DownloadConfig.spaceTime ms have passed since the last one;
		// e.g. 40960 new bytes over 500 ms gives 81920. The division is done in long arithmetic,
		// so fractions are dropped before the float is stored.
		long newTime = System.currentTimeMillis();
		//控制输出间隔
		if (newTime - oldTime > DownloadConfig.spaceTime) {
			
			speed = (downloadSize - oldDownloadSize) * 1000 / (newTime - oldTime);
			oldDownloadSize = downloadSize;
			oldTime = newTime;

			downloadInfo.setCode(DownloadInfo.RUNNING);
			downloadInfo.setMsg("正在下载");
			downloadInfo.setSpeed(speed);
			downloadInfo.setDownloadSize(downloadSize);
			downloadInfo.setTotalSize(totalSize);
			
			downloadListener.onDownload(downloadInfo);

			String str = downloadInfo.getPercent() + "%-" + downloadInfo.getSpeedInfo() + "--" + downloadInfo.getDownloadSize() + "/"
					+ downloadInfo.getTotalSize();
			DebugSetting.toLog("info:" + str + "\n" + isRun);
		}
	}
	
	@Override
	public void run() {
		
		if (!isRun) {
			return;
		}
		
		DebugSetting.toLog("开始下载");
		
		FileOutputStream fileOutputStream = null;
		try {
			
			String filePath = DownloadConfig.getApkNameFilePath(context, path);
			AppInfo appInfo = AppUtil.getApkInfo(context, filePath);
			
			// An existing file whose version code meets the requested one counts as finished, so
			// the manager installs it without a new download.
			if (appInfo != null && appInfo.getVersionCode() >= versionCode) {

				downloadInfo.setCode(DownloadInfo.FINISH);
				downloadListener.onDownload(downloadInfo);
				
				return;
			
			}
			
			// Always 0 here, so the Range header asks for the whole file and totalSize equals the
			// content length.
			long indexStart = 0L;
			
			File file = new File(filePath);
			// Any existing file is renamed to a timestamped name and deleted, so the download
			// starts from an empty file.
			if (file.exists()) {
				File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
				file.renameTo(to);
				to.delete();
				file.delete();
			}

			file.createNewFile();

			// Opened in append mode on the freshly created empty file.
			fileOutputStream = new FileOutputStream(file, true);
			downloadSize = indexStart;
			
			URL url = new URL(path);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("connection", "keep-alive");

			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
			// identity encoding keeps the body uncompressed, so the counted bytes match
			// Content-Length.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
			connection.setRequestProperty("User-Agent", "Android baimaozi");
			
			//构建一个http Range
			String rangeStr = "bytes=" + indexStart + "-";
			connection.setRequestProperty("Range", rangeStr);

			DebugSetting.toLog("connection.getResponseCode()=" + connection.getResponseCode());
			
			// 2xx responses, including 206 for the Range request, are streamed. A non-null
			// Content-Type other than the APK MIME type is rejected before the body is read.
			if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
				
				String filename = connection.getHeaderField("Content-Disposition");
				String contentType = connection.getHeaderField("Content-Type");
				if (filename != null) {
					// Header bytes are reread from ISO-8859-1 as UTF-8 so that a non-ASCII file
					// name logs readably; the value is used only for the log.
					filename = new String(filename.getBytes("ISO8859-1"), "UTF-8");

					DebugSetting.toLog("filename:" + filename);
				}
				
                DebugSetting.toLog("contentType:" + contentType);
				if (contentType != null && !contentType.equals("application/vnd.android.package-archive")) {
					
					downloadInfo.setCode(DownloadInfo.ERROR);
					downloadInfo.setMsg("该文件不是APK");
					downloadListener.onDownload(downloadInfo);
					return;
				}
				
				InputStream inputStream = connection.getInputStream();
				// getContentLength returns -1 when the length is unknown, which makes totalSize -1
				// here.
				totalSize = connection.getContentLength() + indexStart;
				DebugSetting.toLog("全部长度" + totalSize);

				byte[] buffer = new byte[2048];
				int len;
				
				while ((len = inputStream.read(buffer)) != -1) {
					// When stop has cleared isRun, a STOP report is sent and the rest of the body
					// is left unread.
					if (isRun) {
						fileOutputStream.write(buffer, 0, len);
						downloadSize += len;
						update();
					} else {
						send(DownloadInfo.STOP, "下载暂停");
						break;
					}
				}
				
				fileOutputStream.close();
				
				inputStream.close();
			
			} else if(connection.getResponseCode() > 200 && connection.getResponseCode() < 400 ) {
				send(DownloadInfo.ERROR, "网络错误：" + connection.getResponseCode()); // 未跟随的重定向：没有下载到文件
				return;
			} else if (connection.getResponseCode() == 416) {
				//Http 416 Requested Range Not Satisfiable
				
				totalSize = indexStart;
				
			} else {
				// Any other status, such as 1xx or 400 and above other than 416, ends with ERROR.
				send(DownloadInfo.ERROR, "网络错误：" + connection.getResponseCode());
				return;
			}
			
			// With 416, totalSize becomes the start offset, so the run ends with FINISH. A short
			// body reports ERROR instead. A stopped run already sent STOP, and both checks skip
			// it.
			if (downloadSize < totalSize && isRun) {
				send(DownloadInfo.ERROR, "下载出错，长度不对：" + connection.getResponseCode());
			}
			
			//下载完成
			if (downloadSize >= totalSize && isRun) {
				send(DownloadInfo.FINISH, "下载完成");
			}
			
		} catch (Exception e) {
			// send is wrapped so that a listener failure while reporting the error does not escape
			// run; the finally block still closes the stream and disconnects.
			try {
				send(DownloadInfo.ERROR, "网络异常：" + e);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			// The stream may already be closed on the success path; a repeated close has no
			// effect.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			if (connection != null) {
				
				connection.disconnect();
				
			}
		}
	}

	/**
	 * 停止.
	 */
	public synchronized void stop() {
		// Takes effect at the next check in run: at its start, or after the next read.
		isRun = false;
		DebugSetting.toLog("暂停");
	}

	/**
	 * 开始.
	 */
	public synchronized void start() {
		isRun = true;
		DebugSetting.toLog("开始");
		
	}
	
	/**
	 * 获取路径.
	 * @return 路径.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 发送状态.以及百分比及速度.
	 * @param code 状态.
	 * @param msg msg.
	 */
	private synchronized void send(int code, String msg) {
		downloadInfo.setCode(code);
		downloadInfo.setMsg(msg);
		downloadInfo.setTotalSize(totalSize);
		downloadInfo.setDownloadSize(downloadSize);
		
		downloadListener.onDownload(downloadInfo);
		DebugSetting.toLog("send() " + downloadInfo.toString());

	}
	
}
