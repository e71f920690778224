package com.galratix.asdk.core.util;

/**
 * [ INNER ] The platform's LRU cache, under the SDK's name.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
