/*
 * Concrete fragment that inflates fragment_all_my_thanks and then calls afterViewsLoaded once the
 * view exists. onCreate installs this instance's notifier around super.onCreate so that init_
 * registers the fragment on it, and onViewCreated fires that notifier, which reaches
 * onViewChanged. No view fields are bound, so onDestroyView only drops the root view. builder()
 * produces instances of this class with the collected arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAllThanks_
    extends FragmentAllThanks
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate so the registration in init_
        // stays on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no view.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view, and it is not attached
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_all_my_thanks, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is what leads to afterViewsLoaded, after the view has been created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentAllThanks_.FragmentBuilder_ builder() {
        return new FragmentAllThanks_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Nothing is looked up before afterViewsLoaded, because this class binds no fields.
        afterViewsLoaded();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentAllThanks_.FragmentBuilder_, FragmentAllThanks>
    {


        @Override
        public FragmentAllThanks build() {
            FragmentAllThanks_ fragment_ = new FragmentAllThanks_();
            // Passes the builder's argument Bundle to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
