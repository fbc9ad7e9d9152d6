/*
 * Tests the signed-in user's own profile and the birthday calendar, both through MainActivity. The
 * profile tests cover editing fields and skills and saving them, a save the portal refuses, and a
 * photo change through the gallery after the storage permission. They also cover a password change
 * tried first with a wrong old password and then with the right one. The calendar tests check
 * month headers, scrolling, the month and year pickers and opening a profile from a row. Helpers
 * imported from EmployeesTest read the shown screen. The local helpers open the editor, toggle
 * skill chips, save past the toolbar's tap guard and compare headers with the adapter's data.
 */
package com.renlanix.lightitportal.fragments;

import static com.renlanix.lightitportal.fragments.EmployeesTest.chips;
import static com.renlanix.lightitportal.fragments.EmployeesTest.drawer;
import static com.renlanix.lightitportal.fragments.EmployeesTest.lay;
import static com.renlanix.lightitportal.fragments.EmployeesTest.title;
import static com.renlanix.lightitportal.fragments.EmployeesTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.SkillCheckBox;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.BirthdayCalendarAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.dialogs.ClickProfilePhotoSelector;
import com.renlanix.lightitportal.view_models.BirthdaysListVM;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import portal.host.Host;

/** Own profile: edit with skills and photo fields, save, photo change, password change; the birthday calendar. */
public class FragmentProfileEditTest extends AppTest {

    /**
     * Opens the user's own profile from the drawer header image, then the edit menu item, and
     * fails unless the editor is on top.
     */
    private static View openEdit(MainActivity main) throws Exception {
        main.findViewById(R.id.navigation_image_view).performClick();
        Host.settle();
        shadowOf(main).clickMenuItem(R.id.menu_edit);
        Host.settle();
        assertTrue(top(main) instanceof FragmentProfileEdit);
        return top(main).getView();
    }

    /**
     * Clicks every chip with this text in every group. Each group's first child view is taken
     * straight from the adapter, so groups need not be expanded or laid out. A chip that appears
     * in several groups is clicked in each of them.
     */
    private static void click(ExpandableListView list, String name) {
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            ViewGroup chips = list.getExpandableListAdapter().getChildView(group, 0, true, null, list).findViewById(R.id.GridView_toolbar);
            for (int i = 0; i < chips.getChildCount(); i++) {
                if (((SkillCheckBox) chips.getChildAt(i)).getText().toString().equals(name)) chips.getChildAt(i).performClick();
            }
        }
    }

    private static void save(MainActivity main) throws Exception {
        Thread.sleep(600); // the toolbar's double-tap guard
        shadowOf(main).clickMenuItem(R.id.menu_save);
        Host.settle();
    }

    /** Each row shows its month's header exactly when it is the first of that month in the list. */
    private static void checkMonthHeaders(MainActivity main) {
        // Laid out 3000 pixels high so that more than three rows exist. Adapter positions run past
        // the data, so each is reduced modulo the data size: with 7 users, position 9 is user 2.
        RecyclerView calendar = lay((RecyclerView) top(main).getView().findViewById(R.id.calendar_view), 3000);
        List<UserModel> users = ((BirthdayCalendarAdapter) calendar.getAdapter()).getAdapterData();
        String[] months = main.getResources().getStringArray(R.array.moths);
        assertTrue(calendar.getChildCount() > 3);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View row = calendar.getChildAt(i);
            int at = calendar.getChildAdapterPosition(row) % users.size();
            int month = month(users.get(at));
            // A header is due at data index 0, or where the previous user's birthday month
            // differs. For months [0, 0, 2], headers show on rows 0 and 2 only.
            boolean first = at == 0 || month(users.get(at - 1)) != month;
            assertEquals(first ? View.VISIBLE : View.GONE, row.findViewById(R.id.birthday_item_header).getVisibility());
            // The month names are indexed by Calendar.MONTH, so 0 is the first entry.
            if (first) assertEquals(months[month], ((TextView) row.findViewById(R.id.text_view_birthday_item_header)).getText().toString());
        }
    }

    /** The user on the calendar's first visible row. */
    private static UserModel shown(RecyclerView calendar) {
        List<UserModel> users = ((BirthdayCalendarAdapter) calendar.getAdapter()).getAdapterData();
        // Maps the first visible position back onto the data with the same modulo, so any
        // repetition gives the same user.
        return users.get(((LinearLayoutManager) calendar.getLayoutManager()).findFirstVisibleItemPosition() % users.size());
    }

    private static int month(UserModel user) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(user.getCurrentBirthDay());
        // Calendar.MONTH is zero-based, so January is 0.
        return calendar.get(Calendar.MONTH);
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        MainActivity main = signInAsAnna();
        drawer(main, R.id.nav_birthday_calendar);
        // Headers are checked once before any edit and again after the save changes the birthday.
        checkMonthHeaders(main);

        View edit = openEdit(main);
        ((EditText) edit.findViewById(R.id.profile_edit_name)).setText("Anya");
        ((EditText) edit.findViewById(R.id.profile_edit_phone_number)).setText("+380509999999");
        edit.findViewById(R.id.image_view_add_known_skills).performClick();
        Host.settle();
        ExpandableListView skills = top(main).getView().findViewById(R.id.expandable_skills);
        click(skills, "Swift");
        click(skills, "Java");
        click(skills, "Kotlin");
        // After the Done menu item, the chips below show Kotlin only once.
        click(skills, "Kotlin"); // off and on again: still held once
        shadowOf(main).clickMenuItem(R.id.menu_done);
        Host.settle();
        edit = top(main).getView();
        assertEquals("Anya", ((EditText) edit.findViewById(R.id.profile_edit_name)).getText().toString());
        // Back in the editor, the name typed before opening the skill picker is kept and the chips
        // are listed alphabetically.
        assertEquals("Kotlin,RxJava,Swift,", chips(edit.findViewById(R.id.flexbox_known_skills)));
        ((Spinner) edit.findViewById(R.id.profile_edit_my_occupation)).setSelection(3);
        edit.findViewById(R.id.profile_edit_date_of_birthday).performClick();
        Host.settle();
        // The date picker dialog is found by its tag in the editor's child fragment manager.
        // Setting the date and pressing the positive button produces "09 May 1992" after the save.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) top(main).getChildFragmentManager().findFragmentByTag("date_picker_birthday")).getDialog();
        picker.updateDate(1992, Calendar.MAY, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Host.settle();

        // an empty surname is refused by the portal; Save works again once it is filled in
        ((EditText) edit.findViewById(R.id.profile_edit_second_name)).setText(" ");
        save(main);
        assertTrue(top(main) instanceof FragmentProfileEdit);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog_fragment_tag"));
        assertFalse(main.isMainProgressBarVisible());
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_fragment_tag")).dismiss();
        ((EditText) edit.findViewById(R.id.profile_edit_second_name)).setText("Kovalenko");
        save(main);

        assertTrue(top(main) instanceof FragmentProfile);
        // The profile title puts the surname first, while the drawer header below puts the first
        // name first.
        assertEquals("Kovalenko Anya", title(main));
        assertEquals("QA", ((TextView) main.findViewById(R.id.profile_my_occupation)).getText().toString());
        assertEquals("09 May 1992", ((TextView) main.findViewById(R.id.profile_date_of_birthday)).getText().toString());
        assertEquals("+380509999999", ((TextView) top(main).getView().findViewById(R.id.profile_phone_number)).getText().toString());
        // The profile lists the saved skills in a different order from the editor.
        assertEquals("Kotlin,Swift,RxJava,", chips(top(main).getView().findViewById(R.id.flexbox_known_skills)));
        assertEquals("Anya Kovalenko", ((TextView) main.findViewById(R.id.navigation_full_name)).getText().toString());

        // the calendar, refreshed, puts the month headers where the months now start
        drawer(main, R.id.nav_birthday_calendar);
        checkMonthHeaders(main);
        UserModel one = DatabaseHelper.getInstance().getUsersOrderedByBirthday().get(0);
        // With seven copies of one user, every row shares one month. Only data index 0 of each
        // repetition gets a header.
        ViewModelProviders.of(main).get(BirthdaysListVM.class).setData(new ArrayList<>(Collections.nCopies(7, one)));
        checkMonthHeaders(main);
    }

    @Test
    public void calendarOpensOnThisWeekFollowsThePickersAndOpensProfiles() throws Exception {
        MainActivity main = signInAsAnna();
        drawer(main, R.id.nav_birthday_calendar);
        RecyclerView calendar = top(main).getView().findViewById(R.id.calendar_view);
        LinearLayoutManager rows = (LinearLayoutManager) calendar.getLayoutManager();
        // The number of users. Positions at or past this value belong to the calendar's next
        // repetition.
        int laps = ((BirthdayCalendarAdapter) calendar.getAdapter()).getAdapterData().size();
        // Olga's birthday is today: the list opens on this week (on an earlier birthday only if one fell in the last days)
        UserModel first = shown(calendar);
        // The first visible user is either the one named here, or one whose birthday fell within
        // the last 8 days (8 × 86,400,000 ms).
        assertTrue(first.getFirstName().equals("Olga") || first.getCurrentBirthDay().getTime() > System.currentTimeMillis() - 8 * 86400000L);
        int thisWeek = rows.findFirstVisibleItemPosition();
        assertEquals(View.VISIBLE, main.getContainerForMonthPicker().getVisibility());

        // picking March in the toolbar scrolls to March's first birthday, where its header stands
        main.getMonthForBirthdayPicker().setSelection(Calendar.MARCH);
        Host.settle();
        assertEquals(Calendar.MARCH, month(shown(calendar)));
        // The first visible row starts March, so its header is shown.
        assertEquals(View.VISIBLE, calendar.getChildAt(0).findViewById(R.id.birthday_item_header).getVisibility());

        // scrolling on, the month picker follows the list, and past December the year picker offers next year
        for (int step = 0; step < 100 && rows.findFirstVisibleItemPosition() < laps; step++) {
            calendar.scrollBy(0, 60);
            Host.settle();
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(Calendar.JANUARY, main.getMonthForBirthdayPicker().getSelectedItemPosition());
        assertEquals(View.VISIBLE, main.getYearForBirthdayPicker().getVisibility());
        // In the next repetition the month picker is on January and the year picker offers next
        // year. Choosing year position 0 scrolls back into the first repetition, at January.
        assertEquals(String.valueOf(year + 1), main.getYearForBirthdayPicker().getSelectedItem());
        main.getYearForBirthdayPicker().setSelection(0);
        Host.settle();
        assertTrue(rows.findFirstVisibleItemPosition() < laps);
        assertEquals(Calendar.JANUARY, month(shown(calendar)));

        // the calendar's drawer item, tapped again, brings this week back into view
        drawer(main, R.id.nav_birthday_calendar);
        // Tapping the drawer item again brings the row first shown back into view, and the month
        // picker follows the row now on top.
        assertTrue(rows.findFirstVisibleItemPosition() <= thisWeek && thisWeek <= rows.findLastVisibleItemPosition());
        assertEquals(month(shown(calendar)), main.getMonthForBirthdayPicker().getSelectedItemPosition());

        // a row opens that person's profile
        Thread.sleep(600); // the rows' double-tap guard
        UserModel tapped = shown(calendar);
        calendar.getChildAt(0).performClick();
        Host.settle();
        assertTrue(top(main) instanceof FragmentProfile);
        assertEquals(tapped.getLastName() + " " + tapped.getFirstName(), title(main));
        // The opened profile receives the tapped user's id as a long under "employees_id".
        assertEquals((long) tapped.getId(), top(main).getArguments().getLong("employees_id"));
    }

    @Test
    public void ownPhotoIsChangedFromTheProfile() throws Exception {
        MainActivity main = signInAsAnna();
        main.findViewById(R.id.navigation_image_view).performClick();
        Host.settle();
        main.findViewById(R.id.image_view_profile_photo).performClick();
        Host.settle();
        AlertDialog choice = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ClickProfilePhotoSelector")).getDialog();
        // The positive choice asks for the storage permission first, so the gallery does not open
        // yet.
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the gallery opens once the storage permission is granted
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_PHOTO, shadowOf(main).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_PHOTO,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        assertTrue(ClickProfilePhotoSelector.dismiss); // the choice closes itself when the app shows again
        // Returns an image file as the gallery's result, as if the user had picked it.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(AlbumsTest.file(main, "me.png", true)));
        Host.settle();
        // After the upload, stored user 1's photo URL contains "avatar-1", and the profile title
        // is unchanged.
        assertTrue(DatabaseHelper.getInstance().getUser(1L).getPhotoUrl().contains("avatar-1"));
        assertEquals("Kovalenko Anna", title(main));
        assertFalse(main.isMainProgressBarVisible());
    }

    @Test
    public void passwordChangeRefusesAWrongOldPassword() throws Exception {
        MainActivity main = signInAsAnna();
        openEdit(main).findViewById(R.id.button_change_password).performClick();
        Host.settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogChangePassword");
        AlertDialog window = (AlertDialog) dialog.getDialog();
        ((EditText) window.findViewById(R.id.edit_text_old_password)).setText("wrong-pass");
        ((EditText) window.findViewById(R.id.edit_text_new_password)).setText("anna-new-pass");
        ((EditText) window.findViewById(R.id.edit_text_repeat_password)).setText("anna-new-pass");
        window.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // A wrong old password keeps the dialog open and puts change_password_error on the
        // old-password field.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("DialogChangePassword"));
        assertEquals(main.getString(R.string.change_password_error),
                ((TextInputLayout) window.findViewById(R.id.text_input_layout_old_password)).getError());

        ((EditText) window.findViewById(R.id.edit_text_old_password)).setText("anna-pass");
        window.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogChangePassword"));
    }
}
