/*
 * Lazily builds one shared Retrofit proxy for a merchant endpoint that starts a payment by posting
 * billing details as query parameters and reading the reply as a string. Interface() caches the
 * proxy in a static field, so the first call's settings stay in force, and callbacks run on the
 * main thread.
 */
package net.talrolor.ajenterprise.services;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RetrofitClient {
    /**
     * Retrofit requires the trailing slash so that test_aj.php resolves beneath this path.
     */
    private static String URL="http://merchant.example/app/";
    private static MerchantApiInterface merchantApiInterface;
    public static MerchantApiInterface Interface() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE means the interceptor logs no requests or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okClient = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();
        if (merchantApiInterface == null) {
            // Retrofit tries converters in the order they are added, so ToStringConverterFactory
            // gets first pick before Gson.
            merchantApiInterface = new Retrofit.Builder()
                    .baseUrl(URL)
                    .addConverterFactory(new ToStringConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClient)
                    // The callbacks show dialogs and start screens, so they run on the main thread;
                    // Retrofit does that by itself only on a Dalvik VM.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build().create(MerchantApiInterface.class);
        }
        return merchantApiInterface;
    }


    public interface MerchantApiInterface {
        /**
         * Every field is sent as a URL query parameter, not in a POST body.
         */
        @POST("test_aj.php")
        Call<String> initiatePayment(@Query("amount")String amount, @Query("billing_name")String billing_name, @Query("billing_email")String billing_email,@Query("billing_tel")String billing_tel,@Query("billing_address")String billing_address,@Query("billing_zip")String billing_zip,@Query("billing_city")String billing_city,@Query("billing_state")String billing_state,@Query("billing_country")String billing_country);
    }
}
