/*
 * Binds FragmentReportsAll's views through the AndroidAnnotations notifier. onCreate registers
 * this fragment with its own notifier, onCreateView keeps the root view, and onViewCreated
 * triggers onViewChanged. That method looks up the recycler view and the two empty-state texts,
 * then calls afterView. onDestroyView drops those references, and the builder creates this
 * subclass with the given arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentReportsAll_
    extends FragmentReportsAll
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, before creation or after destruction, every lookup returns null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the reports layout only when the superclass supplies no
            // view; it is not attached, because the fragment manager adds it.
            contentView_ = inflater.inflate(R.layout.fragment_reports_all, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping these references lets the destroyed view hierarchy be released while the
        // fragment itself lives on.
        super.onDestroyView();
        contentView_ = null;
        mRecyclerViewReports = null;
        mTextViewNothingFound = null;
        mTextViewNoReports = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerViewReports = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_reports_all));
        mTextViewNothingFound = ((TextView) hasViews.internalFindViewById(R.id.text_view_no_reports_search_results));
        mTextViewNoReports = ((TextView) hasViews.internalFindViewById(R.id.text_view_empty_reports));
        // Must come after the lookups, because afterView attaches its scroll listener to the
        // recycler view bound here.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentReportsAll>
    {


        @Override
        public FragmentReportsAll build() {
            // Creates this subclass so its view binding runs, and passes on the builder's
            // arguments.
            FragmentReportsAll_ fragment_ = new FragmentReportsAll_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
