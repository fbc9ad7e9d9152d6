/*
 * Shows a read-only list of reports. The constructor hands the list to the base class, and each
 * row is inflated from the report list item layout. Binding only passes the report at the row's
 * position to the holder; no click handling is set here.
 */
package com.renlanix.lightitportal.adapters.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.report.ReportAllHolder;
import com.renlanix.lightitportal.database.models.report.Report;

import java.util.List;

/**
 * Reports list management adapter.
 */
public class ReportAllAdapter extends BaseRecyclerViewAdapter<Report, ReportAllHolder> {

    /**
     * Constructor.
     *
     * @param list Sets the list of reports.
     */
    public ReportAllAdapter(List<Report> list) {
        setData(list);
    }

    @NonNull
    @Override
    public ReportAllHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = inflater.inflate(R.layout.report_all_item, parent, false);
        return new ReportAllHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportAllHolder holder, int position) {
        Report report = getData().get(position);
        // A recycled holder gets a new report on each bind, so bindReport overwrites whatever the
        // row showed before.
        holder.bindReport(report);
    }
}
