/*
 * Binds the birthday calendar fragment to its layout and views. onCreate registers this object as
 * a view-changed listener on its own notifier. onCreateView inflates fragment_birthday_calendar
 * when the parent returns no view. onViewCreated then notifies the listener, which looks up
 * calendar_view and runs onFullFill. onDestroyView drops the view references, and builder()
 * creates instances with arguments.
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

public final class FragmentBirthdayCalendar_ extends FragmentBirthdayCalendar
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's one while init_ registers, so the
        // registration lands here; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the parent class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_birthday_calendar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding a destroyed view tree.
        contentView_ = null;
        mCalendarView = null;

    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mCalendarView must be set before onFullFill, which attaches its scroll listener and
        // adapter.
        mCalendarView = hasViews.internalFindViewById(R.id.calendar_view)
        ;
        onFullFill();

    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentBirthdayCalendar> {

        public FragmentBirthdayCalendar build() {
            // Builds this subclass, so the view binding above runs, and passes along the builder's
            // arguments.
            FragmentBirthdayCalendar_ fragment_ = new FragmentBirthdayCalendar_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
