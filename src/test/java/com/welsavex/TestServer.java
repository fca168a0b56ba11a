package com.welsavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.VersionUtils;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import java.util.function.BooleanSupplier;

/**
 * The stand-in API server (stubs/server) for screen tests: started once on 127.0.0.1 with a free
 * port, and pointed at through the system properties that the app reads for its base URLs.
 */
public final class TestServer {
    /** Base URL of the server.api interfaces (read by server.ApiUtils). */
    public static final String PROPERTY_API_URL = "welsavex.api.url";
    /** OSS endpoint (read by util.OssUtils). */
    public static final String PROPERTY_OSS_URL = "welsavex.oss.url";

    private static ApiServer server;
    /** Set once both API factories are initialized, which needs a running application. */
    private static boolean apisLoaded;

    private TestServer() {
    }

    /**
     * The started server, back on its seed data (new data, sessions, captchas and uploads are
     * dropped). Call it before the screen is started so the app's URLs point at the server.
     */
    public static synchronized ApiServer get() {
        if (server == null) {
            server = ApiServer.start("127.0.0.1", 0);
        }
        System.setProperty(PROPERTY_API_URL, server.getBaseUrl());
        System.setProperty(PROPERTY_OSS_URL, server.getOssUrl());
        server.reset();
        field(com.welsavex.retrofit.util.ApiUtils.class, null, "retrofit");
        apisLoaded = true;
        // UserUtils caches the user in a static field, which outlives a test's preferences.
        UserUtils.setAccessToken(null);
        UserUtils.setUserInfo(null);
        resetStatics();
        return server;
    }

    /**
     * Static state that outlives a test's application: ButterKnife's click guard (re-armed by a
     * runnable that a test's end may drop), the shared Toast of ToastUtils, FileProvider's paths
     * (of the last test's data folder), a version check still marked in flight, and the picture
     * loads of Picasso and Glide still in flight, whose replies to the main looper were dropped, so
     * that a load of the same picture would wait on them for ever.
     */
    private static void resetStatics() {
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(ToastUtils.class, "toast", null);
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        VersionUtils.checkVersionCall = null;
        setStatic(Picasso.class, "singleton", null);
        Object engine = field(Glide.class, Glide.get(RuntimeEnvironment.getApplication()), "engine");
        ((Map<?, ?>) field(engine.getClass(), engine, "jobs")).clear();
    }

    /**
     * Run by Robolectric before it sets up each test's application (named in META-INF/services):
     * the last test's calls still in flight are cancelled and waited for, so that a late reply (a
     * code 6 without a login logs out the user that the next test logs in) can't reach the next
     * test; what they post to the main looper is dropped when Robolectric resets it.
     */
    public static class DropCallsInFlight implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            if (apisLoaded) waitForCalls(true);
        }
    }

    /** The call dispatchers of the two ApiUtils by class name, of those whose Retrofit is built. */
    private static Map<String, Dispatcher> dispatchers() {
        Map<String, Dispatcher> dispatchers = new LinkedHashMap<>();
        for (Class<?> api : new Class<?>[]{com.welsavex.server.ApiUtils.class, com.welsavex.retrofit.util.ApiUtils.class}) {
            Retrofit retrofit = (Retrofit) field(api, null, "retrofit");
            if (retrofit != null) dispatchers.put(api.getName(), ((OkHttpClient) retrofit.callFactory()).dispatcher());
        }
        return dispatchers;
    }

    /** Waits (5 s at most) until no call of either ApiUtils is in flight, cancelling them first if asked. */
    private static void waitForCalls(boolean cancel) {
        for (Dispatcher dispatcher : dispatchers().values()) {
            if (cancel) dispatcher.cancelAll();
            long deadline = System.currentTimeMillis() + 5_000;
            while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) LockSupport.parkNanos(10_000_000);
        }
    }

    /** For a timeout's message: the latest toast and each ApiUtils' calls running and queued. */
    private static String callsInFlight() {
        StringBuilder text = new StringBuilder("; latest toast: " + ShadowToast.getTextOfLatestToast());
        for (Map.Entry<String, Dispatcher> api : dispatchers().entrySet()) {
            text.append("; ").append(api.getKey()).append(": running ").append(paths(api.getValue().runningCalls()))
                    .append(", queued ").append(paths(api.getValue().queuedCalls()));
        }
        return text.toString();
    }

    private static List<String> paths(List<Call> calls) {
        List<String> paths = new ArrayList<>();
        for (Call call : calls) paths.add(call.request().url().encodedPath());
        return paths;
    }

    /**
     * Lets the calls in flight answer and their callbacks run: a screen whose earlier loads answer
     * late (such as a month list that fetches at each spinner selection) shows the last answer.
     */
    public static void settle() {
        waitForCalls(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A field of target (null for a static one), declared by type. */
    private static Object field(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps while the server holds its answers to GET path, then lets them go. */
    public static void holding(String path, Runnable steps) {
        ApiServer.Handler handler = server.handler("GET", path);
        CountDownLatch done = new CountDownLatch(1);
        server.route("GET", path, req -> {
            done.await();
            return handler.handle(req);
        });
        try {
            steps.run();
        } finally {
            done.countDown();
            server.route("GET", path, handler);
        }
    }

    /** Starts the screen that the intent is for (an intent that the app put together, or an empty one), as Android would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClassName("com.welsavex", type.getName())).setup().get();
    }

    /**
     * Runs the main looper until the condition holds: Retrofit's callbacks arrive there once the
     * server has answered on OkHttp's threads.
     */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting" + callsInFlight());
            // Advances the looper's clock a little too, so that layout passes and short delays run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs in as a seed user (password 123456) the way LoginActivity does: login, then userCenter
     * with the session id, both stored through UserUtils.
     */
    public static void login(String mobile) {
        Customer customer = new Customer();
        customer.setLoginName(mobile);
        customer.setPassword("123456");
        CustomerApi api = ServiceFactory.create(CustomerApi.class);
        try {
            String token = api.login(customer).execute().body().getData().getSessionId();
            UserUtils.setAccessToken(token);
            UserUtils.setUserInfo(api.userCenter(token).execute().body().getData());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks and runs the main looper, which also lets ButterKnife accept the next click.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The texts shown under the view, once one of them is the given text. */
    public static List<String> textsOnceShown(final View root, final String text) {
        await(() -> texts(root).contains(text));
        return texts(root);
    }
}
