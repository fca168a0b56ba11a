/*
 * Hands out Retrofit proxies for the app's API interfaces, creating each one at most once per
 * Retrofit instance and keeping it in a map keyed by interface class. get compares the current
 * base URL (the system property, else the build-dependent default) with the one the shared
 * Retrofit was built on, and discards both the Retrofit and the cached proxies when they differ.
 * The OkHttp client behind it logs every call with its duration. At the network level it attaches
 * the stored access token as a header. Callbacks of asynchronous calls are delivered through the
 * executor held in server.ApiUtils.MAIN_THREAD.
 */
package com.welsavex.retrofit.util;

import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.api.AdvertApi;
import com.welsavex.retrofit.api.AreaApi;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.api.OrderApi;
import com.welsavex.retrofit.api.VersionApi;
import com.welsavex.retrofit.api.WalletApi;
import com.welsavex.retrofit.converter.JsonConverterFactory;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.PrefUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class ApiUtils {

    public static final String WEB_URL = "https://m.app.example/";
    /**
     * Java system property that, when set, replaces BASE_URL (the same one server.ApiUtils reads).
     */
    public static final String PROPERTY_BASE_URL = "welsavex.api.url";
    /**
     * Picked once when the class loads; getBaseUrl lets the system property override it on every
     * call.
     */
    private static final String BASE_URL = AndroidUtils.isRelease() ? "https://api.app.example/" : "https://internal.app.example/api/";
    private static final String HEADER_ACCESS_TOKEN = "wx-id";
    /**
     * Every proxy here was built by the current retrofit, so the map and retrofit are only ever
     * dropped together.
     */
    private static Map<Class, Object> apiCache = new HashMap<>();
    private static Retrofit retrofit;

    private ApiUtils() {
    }

    /**
     * Returns the cached proxy for clz or creates it; the unchecked cast holds because each entry
     * is stored under the interface it was created from.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clz) {
        // A change of the base URL setting drops the Retrofit and the proxies built on it.
        if (retrofit != null && !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            retrofit = null;
            apiCache.clear();
        }
        if (!apiCache.containsKey(clz)) {
            apiCache.put(clz, getRetrofit().create(clz));
        }
        return (T) apiCache.get(clz);
    }

    private static String getBaseUrl() {
        return System.getProperty(PROPERTY_BASE_URL, BASE_URL);
    }

    private static Retrofit getRetrofit() {
        //只缓存一个实例，避免多次创建
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();

                            LogUtils.v("Retrofit", String.format("Sending request %s%n%s", request.url(), request.headers()));

                            // Elapsed time covers the network and any later interceptors,
                            // including redirects, e.g. begin 1000 and end 1250 log 250ms.
                            long beginTime = System.currentTimeMillis();
                            Response response = chain.proceed(request);
                            long endTime = System.currentTimeMillis();

                            LogUtils.v("Retrofit", String.format("Received response for %s in %dms%nstatus=%d message=%s%n%s", request.url(), (endTime - beginTime), response.code(), response.message(), response.headers()));

                            response.code();
                            response.message();

                            return response;
                        }
                    })
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String accessToken = PrefUtils.getAccessToken();
                            if (accessToken != null) {
                                request = request.newBuilder().header(HEADER_ACCESS_TOKEN, accessToken).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(httpClient)
                    .callbackExecutor(com.welsavex.server.ApiUtils.MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }

    public static ActivityApi getActivityApi() {
        return get(ActivityApi.class);
    }

    public static CustomerApi getCustomerApi() {
        return get(CustomerApi.class);
    }

    public static AdvertApi getAdvertApi() {
        return get(AdvertApi.class);
    }

    public static AreaApi getAreaApi() {
        return get(AreaApi.class);
    }

    public static WalletApi getWalletApi() {
        return get(WalletApi.class);
    }

    public static OrderApi getOrderApi() {
        return get(OrderApi.class);
    }

    public static VersionApi getVersionApi() {
        return get(VersionApi.class);
    }
}
