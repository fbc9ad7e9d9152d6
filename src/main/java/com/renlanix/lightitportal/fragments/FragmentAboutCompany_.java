/*
 * Concrete subclass of FragmentAboutCompany that wires the views. It inflates
 * fragment_about_company when the parent returns no view, binds the scheme images and scroll view
 * after onViewCreated, and then calls afterView. onDestroyView clears those references, and
 * builder() creates instances that carry arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAboutCompany_ extends FragmentAboutCompany
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this instance with whichever notifier is current. Swapping ours in first
        // sends that registration to this fragment's notifier, and the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if it has one; otherwise the annotated layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about_company, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released here so the next onCreateView and onViewChanged bind fresh ones.
        contentView_ = null;
        mFirstScheme = null;
        mSecondScheme = null;
        rulesScrollView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged on this instance, the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding has to come before afterView, because the selection listener it installs scrolls
        // rulesScrollView.
        mFirstScheme = (ImageView) hasViews.internalFindViewById(R.id.first_scheme);
        mSecondScheme = (ImageView) hasViews.internalFindViewById(R.id.second_scheme);
        rulesScrollView = (NestedScrollView) hasViews.internalFindViewById(R.id.about_scroll_view);
        afterView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentAboutCompany> {

        @Override
        public FragmentAboutCompany build() {
            // The builder's arguments are attached before the fragment is returned.
            FragmentAboutCompany_ fragment_ = new FragmentAboutCompany_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
