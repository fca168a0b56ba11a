/*
 * A Robolectric test checks start-up: the application object is App, the default locale is China,
 * and ServiceFactory builds API calls on the base URL given by the ApiUtils system property. The
 * property is set before the first service is created and cleared afterwards.
 */
package com.welsavex.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CustomerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndBuildsApisOnTheConfiguredBaseUrl() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(Locale.CHINA, Locale.getDefault());

        System.setProperty(ApiUtils.PROPERTY_BASE_URL, "http://127.0.0.1:9/api/");
        try {
            // App.onCreate ran ApiUtils.init; the Retrofit is built on first use, on the setting.
            String url = ServiceFactory.create(CustomerApi.class).sign().request().url().toString();
            assertEquals("http://127.0.0.1:9/api/customerInfo/sign", url);
        } finally {
            // Clearing the property in finally keeps this base URL from leaking into later tests
            // in the same JVM, even when the assertion fails.
            System.clearProperty(ApiUtils.PROPERTY_BASE_URL);
        }
    }
}
