/*
 * Robolectric tests drive the vacations screen of MainActivity through the drawer, the date
 * pickers, the info and warning dialogs and the history list, checking what each user step shows.
 * Every test signs in, opens FragmentVacations through open, and calls Host.settle after each
 * interaction so that queued work has run before the asserts. The helpers pick a date a given
 * number of days from today in a picker dialog, and build the matching dd-MM-yyyy text the date
 * fields are expected to show. Other helpers build plain Vacation models and lay out a
 * RecyclerView at a fixed size, so that its view holders exist when the test reads them.
 */
package com.renlanix.lightitportal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.LoginActivity;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.VacationsHistoryAdapter;
import com.renlanix.lightitportal.database.models.Vacation;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;

import portal.host.Host;

public class FragmentVacationsTest extends AppTest {

    /**
     * Passes the drawer's menu item straight to the activity's selection callback, as a tap on the
     * NavigationView would. It then settles and returns the fragment of the requested type.
     */
    static <T extends Fragment> T open(MainActivity main, int drawerItem, Class<T> type) throws Exception {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(drawerItem));
        Host.settle();
        return shown(main, type);
    }

    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // Only the navigation host's child fragments are scanned, and the first instance of the
        // type is returned. When none matches, the AssertionError fails the test with the type's
        // simple name.
        for (Fragment f : main.getNavHost().getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Picks the date `days` from today in the picker the focused date field opens. */
    private static DatePickerDialog pick(FragmentVacations f, EditText field, String tag, int days) throws Exception {
        // Focus from touch is what opens the field's picker. The dialog fragment is then found by
        // the tag the fragment gives it, so a wrong tag gives null and the cast fails.
        field.requestFocusFromTouch();
        Host.settle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) f.getFragmentManager().findFragmentByTag(tag)).getDialog();
        // The target is today plus days on the default calendar, and Calendar.add rolls month and
        // year. For example, 3 days from the 29th of a 30-day month is the 2nd of the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        picker.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Only the positive button hands the date to the fragment's listener, because updateDate
        // just moves the picker. The picker is returned so callers can read its limits.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        return picker;
    }

    /**
     * Builds the expected field text with the same day arithmetic as pick, so the text matches
     * what pick chose.
     */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    @Test
    public void applyingForLeaveGoesThroughWarningsAndRefreshesTheStatistic() throws Exception {
        MainActivity main = signInAsAnna();
        FragmentVacations f = open(main, R.id.nav_vacations, FragmentVacations.class);
        View v = f.getView();
        TextView first = v.findViewById(R.id.my_vacation_first_period), second = v.findViewById(R.id.my_vacation_second_period);
        // The statistic's first period must mention the current year and the second period the
        // next year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(first.getText().toString().contains(String.valueOf(year)));
        assertTrue(second.getText().toString().contains(String.valueOf(year + 1)));
        // This snapshot of both periods is compared after sending, to prove the statistic was
        // refreshed.
        String statistic = first.getText() + "|" + second.getText();
        EditText begin = v.findViewById(R.id.begin_vacation_edit_text), end = v.findViewById(R.id.end_vacation_edit_text),
                comment = v.findViewById(R.id.comment_vacation_edit_text);
        View send = v.findViewById(R.id.send_new_vacation_application);
        // no dates: nothing to send, and no end date before a begin date
        assertFalse(send.isEnabled());
        assertFalse(end.isEnabled());

        // The begin field's picker uses the tag date_picker_fragment and the end field's picker
        // uses date_picker_fragment2.
        pick(f, begin, "date_picker_fragment", 3);
        assertEquals(day(3), begin.getText().toString());
        assertFalse(send.isEnabled());
        // no end before the begin: the end picker starts at the begin date
        DatePickerDialog endPicker = pick(f, end, "date_picker_fragment2", 5);
        // The end picker's minimum is the begin date at local midnight, parsed back from the
        // dd-MM-yyyy text.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").parse(day(3)).getTime(), endPicker.getDatePicker().getMinDate());
        assertEquals(day(5), end.getText().toString());
        // Begin at day 3 and end at day 5 count both ends, which gives 3 selected days.
        assertTrue(((TextView) v.findViewById(R.id.selected_days_text_view)).getText().toString().contains("3"));
        comment.setText("Sea");
        assertTrue(send.isEnabled());

        // the verification's warnings wait while the info dialog is open
        send.performClick();
        v.findViewById(R.id.info_image_view).performClick();
        Host.settle();
        FragmentManager fm = f.getFragmentManager();
        DialogFragment info = (DialogFragment) fm.findFragmentByTag("DialogFragInfoVacations");
        assertNull(fm.findFragmentByTag("WarningVacationApplication"));
        ((AlertDialog) info.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        AlertDialog warnings = (AlertDialog) ((DialogFragment) fm.findFragmentByTag("WarningVacationApplication")).getDialog();
        assertTrue(warnings.isShowing());
        warnings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();

        // After the warning is confirmed, the test expects a pending toast and all three fields
        // empty. The end field must be disabled again, the statistic changed and the main progress
        // bar hidden.
        assertEquals(main.getString(R.string.pending_application), ShadowToast.getTextOfLatestToast());
        assertEquals("", begin.getText().toString() + end.getText() + comment.getText());
        assertFalse(end.isEnabled());
        assertNotEquals(statistic, first.getText() + "|" + second.getText());
        assertFalse(main.isMainProgressBarVisible());

        // the history opened after sending lists the applications with no placeholder over them
        v.findViewById(R.id.vacation_history_text_view).performClick();
        Host.settle();
        View history = shown(main, FragmentVacationsHistory.class).getView();
        assertNotEquals(0, ((RecyclerView) history.findViewById(R.id.vacations_history_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.no_vacation_history).getVisibility());
    }

    @Test
    public void historyListsApplicationsByYearWithComments() throws Exception {
        MainActivity main = signInAsAnna();
        FragmentVacations f = open(main, R.id.nav_vacations, FragmentVacations.class);
        f.getView().findViewById(R.id.vacation_history_text_view).performClick();
        Host.settle();
        RecyclerView list = shown(main, FragmentVacationsHistory.class).getView().findViewById(R.id.vacations_history_recycler_view);
        // Without a measure and layout pass the list binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        layOut(list);
        // Adapter positions 1 and 2 hold the two applications checked below, with the newer one
        // first; position 0 is not inspected.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, shown(main, FragmentVacationsHistory.class).getView().findViewById(R.id.no_vacation_history).getVisibility());
        View newest = list.findViewHolderForAdapterPosition(1).itemView, oldest = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("new", ((TextView) newest.findViewById(R.id.status_vacations_history)).getText().toString());
        assertEquals("approved", ((TextView) oldest.findViewById(R.id.status_vacations_history)).getText().toString());
        // The approved application's date line must end with its day count in brackets, followed
        // by the short word for days.
        assertTrue(((TextView) oldest.findViewById(R.id.date_vacations_history)).getText().toString().endsWith("(14 "
                + main.getString(R.string.days_short) + ")"));
        // The comments dialog lives in the activity's fragment manager. Its message must hold both
        // the application comment and the reviewer comment.
        oldest.findViewById(R.id.answer_vacations_history).performClick();
        Host.settle();
        DialogFragment comments = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogFragmentCommentToVacation");
        // Shadow.extract gives the ShadowAlertDialog, which can read back the message set on the
        // dialog.
        String text = Shadow.<org.robolectric.shadows.ShadowAlertDialog>extract(comments.getDialog()).getMessage().toString();
        assertTrue(text.contains("Family trip") && text.contains("Have a good rest"));

        // one year label per year, also after a vacation that spans New Year
        list.setAdapter(new VacationsHistoryAdapter(main, Arrays.asList(
                vacation("2027-03-01", "2027-03-05"), vacation("2026-12-28", "2027-01-04"), vacation("2026-07-01", "2026-07-10"))));
        // The new adapter gets three vacations, newest first, and one of them runs from December
        // into January. The row at position 2 must show a year separator and the row at position 3
        // must not, so a vacation spanning New Year adds no second label.
        layOut(list);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.separator_year).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.separator_year).getVisibility());
    }

    @Test
    public void anEmptyHistoryListsTheApplicationsOfItsNextFetch() throws Exception {
        // This account starts with no applications, so its history shows the empty placeholder.
        MainActivity main = (MainActivity) signIn((LoginActivity) Host.launch(), "iryna@portal.test", "iryna-pass");
        open(main, R.id.nav_vacations, FragmentVacations.class).getView().findViewById(R.id.vacation_history_text_view).performClick();
        Host.settle();
        View history = shown(main, FragmentVacationsHistory.class).getView();
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_vacation_history).getVisibility());

        // an application reaches the server while the empty history is shown; the next fetch lists it
        Bundle application = new Bundle();
        // The bundle carries ISO dates 30 and 34 days ahead and an empty comment. It is sent
        // through the activity directly, bypassing the form.
        application.putString("vacation_application_begin", LocalDate.now().plusDays(30).toString());
        application.putString("vacation_application_end", LocalDate.now().plusDays(34).toString());
        application.putString("vacation_application_comment", "");
        main.sendVacationApplication(application);
        Host.settle();
        // The history view captured earlier must update in place: two items, with the placeholder
        // hidden.
        main.fetchVacationHistory();
        Host.settle();
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.vacations_history_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.no_vacation_history).getVisibility());
    }

    /**
     * Dates are parsed as yyyy-MM-dd at local midnight. The status is approved and both comments
     * are empty strings, so the adapter gets no null text.
     */
    private static Vacation vacation(String begin, String end) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Vacation v = new Vacation();
        v.setBegin(f.parse(begin));
        v.setEnd(f.parse(end));
        v.setStatus("approved");
        v.setApplicationComment("");
        v.setReviewerComment("");
        return v;
    }

    /**
     * Measures exactly 720 by 1280 and lays out at the origin, so the RecyclerView creates and
     * binds the holders for its visible positions.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
