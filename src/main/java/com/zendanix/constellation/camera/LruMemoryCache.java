/*
 * Bitmap cache that counts bytes, not entries. put adds the new size, subtracts any bitmap it
 * replaced, then trims from the least recently used end until the total fits. size must always
 * equal the sum of sizeOf over the map, and every method that changes the map adjusts it to match.
 */
package com.zendanix.constellation.camera;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按字节数限制大小的内存缓存，超出时先移除最久未使用的图片。各方法同步，可在线程池中调用。
 */
public class LruMemoryCache implements MemoryCache {
	private final LinkedHashMap<String, Bitmap> map;
	/** 最大字节数 **/
	private final int maxSize;
	/** 当前字节数 **/
	private int size;

	public LruMemoryCache(int maxSize) {
		this.maxSize = maxSize;
		// accessOrder 为 true：get 会把条目移到末尾，头部就是最久未使用的
		this.map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
	}

	@Override
	public synchronized Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		return map.get(key);
	}

	@Override
	public synchronized boolean put(String key, Bitmap value) {
		if (key == null || value == null) {
			return false;
		}
		int valueSize = sizeOf(value);
		// A bitmap larger than the whole cache is refused, so it cannot evict everything and still
		// not fit.
		if (valueSize > maxSize) {
			return false;
		}
		size += valueSize;
		Bitmap previous = map.put(key, value);
		if (previous != null) {
			size -= sizeOf(previous);
		}
		// The new entry sits at the most recent end and is no larger than maxSize, so trimming
		// evicts older entries before it ever reaches this one.
		trimToSize(maxSize);
		return true;
	}

	/**
	 * 从最久未使用的开始移除，直到不超过 maxSize
	 */
	private void trimToSize(int maxSize) {
		Iterator<Map.Entry<String, Bitmap>> iterator = map.entrySet().iterator();
		while (size > maxSize && iterator.hasNext()) {
			Map.Entry<String, Bitmap> entry = iterator.next();
			size -= sizeOf(entry.getValue());
			iterator.remove();
		}
	}

	@Override
	public synchronized Bitmap remove(String key) {
		if (key == null) {
			return null;
		}
		Bitmap previous = map.remove(key);
		if (previous != null) {
			size -= sizeOf(previous);
		}
		return previous;
	}

	@Override
	public synchronized Collection<String> keys() {
		// Returns a copy, so callers can iterate over it while other threads change the cache.
		return new ArrayList<String>(map.keySet());
	}

	@Override
	public synchronized void clear() {
		map.clear();
		size = 0;
	}

	/**
	 * 图片占用的字节数
	 */
	private int sizeOf(Bitmap value) {
		// Example: a 100x50 ARGB_8888 bitmap has 400 row bytes, giving 20000.
		return value.getRowBytes() * value.getHeight();
	}
}
