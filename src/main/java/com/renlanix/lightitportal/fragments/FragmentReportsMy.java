/*
 * Shows the current user's own reports in a list that grows page by page as the user scrolls to
 * the end. The reports live in an activity-scoped view model that this fragment observes. The
 * first time that model is empty, it is filled from the local database, and every later change
 * redraws the list through updateRecyclerView. Reaching the bottom asks MainActivity for the next
 * page, and each time the view is built any leftover temporary report is deleted.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.report.ReportMyAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.UserUtils;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.view_models.ReportsVM;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EFragment(R.layout.fragment_reports_my)
public class FragmentReportsMy extends BaseListFragment {

    public static final String TAG = "FragmentReportsMy";

    // ui
    @ViewById(R.id.recycler_view_my_reports)
    RecyclerView mRecyclerViewMyReports;

    private ReportMyAdapter mReportMyAdapter;

    /**
     * Scratch values for the scroll check: how many items are on screen, how many the adapter
     * holds, and the position of the first visible item.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;

    private ReportsVM reportsVM;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the same ReportsVM and its report list outlive this
        // fragment's view and are shared with anything else that asks the activity for it.
        reportsVM = ViewModelProviders.of(getActivity()).get(ReportsVM.class);
    }

    @AfterViews
    public void afterView() {
        reportsVM.getReportsMy().observe(getViewLifecycleOwner(), this::updateRecyclerView);
        // load from the database only if the view model holds no reports yet
        if (reportsVM.getReportsMy().getValue() == null)
            reportsVM.setReportsMy(DatabaseHelper.getInstance().getMyReports(Utils.getMyId(getContext())));
        mRecyclerViewMyReports.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mRecyclerViewMyReports.getLayoutManager().getChildCount();
                    totalItemCount = mRecyclerViewMyReports.getLayoutManager().getItemCount();
                    pastVisibleItems = ((LinearLayoutManager) mRecyclerViewMyReports.getLayoutManager()).findFirstVisibleItemPosition();
                    // The last item is on screen once the first visible position plus the
                    // on-screen count reaches the total, for example 15 + 5 >= 20. A further page
                    // is requested only while Utils reports a next page.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (Utils.getReportsMyNextPage(getActivity()) != null) {
                            if (getActivity() != null)
                                ((MainActivity) getActivity()).getNextPageReportsMy();
                        }
                    }
                }
            }
        });
        Report tempReport = DatabaseHelper.getInstance().getReportById(UserUtils.TEMP_USER_ID);
        if (tempReport != null) {
            // a leftover temporary report was not cleaned up, delete it and all its attachments
            for (Attachment attachment : tempReport.getAttachments()) {
                DatabaseHelper.getInstance().removeAttachment(attachment);
            }
            DatabaseHelper.getInstance().removeReport(tempReport);
        }
    }

    /**
     * Creates the adapter on the first delivery, and later deliveries swap its data and redraw
     * every row. The final check matters after the view is rebuilt: the adapter field survives but
     * the new RecyclerView has no adapter, so the else branch updates the data and this check
     * reattaches the adapter.
     */
    public void updateRecyclerView(List<Report> reports) {
        if (mReportMyAdapter == null) {
            mReportMyAdapter = new ReportMyAdapter(getContext(), reports);
            mRecyclerViewMyReports.setAdapter(mReportMyAdapter);
        } else {
            mReportMyAdapter.setAdapterData(reports);
            mReportMyAdapter.notifyDataSetChanged();
        }
        if (mRecyclerViewMyReports.getAdapter() == null) {
            mRecyclerViewMyReports.setAdapter(mReportMyAdapter);
        }
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
