package com.w3i.offerwall.manager;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Downloaded bitmaps by url, bounded by their size in bytes; the least recently used go first.
 */
public class ImageCacheManager {

	/**
	 * The limit is the sum of getByteCount() over the cached bitmaps: 4 MiB, so one 512x512
	 * ARGB_8888 bitmap (1 MiB) takes a quarter of it.
	 */
	private static final int MAX_BYTES = 4 * 1024 * 1024;

	private static ImageCacheManager instance = null;

	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(MAX_BYTES) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// Without this override each entry counts as 1, and the cache would keep up to 4194304
			// bitmaps.
			return bitmap.getByteCount();
		}
	};

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	/**
	 * Null when the url is null or not cached.
	 */
	public Bitmap get(String url) {
		return url == null ? null : cache.get(url);
	}

	/**
	 * A null url or bitmap is ignored.
	 */
	public void add(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	/**
	 * Empties the cache; the next getInstance() builds a new one.
	 */
	public synchronized void release() {
		cache.evictAll();
		instance = null;
	}
}
