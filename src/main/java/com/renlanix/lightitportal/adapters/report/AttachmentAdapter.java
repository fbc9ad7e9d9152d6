/*
 * Shows a list of attachments in a RecyclerView. Each row is inflated from the attachment item
 * layout and filled by the holder from the attachment at its position. Tapping the row's icon
 * sends an ACTION_VIEW intent built from that attachment's link, started through the stored
 * context.
 */
package com.renlanix.lightitportal.adapters.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.report.AttachmentHolder;
import com.renlanix.lightitportal.database.models.report.Attachment;

import java.util.List;

/**
 * Adapter for managing lists of attachments.
 */
public class AttachmentAdapter extends BaseRecyclerViewAdapter<Attachment, AttachmentHolder> {

    /**
     * Context used to open the attachment links.
     */
    private Context mContext;


    /**
     * Constructor.
     *
     * @param context Context used to open the attachment links.
     * @param list    Sets the list of attachments.
     */
    public AttachmentAdapter(Context context, List<Attachment> list) {
        mContext = context;
        setData(list);
    }

    @NonNull
    @Override
    public AttachmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still applies the layout parameters from the XML.
        View v = inflater.inflate(R.layout.attachment_item, parent, false);
        return new AttachmentHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentHolder holder, int position) {
        Attachment attachment = getData().get(position);
        holder.onBind(attachment);
        // The listener is set again on every bind, so a recycled holder opens the link of the
        // attachment it now shows rather than the one from its previous row.
        holder.getImageViewAttachmentIcon().setOnClickListener(view -> {
            // If no installed app can handle the parsed URI, startActivity throws
            // ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getLink()));
            mContext.startActivity(intent);
        });
    }
}
