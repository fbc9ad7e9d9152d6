/*
 * Binds a feed post to its row: title with emoji aliases turned into Unicode, comment count,
 * important, new and favourite markers, type icon and author name, and records the author id for
 * later reads. The message body and date views are not filled by bindPost and are exposed through
 * getters, as is the star; the click and item-touch callbacks have empty bodies.
 */
package com.renlanix.lightitportal.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.ItemTouchHelperViewHolder;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.utils.PostIcon;
import com.vanniktech.emoji.EmojiTextView;
import com.vdurmont.emoji.EmojiParser;

public class PostHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
    private EmojiTextView mTitle;
    private EmojiTextView mMessageBody;
    private TextView mAuthor;
    private ImageView mPostImage;
    private TextView mCommentsCount;
    private TextView mInfoLabel;
    private ImageView mStar;
    private TextView mNewLabel;
    /**
     * Author of the post last bound, or 0 when it had none; read through getAuthorId.
     */
    private long authorId;
    private TextView tvDateTime;

    public PostHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        mTitle = (EmojiTextView) itemView.findViewById(R.id.text_view_title_of_post_post_layout);
        mMessageBody = (EmojiTextView) itemView.findViewById(R.id.text_view_text_of_post_post_layout);
        mAuthor = (TextView) itemView.findViewById(R.id.text_view_author_post_layout);
        mPostImage = (ImageView) itemView.findViewById(R.id.image_view_posts_icon);
        mCommentsCount = (TextView) itemView.findViewById(R.id.text_view_comment_quantity);
        mInfoLabel = (TextView) itemView.findViewById(R.id.textViewInfo);
        mNewLabel = (TextView) itemView.findViewById(R.id.tvNewLabel);
        mStar = (ImageView) itemView.findViewById(R.id.image_view_star_layout);
        tvDateTime = (TextView) itemView.findViewById(R.id.dateTime);
    }

    public void bindPost(PostModel post) {

        // A null author id gives 0, so a recycled holder does not keep the last bound post's id.
        if (post.getMessage().getAuthorId() != null) {
            this.authorId = post.getMessage().getAuthorId();
        } else {
            this.authorId = 0;
        }

        // EmojiParser turns aliases such as :smile: into the matching Unicode characters before
        // the text reaches the EmojiTextView.
        mTitle.setText(EmojiParser.parseToUnicode(post.getMessage().getTitle()));
        mCommentsCount.setText(String.valueOf(post.getMessage().getCommentsCount()));
        // The info label needs both flags, so an important post that is no longer actual hides it.
        if (post.getMessage().getExtraData().isImportant() && post.getMessage().isActual()) {
            mInfoLabel.setVisibility(View.VISIBLE);
        } else {
            mInfoLabel.setVisibility(View.GONE);
        }
        // The second operand can only be true when the first already is, so the label shows
        // exactly when the post is unread, whatever isActual returns.
        mNewLabel.setVisibility(!post.isRead() | (!post.isRead() && !post.getMessage().isActual()) ? View.VISIBLE : View.GONE);

        mStar.setImageResource(post.isFavorite() ? R.drawable.ic_favourite : R.drawable.ic_favourite_false);

        mPostImage.setImageResource(PostIcon.getIcon(post.getMessage().getMessageType()));

        // Clearing the text when the author is missing keeps a recycled row from showing the
        // previous post's author.
        if (post.getMessage().getAuthor() != null) {
            String authorName = post.getMessage().getAuthor().getFirstName() + " " + post.getMessage().getAuthor().getLastName();
            mAuthor.setText(authorName);
        } else {
            mAuthor.setText(null);
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

    public long getAuthorId() {
        return authorId;
    }

    public TextView getTvDateTime() {
        return tvDateTime;
    }

    public ImageView getStar() {
        return mStar;
    }

    public TextView getMessageBody() {
        return mMessageBody;
    }
}
