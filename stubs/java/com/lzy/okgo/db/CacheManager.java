// Stand-in for the okgo HTTP library (no registry here serves it): only what the app calls.
package com.lzy.okgo.db;

import java.io.File;
import java.util.HashMap;

/** The HTTP cache: downloaded files by URL. */
public class CacheManager {
    /**
     * Kept in memory here, while okgo's CacheManager keeps cache entries in a SQLite table.
     */
    public final HashMap<String, File> entries = new HashMap<>();

    public static class CacheManagerHolder {
        public static final CacheManager instance = new CacheManager();
    }

    public void clear() {
        entries.clear();
    }
}
