/*
 * Shows one selected post with its comments and a box for writing a new comment, driven by a
 * PostSelectedVM shared through the host activity. onCreate registers LiveData observers. When a
 * post is selected, it marks the post read where allowed, asks the activity to fetch comments and
 * seeds the list with the last commentCount stored comments. Comment lists are reversed and handed
 * to CommentAdapter through showComments, while favourite, poll and loading changes only redraw
 * adapter position 0. onFullFill wires the input filter, the send-button visibility and a
 * debounced send that passes the trimmed text to MainActivity.writeComment. Nearly every call
 * casts getActivity() to MainActivity, so the fragment needs that host.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.opened_post.CommentAdapter;
import com.renlanix.lightitportal.animation.ViewAnimation;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.CommentModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.view_models.PostSelectedVM;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EFragment(R.layout.fragment_post)
public class FragmentPost extends BaseListFragment {
    /**
     * Minimum gap in milliseconds between two accepted send taps, compared against differences of
     * SystemClock.elapsedRealtime.
     */
    public static final int PRESS_INTERVAL = 1000;
    /**
     * Starts at 0, so the first tap passes once the device has been up longer than PRESS_INTERVAL.
     */
    private long mLastClickTime = 0;
    private PostModel mPostModel;
    private UserModel mUser;
    public static final String TAG = "FragmentPost";
    private CommentAdapter mCommentAdapter;
    @ViewById(R.id.recycler_view_for_comments)
    RecyclerView mCommentRecyclerView;
    @ViewById(R.id.button_send_comment)
    ImageButton sendButton;
    @ViewById(R.id.text_input_layout_comment)
    TextInputLayout textInputLayout;
    @ViewById(R.id.edit_text_new_comment)
    EditText editComment;
    /**
     * Becomes true at onResume; until then the text watcher toggles the send button instantly
     * instead of animating it.
     */
    private boolean resumed = false;

    private PostSelectedVM postSelectedVM;


    /**
     * How many of the newest stored comments are shown when a post is first selected; the full
     * list is loaded only when isShowAllComments turns true.
     */
    public static final int commentCount = 10;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this view model and its LiveData are shared with anything
        // else using the same host and outlive a recreation of this fragment.
        postSelectedVM = ViewModelProviders.of(getActivity()).get(PostSelectedVM.class);

        postSelectedVM.getSelected().observe(this, new Observer<PostModel>() {
            @Override
            public void onChanged(PostModel postModel) {
                mPostModel = postModel;
                ((MainActivity) getActivity()).loadBarRemove();
                // The current user is read again on every selection and later passed to the
                // comment adapter.
                mUser = DatabaseHelper.getInstance().getUser(Utils.getMyId(getActivity()));
                setRead();
                // A poll whose end time has passed is marked read even without a vote, which
                // setRead alone would skip. For example, an end time 1000 ms in the past gives now
                // > end, so the post is marked read.
                if (mPostModel.getOriginalMessage().getOriginalExtraData() != null
                        && mPostModel.getOriginalMessage().getOriginalExtraData().getPollEndDateMilliseconds() != null
                        && new Date().getTime() > mPostModel.getOriginalMessage().getOriginalExtraData().getPollEndDateMilliseconds()) {
                    DatabaseHelper.getInstance().setAsRead(mPostModel.getId(), true);
                    ((MainActivity) getActivity()).setAsRead(mPostModel.getId());
                }
                // The network fetch runs only when the post has comments and the fragment is not
                // being restored; savedInstanceState here is the bundle captured from this
                // onCreate call.
                if (mPostModel.getMessage().getCommentsCount() != 0 && savedInstanceState == null) {
                    // Sets the loading flag first, so the areCommentsLoading observer redraws item
                    // 0 before comments arrive.
                    postSelectedVM.setAreCommentsLoading(true);
                    ((MainActivity) getActivity()).getComments(mPostModel.getMessageId());
                }
                ((MainActivity) getActivity()).setActionBarTitle(mPostModel.getMessage().getTitle());
                // Posting the stored comments triggers the getComments observer below, which
                // builds or updates the adapter.
                postSelectedVM.setComments(DatabaseHelper.getInstance().getLastComments(mPostModel.getMessageId(), commentCount));
            }
        });

        postSelectedVM.getComments().observe(this, new Observer<List<CommentModel>>() {
            @Override
            public void onChanged(List<CommentModel> commentModels) {
                // Collections.reverse changes the passed list itself, which is the same object
                // held by the view model.
                Collections.reverse(commentModels);
                showComments(commentModels);
            }
        });

        postSelectedVM.isFavourite().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The adapter stays null until the first comment list arrives, so earlier changes
                // are ignored.
                if (mCommentAdapter != null)
                    mCommentAdapter.notifyItemChanged(0);
            }
        });
        postSelectedVM.getPollModels().observe(this, pollModels -> {
            if (mCommentAdapter != null)
                mCommentAdapter.notifyItemChanged(0);
        });
        postSelectedVM.isShowAllComments().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showAllComments) {
                // Only true triggers a reload of every stored comment for the post; false leaves
                // the current list as it is.
                if (showAllComments) {
                    postSelectedVM.setComments(DatabaseHelper.getInstance().getComments(mPostModel.getMessageId()));
                }
            }
        });
        postSelectedVM.areCommentsLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(mCommentAdapter!=null) {
                    mCommentAdapter.notifyItemChanged(0);

                }
            }
        });

        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    // Trims leading whitespace typed at the start of the comment
    InputFilter filter = new InputFilter() {
        // Returns null to accept the input unchanged. Only whitespace inserted at position 0 is
        // replaced by the trimmed source: pasting "  hi" at the start becomes "hi", and a lone
        // space typed there becomes "" and is dropped. Whitespace later in the text is kept
        // because dstart is then above 0.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    if (dstart == 0)
                        return String.valueOf(source).trim();
                }
            }
            return null;
        }
    };

    @Nullable
    @AfterViews
    public void onFullFill() {
        // Re-attaches an adapter that outlived the view, or one created by showComments before the
        // views were bound.
        if (mCommentRecyclerView.getAdapter() == null)
            mCommentRecyclerView.setAdapter(mCommentAdapter);
        // The selection observer may have fired before the views existed, so the title is set
        // again here.
        if (postSelectedVM.getSelected().getValue() != null) {
            ((MainActivity) getActivity()).setActionBarTitle((postSelectedVM.getSelected().getValue()).getMessage().getTitle());
        }
        setTopMarginForToolBar();
        editComment.setFilters(new InputFilter[]{filter});
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEditTextEmpty = TextUtils.isEmpty(editComment.getText());
                // Acts only on transitions: visible with empty text hides the button, and
                // invisible with text shows it. Any other combination, including a GONE button,
                // changes nothing.
                if (sendButton.getVisibility() == View.VISIBLE & isEditTextEmpty) {
                    // Text restored or set before the first onResume updates the button without
                    // animation.
                    if (resumed)
                        ViewAnimation.hideView(sendButton);
                    else
                        sendButton.setVisibility(View.INVISIBLE);
                } else if (!isEditTextEmpty & sendButton.getVisibility() == View.INVISIBLE) {
                    if (resumed)
                        ViewAnimation.showView(sendButton);
                    else
                        sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
        sendButton.setOnClickListener(v -> {
            // elapsedRealtime does not follow wall-clock changes. Taps at 5000 and 5600 give 600 <
            // 1000, so the second one is ignored.
            long now = SystemClock.elapsedRealtime();
            if (now - mLastClickTime < PRESS_INTERVAL)
                return;
            mLastClickTime = now;
            ViewAnimation.hideView(sendButton);
            ((MainActivity) getActivity()).writeComment(editComment.getText().toString().trim(), mPostModel.getMessageId());
            // Clearing the field runs afterTextChanged again with empty text.
            editComment.setText(null);
            editComment.clearFocus();
            ((MainActivity) getActivity()).hideKeyboard();
        });
        addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Any positive offset counts as opening, so focus leaves the comment box as soon
                // as the drawer starts to move.
                boolean isDrawerOpen = slideOffset > 0;
                boolean editTextExists = editComment != null;
                if (isDrawerOpen & editTextExists)
                    editComment.clearFocus();
            }

            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        ((MainActivity) getActivity()).collapsingToolbarUnhideable();
        ((MainActivity) getActivity()).unhideVoteResults();
        ((MainActivity) getActivity()).setNavIcon(false);
    }


    /**
     * Marks an unread post as read in the database and in the activity. Poll and event posts
     * without a vote of the user (getMyVote null) stay unread and are only logged.
     */
    private void setRead() {
        if (!mPostModel.isRead()) {
            if ((mPostModel.getMessage().getMessageType().equals("poll")
                    | mPostModel.getMessage().getMessageType().equals("event"))
                    & mPostModel.getMyVote() == null) {
                Log.d(TAG, String.valueOf(mPostModel.getMyVote()));
                return;
            }
            DatabaseHelper.getInstance().setAsRead(mPostModel.getId(), true);
            ((MainActivity) getActivity()).setAsRead(mPostModel.getId());
        }
    }

    /**
     * The first call creates the adapter with the current post and user; later calls swap its data
     * and redraw every row. The scroll flag is cleared before scrolling, so later updates do not
     * scroll again. getItemCount() is one past the last index, and smoothScrollToPosition takes it
     * as the end of the list.
     */
    private void showComments(List<CommentModel> commentModels) {
        if (mCommentAdapter == null) {
            mCommentAdapter = new CommentAdapter(postSelectedVM, mCommentRecyclerView, getActivity().getSupportFragmentManager(), mPostModel, mUser, getActivity(), commentModels);
            mCommentAdapter.setAdapterData(commentModels);
            mCommentRecyclerView.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.setAdapterData(commentModels);
            mCommentAdapter.notifyDataSetChanged();
        }
        if (postSelectedVM.isScrollToBottom()) {
            postSelectedVM.setScrollToBottom(false);
            mCommentRecyclerView.smoothScrollToPosition(mCommentAdapter.getItemCount());

        }
    }

    @Override
    public void onPause() {
        ((MainActivity) getActivity()).hideKeyboard();
        ((MainActivity) getActivity()).hideVoteResults();
        // Hides the keyboard and vote results while the fragment still has its activity, before
        // the base class pauses.
        super.onPause();
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
