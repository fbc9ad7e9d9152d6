/*
 * Shows the employee list in a grid RecyclerView and drives a toolbar search built from views
 * owned by MainActivity: the SearchView, the "search by" spinner and their container. Data from
 * the activity-scoped EmployeesVM LiveData flows into setSearchResults, which creates or refreshes
 * the EmployeesAdapter. Typing, a spinner pick or a popup pick sets searchTag and calls search(),
 * which hands a bundle to MainActivity.getFilteredUsers. Scrolling to the end of the list asks the
 * activity for the next page, guarded by the view model's fetching flag. The query, chosen field,
 * search visibility and any pending scroll survive recreation through the saved-instance bundle.
 */
package com.renlanix.lightitportal.fragments;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.BaseActivity;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.EmployeesAdapter;
import com.renlanix.lightitportal.api.OnResultListener;
import com.renlanix.lightitportal.api.ServerInteractorRXJava;
import com.renlanix.lightitportal.api.models.response.thanks.ThankPermission;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.dialogs.DialogNewThanks;
import com.renlanix.lightitportal.dialogs.INewThanksListener;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.utils.UtilsText;
import com.renlanix.lightitportal.view_models.EmployeesVM;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FragmentEmployees extends BaseListFragment implements INewThanksListener {

    public static final String TAG = "FragmentEmployees";

    /**
     * Field keys sent as "user_search_key". Spinner position i maps to the i-th entry of the array
     * built in onItemSelected: name, hobby, know, inform, spec, email, slack.
     */
    private static final String NAME_TAG = "name";
    private static final String INFORM_TAG = "inform";
    private static final String HOBBY_TAG = "hobby";
    private static final String KNOW_TAG = "know";
    private static final String SPEC_TAG = "spec";
    private static final String EMAIL_TAG = "email";
    private static final String SLACK_TAG = "slack";
    private static final String SAVE_STATE_SEARCH = "save_state_search";
    private static final String SAVE_STATE_SEARCH_BY = "save_state_search_by";
    private static final String SAVE_SEARCH_VISIBLE = "save_search_visible";
    private static final String SAVE_SEARCH_TAG = "save_search_tag";
    private static final String SCROLL_TO_TOP = "scroll_to_top";

    private AppCompatSpinner mSearchBySpinner;
    private EmployeesAdapter mEmployeesAdapter;
    private RecyclerView mRecyclerView;
    private ArrayAdapter mStringArrayAdapter;

    /**
     * Toolbar navigation drawable, kept so it can be put back after showNavigationIcon(false)
     * clears it from the toolbar.
     */
    private Drawable icon;

    private SearchView mSearchView;
    private MenuItem mSearchBy;

    /**
     * Last query text handled; onQueryTextChange compares against it so the same text delivered
     * again does not re-run the search.
     */
    private String previousSearch;
    /**
     * Last spinner position seen; -1 means no selection has been reported yet, which
     * onItemSelected uses to treat the first callback specially.
     */
    private int previousSearchBy = -1;
    private TextView mTextViewNoSearchResults;

    private boolean isSearchVisible = false;
    /**
     * Null means no field has been chosen; search() then falls back to NAME_TAG.
     */
    private String searchTag = null;

    /**
     * The shared SearchView switches between these two layouts: left of the spinner while the
     * spinner is shown, or pinned to the parent's right edge otherwise.
     */
    private LayoutParams paramsLeftOfSpinner;
    private LayoutParams paramsToRightSide;
    /**
     * Pending scroll request recorded while the list is not ready; onResume performs it and clears
     * the flag.
     */
    private boolean scrollToTop = false;

    /**
     * Scratch values written by checkBottomReached on each downward scroll.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private EmployeesVM employeesVM;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores search state saved by onSaveInstanceState; without a bundle the defaults stay
        // (no field, search hidden, spinner position -1).
        if (savedInstanceState != null) {
            searchTag = savedInstanceState.getString(SAVE_SEARCH_TAG);
            isSearchVisible = savedInstanceState.getBoolean(SAVE_SEARCH_VISIBLE);
            previousSearch = savedInstanceState.getString(SAVE_STATE_SEARCH);
            previousSearchBy = savedInstanceState.getInt(SAVE_STATE_SEARCH_BY);
            scrollToTop = savedInstanceState.getBoolean(SCROLL_TO_TOP);
        }
        mStringArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item);
        final String[] stringArray = getResources().getStringArray(R.array.search_by);
        mStringArrayAdapter.addAll((Object[]) stringArray);
        mStringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setHasOptionsMenu(true);
        // Caches the toolbar's navigation icon before anything hides it; if none exists yet, icon
        // stays null and setNavIcon retries later.
        if (((MainActivity) getActivity()).getMyToolBar() != null &&
                ((MainActivity) getActivity()).getMyToolBar().getNavigationIcon() != null)
            icon = ((MainActivity) getActivity()).getMyToolBar().getNavigationIcon();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_employees, container, false);
        setTopMarginForToolBar();
        ((MainActivity) getActivity()).getRelativeForSpinnerAndSearchView().setVisibility(View.VISIBLE);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_employees);
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 30 off-screen item views alive so scrolling back does not rebind them.
        mRecyclerView.setItemViewCacheSize(30);
        mRecyclerView.setDrawingCacheEnabled(true);
        mTextViewNoSearchResults = (TextView) rootView.findViewById(R.id.text_view_no_search_results);

        mSearchView = ((MainActivity) getActivity()).getSearchView();
        mSearchBySpinner = ((MainActivity) getActivity()).getSearchBy();

        // Must run before any setLayoutParams call below, since both layout variants are built
        // here.
        initParamsForSearchView((LayoutParams) mSearchView.getLayoutParams());
        // Deferred until after the first layout pass, because mSearchBy only exists once
        // onCreateOptionsMenu has run.
        rootView.post(() -> {
            if (mSearchBy != null && mSearchBy.isVisible()) {
                mSearchView.setLayoutParams(paramsLeftOfSpinner);
            }
        });

        // Lifts the SearchView's default width cap so it can fill the space beside the spinner.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);

        mSearchBySpinner.setPrompt(getString(R.string.search_by));

        mSearchBySpinner.setAdapter(mStringArrayAdapter);
        // Stamps the current time on the adapter's double selector whenever the spinner is
        // touched. Returning false lets the spinner still handle the touch.
        mSearchBySpinner.setOnTouchListener((v, event) -> {
            if (mEmployeesAdapter != null)
                mEmployeesAdapter.getDoubleSelector().setLastClickTime(System.currentTimeMillis());
            return false;
        });
        // Restores the saved field position; with none saved, setSelection(-1) is passed instead.
        if (previousSearchBy != -1)
            mSearchBySpinner.setSelection(previousSearchBy);
        else
            mSearchBySpinner.setSelection(-1);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // On submit, a spinner still showing the "search by" prompt is switched to the
                // first field, then the keyboard is hidden and focus dropped. Returning false
                // keeps SearchView's default submit handling.
                if (mSearchBySpinner != null && mSearchBySpinner.getCount() > 0) {
                    if (getString(R.string.search_by).equals(mSearchBySpinner.getSelectedItem())) {
                        mSearchBySpinner.setSelection(0);
                    }
                    ((MainActivity) getActivity()).hideKeyboard();
                    mSearchView.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (getActivity() == null)
                    return false;
                // Skips repeated text, for example the same query delivered again after
                // recreation, which previousSearch already holds.
                if (!query.equals(previousSearch)) {
                    previousSearch = query;
                    // Guarantees a field is selected before the search runs.
                    if (mSearchBySpinner.getSelectedItem() == null) {
                        mSearchBySpinner.setSelection(0);
                    }
                    search();
                }
                return false;
            }
        });

        // Closing the search restores the icon and title and forgets the chosen field, so the next
        // search starts again from name.
        mSearchView.setOnCloseListener(() -> {
            if (getActivity() == null)
                return false;
            showNavigationIcon(true);
            isSearchVisible = false;
            searchTag = null;
            return false;
        });

        // Gaining focus hides the icon and title and puts the SearchView left of the spinner.
        // Losing focus restores the icon only when the query is empty, so an active filter keeps
        // the search layout.
        mSearchView.setOnQueryTextFocusChangeListener((view, isFocused) -> {
            if (isFocused) {
                showNavigationIcon(false);
                isSearchVisible = true;
                mSearchView.setLayoutParams(paramsLeftOfSpinner);
            } else {
                if (mSearchView.getQuery().toString().equals(""))
                    showNavigationIcon(true);
                isSearchVisible = false;
            }
        });

        mSearchBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // A different field picked becomes searchTag, in the order of R.array.search_by;
                // the first selection, made when typing starts, keeps a field the popup chose.
                // The search re-runs only when a different field is picked and a query exists.
                // previousSearchBy is updated either way, including on the initial selection
                // callback.
                if (pos != previousSearchBy && (previousSearchBy != -1 || searchTag == null)) {
                    // Example: pos 3 yields INFORM_TAG, the fourth entry.
                    searchTag = new String[]{NAME_TAG, HOBBY_TAG, KNOW_TAG, INFORM_TAG, SPEC_TAG, EMAIL_TAG, SLACK_TAG}[pos];
                }
                // The non-short-circuit & evaluates both sides, which is harmless here since
                // neither side has side effects.
                if (pos != previousSearchBy & !mSearchView.getQuery().toString().equals("")) {
                    search();
                }
                previousSearchBy = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(Utils.calculateNoOfColumns(getActivity()));
        // Only downward scrolls (dy > 0) can reach the end, so upward scrolls skip the bottom
        // check.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0)
                    checkBottomReached(recyclerView);
            }
        });

        // Any drawer movement clears the search focus, which through the focus listener restores
        // the navigation icon when the query is empty.
        addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (slideOffset > 0 & mSearchView != null) {
                    mSearchView.clearFocus();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The view model is scoped to the activity, so loaded users outlive this fragment's view.
        // It is seeded from DatabaseHelper only while its LiveData is still empty.
        employeesVM = ViewModelProviders.of(getActivity()).get(EmployeesVM.class);
        if (employeesVM.getData().getValue() == null) {
            employeesVM.setData(DatabaseHelper.getInstance().getSearchedUsers());
        }
        // Bound to the view lifecycle, so updates stop once this view is destroyed and re-attach
        // on the next onCreateView.
        employeesVM.getData().observe(getViewLifecycleOwner(), userModels -> setSearchResults(userModels));

        return rootView;
    }

    // Requests the next page of users once the end of the list is visible.
    private void checkBottomReached(RecyclerView recyclerView) {
        // End test: visible children plus first visible position reaches the total. For example, 6
        // visible from position 44 of 50 gives 50 >= 50, so a load is triggered.
        visibleItemCount = recyclerView.getLayoutManager().getChildCount();
        totalItemCount = recyclerView.getLayoutManager().getItemCount();
        pastVisiblesItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
            // Loads only when a next page is known and no fetch is running. The flag is set before
            // the request so later scroll events do not send duplicates.
            if (Utils.getNextPageUsers(getActivity()) != null && !employeesVM.isDataFetching().getValue()) {
                employeesVM.setDataFetching(true);
                ((MainActivity) getActivity()).getNextPageUsers();
            }
        }
    }

    private void search() {
        // Defaults to name when no field was picked, and stores that choice for the popup
        // highlight.
        if (searchTag == null) searchTag = NAME_TAG;
        // Jumps to the top so new results are shown from their first item.
        mRecyclerView.getLayoutManager().scrollToPosition(0);
        ((MainActivity) getActivity()).showMainProgressBar();
        Bundle bundle = new Bundle();
        bundle.putString("user_search_key", searchTag);
        bundle.putString("user_search_request", mSearchView.getQuery().toString().trim());
        ((MainActivity) getActivity()).getFilteredUsers(bundle);
        // Shows "no results" at once only if no progress bar is visible; setSearchResults
        // recomputes it when data arrives.
        mTextViewNoSearchResults.setVisibility(((MainActivity) getActivity()).isMainProgressBarVisible() ? View.GONE : View.VISIBLE);
    }

    public void setSearchResults(List<UserModel> userModels) {
        // The empty message appears only for an empty list while nothing is loading.
        mTextViewNoSearchResults.setVisibility(userModels.isEmpty() & !((MainActivity) getActivity()).isMainProgressBarVisible()
                ? View.VISIBLE : View.GONE);
        // The first call creates the adapter and registers this fragment for thanks presses. Later
        // calls reuse it, reattaching it to a recreated RecyclerView that has none.
        if (mEmployeesAdapter == null) {
            mEmployeesAdapter = new EmployeesAdapter(userModels, getActivity());
            mEmployeesAdapter.setNewThanksListener(this);
            mRecyclerView.setAdapter(mEmployeesAdapter);
        } else {
            if (mRecyclerView.getAdapter() == null)
                mRecyclerView.setAdapter(mEmployeesAdapter);
            mEmployeesAdapter.setAdapterData(userModels);
            mEmployeesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes the search UI visible and syncs the icon, title and isSearchVisible with whether the
     * SearchView is collapsed.
     */
    private void showLoupe() {
        mSearchView.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).getRelativeForSpinnerAndSearchView().setVisibility(View.VISIBLE);

        if (getActivity() != null && isAdded()) {
            showNavigationIcon(mSearchView.isIconified());
            isSearchVisible = !mSearchView.isIconified();
        }

        ((MainActivity) getActivity()).collapsingToolbarUnhideable();
        ((MainActivity) getActivity()).setNavIcon(true);
        // The SearchView's position follows the spinner's visibility.
        if (mSearchBySpinner.getVisibility() == View.VISIBLE)
            mSearchView.setLayoutParams(paramsLeftOfSpinner);
        else mSearchView.setLayoutParams(paramsToRightSide);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        showLoupe();
        // Keeps the icon while the search is hidden or collapsed; an expanded search hides it.
        showNavigationIcon(mSearchView.getVisibility() != View.VISIBLE || mSearchView.isIconified());
        ((MainActivity) getActivity()).showOverflowMenu(false);
        inflater.inflate(R.menu.employees, menu);
        // The "search by" menu item is shown only while the search is active; showNavigationIcon
        // toggles it the opposite way to the icon.
        mSearchBy = menu.findItem(R.id.menu_search_employee);
        mSearchBy.setVisible(isSearchVisible);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStop() {
        ((MainActivity) getActivity()).getRelativeForSpinnerAndSearchView().setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mSearchBySpinner.setVisibility(View.GONE);
        showNavigationIcon(true);
        isSearchVisible = false;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Performs a scroll requested while the list was not ready.
        if (scrollToTop) {
            mRecyclerView.getLayoutManager().scrollToPosition(0);
            scrollToTop = false;
        }
    }

    /**
     * show = true hides the menu item, sets the "employees" title, pins the search right and
     * restores the icon. show = false clears both the title and the icon.
     */
    private void showNavigationIcon(boolean show) {
        if (mSearchBy != null)
            mSearchBy.setVisible(!show);
        ((MainActivity) getActivity()).setActionBarTitle(show ? getString(R.string.employees) : null);
        if (show) {
            mSearchView.setLayoutParams(paramsToRightSide);
            setNavIcon();
        } else ((MainActivity) getActivity()).getMyToolBar().setNavigationIcon(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Anchored to the given view. The item of the current field gets a colored title, so the user
     * sees which field is active.
     */
    public void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.inflate(R.menu.employees_search_by);
        Menu menu = popup.getMenu();
        if (searchTag != null) {
            switch (searchTag) {
                case NAME_TAG:
                    menu.findItem(R.id.menu_name_surname).setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_name_surname)));
                    break;
                case HOBBY_TAG:
                    menu.findItem(R.id.menu_interests).setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_interests)));
                    break;
                case KNOW_TAG:
                    menu.findItem(R.id.menu_know).setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_know)));
                    break;
                case INFORM_TAG:
                    menu.findItem(R.id.menu_informed).setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_informed)));
                    break;
                case SPEC_TAG:
                    menu.findItem(R.id.menu_occupation).setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_occupation)));
                    break;
                case EMAIL_TAG:
                    menu.findItem(R.id.menu_email).setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_email)));
                    break;
                case SLACK_TAG:
                    menu.findItem(R.id.menu_slack).setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_slack)));
                    break;
            }
        }
        // A pick sets searchTag and searches at once, even with an empty query. It does not move
        // the spinner or change previousSearchBy.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_name_surname:
                    item.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_name_surname)));
                    searchTag = NAME_TAG;
                    search();
                    return true;
                case R.id.menu_interests:
                    item.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_interests)));
                    searchTag = HOBBY_TAG;
                    search();
                    return true;
                case R.id.menu_know:
                    item.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_know)));
                    searchTag = KNOW_TAG;
                    search();
                    return true;
                case R.id.menu_informed:
                    item.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_informed)));
                    searchTag = INFORM_TAG;
                    search();
                    return true;
                case R.id.menu_occupation:
                    item.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_occupation)));
                    searchTag = SPEC_TAG;
                    search();
                    return true;
                case R.id.menu_email:
                    item.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_email)));
                    searchTag = EMAIL_TAG;
                    search();
                    return true;
                case R.id.menu_slack:
                    item.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.search_slack)));
                    searchTag = SLACK_TAG;
                    search();
                    return true;
                default:
                    return false;
            }
        });
        popup.show();
    }

    void setNavIcon() {
        // Lazily caches the toolbar's icon if onCreate found none, so later calls reuse the same
        // drawable.
        if (icon == null) {
            icon = ((MainActivity) getActivity()).getMyToolBar().getNavigationIcon();
        }
        ((MainActivity) getActivity()).getMyToolBar().setNavigationIcon(icon);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(SAVE_SEARCH_TAG, searchTag);
        outState.putBoolean(SAVE_SEARCH_VISIBLE, isSearchVisible);
        outState.putInt(SAVE_STATE_SEARCH_BY, previousSearchBy);
        outState.putBoolean(SCROLL_TO_TOP, scrollToTop);
        // The query is saved only when the view exists. onCreate restores it into previousSearch,
        // so the restored text does not re-trigger a search.
        if (mSearchView != null)
            outState.putString(SAVE_STATE_SEARCH, mSearchView.getQuery().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Re-syncs the icon and isSearchVisible once the SearchView has restored its own expanded
        // or collapsed state.
        if (getActivity() != null && isAdded()) {
            showNavigationIcon(mSearchView.isIconified());
            isSearchVisible = !mSearchView.isIconified();
        }
    }

    @Override
    public void onPause() {
        ((MainActivity) getActivity()).collapsingToolbarUnhideable();
        super.onPause();
    }

    @Override
    public void scrollToTop() {
        // Scrolls now when the list is ready; otherwise the request is deferred to onResume
        // through the flag.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        } else scrollToTop = true;
    }

    private void initParamsForSearchView(LayoutParams layoutParams) {
        // paramsLeftOfSpinner is the SearchView's own params object, changed in place, while
        // paramsToRightSide is a copy carrying the opposite rules. addRule(verb, 0) removes a
        // rule.
        paramsLeftOfSpinner = layoutParams;
        paramsLeftOfSpinner.addRule(RelativeLayout.LEFT_OF, R.id.search_spinner);
        paramsLeftOfSpinner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        paramsToRightSide = new LayoutParams(layoutParams);
        paramsToRightSide.addRule(RelativeLayout.LEFT_OF, 0);
        paramsToRightSide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    public void setScrollToTop() {
        scrollToTop = true;
    }

    @Override
    public void onThanksPress(@NotNull final UserModel user) {
        checkThankPermission(user);
    }

    /**
     * Asks the server whether this user may be thanked. Both outcomes clear the item's checking
     * state before anything else.
     */
    private void checkThankPermission(final UserModel user) {
        ServerInteractorRXJava.fetchThankPermission(getContext(), user.getId(), new OnResultListener<ThankPermission>() {
            @Override
            public void onResult(final ThankPermission answer) {
                removeThankProgress(user);
                final int thanksLeft = DatabaseHelper.getInstance().getThankStatistic().getThanksLeft();
                // The dialog opens only when thanks remain and the server allows it. For example,
                // 3 left but not allowed falls to the "say thanks later" toast, while 0 left shows
                // "all thanks spent".
                if (thanksLeft > 0 && answer.isThankAllowed()) {
                    // Locks portrait orientation before the dialog opens.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    final DialogNewThanks dialogNewThanks = new DialogNewThanks();
                    final Bundle bundle = new Bundle();
                    bundle.putLong("send_thanks_to_user_with_id", user.getId());
                    dialogNewThanks.setArguments(bundle);
                    dialogNewThanks.show(getFragmentManager(), dialogNewThanks.getTAG());
                } else {
                    ((BaseActivity) getActivity()).showLongToast(getString(thanksLeft == 0 ? R.string.you_spend_all_thanks : R.string.say_thank_later));
                }
            }

            @Override
            public void onError(@NotNull String error) {
                removeThankProgress(user);
                ((BaseActivity) getActivity()).showLongToast(error);
            }
        });
    }

    /**
     * Clears the per-item checking flag and redraws that item through the adapter.
     */
    private void removeThankProgress(UserModel user) {
        user.setThankPermissionChecking(false);
        mEmployeesAdapter.updateItem(user);
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
