/*
 * Shows the user's sent vacations from the local database in a RecyclerView, with a placeholder
 * text when there are none. On the first start it asks MainActivity to fetch the history, or shows
 * that activity's no-internet dialog when offline, then clears the initial-start flag. The flag is
 * saved to the instance state and read back, so a recreated fragment does not fetch again. Each
 * onResume reloads the list, and the options-menu callback sets up the activity's toolbar.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.VacationsHistoryAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.Vacation;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

/**
 * Fragment that shows the vacations history.
 */
@EFragment(R.layout.fragment_vacations_history)
public class FragmentVacationsHistory extends BaseListFragment {

    public static final String TAG = "FragmentVacationsHistory";
    @ViewById(R.id.vacations_history_recycler_view)
    RecyclerView mVacationsHistoryRecyclerView;
    @ViewById(R.id.no_vacation_history)
    TextView noVacationHistory;
    private VacationsHistoryAdapter mVacationsHistoryAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored flag overrides the base class's value, so a recreated fragment skips the
        // fetch below once it has run.
        if (savedInstanceState != null) {
            setInitialStart(savedInstanceState.getBoolean("is_initial_start"));
        }
        if (isInitialStart()) {
            // getActivity is cast to MainActivity here and below, so the fragment must be hosted
            // by that activity.
            if(isOnline(getContext())){
                ((MainActivity) getActivity()).fetchVacationHistory();
            } else {
                ((MainActivity) getActivity()).showNoInternetDialog();
            }
            // Cleared in both branches, so an offline first start shows the dialog once and does
            // not retry after recreation.
            setInitialStart(false);
        }
        // Without this the system never calls onCreateOptionsMenu, where the toolbar title,
        // overflow menu and nav icon are set.
        setHasOptionsMenu(true);
    }

    @AfterViews
    public void afterView() {
        setTopMarginForToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows the database as it is now, not as it was when the view
        // was built.
        fillInRecycler();
    }

    /**
     * Fill in vacations history recycler view with vacations.
     */
    public void fillInRecycler() {
        // Read afresh on each call; the size checks below need the helper to return a non-null
        // list.
        List<Vacation> vacations = DatabaseHelper.getInstance().getVacationHistory(getActivity());
        // On an empty list the placeholder stays hidden while the main progress bar is visible, so
        // it does not appear during a fetch in progress; a list with vacations hides it. An emptied
        // list drops the adapter, so no old rows stay.
        noVacationHistory.setVisibility(vacations.size() == 0 && !((MainActivity)getActivity()).isMainProgressBarVisible() ? View.VISIBLE : View.GONE);
        if (vacations.size() == 0) {
            mVacationsHistoryAdapter = null;
            mVacationsHistoryRecyclerView.setAdapter(null);
        }
        else if (mVacationsHistoryAdapter == null) {
            // The first non-empty load creates and attaches the adapter; later loads reuse it,
            // swap its data and redraw all rows.
            mVacationsHistoryAdapter = new VacationsHistoryAdapter(getActivity(), vacations);
            mVacationsHistoryRecyclerView.setAdapter(mVacationsHistoryAdapter);
        } else {
            mVacationsHistoryAdapter.setAdapterData(vacations);
            mVacationsHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.sent_vacations));
        ((MainActivity) getActivity()).setNavIcon(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored before super under the same key that onCreate and onViewStateRestored read.
        outState.putBoolean("is_initial_start", isInitialStart());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Read here as well as in onCreate, so the flag matches the saved state once the view is
        // restored.
        if (savedInstanceState != null) {
            setInitialStart(savedInstanceState.getBoolean("is_initial_start"));
        }
    }

    @NotNull
    @Override
    public String getTAG() {
        // Returns TAG, the same string as the class name.
        return TAG;
    }
}
