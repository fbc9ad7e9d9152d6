/*
 * Lists the user's own reports and lets each row open the add-attachment screen. Binding fills the
 * row through the holder and sets a click listener on its add-attachments button. On tap,
 * createTempReport is called with that report, then the real report's id and the constant
 * TEMP_USER_ID are put in a Bundle for MainActivity.navigateToAddAttachment. The stored context
 * must be a MainActivity, since it is cast when the button is clicked.
 */
package com.renlanix.lightitportal.adapters.report;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.report.ReportMyHolder;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.utils.UserUtils;

import java.util.List;

/**
 * Reports list management adapter.
 */
public class ReportMyAdapter extends BaseRecyclerViewAdapter<Report, ReportMyHolder> {

    /**
     * Context of the hosting activity, used for navigation.
     */
    private Context mContext;

    /**
     * Constructor.
     *
     * @param context Context of the hosting activity, used for navigation.
     * @param list    Sets the list of reports.
     */
    public ReportMyAdapter(final Context context, List<Report> list) {
        mContext = context;
        setData(list);
    }

    @NonNull
    @Override
    public ReportMyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.report_my_list_item, parent, false);
        return new ReportMyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportMyHolder holder, int position) {
        // The report is read once per bind and captured by the click lambda, so the listener
        // always refers to the report the row currently shows.
        final Report report = getData().get(position);
        holder.bindReport(report);

        holder.getFABAddAttachments().setOnClickListener(view -> {
            // This is called before the bundle is built, so whatever it prepares under the
            // temporary id exists before navigation starts.
            UserUtils.createTempReport(report);
            Bundle bundle = new Bundle();
            // "report_id_real" holds the id of the tapped report, while "report_id" holds the
            // fixed TEMP_USER_ID constant rather than that report's id.
            bundle.putLong("report_id_real", report.getId());
            bundle.putLong("report_id", UserUtils.TEMP_USER_ID);
            ((MainActivity) mContext).navigateToAddAttachment(bundle);
        });
    }
}
