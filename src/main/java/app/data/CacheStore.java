/*
 * Two process-wide least-recently-used maps, capped at 100 and 1000 entries.
 */
package app.data;

import app.util.BoundedCache;

/** The app's in-memory caches, also kept in the main activity's disk cache. */
public class CacheStore {
    public static BoundedCache<String, Object> smallCache = new BoundedCache<>(100);
    public static BoundedCache<String, Object> largeCache = new BoundedCache<>(1000);
}
