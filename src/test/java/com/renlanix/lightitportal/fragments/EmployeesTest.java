/*
 * Drives the employees screen through the real MainActivity under Robolectric. Each test signs in,
 * opens screens from the navigation drawer and lays views out at fixed pixel sizes so that
 * RecyclerView binds rows. It then reads back the texts the user would see. The static helpers
 * (top, lay, drawer, chips, title, names) are also imported by other tests in this package, and
 * every screen action is followed by Host.settle() before anything is asserted. The main test
 * follows one path through the list, paging, a profile and its actions, then search. The other
 * tests start from a profile opened through profileFromTheList.
 */
package com.renlanix.lightitportal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.SkillCheckBox;
import com.renlanix.lightitportal.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import portal.host.Host;

/** Employees list, paging, search by field, and profiles opened from it. */
public class EmployeesTest extends AppTest {

    /**
     * Returns the first child fragment of the fragment hosted in R.id.fragment, which is the
     * screen currently shown in the main container. It throws if that container holds no fragment
     * or its child manager has none.
     */
    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Uses the default size of 1080 by 1800 pixels.
     */
    static View lay(View view) {
        return lay(view, 1800);
    }

    /**
     * Measures and lays the view out at exactly 1080 pixels wide and the given height. A
     * RecyclerView only creates view holders for rows that fit, so the height decides which
     * positions findViewHolderForAdapterPosition can return. The same view is returned so calls
     * can chain.
     */
    static <V extends View> V lay(V view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        return view;
    }

    /**
     * Selects a drawer item the way a tap would, by handing the menu item with that id to the
     * activity's navigation callback, then settles.
     */
    static void drawer(MainActivity main, int id) throws Exception {
        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
        main.onNavigationItemSelected(item);
        Host.settle();
    }

    /**
     * Joins the text of every child, each followed by a comma, so two chips give "A,B,". A child
     * that is not a SkillCheckBox throws ClassCastException.
     */
    static String chips(ViewGroup box) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < box.getChildCount(); i++) b.append(((SkillCheckBox) box.getChildAt(i)).getText()).append(',');
        return b.toString();
    }

    /**
     * String.valueOf turns a null title into "null" rather than throwing.
     */
    static String title(MainActivity main) {
        return String.valueOf(((CollapsingToolbarLayout) main.findViewById(R.id.collapsing_toolbar)).getTitle());
    }

    static String names(RecyclerView list) {
        // Laid out 4000 pixels high so that every loaded row gets a view holder. A position that
        // does not fit returns null here, and the loop then throws.
        lay(list, 4000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            b.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_view_name_of_employee)).getText()).append(',');
        }
        return b.toString();
    }

    @Test
    public void listPagesSearchesByFieldAndOpensProfiles() throws Exception {
        MainActivity main = signInAsAnna();
        drawer(main, R.id.nav_employees);
        View screen = top(main).getView();
        RecyclerView list = screen.findViewById(R.id.recycler_view_employees);
        // The first page holds five employees, sorted by surname.
        assertEquals("Bondar Dmytro,Kovalenko Anna,Kravets Maksym,Lysenko Sofia,Melnyk Olga,", names(list));

        // the second page comes when the end of the first is scrolled to
        lay(list, 300).scrollBy(0, 1000);
        Host.settle();
        // Seven names now: the second page is appended after the first, and the earlier rows keep
        // their order.
        assertEquals("Bondar Dmytro,Kovalenko Anna,Kravets Maksym,Lysenko Sofia,Melnyk Olga,Shevchenko Bohdan,Tkachenko Iryna,", names(list));

        // a profile of the first page keeps its skills after the second page came
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();
        assertEquals("Bondar Dmytro", title(main));
        // The profile fragment receives the employee's id as a long under "employees_id".
        assertEquals(4L, top(main).getArguments().getLong("employees_id"));
        assertEquals("Selenium,Test design,", chips(top(main).getView().findViewById(R.id.flexbox_known_skills)));
        assertEquals("Football,Board games,", chips(top(main).getView().findViewById(R.id.flexbox_hobbies)));
        assertEquals("@dmytro", ((TextView) top(main).getView().findViewById(R.id.profile_skype)).getText().toString());

        // from the profile: mail, a call once the phone permission is granted, the full-size photo
        View profile = top(main).getView();
        profile.findViewById(R.id.image_view_email).performClick();
        // The mail action starts an activity whose EXTRA_EMAIL array holds the employee's address
        // first.
        assertEquals("dmytro@portal.test", shadowOf(main).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        profile.findViewById(R.id.image_view_phone).performClick();
        // Without the permission, the tap records a permission request under a request code. The
        // test grants the permission and replays the result with that same code, after which the
        // activity starts the call.
        assertEquals(6, shadowOf(main).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(6, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:+380501110004", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.image_view_profile_photo).performClick();
        Host.settle();
        // Tapping the photo replaces the profile with the full-size photo screen. The two Back
        // presses below first leave the photo and then the profile, returning to the list.
        assertTrue(top(main) instanceof FragmentProfilePhoto);
        main.onBackPressed();
        Host.settle();
        main.onBackPressed();
        Host.settle();

        // nothing matches: "no results"; then search by hobby chosen in the search-by popup
        SearchView search = main.findViewById(R.id.search_view);
        // The search view is expanded before the query is set. setQuery with false does not
        // submit, so the results come from the text change alone.
        search.setIconified(false);
        search.setQuery("Chess", false);
        Host.settle();
        // in search mode the search view sits left of the search-by spinner
        assertEquals(R.id.search_spinner, ((RelativeLayout.LayoutParams) search.getLayoutParams()).getRule(RelativeLayout.LEFT_OF));
        screen = top(main).getView();
        list = screen.findViewById(R.id.recycler_view_employees);
        // The query matches no one on the default field, so the list is empty and the no-results
        // text is shown.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_view_no_search_results).getVisibility());
        // This menu item opens the search-by popup, whose list of fields is read from the latest
        // popup window.
        shadowOf(main).clickMenuItem(R.id.menu_search_employee);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group holding it as its first
        // child.
        ListView fields = popup instanceof ListView ? (ListView) popup : (ListView) ((ViewGroup) popup).getChildAt(0);
        // Laid out so the list creates its row views and getChildAt(1) is not null.
        lay(fields, 1000);
        fields.performItemClick(fields.getChildAt(1), 1, 1);
        Host.settle();
        // The query kept from before now matches two employees through the newly chosen field.
        assertEquals("Kravets Maksym,Shevchenko Bohdan,", names(list));
        assertEquals(View.GONE, screen.findViewById(R.id.text_view_no_search_results).getVisibility());
        // Once results arrive, the main progress bar is hidden.
        assertTrue(!main.isMainProgressBarVisible());

        // a field picked in the search-by spinner: by known skills, where no one has chess
        ((Spinner) main.findViewById(R.id.search_spinner)).setSelection(2);
        Host.settle();
        // The same query on the known-skills field returns an empty list again.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Signs Anna in and opens the profile at the given row of the employees list. */
    private MainActivity profileFromTheList(int row) throws Exception {
        MainActivity main = signInAsAnna();
        drawer(main, R.id.nav_employees);
        // 1800 pixels is tall enough to hold the rows these tests open. A row that does not fit
        // has no view holder, and the click would throw.
        RecyclerView list = lay(top(main).getView().findViewById(R.id.recycler_view_employees), 1800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.settle();
        return main;
    }

    @Test
    public void theDrawerShowsItsOwnScreenFromAProfile() throws Exception {
        MainActivity main = profileFromTheList(0);
        // Each drawer pick made from a profile replaces it with that item's screen.
        assertTrue(top(main) instanceof FragmentProfile);
        drawer(main, R.id.nav_vacations);
        assertTrue(top(main) instanceof FragmentVacations);
        drawer(main, R.id.nav_posts);
        assertTrue(top(main) instanceof FragmentPostListK);
    }

    @Test
    public void aColleaguesProfileDrawsHisNameInTheHeader() throws Exception {
        MainActivity main = profileFromTheList(2);
        StringBuilder drawn = new StringBuilder();
        // Draws the collapsing toolbar onto a 1 by 1 bitmap, through a canvas that records the
        // text passed to this drawText overload. This checks the title as rendered, not only as
        // set.
        main.findViewById(R.id.collapsing_toolbar).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.append(text, start, end);
            }
        });
        assertTrue(drawn.toString().contains("Kravets Maksym"));
    }

    @Test
    public void backFromAProfileLeavesTheAppBarAtTheToolbarsHeight() throws Exception {
        MainActivity main = profileFromTheList(2);
        View appBar = main.findViewById(R.id.app_bar), toolbar = main.findViewById(R.id.toolbar);
        // While a profile is open, the app bar is expanded taller than the toolbar. After Back it
        // must shrink to exactly the toolbar's bottom edge.
        assertTrue(appBar.getHeight() > toolbar.getBottom());
        main.onBackPressed();
        Host.settle();
        assertEquals(toolbar.getBottom(), appBar.getHeight());
    }
}
