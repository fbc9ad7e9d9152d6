/*
 * Subclass of FragmentReportsMy that does the view wiring its annotations ask for. During onCreate
 * it installs its own notifier so init_ can register this fragment as a listener, then restores
 * whatever notifier was active before. Once the view exists, onViewCreated fires the notifier, and
 * onViewChanged looks up the RecyclerView and runs afterView. onDestroyView drops both view
 * references.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentReportsMy_
    extends FragmentReportsMy
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the superclass wins. Otherwise the fragment_reports_my layout is
        // inflated without being attached to the container, as fragments require.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reports_my, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these stops the fragment from holding the destroyed view hierarchy, and both
        // are set again on the next onViewChanged.
        mRecyclerViewMyReports = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerViewMyReports = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_my_reports);
        afterView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Its build returns a FragmentReportsMy_ instance, so callers get the wired subclass, carrying
     * the arguments bundle collected by FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentReportsMy>
    {


        @Override
        public FragmentReportsMy build() {
            FragmentReportsMy_ fragment_ = new FragmentReportsMy_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
