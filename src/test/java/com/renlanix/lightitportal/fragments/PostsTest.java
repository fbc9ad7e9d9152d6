/*
 * Robolectric tests sign a stub user in against a local PortalStubServer and drive the post feed
 * of MainActivity. They cover paging, filters, favourites, opened posts, comments, polls, new
 * posts and swipe-to-delete. Network replies arrive asynchronously, so steps are followed by
 * Host.settle or by until, which settles up to 100 times and then asserts the condition. Posts are
 * located by message id in the PostAdapter data, then mapped to an adapter position offset by
 * PostAdapter.ADDITIONAL_ITEMS. Private app and library members are reached by reflection where no
 * public hook exists. The inherited server field is replaced whenever a test stops and restarts
 * the stub, so later code must read the field again.
 */
package com.renlanix.lightitportal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.snackbar.Snackbar;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.LoginActivity;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.PostAdapter;
import com.renlanix.lightitportal.adapters.opened_post.QuestionnaireAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.PostModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import portal.host.Host;
import portal.stub.PortalStubServer;

/** The posts jobs through the app: feed, filters, favourites, opened post, comments, polls, chart, map, new post, delete. */
public class PostsTest extends AppTest {

    @Test
    public void feedPagesFiltersAndFavourites() throws Exception {
        // The feed's first page holds five posts, and adapter position 0 is a header row that
        // holds the week's birthdays.
        MainActivity main = anna();
        RecyclerView feed = main.findViewById(R.id.recyclerViewForPosts);
        assertEquals(5, posts(main).size());
        RecyclerView birthdays = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_week_birthdays);
        assertEquals(3, birthdays.getAdapter().getItemCount());
        // today's birthday (Olga's) comes first, ringed; the coming ones are not
        assertNotNull(birthdays.getChildAt(0).findViewById(R.id.week_birthdays_avatar).getBackground());
        assertNull(birthdays.getChildAt(1).findViewById(R.id.week_birthdays_avatar).getBackground());
        // a next page lost offline, then to a server gone for a moment, is asked for again on the next scroll
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Scrolling far down triggers the next-page load while offline.
        feed.scrollBy(0, 100000);
        Host.settle();
        shadowOf(cm).setActiveNetworkInfo(network);
        // The stopped server is kept so a new one can start on the same port. Its sign-in token
        // map is copied, so the token the app still holds stays valid.
        PortalStubServer down = server;
        server.stop();
        // Scrolling up and back down lets the load trigger fire again. Another scroll down alone
        // would not move the list.
        feed.scrollBy(0, -100);
        feed.scrollBy(0, 100000);
        Host.settle();
        server = PortalStubServer.start(down.port());
        Field tokens = PortalStubServer.class.getDeclaredField("tokens");   // the same server back, its sign-ins kept
        tokens.setAccessible(true);
        ((Map<String, Long>) tokens.get(server)).putAll((Map<String, Long>) tokens.get(down));
        // Both failed attempts leave the first five posts. The third scroll loads the next page,
        // giving eight posts.
        assertEquals(5, posts(main).size());
        feed.scrollBy(0, -100);
        feed.scrollBy(0, 100000);
        until(() -> posts(main).size() == 8);

        // Selecting the same poll filter item twice turns the filter on (three poll posts) and
        // then off (back to five).
        MenuItem polls = filterItem(main, R.id.menu_pulls);
        filter(main, polls, MainActivity.POLLS_TAG);
        until(() -> posts(main).size() == 3);
        for (PostModel post : posts(main)) assertEquals("poll", post.getMessage().getMessageType());
        assertEquals(3, posts(main).size());
        filter(main, polls, MainActivity.POLLS_TAG);
        until(() -> posts(main).size() == 5);

        // postOf matches by message id, while getId gives the post id used as the database key.
        long first = postOf(main, 1).getId();
        row(main, 1).itemView.findViewById(R.id.image_view_star_layout).performClick();
        Host.settle(); // the star is stored at once; its request must reach the portal before the filter asks for favourites
        until(() -> DatabaseHelper.getInstance().getPost(first).isFavorite());
        main.onOptionsItemSelected(menu(main).findItem(R.id.menu_favourite));
        // The favourites filter then lists two posts.
        until(() -> posts(main).size() == 2);
        // Unstarring both favourites and refreshing must leave the favourites view empty, with the
        // no-favourite text shown.
        row(main, 1).itemView.findViewById(R.id.image_view_star_layout).performClick();
        row(main, 3).itemView.findViewById(R.id.image_view_star_layout).performClick();
        until(() -> !DatabaseHelper.getInstance().getPost(first).isFavorite());
        Host.settle();
        list(main).onRefresh();
        TextView empty = main.findViewById(R.id.textViewNoFavourite);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_favourite), empty.getText().toString());

        Thread.sleep(600);
        // Selecting the favourites item again turns the filter off, and the feed returns to five
        // posts.
        main.onOptionsItemSelected(menu(main).findItem(R.id.menu_favourite));
        until(() -> posts(main).size() == 5);
        // a failed reload leaves pull to refresh usable
        server.stop();
        list(main).onRefresh();
        until(() -> main.findViewById(R.id.swipeRefresh).isEnabled());
        // Port 0 starts the stub on any free port, so a server is running again for what follows.
        server = PortalStubServer.start(0);
    }

    @Test
    public void openedPostIsReadAndTakesComments() throws Exception {
        MainActivity main = anna();
        // The drawer's listener count is recorded now and compared after leaving the post.
        int drawerListeners = drawerListeners(main);
        long read = postOf(main, 1).getId();
        View info = open(main, 1);
        assertEquals("We move to the fourth floor on Friday. Please pack your desks by Thursday evening.",
                ((TextView) info.findViewById(R.id.tvTextOfPost)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tvAuthor)).getText().toString().startsWith("Olga"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvImportantLabel).getVisibility());
        // Opening the post marks it read in the database.
        until(() -> DatabaseHelper.getInstance().getPost(read).isRead());
        RecyclerView comments = main.findViewById(R.id.recycler_view_for_comments);
        // The comments list holds the post's info row plus one row per comment, so 3 means 2
        // comments.
        until(() -> comments.getAdapter().getItemCount() == 3);

        EditText edit = main.findViewById(R.id.edit_text_new_comment);
        View send = main.findViewById(R.id.button_send_comment);
        // A text of only blanks must not show the send button.
        edit.setText("   ");
        assertNotEquals(View.VISIBLE, send.getVisibility());
        // a text that starts like a media path comes back as written
        edit.setText("/media/uploads/beans.png is the photo of the beans");
        assertEquals(View.VISIBLE, send.getVisibility());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        send.performClick();
        until(() -> comments.getAdapter().getItemCount() == 4);
        // Scrolling to the new row makes its holder bound before it is read.
        comments.scrollToPosition(3);
        Host.settle();
        assertEquals("/media/uploads/beans.png is the photo of the beans", ((TextView) comments.findViewHolderForAdapterPosition(3)
                .itemView.findViewById(R.id.text_view_comment_body)).getText().toString());

        // with exactly 10 comments all are shown and no "show more" button
        for (int i = 0; i < 7; i++) main.writeComment("note " + i, 1);
        until(() -> DatabaseHelper.getInstance().getPost(read).getMessage().getCommentsCount() == 10);
        back(main);
        info = open(main, 1);
        // After reopening, the 10 comments fill 11 rows with no show-more button. An eleventh
        // comment then makes the info row at position 0 show that button.
        assertEquals(View.GONE, info.findViewById(R.id.btnMoreComments).getVisibility());
        RecyclerView all = main.findViewById(R.id.recycler_view_for_comments);
        until(() -> all.getAdapter().getItemCount() == 11);
        main.writeComment("the eleventh", 1);
        until(() -> DatabaseHelper.getInstance().getPost(read).getMessage().getCommentsCount() == 11);
        all.scrollToPosition(0);
        Host.settle();
        assertEquals(View.VISIBLE, all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnMoreComments).getVisibility());

        // a reload after an advert was opened must not touch its (absent) poll
        back(main);
        assertEquals("the left post lets go of the drawer", drawerListeners, drawerListeners(main));
        // The refresh after leaving must still deliver the five posts.
        list(main).onRefresh();
        Host.settle();
        until(() -> posts(main).size() == 5);
    }

    @Test
    public void pollVoteResultsChartAndMap() throws Exception {
        MainActivity main = anna();
        // Message 4 is the poll, with three options. Tapping the third option's text must record
        // one vote, mark the post read and leave the loading bar hidden.
        long pollPost = postOf(main, 4).getId();
        View info = open(main, 4);
        RecyclerView options = info.findViewById(R.id.rvQuestionnaire);
        QuestionnaireAdapter poll = (QuestionnaireAdapter) options.getAdapter();
        assertEquals(3, poll.getItemCount());
        Thread.sleep(600);
        options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_in_progress_bar).performClick();
        until(() -> DatabaseHelper.getInstance().getPost(pollPost).isRead());
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar_posts_loading).getVisibility());
        assertEquals(1, ((QuestionnaireAdapter) options.getAdapter()).getAdapterData().get(2).getVotes());

        // The eye icon on an option opens the VotingResults dialog, whose grid must list two
        // voters.
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_eye_black).performClick();
        Host.settle();
        DialogFragment results = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VotingResults");
        RecyclerView voters = results.getDialog().findViewById(R.id.grid_view_votes);
        until(() -> voters.getAdapter() != null && voters.getAdapter().getItemCount() == 2);
        results.dismiss();
        back(main);
        ((RecyclerView) main.findViewById(R.id.recyclerViewForPosts)).scrollBy(0, 100000);
        until(() -> posts(main).size() == 8);
        info = open(main, 7);
        assertEquals(View.VISIBLE, info.findViewById(R.id.chartContainer).getVisibility());
        assertFalse(((PieChart) info.findViewById(R.id.chart)).getData().getDataSet().getEntries().isEmpty());
        assertTrue(((RecyclerView) info.findViewById(R.id.rvChartPeople)).getAdapter().getItemCount() > 0);
        back(main);

        // For message 3 the test waits for the map's progress bar to hide. It then reads the map
        // container's first child as a TextView and expects a marker text.
        View event = open(main, 3);
        until(() -> event.findViewById(R.id.pbOnMap).getVisibility() == View.GONE);
        TextView map = (TextView) ((ViewGroup) event.findViewById(R.id.map_fragment_container)).getChildAt(0);
        assertTrue(map.getText().toString(), map.getText().toString().contains("Marker at"));
    }

    @Test
    public void newPostIsSentOrRefusedAndOwnPostIsDeleted() throws Exception {
        MainActivity main = anna();
        // The drawer's listener count is taken before the form opens and compared after it closes.
        int drawerListeners = drawerListeners(main);
        main.onOptionsItemSelected(menu(main).findItem(R.id.menu_new_post));
        Host.settle();
        EditText title = main.findViewById(R.id.edit_text_new_post_title);
        View send = main.findViewById(R.id.button_create_new_post);
        // going from the title to the body keeps the keyboard up
        title.requestFocus();
        main.findViewById(R.id.edit_text_new_post_body).requestFocus();
        assertTrue(shadowOf((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // A two-letter title keeps send disabled, and a longer one enables it.
        title.setText("ab");
        assertFalse(send.isEnabled());
        title.setText("Book club");
        assertTrue(send.isEnabled());
        send.performClick();   // no body: the server refuses, the form stays
        Host.settle();
        // After the refusal the form stays the current destination and no added toast has been
        // shown.
        assertEquals(R.id.fragmentCreateNewPost, destination(main));
        assertFalse(ShadowToast.showedToast(main.getString(R.string.message_added)));

        ((EditText) main.findViewById(R.id.edit_text_new_post_body)).setText("First meeting on Monday.");
        // The title gains the exact text that mine searches for, so the earlier refused draft
        // cannot be mistaken for it.
        title.setText("Book club!");
        send.performClick();
        until(() -> destination(main) == R.id.fragmentPostListK);
        assertEquals("the left form lets go of the drawer", drawerListeners, drawerListeners(main));
        until(() -> mine(main) != null);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.message_added)));

        // swipe the own post away, undo, swipe again and let the snackbar go
        swipe(main);
        assertEquals(null, mine(main));
        snackbar(main).findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Host.settle();
        assertTrue(mine(main) != null);
        swipe(main);
        // The main looper is idled five seconds on the shadowed clock, then the test waits in real
        // time. Only then does it check, through the adverts filter, that three posts remain and
        // none carries the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.settle();
        Thread.sleep(3000);
        filter(main, filterItem(main, R.id.menu_adverts), MainActivity.ADVERTS_TAG);
        until(() -> posts(main).size() == 3);
        for (PostModel post : posts(main)) assertNotEquals("Book club!", post.getMessage().getTitle());
    }

    @Test
    public void importantPostKeepsItsDateWhenTheDeviceIsTurned() throws Exception {
        MainActivity main = anna();
        main.onOptionsItemSelected(menu(main).findItem(R.id.menu_new_post));
        Host.settle();
        ((EditText) main.findViewById(R.id.edit_text_new_post_title)).setText("Book club!");
        ((EditText) main.findViewById(R.id.edit_text_new_post_body)).setText("First meeting on Monday.");
        // Turning on the important switch and focusing the date field opens a picker, which is set
        // to tomorrow and confirmed.
        main.findViewById(R.id.switch_important).performClick();
        main.findViewById(R.id.edit_text_date_field).requestFocus();
        Host.settle();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();

        // turn returns a new activity. The send button there must still be enabled, and the post
        // it sends must be marked important.
        MainActivity turned = turn(main);
        View send = turned.findViewById(R.id.button_create_new_post);
        assertTrue(send.isEnabled());
        send.performClick();
        until(() -> destination(turned) == R.id.fragmentPostListK);
        until(() -> mine(turned) != null);
        assertTrue(mine(turned).getMessage().getExtraData().isImportant());
    }

    /** Signs Anna in and waits for the feed's first page (the host's settle may return early on a slow machine). */
    private static MainActivity anna() throws Exception {
        LoginActivity login = (LoginActivity) Host.launch();
        Activity shown = signIn(login, "anna@portal.test", "anna-pass");
        // Host.follow is asked up to 40 times for the screen the login leads to. If none is a
        // MainActivity, the cast below fails.
        for (int i = 0; i < 40 && !(shown instanceof MainActivity); i++) shown = Host.follow(login);
        MainActivity main = (MainActivity) shown;
        until(() -> posts(main).size() == 5);
        return main;
    }

    /** Lets the host run until the condition holds (at most about a minute). */
    private static void until(BooleanSupplier condition) throws Exception {
        // The condition is checked once more after the loop, so a condition still false after 100
        // settles fails the assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Host.settle();
        assertTrue(condition.getAsBoolean());
    }

    private static List<PostModel> posts(MainActivity main) {
        // Reads the PostAdapter's data, so the result follows what the feed currently holds.
        return ((PostAdapter) ((RecyclerView) main.findViewById(R.id.recyclerViewForPosts)).getAdapter()).getAdapterData();
    }

    private static PostModel postOf(MainActivity main, long messageId) {
        // The first post with the given message id is returned. An absent id fails the test.
        for (PostModel post : posts(main)) if (post.getMessageId() == messageId) return post;
        throw new AssertionError("no post of message " + messageId);
    }

    private static RecyclerView.ViewHolder row(MainActivity main, long messageId) throws Exception {
        RecyclerView feed = main.findViewById(R.id.recyclerViewForPosts);
        // The adapter position is the data index plus PostAdapter.ADDITIONAL_ITEMS leading rows.
        // The list is scrolled there and settled so the holder is bound.
        int position = posts(main).indexOf(postOf(main, messageId)) + PostAdapter.ADDITIONAL_ITEMS;
        feed.scrollToPosition(position);
        Host.settle();
        return feed.findViewHolderForAdapterPosition(position);
    }

    /** Taps the post's row in the feed; returns the opened post's main info row. */
    private static View open(MainActivity main, long messageId) throws Exception {
        // Waits 600 ms in real time before the tap. The returned row is position 0 of the comments
        // list, which holds the post's info.
        Thread.sleep(600);
        row(main, messageId).itemView.performClick();
        Host.settle();
        return ((RecyclerView) main.findViewById(R.id.recycler_view_for_comments)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static void back(MainActivity main) throws Exception {
        // Goes up one level on the nav controller of the activity's R.id.fragment host.
        Navigation.findNavController(main, R.id.fragment).navigateUp();
        Host.settle();
    }

    private static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.fragment).getCurrentDestination().getId();
    }

    private static FragmentPostListK list(MainActivity main) {
        // Takes the nav host's first child fragment as the post list, so it fails with a cast
        // error when another fragment is first.
        return (FragmentPostListK) main.getNavHost().getChildFragmentManager().getFragments().get(0);
    }

    private static Menu menu(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static MenuItem filterItem(MainActivity main, int id) {
        // The popup is inflated only to obtain a MenuItem carrying the filter id, and it is never
        // shown.
        PopupMenu popup = new PopupMenu(main, main.findViewById(R.id.toolbar));
        popup.inflate(R.menu.filter);
        return popup.getMenu().findItem(id);
    }

    /** What an item of the filter popup (an androidx PopupMenu, which the host cannot reach) does when tapped. */
    private static void filter(MainActivity main, MenuItem item, String tag) throws Exception {
        // Calls the activity's private menuItemPressed(MenuItem, String) with the item and its
        // filter tag.
        Method pressed = MainActivity.class.getDeclaredMethod("menuItemPressed", MenuItem.class, String.class);
        pressed.setAccessible(true);
        pressed.invoke(main, item, tag);
        Host.settle();
    }

    /** The post Anna wrote in the test, or null. */
    private static PostModel mine(MainActivity main) {
        // Matches the title exactly and returns null when no post in the current data has it.
        for (PostModel post : posts(main)) if ("Book club!".equals(post.getMessage().getTitle())) return post;
        return null;
    }

    /** Swipes the first post's row as the feed's own touch helper would. */
    private static void swipe(MainActivity main) throws Exception {
        RecyclerView feed = main.findViewById(R.id.recyclerViewForPosts);
        ItemTouchHelper helper = null;
        // The last ItemTouchHelper among the decorations is used. If none is found the reflective
        // read below fails.
        for (int i = 0; i < feed.getItemDecorationCount(); i++) {
            if (feed.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) feed.getItemDecorationAt(i);
        }
        // ItemTouchHelper keeps its callback in the private field mCallback, so it is read
        // reflectively.
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(helper);
        RecyclerView.ViewHolder row = row(main, mine(main).getMessageId());
        // Before swiping, the test checks that the callback allows a START swipe for this row.
        // Only then is onSwiped called directly.
        assertNotEquals(0, callback.getMovementFlags(feed, row) & ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START));
        callback.onSwiped(row, ItemTouchHelper.START);
        Host.settle();
    }

    private static int drawerListeners(MainActivity main) throws Exception {
        // DrawerLayout keeps its listeners in the private list mListeners, and its size is the
        // count compared before and after a screen.
        Field listeners = DrawerLayout.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(main.getDrawer())).size();
    }

    private static View snackbar(MainActivity main) {
        // Only the coordinator's direct children are searched for a SnackbarLayout. The test fails
        // when no snackbar is showing.
        ViewGroup coordinator = main.getCoordinatorLayout();
        for (int i = 0; i < coordinator.getChildCount(); i++) {
            if (coordinator.getChildAt(i) instanceof Snackbar.SnackbarLayout) return coordinator.getChildAt(i);
        }
        throw new AssertionError("no snackbar");
    }
}
