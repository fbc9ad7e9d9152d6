/*
 * Walks through the letter-of-trust form. The send button is enabled only when the message is
 * longer than one character. When the existing-key box is checked, it also needs a key that is
 * well formed. The form is then sent once with a key, once anonymously, and once with the test
 * server stopped. After each send the test checks the toast, the key shown back and what the form
 * keeps.
 */
package com.renlanix.lightitportal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import portal.host.Host;

public class FragmentLetterOfTrustTest extends AppTest {

    /**
     * A key in the format the form accepts, used as the sender's existing key.
     */
    private static final String KEY = "3f2b8c1e-4a5d-4e6f-8a7b-9c0d1e2f3a4b";

    @Test
    public void lettersGoWithAKeyAndAnonymouslyAndAFailureGivesTheButtonBack() throws Exception {
        MainActivity main = signInAsAnna();
        View v = FragmentVacationsTest.open(main, R.id.nav_letter_of_trust, FragmentLetterOfTrust.class).getView();
        EditText letter = v.findViewById(R.id.letter_of_trust_edit_text), key = v.findViewById(R.id.uuid_edit_text),
                received = v.findViewById(R.id.new_uuid_edit_text);
        View send = v.findViewById(R.id.send_letter_of_trust_button), container = v.findViewById(R.id.container_for_new_uuid);
        TextInputLayout keyLayout = v.findViewById(R.id.letter_of_trust_uuid_input_layout);
        // an empty or one-letter message is not sent; neither is one with a missing or malformed key
        assertFalse(send.isEnabled());
        letter.setText("a");
        assertFalse(send.isEnabled());
        letter.setText("The coffee machine is broken");
        assertTrue(send.isEnabled());
        ((CheckBox) v.findViewById(R.id.checkbox_exist_uuid)).setChecked(true);
        assertFalse(send.isEnabled());
        key.setText("12345");
        // A malformed key puts the not_valid_uuid error on its input layout and keeps the button
        // disabled.
        assertEquals(main.getString(R.string.not_valid_uuid), keyLayout.getError());
        assertFalse(send.isEnabled());
        key.setText(KEY);
        assertTrue(send.isEnabled());

        send.performClick();
        Host.settle();
        assertEquals(main.getString(R.string.letter_of_trust_sent), ShadowToast.getTextOfLatestToast());
        // After a send with a key, that key is shown back in the new-key field, its container
        // appears and the message is cleared.
        assertEquals(KEY, received.getText().toString());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("", letter.getText().toString());

        ((CheckBox) v.findViewById(R.id.checkbox_exist_uuid)).setChecked(false);
        letter.setText("No names, please");
        send.performClick();
        Host.settle();
        // With the box unchecked, the form shows a newly issued key that differs from KEY but
        // still matches UUID_PATTERN.
        String anonymous = received.getText().toString();
        assertNotEquals(KEY, anonymous);
        assertTrue(FragmentLetterOfTrust.UUID_PATTERN.matcher(anonymous).matches());

        // The server set up by the base class is stopped, so the next send fails.
        server.stop();
        letter.setText("Sent while the portal is down");
        send.performClick();
        // The button is disabled as soon as it is clicked, before the request settles.
        assertFalse(send.isEnabled());
        Host.settle();
        assertEquals(main.getString(R.string.message_not_sent), ShadowToast.getTextOfLatestToast());
        // After the failure, the button is enabled again and the message text is kept for another
        // try.
        assertTrue(send.isEnabled());
        assertEquals("Sent while the portal is down", letter.getText().toString());
    }
}
