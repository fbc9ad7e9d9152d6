/*
 * Displays one comment of an opened post in a RecyclerView row. The constructor looks up the
 * author, date, body and avatar views once, and bindComment fills the three text views from a
 * CommentModel. bindComment leaves the avatar untouched; that view is exposed through a getter
 * instead.
 */
package com.renlanix.lightitportal.adapters.holders.opened_post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.CommentModel;
import com.vanniktech.emoji.EmojiTextView;
import com.vdurmont.emoji.EmojiParser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

public class CommentHolder extends RecyclerView.ViewHolder {

    private TextView name;
    private TextView date;
    private EmojiTextView comment;
    private CircleImageView avatar;
    /**
     * The pattern gives 24-hour time, then the day, the abbreviated month name and a four-digit
     * year, in the device's default locale. Each holder keeps its own formatter.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd MMM yyyy");

    public CommentHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.text_view_author_comment);
        date = (TextView) itemView.findViewById(R.id.text_view_date_comment);
        comment = (EmojiTextView) itemView.findViewById(R.id.text_view_comment_body);
        avatar = (CircleImageView) itemView.findViewById(R.id.image_view_comment_avatar);
    }

    public void bindComment(CommentModel commentModel) {
        name.setText(commentModel.getAuthor().getFirstName() + " " + commentModel.getAuthor().getLastName());
        date.setText(simpleDateFormat.format(commentModel.getCreatedDateMillisec()));
        comment.setText(EmojiParser.parseToUnicode(commentModel.getText()));
    }

    public ImageView getAvatarImageView() {
        return avatar;
    }


}
