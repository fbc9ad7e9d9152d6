/*
 * Feeds the post feed RecyclerView, where adapter position 0 is a week-birthdays strip, position 1
 * is a thanks banner, and each later position maps to post index position minus ADDITIONAL_ITEMS.
 * A swipe removes the post from the list and the database and offers undo in a snackbar. If the
 * snackbar closes without undo, the activity is asked to delete the message. Taps open the post
 * after notifying the PostClickListener, at most once per 500 ms, and star taps forward the new
 * favourite state. The context must be a MainActivity, and setPostClickListener must be called
 * before any post is tapped.
 */
package com.renlanix.lightitportal.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renlanix.lightitportal.ItemTouchHelperAdapter;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.PostHolder;
import com.renlanix.lightitportal.adapters.holders.ThanksHolder;
import com.renlanix.lightitportal.adapters.holders.WeekBirthdaysHolder;
import com.renlanix.lightitportal.adapters.holders.opened_post.OpenedPostMainInfoVH;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;
import com.renlanix.lightitportal.fragments.FragmentPostListK;
import com.renlanix.lightitportal.utils.PostIconK;
import com.renlanix.lightitportal.utils.UtilsText;
import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PostAdapter extends BaseRecyclerViewAdapter<PostModel, RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    private static final String TAG = "PostAdapter";
    /**
     * View type values; THANKS_ITEM_TYPE equals the thanks row's position, which onBindViewHolder
     * relies on.
     */
    private static final int BIRTHDAY_ITEM_TYPE = 0;
    private static final int THANKS_ITEM_TYPE = 1;
    private static final int POST_ITEM_TYPE = 2;
    /**
     * Fixed rows ahead of the posts; every conversion between adapter position and data index adds
     * or subtracts this.
     */
    public static final int ADDITIONAL_ITEMS = 2;

    private Context mContext;
    private static final long CLICK_TIME_INTERVAL = 500;
    /**
     * Starts at construction time, so taps in the first 500 ms after creation are ignored.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private OnStarPressListener onStarPressListener;
    private PostClickListener postClickListener;
    /**
     * Heading of the birthday row, kept so createAdapter can hide it when the birthday list
     * becomes empty.
     */
    private TextView textView;
    private WeekBirthdaysAdapter mWeekBirthdaysAdapter;
    /**
     * Birthday list with today's birthdays moved to the front.
     */
    private List<WeekBirthdayPerson> sorted = new ArrayList<>();
    /**
     * Text handed to UtilsText.cutLinks when a message contains links.
     */
    private String link;

    /**
     * Count shown in the thanks row.
     */
    private int thanksLeft = 0;

    /**
     * Leaves the context unset; setContext then supplies it, builds the birthday adapter and loads
     * the link text.
     */
    public PostAdapter() {
        super();
    }

    public PostAdapter(Context context, List<PostModel> models) {
        this.mContext = context;
        setData(models);
        createAdapter();
        link = mContext.getString(R.string.link);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemDismiss(int position) {
        Log.d(TAG, "position" + position);
        // Converts the adapter position to a data index; a swipe at adapter position 4 deletes
        // post 2.
        deletePost(position - ADDITIONAL_ITEMS);
    }

    /**
     * Reloads birthdays from the database. The first call creates the nested adapter, and later
     * calls push new data into it and refresh it. The heading is hidden when the list is empty.
     */
    public void createAdapter() {
        sorted = getUsers();
        if (mWeekBirthdaysAdapter == null) {
            mWeekBirthdaysAdapter = new WeekBirthdaysAdapter(mContext, sorted);
        } else {
            mWeekBirthdaysAdapter.setAdapterData(sorted);
            mWeekBirthdaysAdapter.notifyDataSetChanged();
        }
        if (textView != null) textView.setVisibility(sorted.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view;
        if (viewType == BIRTHDAY_ITEM_TYPE) {
            view = layoutInflater.inflate(R.layout.week_birthdays_recycler, viewGroup, false);
            // The heading reference is captured here so later createAdapter calls can toggle it.
            textView = view.findViewById(R.id.text_view_birthdays_of_the_week);
            textView.setVisibility(sorted.isEmpty() ? View.GONE : View.VISIBLE);
            WeekBirthdaysHolder weekBirthdaysHolder = new WeekBirthdaysHolder(view);
            weekBirthdaysHolder.setAdapter(mWeekBirthdaysAdapter);
            return weekBirthdaysHolder;
        } else if (viewType == THANKS_ITEM_TYPE) {
            view = layoutInflater.inflate(R.layout.view_thanks_on_posts_item, viewGroup, false);
            return new ThanksHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.post_layout, viewGroup, false);
            return new PostHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Compares the position with a view type constant, which works only because the thanks
        // row's type value equals its position, 1.
        if (position == THANKS_ITEM_TYPE) {
            viewHolder.itemView.setOnClickListener(v -> openThanksFragment());
            ((ThanksHolder) viewHolder).bind(thanksLeft);
        }

        // Rows 0 and 1 hold no post; the birthday row gets its adapter when created, so there is
        // nothing more to bind.
        if (position < ADDITIONAL_ITEMS) {
            return;
        }

        final PostHolder postHolder = (PostHolder) viewHolder;

        final PostModel model = getData().get(position - ADDITIONAL_ITEMS);

        // Emoji aliases are turned into Unicode on both paths; a null result from extractUrls
        // means the whole text is rendered as HTML instead.
        List<String> links = UtilsText.extractUrls(model.getMessage().getText());

        if (links != null) {
            UtilsText.cutLinks(
                    mContext,
                    links,
                    EmojiParser.parseToUnicode(model.getMessage().getText()),
                    postHolder.getMessageBody(),
                    link);
        } else {
            postHolder.getMessageBody().setText(
                    Html.fromHtml(EmojiParser.parseToUnicode(model.getMessage().getText())));
        }

        // Date.
        String dateTime = model.getMessage().getSimpleTimeCreated() + " " + model.getMessage().getSimpleDateCreated();
        postHolder.getTvDateTime().setText(dateTime);

        // When the time and date don't fit on one line, break after the time part
        postHolder.getTvDateTime().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            TextView tv = (TextView) v;
            Layout layout = tv.getLayout();
            if (layout == null) {
                return;
            }
            if (layout.getLineCount() > 1) {
                String text = tv.getText().toString();
                // Inserting at index 5 assumes a five-character time such as 09:15; finding a
                // newline already there stops the setText below from re-triggering the listener
                // forever.
                if (text.charAt(5) == '\n') {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder(text);
                stringBuilder.insert(5, "\n");
                tv.setText(stringBuilder.toString());
            }
        });

        postHolder.bindPost(model);

        postHolder.itemView.setOnClickListener(v -> openPost(v, model));

        postHolder.getMessageBody().setOnClickListener(v -> openPost(v, model));

        // Reports the flipped state, updates the icon, flips the model, then removes this
        // listener, so the star can't be toggled again until the row is rebound.
        postHolder.getStar().setOnClickListener(v -> {
            if (onStarPressListener != null) {
                onStarPressListener.onStarPress(model.getId(), !model.isFavorite());
            }
            postHolder.getStar().setImageResource(PostIconK.Companion.getFavouriteIcon(!model.isFavorite()));
            model.setFavorite(!model.isFavorite());
            postHolder.getStar().setOnClickListener(null);
        });
    }

    private void openPost(View view, PostModel model) {
        long currentClickTime = System.currentTimeMillis();
        // Shares the 500 ms guard and timestamp with every other post tap in this adapter.
        if (currentClickTime - mLastClickTime < CLICK_TIME_INTERVAL) return;
        mLastClickTime = currentClickTime;
        // Resets OpenedPostMainInfoVH's shared first-time flag and rotation angle before the post
        // screen opens.
        OpenedPostMainInfoVH.Companion.setFirstTime(true);
        OpenedPostMainInfoVH.Companion.setRotationAngle(0f);
        ((MainActivity) mContext).loadBarRemove();
        ((MainActivity) mContext).setUpAppBar();
        // Called without a null check, so a listener must be set before any post is tapped.
        postClickListener.postClicked(model);
        Navigation.findNavController(view).navigate(R.id.action_fragmentPostListK_to_fragmentPost);
    }

    @Override
    public int getItemCount() {
        // Posts plus the two fixed rows; 5 posts give 7 rows.
        return getData().size() + ADDITIONAL_ITEMS;
    }

    public void setOnStarPressListener(OnStarPressListener onStarPressListener) {
        this.onStarPressListener = onStarPressListener;
    }

    private List<WeekBirthdayPerson> getUsers() {
        List<WeekBirthdayPerson> users =
                DatabaseHelper.getInstance().getBirthdaysOfTheWeekPostScreen();
        Calendar today = Calendar.getInstance();
        List<WeekBirthdayPerson> todaysBdaysUsers = new ArrayList<>();
        for (WeekBirthdayPerson weekBirthdayPerson : users) {
            Calendar currentBirthdayCalendar = Calendar.getInstance();
            currentBirthdayCalendar.setTime(weekBirthdayPerson.getCurrentBirthDay());
            // Compares day of month only; each match is moved ahead of the rest.
            if (currentBirthdayCalendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                todaysBdaysUsers.add(weekBirthdayPerson);
            }
        }
        // Removal uses WeekBirthdayPerson's equals. With [A on the 12th, B on the 14th = today, C
        // on the 15th], the result is [B, A, C], and the others keep their database order.
        users.removeAll(todaysBdaysUsers);
        todaysBdaysUsers.addAll(users);
        return todaysBdaysUsers;
    }

    private void deletePost(int position) {
        // Deletes from the list and the database at once, so the row disappears before the
        // snackbar offers undo.
        final PostModel deletedPostModel = getData().get(position);
        getData().remove(position);
        notifyItemRemoved(position + ADDITIONAL_ITEMS);
        DatabaseHelper.getInstance().deletePost(deletedPostModel);
        isPostsEmpty();

        Snackbar snackbar =
                Snackbar.make(
                        ((MainActivity) mContext).getCoordinatorLayout(),
                        mContext.getString(R.string.message_deleted),
                        Snackbar.LENGTH_LONG)
                        .setAction(
                                mContext.getString(R.string.cancel),
                                view -> {
                                    // Undo writes the post back and reinserts it at its old data
                                    // index, shifted by ADDITIONAL_ITEMS for the notify.
                                    DatabaseHelper.getInstance().addPost(deletedPostModel);
                                    getData().add(position, deletedPostModel);
                                    notifyItemInserted(position + ADDITIONAL_ITEMS);
                                    isPostsEmpty();
                                });
        snackbar.addCallback(
                new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Pressing undo also dismisses the snackbar, but then the post is back in
                        // the list and this branch is skipped; only a dismissal without undo asks
                        // the activity to delete the message by its id.
                        if (!getData().contains(deletedPostModel)) {
                            ((MainActivity) mContext).deletePost(deletedPostModel.getMessageId());
                            DatabaseHelper.getInstance().deletePost(deletedPostModel);
                            isPostsEmpty();
                        }
                    }
                });
        snackbar.show();
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type: 0 is birthdays, 1 is thanks, anything else is a post.
        if (position == 0) {
            return BIRTHDAY_ITEM_TYPE;
        } else if (position == 1) {
            return THANKS_ITEM_TYPE;
        }
        return POST_ITEM_TYPE;
    }

    /**
     * Does nothing when the post list is not among the nav host's fragments.
     */
    private void isPostsEmpty() {
        // Asks each FragmentPostListK among the nav host's children to re-check whether its post
        // list is empty.
        for (Fragment fragment : ((MainActivity) mContext).getNavHost().getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentPostListK) {
                ((FragmentPostListK) fragment).isPostsEmpty();
            }
        }
    }

    /**
     * Rebuilds the birthday data from the database and reloads the link text for the new context.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
        createAdapter();
        link = mContext.getString(R.string.link);
    }

    private void openThanksFragment() {
        ((MainActivity) mContext).navigateToThanks();
    }

    /**
     * Does not notify the adapter; the new count appears the next time row 1 is bound.
     */
    public void setThanksLeft(int thanksLeft) {
        this.thanksLeft = thanksLeft;
    }

    /**
     * Must be set before the first post tap, since openPost calls it unconditionally.
     */
    public void setPostClickListener(PostClickListener postClickListener) {
        this.postClickListener = postClickListener;
    }
}
