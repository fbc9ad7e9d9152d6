package com.renlanix.lightitportal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.services.DataLoaderService;
import com.renlanix.lightitportal.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import portal.stub.PortalStubServer;

/**
 * Sign-in through the login screen against the stand-in server: the service's part is done here,
 * as Robolectric starts no service.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private PortalStubServer server;

    @Before
    public void startServer() throws Exception {
        server = PortalStubServer.start(0);
        System.setProperty("portal.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("portal.url");
        server.stop();
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPasswordThenSignsIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.edit_text_login_email);
        EditText password = activity.findViewById(R.id.edit_text_login_password);
        TextInputLayout passwordLayout = activity.findViewById(R.id.text_input_layout_login_password);

        activity.findViewById(R.id.button_login).performClick();
        assertEquals(activity.getString(R.string.error_field_required), passwordLayout.getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        email.setText("anna@portal.test");
        password.setText("wrong");
        activity.findViewById(R.id.button_login).performClick();
        runService();
        await(() -> passwordLayout.getError() != null);
        assertEquals(activity.getString(R.string.screens_login_failed), passwordLayout.getError().toString());
        assertEquals("", Utils.getToken(activity));
        assertTrue(activity.findViewById(R.id.button_login).isEnabled());

        password.setText("anna-pass");
        activity.findViewById(R.id.button_login).performClick();
        runService();
        await(activity::isFinishing);
        assertNotEquals("", Utils.getToken(activity));
        assertNotNull(DatabaseHelper.getInstance().getUser(Utils.getMyId(activity)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Hands the intent the screen started to the data loader, as the system would. */
    private void runService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(DataLoaderService.class, intent).create().handleIntent();
    }

    /** Lets the server's reply reach the main thread, where Retrofit and EventBus deliver it. */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
