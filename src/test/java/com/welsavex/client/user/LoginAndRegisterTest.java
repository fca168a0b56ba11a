/*
 * Tests logging in and SMS registration against the shared ApiServer. Each test types into the
 * form, clicks, and waits for the activity to start its next screen. It then checks where the user
 * went, and what UserUtils or the server's customer store holds afterwards.
 */
package com.welsavex.client.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.main.MainActivity;
import com.welsavex.client.user.self.RegisterActivity;
import com.welsavex.client.user.self.UserCompleteInfoActivity;
import com.welsavex.util.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest {

    /**
     * Taken in setUp and used by the registration test to read the captcha the server generated
     * and to look up the stored customer.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @Test
    public void loginStoresTheSessionAndUserAndOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        TestServer.click(login.findViewById(R.id.btn_login));

        // The login answers asynchronously, so the test waits for the next screen before it
        // asserts.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(UserUtils.getAccessToken());
        // The nickname comes back from the server for this existing account and is kept by
        // UserUtils.
        assertEquals("小红", UserUtils.getCustomer().getNickName());
    }

    @Test
    public void registrationWithTheSmsCaptchaStoresTheUserOnTheServer() {
        Intent intent = new Intent().putExtra("registerType", 1);
        // The class name is set by hand because this intent is built by the test and does not come
        // from another screen.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                intent.setClassName("com.welsavex", RegisterActivity.class.getName())).setup().get();
        ((EditText) register.findViewById(R.id.edit_mobile)).setText("13900000002");
        TestServer.click(register.findViewById(R.id.btn_captcha));
        // The captcha exists only after the server handles the request, so the test waits before
        // reading it.
        TestServer.await(() -> server.getCaptcha("13900000002") != null);

        ((EditText) register.findViewById(R.id.edit_captcha)).setText(server.getCaptcha("13900000002"));
        ((EditText) register.findViewById(R.id.edit_password)).setText("secret1");
        TestServer.click(register.findViewById(R.id.btn_reg));

        TestServer.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        // A registration that succeeds goes on to the profile completion screen, and the new
        // customer is both stored on the server and held by UserUtils.
        assertEquals(UserCompleteInfoActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(server.store().find("customers", "loginName", "13900000002"));
        assertEquals("13900000002", UserUtils.getCustomer().getLoginName());
    }
}
