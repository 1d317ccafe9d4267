package com.lanbevo.xuxiaochong.http;

import com.lanbevo.xuxiaochong.net.Const;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for WeChat's sign-in API (net/WeixinRequestServes): the caller adds baseUrl and builds.
 */
public class Api {
    /** WeChat's sns API; its paths (oauth2/access_token, userinfo) are relative to it. */
    public static final String baseUrl = Const.server("https://api.weixin.qq.com/sns/");

    private static Api api;
    private final OkHttpClient client;

    private Api() {
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized Api getApi() {
        if (api == null) {
            api = new Api();
        }
        return api;
    }

    /**
     * A fresh builder each call, since the caller sets the base URL on it.
     */
    public Retrofit.Builder getSevice() {
        return new Retrofit.Builder()
                .client(client)
                .callbackExecutor(new Executor() { // Call callbacks on the main thread, as Retrofit does on Android
                    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create());
    }
}
