/*
 * Lazily creates one shared holder for an OkHttpClient; getInstance is synchronized, so concurrent
 * first calls make a single instance, and client() returns the one client built in the
 * constructor.
 */
package com.velreren.util.providers.downloads;

import com.squareup.okhttp.OkHttpClient;

/**
 * 共享的 OkHttpClient 单例
 */
public class OKHttpClientInstance {

    private static OKHttpClientInstance sInstance;
    private OkHttpClient mOkHttpClient;

    public synchronized static OKHttpClientInstance getInstance() {
        if (null == sInstance) {
            sInstance = new OKHttpClientInstance();
        }
        return sInstance;
    }

    private OKHttpClientInstance() {
        mOkHttpClient = new OkHttpClient();
    }

    public OkHttpClient client() {
        return mOkHttpClient;
    }
}
