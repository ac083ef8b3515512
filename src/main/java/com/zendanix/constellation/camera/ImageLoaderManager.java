/*
 * Scans the device image MediaStore on a background thread and hands folders to a callback on the
 * main thread. The constructor starts the scan at once, so the callback must be ready before
 * construction. Each Image object is shared between the all-images folder and the folder for its
 * own directory.
 */
package com.zendanix.constellation.camera;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 在子线程中查询系统图库，按所在文件夹分组，结果在主线程回调。第 0 个文件夹为“所有图片”。
 */
public class ImageLoaderManager {
	private Context context;
	private LoaderCallback callback;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoaderManager(Context context, LoaderCallback callback) {
		// Only the application context is kept, so the worker thread holds no caller Activity
		// through this field.
		this.context = context.getApplicationContext();
		this.callback = callback;
		load();
	}

	private void load() {
		new Thread() {
			@Override
			public void run() {
				final List<Folder> folders = queryFolders();
				// Posting to the main-looper handler makes onLoadFinished run on the UI thread,
				// where it may touch views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onLoadFinished(folders);
						}
					}
				});
			}
		}.start();
	}

	private List<Folder> queryFolders() {
		Folder allFolder = new Folder("所有图片");
		// 以父目录路径为键，保持首次出现的顺序（即最新图片所在的文件夹在前）
		LinkedHashMap<String, Folder> folderMap = new LinkedHashMap<String, Folder>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataIndex);
					if (StringUtil.isEmpty(path)) {
						continue;
					}
					Image image = new Image(path);
					allFolder.addImage(image);
					File parent = new File(path).getParentFile();
					// A path with no parent directory goes into one shared folder named /.
					String key = parent == null ? "" : parent.getAbsolutePath();
					Folder folder = folderMap.get(key);
					if (folder == null) {
						folder = new Folder(parent == null ? "/" : parent.getName());
						folderMap.put(key, folder);
					}
					folder.addImage(image);
				}
			}
		} catch (Throwable e) {
			// 例如没有读取存储的权限，此时只返回空的“所有图片”
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The all-images folder is placed first even when the scan throws or finds nothing. If the
		// scan fails partway, images read so far are kept.
		List<Folder> folders = new ArrayList<Folder>();
		folders.add(allFolder);
		folders.addAll(folderMap.values());
		return folders;
	}

	public interface LoaderCallback {
		public void onLoadFinished(List<Folder> folders);
	}
}
