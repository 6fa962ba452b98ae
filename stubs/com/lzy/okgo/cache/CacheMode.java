// Stand-in for OkGo's CacheMode, written for this app: only "no cache" is used.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
