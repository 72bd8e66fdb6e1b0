/*
 * Keeps one process-wide ParkApiService behind an eagerly created singleton. init builds the
 * service and getApiService hands it out, returning null until init has run.
 */
package cn.lorrodex.park.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit service of the app; init runs once in ParkApplication.onCreate.
 */
public final class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    private ParkApiService apiService;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Connect, read and write each time out after 15 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // Gson maps the JSON bodies, and the RxJava2 adapter lets service methods return RxJava 2
        // types; calling init again replaces the service.
        apiService = new Retrofit.Builder()
                .baseUrl(ApiConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ParkApiService.class);
    }

    public ParkApiService getApiService() {
        return apiService;
    }
}
