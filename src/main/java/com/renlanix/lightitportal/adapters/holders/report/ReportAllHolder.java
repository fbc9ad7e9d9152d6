/*
 * Row for a report in the list of all reports: it shows the topic and meetup date plus two
 * horizontal strips, one of speaker avatars and one of attachment icons. The constructor gives
 * each inner RecyclerView its own horizontal LinearLayoutManager and a start-gravity snap helper.
 * bindReport picks the container orientation, fills the text, and creates fresh SpeakerAdapter and
 * AttachmentAdapter instances for the report.
 */
package com.renlanix.lightitportal.adapters.holders.report;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.adapters.report.AttachmentAdapter;
import com.renlanix.lightitportal.adapters.report.SpeakerAdapter;
import com.renlanix.lightitportal.database.models.report.Person;
import com.renlanix.lightitportal.database.models.report.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportAllHolder extends RecyclerView.ViewHolder {

    public static final String TAG = "ReportAllHolder";

    private TextView mTopic;
    private TextView mDate;
    private RecyclerView mRecyclerViewSpeakers;
    private RecyclerView mRecyclerViewAttachments;
    private Context mContext;
    private LinearLayout mLinearLayout;

    public ReportAllHolder(View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        mTopic = itemView.findViewById(R.id.report_all_topic);
        mDate = itemView.findViewById(R.id.report_all_date);
        mRecyclerViewSpeakers = itemView.findViewById(R.id.recycler_view_speakers);
        mRecyclerViewAttachments = itemView.findViewById(R.id.recycler_view_attachments);
        mLinearLayout = itemView.findViewById(R.id.linear_container);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewSpeakers.setLayoutManager(linearLayoutManager);

        SnapHelper startSnapHelper = new GravitySnapHelper(Gravity.START, false);
        startSnapHelper.attachToRecyclerView(mRecyclerViewSpeakers);

        // A second LayoutManager is needed because a RecyclerView rejects a LayoutManager that is
        // already attached to another one.
        LinearLayoutManager linearLayoutManagerAttachments = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewAttachments.setLayoutManager(linearLayoutManagerAttachments);

        new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(mRecyclerViewAttachments);

    }

    public void bindReport(Report report) {
        // Only regular speakers count here, not guest speakers. Exactly one speaker and at most
        // two attachments give a side-by-side layout. For example, one speaker with two
        // attachments is horizontal, while one speaker with three attachments, or two speakers, is
        // vertical.
        if (report.getSpeakers().size() == 1 & report.getAttachments().size() < 3) {
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        }

        mTopic.setText(report.getTopic());
        mDate.setText(report.getSimpleDateMeetup());

        // Regular speakers come first, then guest speakers, in one list for the speaker strip.
        List<Person> list = new ArrayList<>();
        list.addAll(report.getSpeakers());
        list.addAll(report.getGuestSpeakers());

        SpeakerAdapter speakerAdapter = new SpeakerAdapter(mContext, list);
        mRecyclerViewSpeakers.setAdapter(speakerAdapter);


        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(mContext, report.getAttachments());
        mRecyclerViewAttachments.setAdapter(attachmentAdapter);
    }
}
