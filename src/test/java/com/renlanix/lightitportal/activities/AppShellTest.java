/*
 * Tests the app shell as a user meets it: start with a stored token, drawer navigation, keeping
 * the screen across a rotation, sign-out, a rejected token, password reset and the no-network
 * dialog. Each test signs in or launches through the host, acts on views or calls activity
 * callbacks directly, and then calls Host.settle() so that loading and navigation finish before
 * the asserts. Screens are identified by the nav controller's current destination id. One test
 * swaps the server for a new instance, so the token it stored becomes unknown to the server.
 */
package com.renlanix.lightitportal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import portal.host.Host;
import portal.stub.PortalStubServer;

public class AppShellTest extends AppTest {

    /**
     * Reads the destination of the nav host with id R.id.fragment inside MainActivity.
     */
    private static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.fragment).getCurrentDestination().getId();
    }

    private static Menu drawerMenu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Calls the drawer callback directly instead of tapping the menu, then settles so the
     * navigation and its loads complete.
     */
    private static void drawer(MainActivity main, int itemId) throws Exception {
        main.onNavigationItemSelected(drawerMenu(main).findItem(itemId));
        Host.settle();
    }

    @Test
    public void storedTokenOpensTheFeedAndTheDrawerReachesEveryScreen() throws Exception {
        signInAsAnna();
        // a later start with the stored token goes straight to the feed, own name in the drawer header
        MainActivity main = (MainActivity) Host.launch();
        assertEquals("Anna Kovalenko", ((TextView) main.findViewById(R.id.navigation_full_name)).getText().toString());
        assertTrue(main.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerViewForPosts)
                .getAdapter().getItemCount() > 0);
        // The device id is written to the same preferences file Utils uses, during this start.
        assertNotNull(main.getSharedPreferences("portal_preferences", Context.MODE_PRIVATE).getString("device_id", null));

        // Pairs of drawer item and expected destination. The last pair returns to the post list,
        // so the back-press checks below begin on the root screen.
        int[][] items = {{R.id.nav_birthday_calendar, R.id.fragmentBirthdayCalendar}, {R.id.nav_light_it_life, R.id.fragmentAlbum},
                {R.id.nav_employees, R.id.fragmentEmployees}, {R.id.nav_about_company, R.id.fragmentAboutCompany},
                {R.id.nav_vacations, R.id.fragmentVacations}, {R.id.nav_reports, R.id.fragmentReports},
                {R.id.nav_letter_of_trust, R.id.fragmentLetterOfTrust}, {R.id.nav_posts, R.id.fragmentPostListK}};
        for (int[] item : items) {
            drawer(main, item[0]);
            // The resource entry name is the failure message, so a failing pair names the screen
            // it expected.
            assertEquals(main.getResources().getResourceEntryName(item[1]), item[1], destination(main));
        }
        // A tap on the drawer header image opens the own profile.
        main.findViewById(R.id.navigation_image_view).performClick();
        Host.settle();
        assertEquals(R.id.fragmentProfile, destination(main));
        drawer(main, R.id.nav_posts);

        // back on the root screen opens the drawer, a second quick back leaves
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.onBackPressed();
        // Twenty frames of 16 ms, about 320 ms, are enough for the drawer to finish sliding open
        // before isDrawerOpen is checked.
        for (int frame = 0; frame < 20; frame++) {   // the frames that slide the drawer open (the host draws none)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theScreenStaysWhenTheDeviceIsTurned() throws Exception {
        MainActivity main = signInAsAnna();
        drawer(main, R.id.nav_employees);
        // turn() returns the recreated activity, and from here on the old one is no longer used.
        MainActivity turned = turn(main);
        assertEquals(R.id.fragmentEmployees, destination(turned));
        // The recreated activity must still navigate, not just show the kept screen.
        drawer(turned, R.id.nav_vacations);
        assertEquals(R.id.fragmentVacations, destination(turned));
    }

    @Test
    public void signOutAndRejectedTokenLeadToLogin() throws Exception {
        MainActivity main = (MainActivity) signIn((LoginActivity) Host.launch(), "olga@portal.test", "olga-pass");
        // Olga reads the trust box, so the letter of trust is not offered to her
        assertFalse(drawerMenu(main).findItem(R.id.nav_letter_of_trust).isVisible());
        // The id is read before signing out, because the sign-out clears every preference and
        // getMyId would then return 0.
        long myId = Utils.getMyId(main);
        drawer(main, R.id.nav_log_out);
        assertTrue(Host.follow(main) instanceof LoginActivity);
        // "" is getToken's default, so this shows the token key is gone.
        assertEquals("", Utils.getToken(main));
        // Signing out also removes the user's row from the local database.
        assertNull(DatabaseHelper.getInstance().getUser(myId));

        // a token the server no longer knows (401) brings the login screen back
        signInAsAnna();
        server.stop();
        // A new server does not know the token just stored for Anna. Port 0 takes any free port,
        // so portal.url must be pointed at the new URL.
        server = PortalStubServer.start(0);
        System.setProperty("portal.url", server.url());
        // The launch uses the stored token, and the new server rejects it with 401.
        assertTrue(Host.launch() instanceof LoginActivity);
    }

    @Test
    public void resetPasswordNamesTheAddressAndUnknownOnesAreRefused() throws Exception {
        LoginActivity login = (LoginActivity) Host.launch();
        EditText email = login.findViewById(R.id.edit_text_login_email);
        email.setText("iryna@portal.test");
        login.findViewById(R.id.text_view_forgot_password).performClick();
        Host.settle();
        // The toast after a reset request names the address it was sent to.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("iryna@portal.test"));

        email.setText("nobody@portal.test");
        login.findViewById(R.id.text_view_forgot_password).performClick();
        Host.settle();
        // An unknown address shows the failure text as the e-mail field's error, not as a toast.
        assertEquals(login.getString(R.string.screens_reset_password_failed),
                ((com.google.android.material.textfield.TextInputLayout) login.findViewById(R.id.text_input_layout_login_email)).getError());
    }

    @Test
    public void noNetworkShowsOneDialogEachTimeAndRefreshComesBack() throws Exception {
        MainActivity main = signInAsAnna();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefresh);
        for (int time = 0; time < 2; time++) {
            // a pull on the feed: posts, birthdays and thanks, three requests
            ((SwipeRefreshLayout.OnRefreshListener) main.getNavHost().getChildFragmentManager().getFragments().get(0)).onRefresh();
            Host.settle();
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_fragment_tag");
            assertNotNull("no-internet dialog, time " + time, dialog);
            // Exactly one dialog is allowed even though several requests failed in the same pull.
            assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count());
            // The swipe-to-refresh must stay enabled after the failure, so the user can pull
            // again.
            assertTrue(refresh.isEnabled());
            // Dismissing the dialog lets the second round check that a new dialog appears each
            // time.
            dialog.dismiss();
            Host.settle();
        }
    }
}
