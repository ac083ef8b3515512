package com.zendanix.constellation.camera;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Interface for memory caches
 */
public interface MemoryCache {
	/**
	 * Returns {@link android.graphics.Bitmap Bitmap} for <code>key</code> or
	 * null.
	 */
	public Bitmap get(String key);

	/**
	 * Stores bitmap to cache by <code>key</code>.
	 * 
	 * @return <b>true</b> - if bitmap was successfully stored in cache;
	 *         <b>false</b> - if bitmap wasn't stored in cache for any reason
	 *         for example, bitmap is too big or cache does not allow to store
	 *         null values
	 */
	public boolean put(String key, Bitmap value);

	/**
	 * Returns {@link android.graphics.Bitmap Bitmap} for <code>key</code> (if
	 * it was found) and removes this {@link android.graphics.Bitmap Bitmap}
	 * from cache.
	 */
	public Bitmap remove(String key);

	/**
	 * Returns collection of keys which stored by cache
	 * 
	 * @return collection of keys
	 */
	public Collection<String> keys();

	/** Remove all values from cache */
	public void clear();
}
