/*
 * Concrete fragment that inflates fragment_album, binds the grid and the refresh layout by id and
 * then calls onFullFill. onCreate installs this instance's notifier around super.onCreate so that
 * init_ registers the fragment on it, and onViewCreated fires that notifier, which reaches
 * onViewChanged. onDestroyView clears the view references, and builder() produces instances of
 * this class with the collected arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAlbum_
    extends FragmentAlbum
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is restored after super.onCreate, so only this instance's
        // notifier receives the registration made in init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view yet, or after it is destroyed, lookups return null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used if one is returned; otherwise fragment_album is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_album, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the grid field is what makes scrollToTop take its deferred path until the next
        // view is bound.
        recyclerViewAlbums = null;
        mSwipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing only after the view exists means onFullFill runs with both fields bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentAlbum_.FragmentBuilder_ builder() {
        return new FragmentAlbum_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are set before onFullFill, which uses the refresh layout and the grid
        // immediately.
        recyclerViewAlbums = ((RecyclerView) hasViews.internalFindViewById(R.id.grid_view_album));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_albums));
        onFullFill();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentAlbum_.FragmentBuilder_, FragmentAlbum>
    {


        @Override
        public FragmentAlbum build() {
            FragmentAlbum_ fragment_ = new FragmentAlbum_();
            // Hands the builder's argument Bundle to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
