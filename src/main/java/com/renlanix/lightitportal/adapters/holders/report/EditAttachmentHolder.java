/*
 * Row for editing one attachment of a report: a text field holds the link and a spinner picks the
 * attachment type. The constructor builds the spinner's three labels and its ArrayAdapter once per
 * holder. bind then attaches that adapter, sets the prompt and the link, and maps the attachment's
 * type string to a spinner position. Getters expose the input views, the card and the delete area
 * so the code that owns these rows can wire listeners and read edits.
 */
package com.renlanix.lightitportal.adapters.holders.report;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.ItemTouchHelperViewHolder;
import com.renlanix.lightitportal.NoDefaultSpinner;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.report.Attachment;

import java.util.ArrayList;
import java.util.List;

public class EditAttachmentHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    private NoDefaultSpinner mAppCompatSpinner;
    private TextInputLayout mTextInputLayout;
    private TextInputEditText mTextInputEditText;
    private CardView mCardView;
    private RelativeLayout deleteIcon;
    private Context mContext;
    private List<String> attachmentTypes;
    private ArrayAdapter adapter;

    public EditAttachmentHolder(View itemView) {
        super(itemView);

        mTextInputLayout = itemView.findViewById(R.id.text_input_layout_edit_new_attachment);
        mTextInputEditText = itemView.findViewById(R.id.edit_new_attachment);
        mAppCompatSpinner = itemView.findViewById(R.id.spinner_select_attachment_content);
        mCardView = itemView.findViewById(R.id.card_view_report_my);
        deleteIcon = itemView.findViewById(R.id.delete_attachment_icon);
        mContext = itemView.getContext();
        // The list order fixes the spinner positions: presentation is 0, video is 1 and text is 2,
        // and setSelection relies on these indexes.
        attachmentTypes = new ArrayList<>();
        attachmentTypes.add(mContext.getString(R.string.attachment_presentation));
        attachmentTypes.add(mContext.getString(R.string.attachment_video));
        attachmentTypes.add(mContext.getString(R.string.attachment_text));

        adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, attachmentTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    public void bind(Attachment attachment) {
        mTextInputEditText.setText(attachment.getLink());
        // The adapter is reattached on every bind, and it is always the same instance built in the
        // constructor.
        mAppCompatSpinner.setAdapter(adapter);
        mAppCompatSpinner.setPrompt(mContext.getString(R.string.attachment_type));
        setSelection(attachment.getType());
    }

    /**
     * Maps the stored type to a spinner index, so the type "document" selects index 2, the text
     * label. A null type returns early and any other string matches no case. In both cases the
     * spinner keeps its current selection, which in a recycled row may belong to an earlier
     * attachment.
     */
    private void setSelection(String type) {
        if (type == null)
            return;

        switch (type) {
            case "document":
                mAppCompatSpinner.setSelection(2);
                break;
            case "video":
                mAppCompatSpinner.setSelection(1);
                break;
            case "presentation":
                mAppCompatSpinner.setSelection(0);
                break;
        }
    }

    public TextInputLayout getTextInputLayout() {
        return mTextInputLayout;
    }

    public AppCompatSpinner getSpinner() {
        return mAppCompatSpinner;
    }

    public TextInputEditText getTextInputEditText() {
        return mTextInputEditText;
    }

    public CardView getCardView() {
        return mCardView;
    }

    public RelativeLayout getDeleteIcon() {
        return deleteIcon;
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }
}
