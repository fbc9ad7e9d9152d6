/*
 * Lists all reports in a RecyclerView fed by the activity-scoped ReportsVM. It fills the view
 * model from the local database the first time, and asks MainActivity for the next page when the
 * user scrolls to the bottom. AndroidAnnotations binds the views before afterView runs.
 * updateRecyclerView is the LiveData observer and also picks which empty-state message to show.
 * reportsVM is fetched in onCreate, so afterView depends on onCreate having run first.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.report.ReportAllAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.view_models.ReportsVM;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EFragment(R.layout.fragment_reports_all)
public class FragmentReportsAll extends BaseListFragment {

    public static final String TAG = "FragmentReportsAll";

    @ViewById(R.id.recycler_view_reports_all)
    RecyclerView mRecyclerViewReports;
    @ViewById(R.id.text_view_no_reports_search_results)
    TextView mTextViewNothingFound;
    @ViewById(R.id.text_view_empty_reports)
    TextView mTextViewNoReports;

    private ReportAllAdapter mReportAllAdapter;

    private ReportsVM reportsVM;

    /**
     * Scratch values for checkBottomReached, overwritten on each call.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the loaded reports and the fetching flag outlive this
        // fragment's view.
        reportsVM = ViewModelProviders.of(getActivity()).get(ReportsVM.class);
    }

    @AfterViews
    public void afterView() {
        // Registered before the database load so that load reaches updateRecyclerView through the
        // observer. When the view is recreated, the value already held is delivered to the new
        // observer instead.
        reportsVM.getReportsAll().observe(getViewLifecycleOwner(), this::updateRecyclerView);

        if(reportsVM.getReportsAll().getValue() == null) {
            reportsVM.setReportsAll(DatabaseHelper.getInstance().getReports());
        }

        mRecyclerViewReports.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, so scrolling up never triggers a page load.
                if (dy > 0) {
                    checkBottomReached(recyclerView);
                }
            }
        });
    }

    private void checkBottomReached(RecyclerView recyclerView) {

        visibleItemCount = recyclerView.getLayoutManager().getChildCount();
        totalItemCount = recyclerView.getLayoutManager().getItemCount();
        pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // Example: 6 rows on screen, starting at position 14 of 20 items, gives 6 + 14 = 20, which
        // is at least 20, so the bottom counts as reached.
        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
            if (Utils.getReportsAllNextPage(getActivity()) != null && !reportsVM.isDataFetching().getValue()) {
                // The flag is raised before the request, so further scroll events while the page
                // loads do not request it again.
                reportsVM.setDataFetching(true);
                ((MainActivity) getActivity()).getNextPageReportsAll();
            }
        }
    }

    public void updateRecyclerView(List<Report> reports) {

        boolean progressBarVisible = false;
        String searchString = "";
        if(getActivity() != null) {
            progressBarVisible = ((MainActivity) getActivity()).isMainProgressBarVisible();
            searchString = ((MainActivity) getActivity()).getSearchString();
        }

        // With the progress bar hidden, an empty list shows "Nothing found" under a search string
        // and "No reports" without one.
        mTextViewNothingFound.setVisibility(reports.isEmpty() & !progressBarVisible & !searchString.equals("") ? View.VISIBLE : View.GONE);
        mTextViewNoReports.setVisibility(reports.isEmpty() & !progressBarVisible & searchString.equals("") ? View.VISIBLE : View.GONE);

        // The adapter is created once and afterwards only given new lists, so it is kept across
        // recreations of the view.
        if (mReportAllAdapter == null) {
            mReportAllAdapter = new ReportAllAdapter(reports);
            mRecyclerViewReports.setAdapter(mReportAllAdapter);
        } else {
            mReportAllAdapter.setAdapterData(reports);
            mReportAllAdapter.notifyDataSetChanged();
        }

        // After the view is recreated, the kept adapter exists but the new RecyclerView has none,
        // so it is attached here.
        if(mRecyclerViewReports.getAdapter() == null) {
            mRecyclerViewReports.setAdapter(mReportAllAdapter);
        }
    }

    @Override
    public void scrollToTop() {
        // Guards against calls made while no view is bound.
        if (mRecyclerViewReports == null) {
            return;
        }
        mRecyclerViewReports.scrollToPosition(0);
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }

}
