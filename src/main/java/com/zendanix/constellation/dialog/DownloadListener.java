/*
 * Callback that receives a DownloadInfo snapshot whenever a download's state changes.
 */
package com.zendanix.constellation.dialog;

public interface DownloadListener {

	/**
	 * 当下载状态发生改变时回调此接口
	 * @param downloadInfo
	 */
	public void onDownload(DownloadInfo downloadInfo);
}
