/*
 * Subclass of FragmentFullScreenImage that wires AndroidAnnotations view binding into the fragment
 * lifecycle. In onCreate it registers itself with its own OnViewChangedNotifier. onCreateView
 * falls back to inflating the annotated layout. onViewCreated then fires the notifier, which calls
 * onViewChanged to look up the three views by id and run afterView. onDestroyView drops every view
 * reference, and FragmentBuilder_ creates instances with an arguments bundle.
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

public final class FragmentFullScreenImage_
    extends FragmentFullScreenImage
    implements HasViews, OnViewChangedListener
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one, so the registration made in
        // init_ lands on onViewChangedNotifier_. The previous notifier is restored afterwards so
        // that other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; only a null result leads to inflating
        // fragment_full_screen_image, unattached because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_full_screen_image, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views can only be found once contentView_ exists, which is why binding and afterView are
        // triggered here rather than in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever there is no view, for example after onDestroyView has cleared
        // contentView_.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the references lets the destroyed hierarchy be collected; onViewChanged
        // rebinds them when a new view is created.
        contentView_ = null;
        mImage = null;
        mRelative = null;
        mBackArrow = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImage = hasViews.internalFindViewById(R.id.full_image);
        mRelative = hasViews.internalFindViewById(R.id.relative_layout_full_screen_image);
        mBackArrow = hasViews.internalFindViewById(R.id.arrow_back_full_screen_image);
        // Runs only after all three fields are assigned, because afterView uses mImage and
        // mBackArrow.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentFullScreenImage>
    {


        @Override
        public FragmentFullScreenImage build() {
            // The subclass is always the one instantiated, so that the binding lifecycle above
            // runs.
            FragmentFullScreenImage_ fragment_ = new FragmentFullScreenImage_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
