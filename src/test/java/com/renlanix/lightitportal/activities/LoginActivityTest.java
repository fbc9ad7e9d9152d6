/*
 * Checks both outcomes of the login screen from a freshly launched host. A good sign-in leads to
 * the main screen, leaves a saved token, stores the user's first name in the database and fills
 * the posts list. An empty or wrong password keeps the login activity in front with an error under
 * the password field. signIn returns whichever activity is showing afterwards, so assertSame with
 * the login activity means no navigation happened.
 */
package com.renlanix.lightitportal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.utils.Utils;

import org.junit.Test;

import portal.host.Host;

public class LoginActivityTest extends AppTest {

    @Test
    public void signInOpensThePostsFeed() throws Exception {
        // signInAsAnna is inherited from AppTest and hands back the main activity the sign-in ends
        // on.
        MainActivity main = signInAsAnna();
        assertFalse(Utils.getToken(main).isEmpty());
        assertEquals("Anna", DatabaseHelper.getInstance().getUser(Utils.getMyId(main)).getFirstName());
        // A non-zero adapter count means the feed was loaded and bound, not just inflated.
        RecyclerView posts = main.findViewById(R.id.recyclerViewForPosts);
        assertTrue(posts.getAdapter().getItemCount() > 0);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity login = (LoginActivity) Host.launch();
        // An empty password is refused on the client, so the field shows the required-field
        // string.
        Activity shown = signIn(login, "anna@portal.test", "");
        assertSame(login, shown);
        assertEquals(login.getString(R.string.error_field_required),
                ((TextInputLayout) login.findViewById(R.id.text_input_layout_login_password)).getError());

        // A wrong password does reach the server; the button must be enabled again and no token
        // saved.
        shown = signIn(login, "anna@portal.test", "wrong");
        assertSame(login, shown);
        assertTrue(Utils.getToken(login).isEmpty());
        assertTrue(login.findViewById(R.id.button_login).isEnabled());
        // the server's reason (its 400 non_field_errors) reaches the user
        assertEquals("Unable to log in with provided credentials.",
                ((TextInputLayout) login.findViewById(R.id.text_input_layout_login_password)).getError());
    }
}
