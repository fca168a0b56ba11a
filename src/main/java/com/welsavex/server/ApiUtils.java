/*
 * Holds process-wide static state: the token provider, logger, environment flag, one lazily built
 * Retrofit and a cache of generated interface proxies. The first get builds the Retrofit, using
 * the base URL current at that moment. Each interface class then gets exactly one proxy. init
 * resets both the Retrofit and the cache, but proxies handed out before a re-init keep their old
 * client. Every request passes one interceptor, which adds the access token and optionally logs
 * timing.
 */
package com.welsavex.server;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit for the server.api interfaces (ServerResponse bodies through Gson) and hands
 * out one proxy per interface. init must run first; App calls it from onCreate.
 */
public class ApiUtils {

    /**
     * Java system property that, when set, replaces the base URL chosen by the environment.
     */
    public static final String PROPERTY_BASE_URL = "welsavex.api.url";
    private static final String PROD_BASE_URL = "https://api.app.example/";
    private static final String DEV_BASE_URL = "https://internal.app.example/api/";
    private static final String WEB_URL = "https://m.app.example/";
    private static final String HEADER_ACCESS_TOKEN = "wx-id";

    /**
     * Runs Retrofit's callbacks on the main thread, as Retrofit does on Android by itself.
     */
    public static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Each command gets its own Handler bound to the main looper, so callbacks run on the
            // main thread in the order they were posted.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static AccessTokenProvider tokenProvider;
    private static Logger logger;
    private static boolean prodEnv;
    /**
     * Maps each interface class to its proxy. init clears it together with retrofit, so the next
     * get creates proxies on the new client.
     */
    private static Map<Class, Object> apiCache = new HashMap<>();
    private static Retrofit retrofit;

    private ApiUtils() {
    }

    public static void init(AccessTokenProvider tokenProvider, Logger logger, boolean prodEnv) {
        ApiUtils.tokenProvider = tokenProvider;
        ApiUtils.logger = logger;
        ApiUtils.prodEnv = prodEnv;
        // Clearing both forces the next get to rebuild with the new provider, logger and
        // environment. Without this, a changed environment would keep the old base URL.
        apiCache.clear();
        retrofit = null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clz) {
        // The first call for an interface creates its proxy, and later calls return that same
        // instance.
        if (!apiCache.containsKey(clz)) {
            apiCache.put(clz, getRetrofit().create(clz));
        }
        return (T) apiCache.get(clz);
    }

    public static String getBaseUrl() {
        // The system property wins over the environment flag. For example, with the property unset
        // and prodEnv false, the development URL is returned.
        return System.getProperty(PROPERTY_BASE_URL, prodEnv ? PROD_BASE_URL : DEV_BASE_URL);
    }

    public static String getWebUrl() {
        return WEB_URL;
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The provider is asked on every request, so a token that changes
                            // after login takes effect without rebuilding the client.
                            String accessToken = tokenProvider == null ? null : tokenProvider.getAccessToken();
                            // A header the call sets itself (userCenter's wx-id) wins over the stored token.
                            if (accessToken != null && request.header(HEADER_ACCESS_TOKEN) == null) {
                                request = request.newBuilder().header(HEADER_ACCESS_TOKEN, accessToken).build();
                            }
                            // Without a logger the request is passed on directly, and no timing is
                            // measured.
                            if (logger == null) {
                                return chain.proceed(request);
                            }
                            logger.log(String.format("Sending request %s %s", request.method(), request.url()));
                            // The measured time covers the whole downstream chain. For example,
                            // proceeding at 1000 ms and getting the response at 1250 ms logs
                            // 250ms.
                            long beginTime = System.currentTimeMillis();
                            Response response = chain.proceed(request);
                            logger.log(String.format("Received response for %s in %dms: %d %s", request.url(),
                                    System.currentTimeMillis() - beginTime, response.code(), response.message()));
                            return response;
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                    .client(httpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }
}
