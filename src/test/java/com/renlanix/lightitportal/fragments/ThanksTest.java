/*
 * Tests the thanks features of a signed-in MainActivity against the portal server held in
 * AppTest's server field. The features are the feed's thanks strip, the own and all-thanks
 * screens, and the new-thanks dialog opened from the employees list or a profile, including
 * refusals and requests that outlive their screen. The helpers take the current screen as the
 * first child of the nav host and lay lists out 4000 pixels tall so that rows get bound. They also
 * read a user's statistics straight from the server to confirm what was recorded. Some tests hold
 * the server's monitor while the app leaves a screen, or replace the server with a fresh one on
 * the same port.
 */
package com.renlanix.lightitportal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.PortalApp;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.EmployeesAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.ThankStatisticModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.dialogs.DialogNewThanks;
import com.renlanix.lightitportal.utils.Utils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import portal.host.Host;
import portal.stub.PortalStubServer;

public class ThanksTest extends AppTest {

    /**
     * The current screen is the first child fragment of the nav host's child manager. An empty
     * manager throws an IndexOutOfBoundsException.
     */
    private static Fragment top(MainActivity main) {
        return main.getNavHost().getChildFragmentManager().getFragments().get(0);
    }

    /** The row at position, after laying the list out tall enough to bind every row. */
    private static View row(RecyclerView list, int position) {
        // A row at a position that still falls beyond the 4000 pixels has no holder, so itemView
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView employees(MainActivity main) throws Exception {
        // Opens the employees screen through the activity's navigation listener and returns its
        // list.
        MenuItem people = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_employees);
        main.onNavigationItemSelected(people);
        Host.settle();
        return top(main).getView().findViewById(R.id.recycler_view_employees);
    }

    private static View employee(RecyclerView list, long userId) {
        List<UserModel> users = ((EmployeesAdapter) list.getAdapter()).getAdapterData();
        // Matches the user by id in the adapter's data and binds that row. An id that is not
        // listed fails with an AssertionError.
        for (int i = 0; i < users.size(); i++) if (users.get(i).getId() == userId) return row(list, i);
        throw new AssertionError("user " + userId + " is not listed");
    }

    private static DialogNewThanks dialog(MainActivity main) {
        // The dialog is looked up by its tag in the manager of the current screen's parent, where
        // it is shown. The result is null once it has been dismissed.
        return (DialogNewThanks) top(main).getParentFragmentManager().findFragmentByTag(DialogNewThanks.TAG);
    }

    private String statisticOf(MainActivity main, long userId) throws Exception {
        // Reads a user's statistics as raw text, sending the token the app has stored, so the
        // checks see what the server recorded rather than what the app shows.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/thanks/statistics/" + userId + "/").openConnection();
        c.setRequestProperty("X-Token-Authorization", "Token " + Utils.getToken(main));
        // The try-with-resources closes the stream. A 4xx or 5xx answer makes getInputStream
        // throw, which fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void feedStripOpensOwnThanksThenAllThanksFlip() throws Exception {
        MainActivity main = signInAsAnna();
        // Row 1 of the feed is the thanks strip, which shows how many thanks remain.
        View strip = row(main.findViewById(R.id.recyclerViewForPosts), 1);
        // Anna has sent 1 of her 5 thanks this month
        assertEquals("Осталось 4 благодарности", text(strip, R.id.tvThanksLeft));

        strip.performClick();
        Host.settle();
        View screen = top(main).getView();
        // Because thanks were received this month, the empty-state container is hidden and the
        // grid is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.containerNoThanks).getVisibility());
        RecyclerView grid = screen.findViewById(R.id.rvThanks);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("header + the 2 thanks received this month", 3, grid.getAdapter().getItemCount());
        // The two reasons are joined in adapter order from rows 1 and 2, which follow the header
        // at row 0.
        assertEquals("Helped with a task For the smooth release",
                text(row(grid, 1), R.id.textViewReason) + " " + text(row(grid, 2), R.id.textViewReason));

        // The all-thanks container in the header row opens the screen grouped by month.
        row(grid, 0).findViewById(R.id.containerAllThanks).performClick();
        Host.settle();
        RecyclerView months = top(main).getView().findViewById(R.id.rvAllThanks);
        assertEquals("this month, last month, 3 months ago", 3, months.getAdapter().getItemCount());
        View month = row(months, 0);
        // Each month's divider starts with its year, so the first, the current month, starts with
        // this year.
        assertTrue(text(month, R.id.devider_text).startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        View card = row(month.findViewById(R.id.rvAllThanksRow), 0);
        // A card starts with its reason hidden. A tap flips it to show the reason, and the flip is
        // written to the stored thanks.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.textViewReason).getVisibility());
        card.performClick();
        Host.settle();
        assertEquals(View.VISIBLE, card.findViewById(R.id.textViewReason).getVisibility());
        assertTrue(DatabaseHelper.getInstance().getThanksWithPeriod().stream().anyMatch(t -> t.getIsFlipped()));
    }

    @Test
    @Config(qualifiers = "h300dp") // a short screen: the own-reason row lies below the list's fold
    public void thankAColleagueFromTheListWithAnOwnReason() throws Exception {
        MainActivity main = signInAsAnna();
        RecyclerView list = employees(main);
        // The thanks button on user 6's row opens the new-thanks dialog.
        employee(list, 6).findViewById(R.id.view_thanks_new).performClick();
        Host.settle();
        DialogNewThanks dialog = dialog(main);
        RecyclerView reasons = dialog.getView().findViewById(R.id.rvThanksList);
        View send = dialog.getView().findViewById(R.id.btnThank);
        int count = reasons.getAdapter().getItemCount();
        // The window's background is kept so that a later check can confirm that rebinding a row
        // leaves it untouched.
        Drawable window = reasons.getRootView().getBackground();
        assertEquals("4 reasons and the own-reason row", 5, count);
        assertFalse(send.isEnabled());

        // a reason picked before the own-reason row was ever shown
        assertNull(reasons.findViewHolderForAdapterPosition(count - 1));
        // Picking a fixed reason enables the send button.
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(send.isEnabled());
        // A tall layout binds the own-reason row, and its watcher count becomes the baseline.
        View own = row(reasons, count - 1);
        int watchers = shadowOf((TextView) own.findViewById(R.id.edit_text_new_thank)).getWatchers().size();
        // Selecting the own reason while its text is empty disables send again.
        own.performClick();
        assertFalse("an empty own reason is refused", send.isEnabled());
        // the row, rebound as selected, keeps one watcher of its own
        Host.settle();
        own = row(reasons, count - 1);
        assertEquals(watchers, shadowOf((TextView) own.findViewById(R.id.edit_text_new_thank)).getWatchers().size());
        // rows rebound in place colour themselves, not the dialog's window
        assertSame(window, own.getRootView().getBackground());
        // a reason of blanks is refused by the portal, whose message is shown
        ((EditText) own.findViewById(R.id.edit_text_new_thank)).setText("   ");
        // The blank reason is sent to the portal, which refuses it. Its message appears in a
        // toast, and the send button remains enabled for another try.
        send.performClick();
        Host.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Choose a reason or write your own."));
        assertTrue(send.isEnabled());
        ((EditText) own.findViewById(R.id.edit_text_new_thank)).setText("For the code review");
        assertTrue(send.isEnabled());

        // A real reason is sent: the success toast shows, the dialog is gone and the server's
        // statistics for user 6 contain the reason.
        send.performClick();
        Host.settle();
        assertEquals(main.getString(R.string.sent_successfully), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(main));
        assertTrue(statisticOf(main, 6).contains("For the code review"));
    }

    @Test
    public void aTokenTheRestartedPortalForgotIsReportedByTheThanksScreens() throws Exception {
        MainActivity main = signInAsAnna();
        employees(main);
        // Returns to the feed through the drawer, after the employees have been loaded once.
        EmployeesTest.drawer(main, R.id.nav_posts);
        // the portal restarts and no longer knows the app's token
        int port = server.port();
        // The new server is started on the port of the old one.
        server.stop();
        server = PortalStubServer.start(port);

        // Every thanks entry point must show the server's invalid-token message in a toast.
        row(main.findViewById(R.id.recyclerViewForPosts), 1).performClick();
        Host.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid token."));
        // Toasts are reset between checks so that an earlier toast cannot satisfy a later
        // assertion.
        ShadowToast.reset();
        row(top(main).getView().findViewById(R.id.rvThanks), 0).findViewById(R.id.containerAllThanks).performClick();
        Host.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid token."));

        // the colleagues stored before: asking whether one may be thanked
        RecyclerView list = employees(main);
        // The reset makes sure that only a toast raised by the thanks button can pass the next
        // check.
        ShadowToast.reset();
        employee(list, 6).findViewById(R.id.view_thanks_new).performClick();
        Host.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid token."));
    }

    @Test
    public void requestsFailingAfterTheirScreenIsLeft() throws Exception {
        MainActivity main = signInAsAnna();
        synchronized (server) {
            // the thanks screen is left, and the thanks dialog closed, while their requests wait
            row(main.findViewById(R.id.recyclerViewForPosts), 1).performClick();
            // Idling the main looper completes the fragment transactions while the requests made
            // by the screens stay unanswered.
            shadowOf(Looper.getMainLooper()).idle();
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // A bare dialog with no arguments is shown and dismissed at once, so that its request
            // is left pending too.
            DialogNewThanks dialog = new DialogNewThanks();
            dialog.show(top(main).getParentFragmentManager(), DialogNewThanks.TAG);
            shadowOf(Looper.getMainLooper()).idle();
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            server.stop();   // the requests waiting on the stand-in server fail
        }
        // Once the lock is released, the failures reach screens that are already gone. The test
        // passes if nothing throws and the feed is still the current screen.
        Host.settle();
        assertTrue(top(main) instanceof FragmentPostListK);
    }

    @Test
    public void refusalsLeavingEarlyAndReasonsAfterARestart() throws Exception {
        MainActivity main = signInAsAnna();
        // leaving the thanks screen before its statistics arrive: the stand-in server answers under its lock
        synchronized (server) {
            row(main.findViewById(R.id.recyclerViewForPosts), 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Host.settle();
        assertTrue(top(main) instanceof FragmentPostListK);

        // no permission: Anna thanked Dmytro this month already; asked from his profile
        RecyclerView list = employees(main);
        // Opens user 4's profile from the employees list.
        employee(list, 4).performClick();
        Host.settle();
        // The card view on the profile is where a thanks is started from there.
        top(main).getView().findViewById(R.id.card_view).performClick();
        Host.settle();
        assertEquals(main.getString(R.string.say_thank_later), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        Host.settle();

        // no thanks left, as the stored statistic says
        ThankStatisticModel statistic = DatabaseHelper.getInstance().getThankStatistic();
        // The real number of thanks left is kept so that it can be written back for the last part
        // of the test.
        int left = statistic.getThanksLeft();
        statistic.setThanksLeft(0);
        // The stored statistic is deleted before the edited copy is written, so the copy with 0
        // left replaces it.
        DatabaseHelper.getInstance().deleteAllThankStatistic();
        DatabaseHelper.getInstance().writeThankStatistic(statistic);
        // The employees list is taken from the current screen, which back has returned to.
        list = top(main).getView().findViewById(R.id.recycler_view_employees);
        employee(list, 6).findViewById(R.id.view_thanks_new).performClick();
        Host.settle();
        // With 0 thanks left, only the toast shows and no dialog opens.
        assertEquals(main.getString(R.string.you_spend_all_thanks), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(main));

        // the dialog restored after a restart lists the reasons stored in the database, and sends
        statistic.setThanksLeft(left);
        DatabaseHelper.getInstance().deleteAllThankStatistic();
        DatabaseHelper.getInstance().writeThankStatistic(statistic);
        employee(list, 6).findViewById(R.id.view_thanks_new).performClick();
        Host.settle();
        // The dialog's instance state is saved and the dialog dismissed. Clearing the greenDAO
        // session's cache then makes the restored dialog read its reasons from the database rather
        // than from cached objects.
        DialogNewThanks before = dialog(main);
        FragmentManager fragments = before.getParentFragmentManager();
        Fragment.SavedState state = fragments.saveFragmentInstanceState(before);
        before.dismiss();
        PortalApp.getInstance().getDaoSession().clear();
        // Giving the dialog the old arguments and saved state before show mirrors a fragment that
        // the system recreates.
        DialogNewThanks restored = new DialogNewThanks();
        restored.setArguments(before.getArguments());
        restored.setInitialSavedState(state);
        restored.show(fragments, DialogNewThanks.TAG);
        Host.settle();
        RecyclerView reasons = restored.getView().findViewById(R.id.rvThanksList);
        // The list holds the 4 stored reasons plus the own-reason row.
        assertEquals(5, reasons.getAdapter().getItemCount());
        // The third reason is picked, and the server's statistics for user 6 then contain "Team
        // spirit".
        row(reasons, 2).performClick();
        restored.getView().findViewById(R.id.btnThank).performClick();
        Host.settle();
        assertEquals(main.getString(R.string.sent_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(statisticOf(main, 6).contains("Team spirit"));
    }
}
