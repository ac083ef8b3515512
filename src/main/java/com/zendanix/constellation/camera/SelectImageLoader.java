/*
 * Loads image thumbnails into ImageViews. A hit in the in-memory LRU cache, keyed by image path,
 * is shown at once; a miss shows a placeholder and queues a decode task on a thread pool. Each
 * view is tagged with the path it should show. Both the worker and the handler compare that tag
 * with the task's path, so a view reused for another image drops the stale result. Decoded bitmaps
 * go into the cache and are posted to the handler, which sets them on the view.
 */
package com.zendanix.constellation.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class SelectImageLoader {

	private static SelectImageLoader instance;

	private LruMemoryCache lruCache;

	private LinearThreadPool threadPool = new LinearThreadPool(2);

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the loader, so
	 * handleMessage, and with it every view update, runs on that thread rather than on a worker.
	 */
	private TackHandler handler = new TackHandler();

	public static SelectImageLoader getInstance() {
		if (instance == null) {
			instance = new SelectImageLoader();
		}
		return instance;
	}

	public SelectImageLoader() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// One eighth of the heap limit. For example, a limit of 268435456 gives a cache size of
		// 33554432.
		int cacheSize = maxMemory / 8;
		lruCache = new LruMemoryCache(cacheSize);
	}

	public void displayImage(Image image, ImageView imageView, Bitmap bitmap) {
		// The tag is set before anything else, so any earlier task still queued for this view sees
		// a different path and discards its bitmap.
		imageView.setTag(image.getPath());
		// A cleared flag means an earlier decode of this path failed, so the placeholder is shown
		// and no task is queued again.
		if (!image.isHas()) {
			imageView.setImageBitmap(bitmap);
		} else {
			Bitmap imageBitmap = getBitmapFromLruCache(image.getPath());
			if (imageBitmap != null) {
				imageView.setImageBitmap(imageBitmap);
			} else {
				// The placeholder stays visible until the worker's bitmap arrives through the
				// handler.
				imageView.setImageBitmap(bitmap);
				ImageHelper imageHelper = new ImageHelper(image, imageView);
				ImageTack imageTack = new ImageTack(imageHelper);
				SelectImageLoader.this.threadPool.addTask(imageTack);
			}
		}
	}

	private Bitmap getBitmapFromLruCache(String key) {
		Bitmap bitmap = null;
		try {
			if (!StringUtil.isEmpty(key)) {
				bitmap = this.lruCache.get(key);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void addBitmapToLruCache(String key, Bitmap bitmap) {

		try {
			// Only inserts when the key is absent, so a bitmap already cached for a path is never
			// replaced.
			if (getBitmapFromLruCache(key) == null && bitmap != null) {
				this.lruCache.put(key, bitmap);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private class TackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				ImageHelper imageHelper = (ImageHelper) msg.obj;
				String tag = (String) imageHelper.imageView.getTag();
				// If the view was rebound to another path while decoding, the result is ignored
				// and the view keeps its newer content.
				if (tag.equals(imageHelper.image.getPath())) {
					if (imageHelper.imageView instanceof FadeImageView) {
						((FadeImageView) imageHelper.imageView).setImageBitmap(
								imageHelper.bitmap, imageHelper.image.getPath());
					} else {
						imageHelper.imageView
								.setImageBitmap(imageHelper.bitmap);
					}
				}
			}
		}
	}

	private class ImageHelper {
		Bitmap bitmap;
		Image image;
		ImageView imageView;

		public ImageHelper(Image image, ImageView imageView) {
			super();
			this.image = image;
			this.imageView = imageView;
		}

	}

	private class ImageTack implements Runnable {

		private ImageHelper imageHelper;

		public ImageTack(ImageHelper imageHelper) {
			this.imageHelper = imageHelper;
		}

		@Override
		public void run() {
			String tag = (String) imageHelper.imageView.getTag();
			if (tag.equals(imageHelper.image.getPath())) {
				ImageViewHelper.ImageSize imageSize = ImageViewHelper
						.getImageSize(imageHelper.imageView);
				// Decodes at two thirds of the view's size. For example, a 300x300 view requests
				// 200x200.
				Bitmap bitmap = BitmapUtil.getBitmap(imageHelper.image.getPath(), imageSize.width*2/3, imageSize.height*2/3);
				if (bitmap == null) {
					// Clearing the flag makes later displayImage calls skip decoding this path.
					imageHelper.image.setHas(false);
				} else {
					addBitmapToLruCache(imageHelper.image.getPath(), bitmap);
					imageHelper.bitmap = bitmap;
					Message message = new Message();
					message.what = 1;
					message.obj = imageHelper;
					handler.sendMessage(message);
				}
			}
		}
	}
}
