/*
 * Drives the reports screen of a signed-in MainActivity end to end and checks lists, dialogs,
 * toasts, started intents and stored attachments. The helpers select the drawer entry and tabs,
 * measure and lay lists out by hand so that their rows get bound, and read topics from the adapter
 * data rather than from views. Each test acts through real views or listener calls and runs
 * Host.settle after every action before it reads any result. The expected counts and topics, such
 * as 5 reports on the first page and a sixth on the next, depend on the data the portal server
 * returns for Anna.
 */
package com.renlanix.lightitportal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.Report;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import portal.host.Host;

public class ReportsTest extends AppTest {

    /**
     * Walks from the fragment in R.id.fragment to its first child fragment, which is the screen
     * currently shown. It throws a NullPointerException if that host fragment is absent and an
     * IndexOutOfBoundsException if the host has no children.
     */
    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager().getFragments().get(0);
    }

    /** Opens the reports screen from the drawer; returns its list of the given tab (0 all, 1 my). */
    private static RecyclerView openReports(MainActivity main, int tab) throws Exception {
        // Calls the activity's navigation listener directly with the menu item, which has the
        // effect of a tap without opening the drawer.
        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_reports);
        main.onNavigationItemSelected(item);
        Host.settle();
        return tab(main, tab);
    }

    /**
     * The pager may keep both pages among the child fragments, so the page is found by its type.
     * Tab 0 is matched against FragmentReportsAll, and any other index is matched against
     * FragmentReportsMy.
     */
    private static RecyclerView tab(MainActivity main, int tab) throws Exception {
        main.getTabLayout().getTabAt(tab).select();
        Host.settle();
        for (Fragment page : top(main).getChildFragmentManager().getFragments()) {
            if (tab == 0 ? page instanceof FragmentReportsAll : page instanceof FragmentReportsMy) {
                return page.getView().findViewById(tab == 0 ? R.id.recycler_view_reports_all : R.id.recycler_view_my_reports);
            }
        }
        // Reached when no child page of the matching type is present after the tab has been
        // selected.
        throw new AssertionError("no tab " + tab);
    }

    /**
     * A fixed size of 1080 by 500 pixels gives the list a window to fill, so RecyclerView binds
     * the rows that fit in it. The scrolling helpers call this again before each scroll and each
     * lookup.
     */
    private static RecyclerView lay(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 500);
        return view;
    }

    /** Scrolls the list from its top to its end, as a user looking for more does, and lets the next page arrive. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // The list starts from the top and is laid out before each scroll. A scroll of 20000
        // pixels stops at the last row, and reaching that row is what asks for the next page.
        lay(list).scrollToPosition(0);
        lay(list).scrollBy(0, 20000);
        Host.settle();
    }

    /**
     * The topics come from the adapter's data in adapter order, so rows outside the laid-out
     * window count too. The cast fails if any item is not a Report.
     */
    private static List<String> topics(RecyclerView list) {
        List<String> topics = new ArrayList<>();
        for (Object report : ((BaseRecyclerViewAdapter<?, ?>) list.getAdapter()).getAdapterData()) {
            topics.add(((Report) report).getTopic());
        }
        return topics;
    }

    /**
     * Looks up the topic's position in the adapter data, scrolls to it and lays the list out so
     * that this row is bound. If the topic is missing, indexOf gives -1 and the call ends in an
     * exception instead of returning a view.
     */
    private static View row(RecyclerView list, String topic) {
        int position = topics(list).indexOf(topic);
        lay(list).scrollToPosition(position);
        // This second layout binds the rows at the position that the scroll has just set.
        lay(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the entry with that title in the popup menu shown. */
    private static void pick(String title) {
        // A popup menu lives in a window of its own, outside the activity's view tree. Every root
        // view that the window manager holds is therefore searched for a list.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView list = listIn(windows.getRootView(name));
            // Each entry is compared by its string form, so the title must equal the entry's text
            // exactly. The click passes no view and uses the position as the id too.
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    list.performItemClick(null, i, i);
                    return;
                }
            }
        }
        // No window held a list containing that title.
        throw new AssertionError("no popup entry " + title);
    }

    /**
     * A depth-first search that returns the first ListView at or under the view, or null when
     * there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void reportsScreenShowsBothTabsAndPagesThroughThem() throws Exception {
        MainActivity main = signInAsAnna();
        RecyclerView all = openReports(main, 0);
        assertTrue(top(main) instanceof FragmentReports);
        assertEquals(2, main.getTabLayout().getTabCount());
        // The first page holds 5 reports, and the progress bar must already be hidden once it has
        // loaded.
        assertEquals(5, all.getAdapter().getItemCount());
        assertFalse(main.isMainProgressBarVisible());
        // The date field of the card must have been filled in when the row was bound.
        View card = row(all, "Kotlin coroutines in practice");
        assertFalse(((TextView) card.findViewById(R.id.report_all_date)).getText().toString().isEmpty());

        // an attachment opens its link
        lay(card.findViewById(R.id.recycler_view_attachments)).getChildAt(0).findViewById(R.id.attachment_icon).performClick();
        // Robolectric records started activities instead of launching them, so the effect of the
        // tap is read back as the next started intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://slides.example.com/coroutines", opened.getDataString());

        // Scrolling to the end loads the second page, which appends one report: 5 + 1 = 6, with
        // the new report at index 5.
        scrollToEnd(all);
        assertEquals(6, all.getAdapter().getItemCount());
        assertEquals("Accessibility on Android", topics(all).get(5));
        assertFalse(main.isMainProgressBarVisible());

        // "my" holds the user's own reports of every status; its second page is only on the server
        RecyclerView my = tab(main, 1);
        // The count is taken before paging, so the check after scrolling holds whatever the first
        // page of the "my" tab contains.
        int ownOnFirstPage = my.getAdapter().getItemCount();
        assertTrue(topics(my).contains("RxJava to Flow"));
        assertFalse(topics(my).contains("Gradle build speed"));
        scrollToEnd(my);
        assertEquals(ownOnFirstPage + 1, my.getAdapter().getItemCount());
        assertTrue(topics(my).contains("Gradle build speed"));
        assertFalse(main.isMainProgressBarVisible());

        // a speaker opens that person's profile
        all = tab(main, 0);
        // The card's own speakers list is laid out so that its first avatar is bound before it is
        // tapped.
        lay(row(all, "Kotlin coroutines in practice").findViewById(R.id.recycler_view_speakers)).getChildAt(0)
                .findViewById(R.id.circle_image_speaker).performClick();
        Host.settle();
        assertTrue(top(main) instanceof FragmentProfile);

        // a guest speaker's profile: what the portal tells of the guest, and no contacts to act on
        main.onBackPressed();
        Host.settle();
        Thread.sleep(600); // the profile opener's double-tap guard
        // The list is fetched again through tab after going back, rather than reusing the
        // reference from before the profile opened.
        lay(row(tab(main, 0), "Offline-first mobile apps").findViewById(R.id.recycler_view_speakers)).getChildAt(0)
                .findViewById(R.id.circle_image_speaker).performClick();
        Host.settle();
        View guest = top(main).getView();
        // The guest profile shows the name in the collapsing toolbar title and the about text and
        // email in their fields.
        assertEquals("Petrenko Ivan", String.valueOf(main.getCollapsingToolbarLayout().getTitle()));
        assertEquals("Builds offline-first apps and talks about it.", ((TextView) guest.findViewById(R.id.etAbout)).getText().toString());
        assertEquals("ivan.petrenko@guest.test", ((TextView) guest.findViewById(R.id.profile_email)).getText().toString());
        // The email icon is GONE, so the guest's email offers nothing to tap.
        assertEquals(View.GONE, guest.findViewById(R.id.image_view_email).getVisibility());
    }

    @Test
    public void searchNarrowsTheListByTopicOrSpeaker() throws Exception {
        MainActivity main = signInAsAnna();
        RecyclerView all = openReports(main, 0);
        SearchView search = main.getSearchView();
        // The search view is expanded first. With submit set to false, only the text-change
        // listener sees the query.
        search.setIconified(false);
        search.setQuery("kotlin", false);
        Host.settle();
        // The lowercase query "kotlin" matches the topic that begins with "Kotlin", so the filter
        // ignores case and leaves a single report.
        assertEquals(List.of("Kotlin coroutines in practice"), topics(all));
        assertFalse(main.isMainProgressBarVisible());

        search.setQuery("ivan", false);
        Host.settle();
        // No topic contains "ivan", so the list is empty. The page then shows the
        // no-search-results text, and the plain empty-list text stays GONE.
        assertEquals(0, all.getAdapter().getItemCount());
        // Both empty-state texts are siblings of the list under its parent view.
        View page = (View) all.getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_view_no_reports_search_results).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.text_view_empty_reports).getVisibility());

        // the toolbar filter: search by speaker instead of topic
        main.onOptionsItemSelected(main.getMyToolBar().getMenu().findItem(R.id.menu_search_employee));
        Host.settle();
        pick(main.getString(R.string.screens_search_speaker));
        Host.settle();
        // In speaker mode the query "ivan" finds the report whose guest speaker is Petrenko Ivan,
        // the guest seen in the first test.
        assertEquals(List.of("Offline-first mobile apps"), topics(all));

        // Clearing the query brings back all 5 reports of the first page.
        search.setQuery("", false);
        Host.settle();
        assertEquals(5, all.getAdapter().getItemCount());
        assertFalse(main.isMainProgressBarVisible());
    }

    @Test
    public void createdReportAppearsUnderMyAndRefusalsKeepTheDialog() throws Exception {
        MainActivity main = signInAsAnna();
        RecyclerView my = openReports(main, 1);
        // The add button shows an AlertDialog, which ShadowDialog returns as the latest dialog.
        main.getAddReportButton().performClick();
        Host.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText topic = dialog.findViewById(R.id.edit_text_report_topic);

        // Sending with an empty topic leaves the dialog open and sets the required-field error on
        // the topic's layout.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.error_field_required),
                ((TextInputLayout) dialog.findViewById(R.id.text_input_layout_report_topic)).getError());

        // the server cannot be reached: the dialog stays, ready to send again
        String url = System.getProperty("portal.url");
        // Points requests at port 9 on the loopback address, where no portal is expected to
        // answer, so this send fails.
        System.setProperty("portal.url", "http://127.0.0.1:9/");
        topic.setText("Kotlin Multiplatform");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Checked before settling: while the request is pending, the cancel button is disabled.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
        Host.settle();
        // The address is restored before the retry so that the next send reaches the portal again.
        System.setProperty("portal.url", url);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        // The topic is still filled in after the failure. This send succeeds, closes the dialog
        // and puts the report into the "my" list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(dialog.isShowing());
        assertTrue(topics(my).contains("Kotlin Multiplatform"));
    }

    @Test
    public void attachmentsAreAddedDeletedAndSaved() throws Exception {
        MainActivity main = signInAsAnna();
        RecyclerView my = openReports(main, 1);
        // The edit button on one of Anna's own reports opens the attachment editor for that
        // report.
        row(my, "Kotlin coroutines in practice").findViewById(R.id.fab_edit_my_report).performClick();
        Host.settle();
        FragmentAddAttachment screen = (FragmentAddAttachment) top(main);
        RecyclerView rows = lay(screen.getView().findViewById(R.id.recycler_view_attachments));
        // The report starts with 2 attachments.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The number of text watchers on a freshly bound link field. Rows rebound later must keep
        // this same count.
        int watchers = shadowOf((TextView) rows.getChildAt(0).findViewById(R.id.edit_new_attachment)).getWatchers().size();
        View save = main.findViewById(R.id.create_save_attachments);
        // The save button stays hidden until something has changed.
        assertEquals(View.GONE, save.getVisibility());

        // Adds an empty third row at position 2.
        main.findViewById(R.id.create_new_attachments).performClick();
        Host.settle();
        lay(rows);
        View added = rows.findViewHolderForAdapterPosition(2).itemView;
        EditText link = added.findViewById(R.id.edit_new_attachment);
        // Text that is not a link sets the not-link error while it is typed.
        link.setText("not a link");
        assertEquals(main.getString(R.string.error_not_link),
                ((TextInputLayout) added.findViewById(R.id.text_input_layout_edit_new_attachment)).getError());
        // After a valid link, spinner entry 2 is chosen, which the stored result below reads back
        // as "document".
        link.setText("https://notes.example.com/coroutines");
        ((Spinner) added.findViewById(R.id.spinner_select_attachment_content)).setSelection(2);
        lay(rows);
        Host.settle();
        // The change makes the save button visible.
        assertEquals(View.VISIBLE, save.getVisibility());

        // delete mode, then the first attachment swiped away
        main.findViewById(R.id.create_delete_attachments).performClick();
        Host.settle();
        // In delete mode the test calls the fragment's onSwiped directly with the first row's
        // holder, instead of simulating a gesture.
        screen.onSwiped(lay(rows).findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        Host.settle();
        // The 3 rows less the swiped one leave 2.
        assertEquals(2, rows.getAdapter().getItemCount());
        // the rows, rebound after each change, keep one watcher each
        for (int i = 0; i < 2; i++) {
            assertEquals(watchers, shadowOf((TextView) lay(rows).getChildAt(i).findViewById(R.id.edit_new_attachment)).getWatchers().size());
        }

        // unsaved changes: back only warns
        main.onBackPressed();
        Host.settle();
        assertEquals(main.getString(R.string.not_saved_data_will_be_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(top(main) instanceof FragmentAddAttachment);

        // Saving stores the attachments in the database under report 1.
        save.performClick();
        Host.settle();
        assertEquals(main.getString(R.string.attachments_saved), ShadowToast.getTextOfLatestToast());
        List<String> links = new ArrayList<>();
        // The first original attachment was swiped away, the second is kept, and the new one
        // follows it with its type.
        for (Attachment a : DatabaseHelper.getInstance().getReportById(1).getAttachments()) {
            links.add(a.getLink() + " " + a.getType());
        }
        assertEquals(List.of("https://video.example.com/coroutines video", "https://notes.example.com/coroutines document"), links);
    }

    @Test
    public void addingInDeleteModeLeavesNoSwipeHandlerAfterIt() throws Exception {
        MainActivity main = signInAsAnna();
        row(openReports(main, 1), "Kotlin coroutines in practice").findViewById(R.id.fab_edit_my_report).performClick();
        Host.settle();
        RecyclerView rows = top(main).getView().findViewById(R.id.recycler_view_attachments);
        // The baseline number of item decorations on the list outside delete mode.
        int decorations = rows.getItemDecorationCount();
        View delete = main.findViewById(R.id.create_delete_attachments);
        // Delete mode is turned on, a row is added and delete mode is turned off, with no settle
        // in between. Afterwards the count must equal the baseline.
        delete.performClick();
        main.findViewById(R.id.create_new_attachments).performClick();
        delete.performClick();
        Host.settle();
        // the swipe handler is one of the list's item decorations: none is left outside delete mode
        assertEquals(decorations, rows.getItemDecorationCount());
    }
}
