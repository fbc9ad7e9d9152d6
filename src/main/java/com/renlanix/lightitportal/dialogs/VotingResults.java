/*
 * Displays the detailed votes for one option in a grid, under a title built from the option's
 * value and vote count. Both are read from DatabaseHelper for the id passed as OPTION_ID. A
 * progress bar stays visible until setVoteResultsAdapter is called, which rereads the data, fills
 * the adapter and clears the progress state. The option id, the progress flag and a show/hide flag
 * survive recreation through the saved state. onResume then shows or hides the dialog from that
 * flag, which callers change with setShowing.
 */
package com.renlanix.lightitportal.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.adapters.opened_post.VoteResultsAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.DetailVote;
import com.renlanix.lightitportal.database.models.OptionModel;
import com.renlanix.lightitportal.utils.Utils;
import com.vanniktech.emoji.EmojiTextView;
import com.vdurmont.emoji.EmojiParser;

import java.util.List;

public class VotingResults extends DialogFragment {

    public static final String TAG = "VotingResults";

    private static final String PROGRESS = "progress";
    private static final String IS_SHOWING = "is_showing";

    public static final String OPTION_ID = "option_id";

    private List<DetailVote> detailVotes;
    private List<OptionModel> optionModels;

    private EmojiTextView title;
    private ProgressBar progressBar;

    private RecyclerView recyclerView;
    private VoteResultsAdapter voteResultsAdapter;

    private String text;

    private long id;

    /**
     * Both flags start true, so the dialog is visible and waits for data until told otherwise.
     */
    private boolean isShowing = true;
    private boolean isProgress = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getArguments().getLong(OPTION_ID);

        // The saved id replaces the argument value, and the two flags change only when a saved
        // state exists.
        if (savedInstanceState != null) {
            id = savedInstanceState.getLong(OPTION_ID);
            isProgress = savedInstanceState.getBoolean(PROGRESS);
            isShowing = savedInstanceState.getBoolean(IS_SHOWING);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.vote_layout, null);

        progressBar = view.findViewById(R.id.vote_results_progress);

        // Tints the indeterminate progress drawable only below Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

        recyclerView = view.findViewById(R.id.grid_view_votes);
        // Uses one more column than the utility returns, so a result of 2 gives a 3-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), Utils.calculateNoOfColumns(getActivity()) + 1));

        // The data and adapter are loaded only while this fragment instance has no adapter yet.
        if (voteResultsAdapter == null) {
            detailVotes = DatabaseHelper.getInstance().getDetailVotes(id);
            optionModels = DatabaseHelper.getInstance().getOptions(id);

            voteResultsAdapter = new VoteResultsAdapter(getActivity(), detailVotes);
            recyclerView.setAdapter(voteResultsAdapter);
        }

        progressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);

        // The empty handler adds nothing, so the button just closes the dialog.
        builder.setView(view)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                });

        title = view.findViewById(R.id.title_for_vote_result);

        // Only the first option feeds the title, and with no options the title keeps its layout
        // text. The vote count is turned into a string for the format, and any emoji aliases in
        // the result are converted to Unicode.
        if (!optionModels.isEmpty()) {
            text = String.format(getResources().getString(R.string.vote_value), optionModels.get(0).getValue(), optionModels.get(0).getVotes() + "");

            title.setText(EmojiParser.parseToUnicode(text));
        }

        return builder.create();
    }

    /**
     * Must run after onCreateDialog, since it uses the title, progress bar and adapter created
     * there. Clearing isProgress keeps the progress bar hidden if the dialog is later rebuilt from
     * saved state.
     */
    public void setVoteResultsAdapter() {
        detailVotes = DatabaseHelper.getInstance().getDetailVotes(id);
        optionModels = DatabaseHelper.getInstance().getOptions(id);

        isProgress = false;

        text = String.format(getResources().getString(R.string.vote_value), optionModels.get(0).getValue(), optionModels.get(0).getVotes() + "");

        title.setText(EmojiParser.parseToUnicode(text));

        progressBar.setVisibility(View.GONE);

        voteResultsAdapter.setAdapterData(detailVotes);
        voteResultsAdapter.notifyDataSetChanged();

        recyclerView.setAdapter(voteResultsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // hide keeps the dialog attached but invisible, so a later setShowing(true) followed by a
        // resume can show it again.
        if (isShowing)
            getDialog().show();
        else
            getDialog().hide();
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Writes the same keys that onCreate reads back.
        outState.putLong(OPTION_ID, id);
        outState.putBoolean(PROGRESS, isProgress);
        outState.putBoolean(IS_SHOWING, isShowing);

        super.onSaveInstanceState(outState);
    }
}
