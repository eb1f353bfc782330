/*
 * Gives the UI tests a shared base. A test API server runs for each test, helpers wait on the main
 * looper while the app's network calls go on in the background, and every screen a test opens is
 * closed afterwards. The started method takes the next activity the app launched and brings it up
 * through its lifecycle. The login helpers drive the real login view model and wait until its
 * token is stored.
 */
package com.tallero.smarttalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import com.tallero.smarttalk.adcontroller.AdController;
import com.tallero.smarttalk.net.HttpApiService;
import com.tallero.smarttalk.net.HttpUtils;
import com.tallero.smarttalk.net.req.CreateOrderReq;
import com.tallero.smarttalk.ui.viewmodel.LoginViewModel;
import com.tallero.smarttalk.utils.AppInfoUtils;
import com.tallero.smarttalk.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the API stand-in, started on the port of the manifest's
 * API_BASE_URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Credentials the test server accepts. The tests that send any other password expect a
     * refusal.
     */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected ApiServer server;
    /**
     * Static so the static helpers can add to it. It is emptied after every test, so it only ever
     * holds the screens of the current test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The port comes from the manifest's API_BASE_URL, so the app's base URL reaches this
        // server without any change to the app.
        server = ApiServer.start(URI.create(AppInfoUtils.metadata("API_BASE_URL")).getPort());
        // A new process: the ad SDK has not been started.
        AdController.getInstance().init(null);
    }

    @After
    public void stopServer() {
        // Runs what the last tap left queued, such as ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // Closes the screens that the app opened, so none of them acts in the next test.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Cleared after the destroy loop, so the next test starts with no leftover controllers.
        screens.clear();
        // Stopped last, once the screens are gone, so no request from them lands on a server in
        // the middle of shutting down.
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, while the app's background requests go on.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Twenty-second limit, so a condition that never holds fails the test and does not hang
        // it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main-thread work that is queued, such as callbacks posted when a background
            // request finishes, so the condition can change.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background request threads time to finish before the next
                // check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The screen that the app opened last, created and shown as Android would.
     */
    protected static <A extends Activity> A started(Class<A> activityClass) {
        // Waits first because the app often opens the next screen only after an asynchronous
        // reply.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the next call sees the
        // screen launched after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent, so the screen sees the same extras; setup runs create,
        // start and resume.
        ActivityController<A> screen = Robolectric.buildActivity(activityClass, intent).setup();
        // Recorded so that stopServer destroys it after the test.
        screens.add(screen);
        return screen.get();
    }

    protected static void login() {
        new LoginViewModel().login(PHONE, PASSWORD);
        // The token is the last thing that a good login stores.
        waitFor(() -> !"".equals(SPUtils.getParam("token", "")));
    }

    /**
     * Makes the logged-in user VIP the way a payment does: an order that the server marks paid,
     * then a new login.
     */
    protected void payAndLogin() {
        login();
        // An order for product 1 is created as the logged-in user, so the server's last order id
        // belongs to this user.
        HttpUtils.getService(HttpApiService.class).createOrder(new CreateOrderReq(1, "", "", 0));
        // Status 2 is the paid state that the next login reports as VIP.
        server.setOrderStatus(server.lastOrderId(), 2);
        // Clears the token first; otherwise the second login's wait would pass at once on the old
        // token, before the new VIP data arrives.
        SPUtils.setParam("token", "");
        login();
    }

    protected static void waitForToast(String text) {
        // Compares with the latest toast only, so an earlier toast with the same text does not
        // count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
