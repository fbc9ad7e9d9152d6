package com.renlanix.lightitportal.adapters.report;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.ItemTouchHelperAdapter;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.report.EditAttachmentHolder;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Adapter for managing lists of attachments.
 */
public class EditAttachmentAdapter extends BaseRecyclerViewAdapter<Attachment, EditAttachmentHolder>
        implements ItemTouchHelperAdapter {

    public static final String TAG = "EditAttachmentAdapter";

    /**
     * Pattern for validation.
     */
    private static final Pattern LINK_PATTERN =
            Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*" +
                    "([\\w\\-]+\\.)[a-z]{1,5}(:[0-9]{1,5})?(/.*)*" +
                    "[-a-zA-Z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE);

    /**
     * Context of the hosting activity.
     */
    private Context mContext;

    /**
     * Previous version of the report.
     */
    private Report mReport;

    /**
     * Modified version of the report.
     */
    private Report mTempReport;

    /**
     * List of links.
     */
    private List<String> links = new ArrayList<>();

    /**
     * {@code true} if link is correct, otherwise {@code false}.
     */
    private boolean isLinkValid = true;

    /**
     * {@code true} if can be deleted, otherwise {@code false}.
     */
    private boolean canBeDeleted = false;

    /**
     * List of types of attachments.
     */
    private List<String> typeList;

    /**
     * Constructor.
     *
     * @param context Context of the hosting activity.
     * @param list    Sets the list of attachments.
     * @param report  Initial version of the report.
     * @param temp    Modified version of the report.
     */
    public EditAttachmentAdapter(Context context, List<Attachment> list, Report report, Report temp) {
        // The context is cast to MainActivity for the save button, so it must be that activity.
        mContext = context;
        setData(list);
        mReport = report;
        mTempReport = temp;
        // A spinner selection at index i becomes typeList.get(i), so this order must match the
        // order of the spinner entries.
        typeList = new ArrayList<>();
        typeList.add("presentation");
        typeList.add("video");
        typeList.add("document");

        // The links are built before the first bind, so getError and isDuplicates never see an
        // empty list for a non-empty adapter.
        updateSet();
    }


    /**
     * Rebuilds the list of links from the attachments of this list.
     */
    public void updateSet() {
        // The links are refilled in list order, nulls included, so links.get(i) always belongs to
        // attachment i. getError relies on this index match.
        links.clear();
        for (Attachment attachment : getData()) {
            links.add(attachment.getLink());
        }
    }


    /**
     * Update the previous version of the report.
     *
     * @param report New previous version of the report.
     */
    public void updateRealReport(Report report) {
        mReport = report;
    }

    /**
     * Every replacement of the modified report re-evaluates the save button.
     */
    public void updateTempReport(Report report) {
        mTempReport = report;
        updateMenuButton();
    }

    @NonNull
    @Override
    public EditAttachmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.report_edit_attachment_item, parent, false);
        return new EditAttachmentHolder(v);
    }

    @Override
    public void onBindViewHolder(EditAttachmentHolder holder, int position) {
        // Icon visibility follows the flag set by showTrash. A change only shows once rows are
        // rebound.
        if (canBeDeleted) {
            holder.getDeleteIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getDeleteIcon().setVisibility(View.GONE);
        }

        Attachment attachment = getData().get(holder.getAdapterPosition());
        // A row without a link hides the save button here. The updateMenuButton call at the end of
        // binding may show it again.
        if (attachment.getLink() == null) {
            ((MainActivity) mContext).getImageViewSaveAttachments().setVisibility(View.GONE);
        }

        //интерфейс TextWatcher
        // The watcher of the row's previous bind is kept in the field's tag and removed here, so
        // each row runs one watcher.
        holder.getTextInputEditText().removeTextChangedListener((TextWatcher) holder.getTextInputEditText().getTag());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
                updateSet();
                updateMenuButton();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The modified report is reloaded from the database under TEMP_USER_ID, so the
                // comparison uses the stored state, not the in-memory copy.
                updateTempReport(DatabaseHelper.getInstance().getReportById(UserUtils.TEMP_USER_ID));
                updateSet();
                updateMenuButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The position is read when the text changes, not at bind time, so the edit goes
                // to the item currently at that position.
                int pos = holder.getAdapterPosition();

                // The error is computed before the new text is written, and the text is stored
                // even when it is invalid.
                String error = getError(editable.toString(), pos);

                holder.getTextInputLayout().setError(error);
                Attachment attachment = getData().get(pos);
                attachment.setLink(editable.toString());
                // The write comes before the reload, so the reloaded report already holds this
                // edit.
                DatabaseHelper.getInstance().writeAttachment(attachment);
                updateTempReport(DatabaseHelper.getInstance().getReportById(UserUtils.TEMP_USER_ID));
                updateSet();
                updateMenuButton();
            }
        };
        holder.getTextInputEditText().setTag(watcher);
        holder.getTextInputEditText().addTextChangedListener(watcher);

        holder.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner index selects the type from typeList. The type is stored right away
                // and the report is reloaded to recheck the save button.
                attachment.setType(typeList.get(position));
                DatabaseHelper.getInstance().writeAttachment(attachment);
                updateTempReport(DatabaseHelper.getInstance().getReportById(UserUtils.TEMP_USER_ID));
                updateSet();
                updateMenuButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                updateMenuButton();
            }
        });

        updateSet();
        updateMenuButton();
        holder.bind(attachment);
    }


    /**
     * @param link     Link to attachments
     * @param position Number to list attachments
     * @return Error for the text field
     */
    private String getError(String link, int position) {
        // Checking for duplicates in the list
        for (int i = 0; i < links.size(); i++) {
            // Null entries are skipped for the duplicate check only.
            if (link == null || links.get(i) == null) {
            } else if (links.get(i).equals(link) && i < position) {
                // An empty field that equals an earlier empty one shows no error but is still
                // flagged as not accepted.
                if (link.equals("")) {
                    this.isLinkValid = false;
                    return null;
                } else {
                    this.isLinkValid = false;
                    return mContext.getString(R.string.link_duplicated);
                }
            }

            // An empty link passes the format check. This check is inside the loop, so with an
            // empty links list no format error is returned.
            if (!link.equals("")) {
                if (!isValidLink(link)) {
                    this.isLinkValid = false;
                    return mContext.getString(R.string.error_not_link);
                }
            }
        }

        this.isLinkValid = true;
        return null;
    }

    /**
     * Checks attachment lists for duplicates.
     *
     * @return {@code true} if link have been duplicated, otherwise {@code false}
     */
    private boolean isDuplicates() {
        // The set keeps one copy of each string, including one null and one empty string. For
        // example, two blank attachments give set size 1 against list size 2, which counts as
        // duplicates.
        Set<String> uniqueLinks = new HashSet<>(links);
        if (uniqueLinks.size() < links.size()) {
            //Found duplicates
            return true;
        }
        return false;
    }

    /**
     * Checks that all attachments of the modified report are valid.
     *
     * @return {@code true} if report correct, otherwise {@code false}
     */
    private boolean isChangedAndValid() {
        // An empty adapter list counts as valid, so removing every attachment can still enable
        // saving.
        if (getData().size() == 0) {
            return true;
        }
        // The attachments of the modified report are checked, not the adapter list. Every link
        // must match LINK_PATTERN, so an empty link fails here.
        for (int i = 0; i < mTempReport.getAttachments().size(); i++) {
            if (!isValidLink(mTempReport.getAttachments().get(i).getLink()) ||
                    TextUtils.isEmpty(mTempReport.getAttachments().get(i).getType())) {
                return false;
            }
        }
        return true;
    }


    // report_menu_button
    public void updateMenuButton() {
        Log.d(TAG, "isObjectsEquals" + isObjectsEquals(mReport, mTempReport));
        // The save button shows only when the modified report differs from the original, every
        // link is valid with a type set, and no link repeats. The non-short-circuit & evaluates
        // all three checks each time.
        if (
                !isObjectsEquals(mReport, mTempReport) & isChangedAndValid() & !isDuplicates()
        ) {
            Log.d(TAG, "out true" + isLinkValid);
            if (((MainActivity) mContext).getImageViewSaveAttachments()!= null) {
                ((MainActivity) mContext).getImageViewSaveAttachments().setVisibility(View.VISIBLE);
            }
        } else {
            Log.d(TAG, "false");
            if (mTempReport.getAttachments().size() > 0) {
                // A special case: a single attachment with empty type and link, while the original
                // has attachments, still shows the save button.
                if (((MainActivity) mContext).getImageViewSaveAttachments()!= null & mReport.getAttachments().size() > 0 & (getItemCount() == 1)
                        & "".equals(mTempReport.getAttachments().get(0).getType())
                        & "".equals(mTempReport.getAttachments().get(0).getLink())
                ) {
                    ((MainActivity) mContext).getImageViewSaveAttachments().setVisibility(View.VISIBLE);
                } else if (((MainActivity) mContext).getImageViewSaveAttachments() != null) {
                    ((MainActivity) mContext).getImageViewSaveAttachments().setVisibility(View.GONE);
                }
            } else if (((MainActivity) mContext).getImageViewSaveAttachments() != null) {
                ((MainActivity) mContext).getImageViewSaveAttachments().setVisibility(View.GONE);
            }
        }
    }


    /**
     * Compare two versions of attachments.
     *
     * @param realRaport The first version of the report for comparison
     * @param tempReport Second version of the report for comparison
     * @return {@code true} if these objects are identical, otherwise {@code false}
     */
    private boolean isObjectsEquals(Report realRaport, Report tempReport) {
        // Different attachment counts mean a change without comparing items.
        if (realRaport.getAttachments().size() != tempReport.getAttachments().size()) {
            return false;
        }

        if (tempReport.getAttachments().size() > 0) {
            // Items are compared by index, so reordering the same attachments counts as a change.
            for (int i = 0; i < tempReport.getAttachments().size(); i++) {
                if (!compare(tempReport.getAttachments().get(i),
                        realRaport.getAttachments().get(i))) {
                    return false;

                }
            }
        }
        return true;
    }


    /**
     * Comparison attachment.
     *
     * @param attachment1 The first attachment for comparison
     * @param attachment2 Second attachment for comparison
     * @return {@code true} if these objects are identical, otherwise {@code false}
     */
    private boolean compare(Attachment attachment1, Attachment attachment2) {
        // Only link and type are compared. Other attachment fields do not count as a change.
        if (!TextUtils.equals(attachment1.getLink(), attachment2.getLink()) ||
                !TextUtils.equals(attachment1.getType(), attachment2.getType())) {
            Log.d(TAG, "compare false");
            return false;
        }

        Log.d(TAG, "compare true");
        return true;
    }


    /**
     * @param sequence Text to check for compliance with the format.
     * @return {@code true} if the text runs the check, otherwise {@code false}.
     */
    private boolean isValidLink(CharSequence sequence) {
        // Null is never a valid link. matches() requires the whole text to fit the pattern, not
        // just a part of it.
        if (sequence == null) {
            return false;
        }
        return LINK_PATTERN.matcher(sequence).matches();
    }


    /**
     * Method responsible for showing/hiding the trash can
     *
     * @param canBeDeleted <code>true</code> if the attachment can be deleted
     */
    public void showTrash(boolean canBeDeleted) {
        // No notify is sent here, so the icons change on the next bind.
        this.canBeDeleted = canBeDeleted;
    }


    /**
     * Removing the attachment
     *
     * @param position Position of the attachment in the list
     */
    public void removeItem(int position) {
        // Removal is followed by a full rebind, so holder positions and delete icons refresh. The
        // links are rebuilt after removal to stay aligned with the data.
        getData().remove(position);
        notifyDataSetChanged();
        updateSet();
        updateMenuButton();
    }


    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }
}
