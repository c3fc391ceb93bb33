/*
 * Builds, once at class load, two Retrofit instances that share one logging OkHttp client, one for
 * API calls at BASE_URL and one for uploads at UPLOAD_URL. The getters create each service proxy
 * lazily on first use and return that same instance afterwards.
 */
package com.veldalor.yckc.netservice;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReqUtil {
    /**
     * Either URL can be overridden with a JVM system property; otherwise the default is used.
     */
    private static final String BASE_URL = System.getProperty("yckc.baseUrl", "http://203.0.113.10:8281/");
    private static final String UPLOAD_URL = System.getProperty("yckc.uploadUrl", "http://203.0.113.10:6098/");
    private static Retrofit mRetrofit;
    private static Retrofit mUploadRetrofit;
    private static AppServices mAppServices;
    private static UploadServices mUploadServices;

    static {
        if(mRetrofit == null){
            // Every log line passes through maskPasswords before it reaches the default logger, so
            // query passwords stay hidden even at BODY level, which logs full URLs, headers and
            // bodies.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                    message -> HttpLoggingInterceptor.Logger.DEFAULT.log(maskPasswords(message)));
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor)
                .build();

            mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

            mUploadRetrofit = new Retrofit.Builder()
                    .baseUrl(UPLOAD_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }

    private static String maskPasswords(String message){
        if(message == null){
            return null;
        }
        // For example, "?mobile=1&password=abc&code=2" becomes "?mobile=1&password=***&code=2";
        // newpassword matches too, in any letter case.
        return message.replaceAll("(?i)([?&](?:new)?password=)[^&\\s]*", "$1***");
    }

    /**
     * synchronized so that concurrent first calls cannot create two proxies.
     */
    public static synchronized AppServices getAppServices(){
        if(mAppServices == null){
            mAppServices = mRetrofit.create(AppServices.class);
        }

        return mAppServices;
    }

    public static synchronized UploadServices getUploadServices(){
        if(mUploadServices == null){
            mUploadServices = mUploadRetrofit.create(UploadServices.class);
        }

        return mUploadServices;
    }
}
