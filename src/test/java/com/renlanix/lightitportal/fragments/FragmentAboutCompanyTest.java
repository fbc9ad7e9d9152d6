/*
 * Checks the about-company screen, whose pages are switched by a spinner the activity shows in its
 * toolbar. The tests confirm two pages by a view each and follow the newcomer page's phone links
 * through the call-permission flow. They also open an office scheme full screen and close it with
 * Back. The screen is reached through FragmentVacationsTest.open and shown, and the local page
 * helper switches pages and returns the view to search.
 */
package com.renlanix.lightitportal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;

import org.junit.Test;

import java.time.Duration;

import portal.host.Host;

public class FragmentAboutCompanyTest extends AppTest {

    /**
     * Selects a page, idles the main looper for 100 ms so the spinner's selection callback runs,
     * and settles. It then fetches the shown FragmentAboutCompany again, so the caller gets the
     * view of the page just selected.
     */
    private static View page(MainActivity main, Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the spinner reports its selection
        Host.settle();
        return FragmentVacationsTest.shown(main, FragmentAboutCompany.class).getView();
    }

    @Test
    public void pagesSchemesAndCallingANewcomerNumber() throws Exception {
        MainActivity main = signInAsAnna();
        FragmentVacationsTest.open(main, R.id.nav_about_company, FragmentAboutCompany.class);
        Spinner spinner = main.getAboutCompanySpinner();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertNotNull(page(main, spinner, 0).findViewById(R.id.mission_blue));
        assertNotNull(page(main, spinner, 2).findViewById(R.id.codex_lightid));

        // the first call asks for the permission, and dials the kept number once it is granted
        page(main, spinner, 1).findViewById(R.id.newcomer_first_phone).performClick();
        // The first tap does not call. The next started activity is the permission request rather
        // than ACTION_CALL.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(9, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Replaying the grant with the recorded request code makes the activity dial the number
        // tapped before the request.
        main.onRequestPermissionsResult(9, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + main.getString(R.string.newcomer_our_phone_1), call.getDataString());
        // With the permission now held, the third number is dialled at once, without a new
        // request.
        page(main, spinner, 1).findViewById(R.id.newcomer_third_phone).performClick();
        assertEquals("tel:" + main.getString(R.string.newcomer_our_phone_3), shadowOf(main).getNextStartedActivity().getDataString());

        // an office scheme opens full screen; the system Back brings the bars and the rules page back
        page(main, spinner, 3).findViewById(R.id.first_scheme).performClick();
        Host.settle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FragmentFullScreenImage"));
        // While the scheme is full screen, the action bar is hidden.
        assertFalse(main.getSupportActionBar().isShowing());
        main.onBackPressed();
        Host.settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FragmentFullScreenImage"));
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, main.getCollapsingToolbarLayout().getVisibility());
        // Back keeps the spinner on the schemes page and that page's view in place.
        assertEquals(3, spinner.getSelectedItemPosition());
        assertNotNull(FragmentVacationsTest.shown(main, FragmentAboutCompany.class).getView().findViewById(R.id.first_scheme));
    }
}
