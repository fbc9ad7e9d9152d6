/*
 * Row for a report with a status badge: it shows the topic, the badge, a comment, an optional
 * meetup date and a horizontal strip of attachment icons. bindReport fills these from a Report and
 * gives the strip a new AttachmentAdapter each time. setStatus chooses between a green and a blue
 * badge view. The floating button is only exposed through a getter, and this class sets no
 * listener on it.
 */
package com.renlanix.lightitportal.adapters.holders.report;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.adapters.report.AttachmentAdapter;
import com.renlanix.lightitportal.database.models.report.Report;

public class ReportMyHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private TextView mTopic;
    private TextView mStatusGreen;
    private TextView mStatusBlue;
    private TextView mDate;
    private TextView mComment;
    private RecyclerView mRecyclerViewAttachments;
    private FloatingActionButton mFABAddAttachments;


    public ReportMyHolder(View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        mTopic = itemView.findViewById(R.id.text_view_my_report_title);
        mStatusGreen = itemView.findViewById(R.id.text_view_status_green);
        mStatusBlue = itemView.findViewById(R.id.text_view_status_blue);
        mDate = itemView.findViewById(R.id.report_my_date);
        mComment = itemView.findViewById(R.id.text_view_text_report_comment);
        mRecyclerViewAttachments = itemView.findViewById(R.id.recycler_view_attachments_my_report);
        mFABAddAttachments = itemView.findViewById(R.id.fab_edit_my_report);

        // Snapping aligns the first visible attachment to the start edge when scrolling stops.
        SnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
        snapHelper.attachToRecyclerView(mRecyclerViewAttachments);

        snapHelper.attachToRecyclerView(mRecyclerViewAttachments);
    }

    public void bindReport(Report report) {
        mTopic.setText(report.getTopic());
        setStatus(mStatusGreen, report.getStatus());
        mComment.setText(report.getComment());
        // A missing meetup date hides the date view entirely. A present date must switch the view
        // back to visible, because a recycled row may still have it hidden.
        if (report.getSimpleDateMeetup() != null) {
            mDate.setVisibility(View.VISIBLE);
            mDate.setText(report.getSimpleDateMeetup());
        } else {
            mDate.setVisibility(View.GONE);
        }

        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(mContext, report.getAttachments());
        mRecyclerViewAttachments.setAdapter(attachmentAdapter);

    }

    public FloatingActionButton getFABAddAttachments() {
        return mFABAddAttachments;
    }

    /**
     * Status must not be null, since switching on a null String throws NullPointerException. "new"
     * shows the green badge, while "in_progress", "deferred" and "declined" show the blue badge
     * with their own text. Each known case hides the other badge. An unknown status changes
     * neither badge, leaving them as the previous bind or the layout set them.
     */
    private void setStatus(TextView statusView, String status) {
        switch (status) {
            case "new":
                mStatusGreen.setVisibility(View.VISIBLE);
                mStatusGreen.setText(mContext.getString(R.string.status_report_new));
                mStatusBlue.setVisibility(View.GONE);
                break;
            case "in_progress":
                mStatusBlue.setVisibility(View.VISIBLE);
                mStatusBlue.setText(mContext.getString(R.string.status_report_in_progress));
                mStatusGreen.setVisibility(View.GONE);
                break;
            case "deferred":
                mStatusBlue.setVisibility(View.VISIBLE);
                mStatusBlue.setText(mContext.getString(R.string.status_report_deferred));
                mStatusGreen.setVisibility(View.GONE);
                break;
            case "declined":
                mStatusBlue.setVisibility(View.VISIBLE);
                mStatusBlue.setText(mContext.getString(R.string.status_report_declined));
                mStatusGreen.setVisibility(View.GONE);
                break;
        }
    }
}
