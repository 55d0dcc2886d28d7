/*
 * Access order is on, so each get moves an entry to the end; after the 101st put into a cache of
 * 100, the least recently used entry is dropped.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that drops its least recently used entry beyond maxSize entries. */
public class BoundedCache<K, V> extends LinkedHashMap<K, V> {
    final int maxSize;

    public BoundedCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
