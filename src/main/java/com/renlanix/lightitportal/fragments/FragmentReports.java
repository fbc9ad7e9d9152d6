package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.dialogs.DialogCreateReport;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.UtilsText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Meetup reports: the "all" and "my" lists in a pager whose tabs sit in the activity's tab
 * layout, the create-report button and the report search in the activity's toolbar.
 */
@EFragment(R.layout.fragment_report)
public class FragmentReports extends BaseFragment {

    public static final String TAG = "FragmentReports";

    /**
     * Argument: the tab opened first (0 all reports, 1 my reports).
     */
    public static final String SELECTED_TAB = "selected_tab";

    private static final String TOPIC_TAG = "topic";
    private static final String SPEAKER_TAG = "speaker";
    private static final String SAVE_SEARCH_TAG = "save_search_tag";
    private static final String SAVE_STATE_SEARCH = "save_state_search";
    private static final int MENU_TOPIC = 1;
    private static final int MENU_SPEAKER = 2;

    @ViewById(R.id.view_pager_reports)
    ViewPager mViewPager;

    private SearchView mSearchView;
    private MenuItem mSearchBy;

    private String searchTag = TOPIC_TAG;
    private String previousSearch = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setInitialStart(savedInstanceState.getBoolean(IS_INITIAL_START));
            searchTag = savedInstanceState.getString(SAVE_SEARCH_TAG, TOPIC_TAG);
            previousSearch = savedInstanceState.getString(SAVE_STATE_SEARCH, "");
        }
        setHasOptionsMenu(true);
    }

    /**
     * Runs on every view creation, also when coming back from the attachments screen.
     */
    @AfterViews
    void afterView() {
        MainActivity activity = (MainActivity) getActivity();
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? FragmentReportsAll_.builder().build() : FragmentReportsMy_.builder().build();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.screens_reports_all : R.string.screens_reports_my);
            }
        });

        // The tab layout belongs to the activity: the listeners of an earlier view go first, and
        // setupWithViewPager replaces its tabs.
        TabLayout tabLayout = activity.getTabLayout();
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    if (fragment instanceof BaseListFragment && fragment.isResumed()) {
                        ((BaseListFragment) fragment).scrollToTop();
                    }
                }
            }
        });
        tabLayout.setVisibility(View.VISIBLE);

        // The tab asked for by a push is applied once; afterwards the pager keeps its own page.
        if (isInitialStart()) {
            if (getArguments() != null) {
                mViewPager.setCurrentItem(getArguments().getInt(SELECTED_TAB, 0));
            }
            setInitialStart(false);
        }

        activity.getAddReportButton().setVisibility(View.VISIBLE);
        activity.getAddReportButton().setOnClickListener(v -> {
            if (activity.getSupportFragmentManager().findFragmentByTag(DialogCreateReport.TAG) == null) {
                new DialogCreateReport().show(activity.getSupportFragmentManager(), DialogCreateReport.TAG);
            }
        });

        initSearch(activity);
        setTopMarginForToolBar();
    }

    private void initSearch(MainActivity activity) {
        mSearchView = activity.getSearchView();
        activity.getSearchBy().setVisibility(View.GONE);
        activity.getRelativeForSpinnerAndSearchView().setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        // The employees screen's focus listener would act on that screen after it has gone.
        mSearchView.setOnQueryTextFocusChangeListener(null);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                activity.hideKeyboard();
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (getActivity() == null) {
                    return false;
                }
                // Only changed text sends a request.
                if (!query.equals(previousSearch)) {
                    previousSearch = query;
                    search();
                }
                return false;
            }
        });
        mSearchView.setOnSearchClickListener(v -> showSearchMode(true));
        mSearchView.setOnCloseListener(() -> {
            showSearchMode(false);
            return false;
        });
    }

    /**
     * Search mode hides the title and shows the search-by item.
     */
    private void showSearchMode(boolean isSearch) {
        if (getActivity() == null) {
            return;
        }
        if (mSearchBy != null) {
            mSearchBy.setVisible(isSearch);
        }
        ((MainActivity) getActivity()).setActionBarTitle(isSearch ? null : getString(R.string.drawer_reports));
    }

    private void search() {
        MainActivity activity = (MainActivity) getActivity();
        String query = mSearchView.getQuery().toString().trim();
        activity.setSearchString(query);
        Bundle bundle = new Bundle();
        bundle.putString("reports_search_key", searchTag);
        bundle.putString("reports_search_body", query);
        activity.getFilteredReports(bundle);
    }

    /**
     * Popup for choosing what the search text matches; the current choice is coloured. Picking an
     * entry runs the search again.
     */
    public void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        Menu menu = popup.getMenu();
        MenuItem topic = menu.add(Menu.NONE, MENU_TOPIC, 0, R.string.screens_search_topic);
        MenuItem speaker = menu.add(Menu.NONE, MENU_SPEAKER, 1, R.string.screens_search_speaker);
        if (SPEAKER_TAG.equals(searchTag)) {
            speaker.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.screens_search_speaker)));
        } else {
            topic.setTitle(UtilsText.getColoredSpannable(getActivity(), getString(R.string.screens_search_topic)));
        }
        popup.setOnMenuItemClickListener(item -> {
            searchTag = item.getItemId() == MENU_SPEAKER ? SPEAKER_TAG : TOPIC_TAG;
            search();
            return true;
        });
        popup.show();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        inflater.inflate(R.menu.employees, menu);
        mSearchBy = menu.findItem(R.id.menu_search_employee);
        showSearchMode(mSearchView != null && !mSearchView.isIconified());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setNavIcon(true);
        ((MainActivity) getActivity()).collapsingToolbarUnhideable();
    }

    /**
     * The tabs, the button and the search bar belong to the activity, so they are hidden when
     * this screen stops.
     */
    @Override
    public void onStop() {
        MainActivity activity = (MainActivity) getActivity();
        activity.getTabLayout().setVisibility(View.GONE);
        activity.getAddReportButton().setVisibility(View.GONE);
        activity.getRelativeForSpinnerAndSearchView().setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(IS_INITIAL_START, isInitialStart());
        outState.putString(SAVE_SEARCH_TAG, searchTag);
        outState.putString(SAVE_STATE_SEARCH, previousSearch);
        super.onSaveInstanceState(outState);
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
