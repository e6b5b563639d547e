package net.talrolor.ajenterprise.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService for the provider's backend. The paths in ApiService are relative to
 * BASE_URL, e.g. "Login" gives UrlConstants.URL_FOR_LOGIN. Calls return rx.Observable (RxJava 1);
 * the request runs on whichever scheduler the caller subscribes on.
 */
public class ApiUtils {
    public static final String BASE_URL = "http://config-host.example/api/";
    private static ApiService apiService;

    /**
     * The service is built once and shared; the OkHttp client picks its proxy per connection, so
     * the shared instance follows the JVM proxy settings in force when a request is made.
     */
    public static synchronized ApiService getAPIService() {
        if (apiService == null) {
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(90, TimeUnit.SECONDS)
                    .writeTimeout(90, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okClient)
                    .build().create(ApiService.class);
        }
        return apiService;
    }
}
