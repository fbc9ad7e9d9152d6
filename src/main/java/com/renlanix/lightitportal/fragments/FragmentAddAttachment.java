/*
 * Lets the user edit the attachment links of one report in a list. afterView loads the working
 * report and a second report by the ids in the arguments, and then setUpAdapter either creates the
 * adapter or refreshes the existing one against reports freshly read from the database. When the
 * list is empty, addAttachment appends a blank attachment with an empty link and type and runs
 * setUpAdapter again. The deletable flag is kept across recreation through the saved state.
 * showCanBeDeleted uses it to decide whether a left-swipe handler is attached, and onSwiped
 * deletes the swiped attachment from the database and the adapter. The host activity must be a
 * MainActivity, since every lifecycle and menu method here casts to it to show or hide its views.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.RecyclerItemTouchHelper;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.holders.report.EditAttachmentHolder;
import com.renlanix.lightitportal.adapters.report.EditAttachmentAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.UserUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

/**
 * Fragment class responsible for adding Attachment link to Report.
 */
@EFragment(R.layout.fragment_add_attachment)
public class FragmentAddAttachment extends BaseListFragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Bundle key under which isDeletable is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String IS_DELETABLE = "is_deletable";
    public static final String TAG = "FragmentAddAttachment";
    /**
     * Never changed here; it is only read through getBackPressedInterval.
     */
    private long backPressedInterval = 4000;

    @ViewById(R.id.recycler_view_attachments) RecyclerView mRecyclerViewAttachments;
    @ViewById(R.id.constraint_layout_attachments_root) ConstraintLayout mConstraintLayout;
    private EditAttachmentAdapter attachmentAdapter;

    /**
     * Report whose attachment list is edited; addAttachment appends to that list in place, so the
     * adapter and this report share the new rows.
     */
    private Report mReport;
    private boolean isDeletable = false;

    private ItemTouchHelper.SimpleCallback itemTouchHelperCallback;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Read from the "report_id_real" argument; Bundle.getLong gives 0 when the key is absent.
     * setUpAdapter uses it to reload mRealReport on each refresh.
     */
    private Long realId;
    private Report mRealReport;

    /**
     * Method restoring the deletable state of this fragment.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null, so isDeletable keeps its default of false.
        if (savedInstanceState != null) {
            // assign value to savedInstanceState variable for later use
            isDeletable = savedInstanceState.getBoolean(IS_DELETABLE);
        }
        // setting options menu for fragment to use appbar menu in fragment
        setHasOptionsMenu(true);
    }

    /**
     * Method saving the deletable state on rotation.
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_DELETABLE, isDeletable);
    }


    /**
     * Called after View is loaded.
     */
    @AfterViews
    public void afterView() {
        // get arguments passed from previous fragment
        if (getArguments() != null) {
            // The arguments must carry "report_id", because mReport is dereferenced
            // unconditionally when the adapter is set up below.
            mReport = DatabaseHelper.getInstance().getReportById(getArguments().getLong("report_id"));
            realId = getArguments().getLong("report_id_real");
            mRealReport = DatabaseHelper.getInstance().getReportById(realId);
        }

        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.edit_attachments));

        // The layout manager is set before setUpAdapter so the list can lay out rows as soon as
        // the adapter arrives.
        mRecyclerViewAttachments.setLayoutManager(new LinearLayoutManager(getActivity()));

        setUpAdapter(mReport.getAttachments());
    }

    /**
     * Method setting up Attachments adapter.
     */
    public void setUpAdapter(List<Attachment> attachments) {
        // A null adapter means this is the first call, and the attachments argument becomes the
        // adapter's data. On later calls the same adapter is kept and handed reports re-read from
        // the database: the real one by realId and the temporary one by UserUtils.TEMP_USER_ID.
        if (mRecyclerViewAttachments.getAdapter() == null) {
            // setting up adapter for list of Attachments
            attachmentAdapter = new EditAttachmentAdapter(getContext(), attachments, mRealReport, mReport);
            mRecyclerViewAttachments.setAdapter(attachmentAdapter);
        } else {
            attachmentAdapter.notifyDataSetChanged();
            attachmentAdapter.updateSet();
            mRealReport =DatabaseHelper.getInstance().getReportById(realId);
            attachmentAdapter.updateRealReport(mRealReport);
            attachmentAdapter.updateTempReport(DatabaseHelper.getInstance().getReportById(UserUtils.TEMP_USER_ID));
        }

        // toggle trash icon visibility is there is or isn't any attachment
        ((MainActivity) getActivity()).getImageViewDeleteAttachments().setVisibility(attachments.size() == 0 ? View.GONE : View.VISIBLE);

        // This must run after the adapter exists, because showCanBeDeleted calls showTrash on it.
        showCanBeDeleted();
        // With no rows, addAttachment adds a blank one and calls back into this method, which on
        // that pass takes the refresh branch because the adapter now exists.
        if (attachmentAdapter.getItemCount() == 0) {
            addAttachment();
        }
    }

    /**
     * Starting from 0 attachments, the report's list becomes size 1, holding one attachment with
     * link "" and type "". The following setUpAdapter call therefore shows the trash icon, since
     * the size is no longer 0.
     */
    public void addAttachment() {
        Attachment attachment = new Attachment();
        attachment.setLink("");
        attachment.setType("");
        final List<Attachment> attachments = mReport.getAttachments();
        attachments.add(attachment);
        setUpAdapter(attachments);
        attachmentAdapter.updateMenuButton();
    }

    /**
     * Only flips the flag; showCanBeDeleted must be called afterwards for the swipe handler and
     * the trash markers to follow it.
     */
    public void changeIsDeletable() {
        isDeletable = !isDeletable;
    }

    /**
     * Delete mode attaches a handler that only swipes left and has no drag directions, in place of
     * any attached before. Leaving delete mode detaches the helper by attaching it to null.
     */
    public void showCanBeDeleted() {
        if (isDeletable) {
            // The previous helper is detached first so that at most one swipe handler acts on the
            // list.
            if (mItemTouchHelper != null) {
                mItemTouchHelper.attachToRecyclerView(null);
            }
            itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);

            mItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
            mItemTouchHelper.attachToRecyclerView(mRecyclerViewAttachments);

        } else if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
            itemTouchHelperCallback = null;
        }

        // This runs in both modes, and the full redraw makes the trash markers appear or disappear
        // on every row.
        attachmentAdapter.showTrash(isDeletable);
        attachmentAdapter.notifyDataSetChanged();
    }

    public Report getReport() {
        return mReport;
    }

    public Long getRealId() {
        return realId;
    }

    /**
     * Hides again the create/save layout that onResume makes visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getRelativeLayoutCreateSaveAttachment().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setNavIcon(false);
        // show the create/save attachment layout
        ((MainActivity) getActivity()).getRelativeLayoutCreateSaveAttachment().setVisibility(View.VISIBLE);
    }

    /**
     * The overflow menu is turned off before attachments_menu is inflated into this fragment's
     * menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // shows the proper menu for this fragment when navigated to
        ((MainActivity) getActivity()).showOverflowMenu(false);

        inflater.inflate(R.menu.attachments_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The attachment is read by position before it is removed, then deleted from the database,
     * then dropped from the adapter, and the temporary report is then re-read. When the last row
     * goes, the trash icon is hidden and delete mode is turned off. That toggle can only turn it
     * off, since the swipe handler is attached only while isDeletable is true.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof EditAttachmentHolder) {
            Attachment attachment = attachmentAdapter.getAdapterData().get(position);
            DatabaseHelper.getInstance().removeAttachment(attachment);

            // removing item from adapter's items
            attachmentAdapter.removeItem(position);
            attachmentAdapter.updateTempReport(DatabaseHelper.getInstance().getReportById(UserUtils.TEMP_USER_ID));

            if (attachmentAdapter.getItemCount() == 0) {
                // toggle trash icon visibility is there is or isn't any attachment
                ((MainActivity) getActivity()).getImageViewDeleteAttachments().setVisibility(View.GONE);
                changeIsDeletable();
                showCanBeDeleted();
            }
        }
        // Example: swiping away the only attachment leaves 0 rows, so delete mode is left above
        // and a blank attachment is added here, so the list is not left empty.
        if (attachmentAdapter.getItemCount() == 0) {
            addAttachment();
        }
    }

    public long getBackPressedInterval() {
        return backPressedInterval;
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
