/*
 * A process-wide LRU of thumbnails, shared through getInstance. Its budget is an eighth of the
 * heap limit, counted in bytes because sizeOf returns getByteCount; for example, a 256 MB limit
 * gives 32 MB. put returns the bitmap it replaced, if any.
 */
package com.renvovan.im.chat.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天缩略图内存缓存，以本地路径为键，按图片字节数限制总量
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }
}
