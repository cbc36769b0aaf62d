package com.bravito.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseHttp {
    private static OkHttpClient sClient;

    /** One client shared by every caller, made on first use. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
