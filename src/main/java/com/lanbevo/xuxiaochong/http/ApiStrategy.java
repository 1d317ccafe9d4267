package com.lanbevo.xuxiaochong.http;

import com.lanbevo.xuxiaochong.net.Const;
import com.lanbevo.xuxiaochong.net.RequestServes;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the shop API service once: Retrofit over Const.BASE_URL with the scalars and gson
 * converters and the RxJava2 call adapter.
 */
public class ApiStrategy {
    private static final int TIMEOUT_SECONDS = 20;
    private static RequestServes apiService;

    public static synchronized RequestServes getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            // Scalars first: it only takes String and primitive bodies, everything else goes to gson.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Const.BASE_URL)
                    .client(client)
                    .callbackExecutor(new Executor() { // Call callbacks on the main thread, as Retrofit does on Android
                        private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(RequestServes.class);
        }
        return apiService;
    }
}
