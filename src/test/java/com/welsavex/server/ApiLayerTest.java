/*
 * Sends CustomerApi calls from ServiceFactory to the test server through the app's MyCallback, to
 * check success, failure and how the login token moves through UserUtils. send enqueues a call,
 * records the isSuccess flag and the response that MyCallback passes to onResponse, and waits in
 * TestServer.await until a response is there. Each test can therefore read its results in order.
 * Login state lives in UserUtils, so the tests set it, or check that it is empty, and read it back
 * after the call.
 */
package com.welsavex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.TestServer;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.LoginInfo;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.util.MyCallback;
import com.welsavex.util.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    private CustomerApi customerApi;

    @Before
    public void setUp() {
        TestServer.get();
        customerApi = ServiceFactory.create(CustomerApi.class);
    }

    /** Enqueues the call through util.MyCallback and returns what reached onResponse. */
    private <T> Result<T> send(Call<ServerResponse<T>> call) {
        // The holder is final so that the anonymous callback can fill it and this method can
        // return it once it is filled.
        final Result<T> result = new Result<>();
        call.enqueue(new MyCallback<T>() {
            @Override
            public void onResponse(boolean isSuccess, ServerResponse<T> response) {
                result.success = isSuccess;
                result.response = response;
            }
        });
        // The wait is on response, not on success: a failed call leaves success false but still
        // delivers a response.
        TestServer.await(() -> result.response != null);
        return result;
    }

    private static Customer credentials(String loginName, String password) {
        Customer customer = new Customer();
        customer.setLoginName(loginName);
        customer.setPassword(password);
        return customer;
    }

    @Test
    public void registeredUserLogsInAndTheStoredTokenNamesThemInUserCenter() {
        assertTrue(send(customerApi.register(credentials("13900000001", "secret1"))).success);

        Result<LoginInfo> login = send(customerApi.login(credentials("13900000001", "secret1")));
        assertTrue(login.success);
        // Storing the session id in UserUtils is what makes the next call run as this user.
        UserUtils.setAccessToken(login.response.getData().getSessionId());

        // No wx-id header of its own: ApiUtils adds the token that UserUtils holds.
        Result<UserInfo> center = send(customerApi.userCenter(null));
        assertTrue(center.success);
        assertEquals("13900000001", center.response.getData().getCustomer().getLoginName());
    }

    @Test
    public void userCenterWithNoOneLoggedInTakesTheErrorPath() {
        // Precondition: no one is logged in. The server then answers code 6 and MyCallback reports
        // failure.
        assertFalse(UserUtils.hasLogin());
        Result<UserInfo> center = send(customerApi.userCenter(null));
        assertFalse(center.success);
        assertEquals(6, center.response.getCode());
        assertNotNull(center.response.getMessage());
    }

    @Test
    public void anExpiredLoginIsClearedWhenTheServerAnswersCode6() {
        TestServer.login("13800000001");
        // The account is logged in, but its token is replaced with one the server does not accept.
        UserUtils.setAccessToken("expired-token");
        Result<UserInfo> center = send(customerApi.userCenter(null));
        assertEquals(6, center.response.getCode());
        // A code 6 reply must clear both the token and the cached user info on the client.
        assertEquals(null, UserUtils.getAccessToken());
        assertEquals(null, UserUtils.getUserInfo());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Result<LoginInfo> login = send(customerApi.login(credentials("13800000001", "wrong-password")));
        assertFalse(login.success);
        // A refused login carries no data, so no session id can be read from it.
        assertEquals(null, login.response.getData());
    }

    /**
     * Filled by send's callback; response stays null until onResponse runs, which is what send
     * waits on.
     */
    private static class Result<T> {
        boolean success;
        ServerResponse<T> response;
    }
}
