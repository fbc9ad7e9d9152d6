/*
 * Feeds a list whose first row shows the opened post's main info and whose other rows show its
 * comments, each with an avatar that opens the author's profile when tapped. Position 0 is the
 * header and every later position p shows comment p - 1 of the adapter data, so getItemCount,
 * getItemViewType and onBindViewHolder all rely on the same one-row offset. A single last-click
 * timestamp, shared by every row, throttles avatar taps. The context is cast to MainActivity when
 * an avatar is tapped, so it has to be one.
 */
package com.renlanix.lightitportal.adapters.opened_post;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.opened_post.CommentHolder;
import com.renlanix.lightitportal.adapters.holders.opened_post.OpenedPostMainInfoVH;
import com.renlanix.lightitportal.database.models.CommentModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.utils.ImageUtils;
import com.renlanix.lightitportal.view_models.PostSelectedVM;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommentAdapter extends BaseRecyclerViewAdapter<CommentModel, RecyclerView.ViewHolder> {

    private static final int TYPE_MAIN_INFO = 0;
    private static final int TYPE_COMMENT = 1;
    /**
     * Minimum gap in milliseconds between two avatar taps that are acted on; the gap is measured
     * across all rows, not per row.
     */
    private static final int CLICK_TIME_INTERVAL = 500;
    private PostSelectedVM postVM;
    private RecyclerView mCommentRecyclerView;
    private FragmentManager fragmentManager;
    private UserModel user;
    private PostModel post;
    private Context mContext;
    /**
     * Avatar size in pixels, derived from size in the constructor.
     */
    private int px;
    private int size = 80;
    /**
     * Starts at construction time, so avatar taps in the first 500 ms after the adapter is built
     * are ignored as well.
     */
    private long mLastClick = System.currentTimeMillis();

    public CommentAdapter(PostSelectedVM postVM, RecyclerView recyclerView, FragmentManager manager, PostModel postModel, UserModel user, Context context, List<CommentModel> commentModels) {
        this.postVM = postVM;
        this.mCommentRecyclerView = recyclerView;
        this.fragmentManager = manager;
        this.user = user;
        this.post = postModel;
        this.mContext = context;
        setData(commentModels);
        // Converts the 80 dp avatar size to pixels for this screen, e.g. 160 px at a density of
        // 2.0.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MAIN_INFO) {
            View view = inflater.inflate(R.layout.view_opened_post_main_info, parent, false);
            OpenedPostMainInfoVH holder = new OpenedPostMainInfoVH(view);
            // Only the header holder is given the fragment manager; comment holders are built
            // without it.
            holder.setFagmentManager(fragmentManager);
            return holder;
        }
        return new CommentHolder(inflater.inflate(R.layout.comment_fragment_item, parent, false));
    }


    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0)
            ((OpenedPostMainInfoVH) holder).bind(postVM, mCommentRecyclerView, user, post);
        else {
            // Shifts past the header row, so position 1 shows the first comment and position n
            // shows comment n - 1.
            final CommentModel comment = getData().get(position - 1);
            final CommentHolder commentHolder = (CommentHolder) holder;
            commentHolder.bindComment(comment);
            commentHolder.getAvatarImageView().setOnClickListener(v -> {
                // With the last handled tap at 1000 ms, a tap at 1400 ms is dropped and one at
                // 1500 ms goes through.
                if (mLastClick + CLICK_TIME_INTERVAL > System.currentTimeMillis()) {
                    return;
                }
                mLastClick = System.currentTimeMillis();
                ((MainActivity) mContext).getUserById(comment.getAuthorId());
                ((MainActivity) mContext).fragmentManagerForEmployeeProfile(0, comment.getAuthorId(), false);
            });
            // Loads the author's thumbnail and full photo URLs into the avatar, sized to px.
            ImageUtils.Companion.loadImageInto(commentHolder.getAvatarImageView(), mContext, comment.getAuthor().getPhotoThumbnailUrl(), comment.getAuthor().getPhotoUrl(), px, true);

        }
    }

    @Override
    public int getItemCount() {
        // Adds the header row, so an empty comment list still yields one row showing the post.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_MAIN_INFO : TYPE_COMMENT;
    }
}
