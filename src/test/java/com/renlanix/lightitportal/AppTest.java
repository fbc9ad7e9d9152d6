package com.renlanix.lightitportal;

import android.widget.EditText;

import com.renlanix.lightitportal.activities.LoginActivity;
import com.renlanix.lightitportal.activities.MainActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import portal.host.Host;
import portal.stub.PortalStubServer;

/**
 * Base of the tests that run the app as it joins itself: a fresh stand-in server per test, the app pointed at it
 * through the portal.url setting, and the host (portal.host.Host) doing the device's part.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected PortalStubServer server;

    @Before
    public void startServer() throws Exception {
        server = PortalStubServer.start(0);
        System.setProperty("portal.url", server.url());
        // the app's EventBus is a JVM-wide singleton: earlier tests' activities must not receive this test's events
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the service's shared OkHttp client reads the token through the first test's application: build it anew
        Field client = com.renlanix.lightitportal.services.DataLoaderService.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("portal.url");
    }

    /** Types the e-mail and password into the login screen and presses sign-in; returns the screen shown then. */
    protected static android.app.Activity signIn(LoginActivity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edit_text_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_text_login_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return Host.follow(login);
    }

    /** Starts the app and signs in as the seeded user Anna. */
    protected static MainActivity signInAsAnna() throws Exception {
        return (MainActivity) signIn((LoginActivity) Host.launch(), "anna@portal.test", "anna-pass");
    }

    /** Turns the device: the activity is recreated, and the new one is given back. */
    protected static MainActivity turn(MainActivity main) throws Exception {
        MainActivity[] made = new MainActivity[1];
        ActivityLifecycleCallback creation = (activity, stage) -> {
            if (stage == Stage.CREATED && activity instanceof MainActivity) made[0] = (MainActivity) activity;
        };
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(creation);   // held weakly there
        main.recreate();
        Host.settle();
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(creation);
        return made[0];
    }
}
