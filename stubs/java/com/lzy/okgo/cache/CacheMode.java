// Stand-in for the okgo HTTP library (no registry here serves it): only what the app calls.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * Only NO_CACHE here; okgo's CacheMode also has DEFAULT and other modes.
     */
    NO_CACHE
}
