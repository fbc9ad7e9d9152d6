/*
 * Subclass of FragmentVacationsHistory that inflates fragment_vacations_history, binds its two
 * views and starts the after-view setup. During onCreate it registers itself on its own notifier.
 * onViewCreated then fires that notifier, and onViewChanged looks up the placeholder text and the
 * RecyclerView before calling afterView. onDestroyView clears the view and both bindings, and the
 * nested builder makes instances with the given arguments.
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

public final class FragmentVacationsHistory_
  extends FragmentVacationsHistory
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Only during init_ and super.onCreate is this fragment's notifier current; the previous one
    // is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  public<T extends View> T internalFindViewById(int id) {
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated unattached when the parent returns no view; the framework adds the returned view
      // to the container.
      contentView_ = inflater.inflate(R.layout.fragment_vacations_history, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Bound views are nulled together with the content view and bound again by the next
    // onViewChanged.
    noVacationHistory = null;
    mVacationsHistoryRecyclerView = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Runs while onCreate has made this fragment's notifier current, so the registration lands on
    // it and not on another fragment's.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged on this fragment after the parent's onViewCreated has run.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Lookups go through internalFindViewById, so both fields are null if no content view is set.
    noVacationHistory = ((TextView) hasViews.internalFindViewById(R.id.no_vacation_history));
    mVacationsHistoryRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.vacations_history_recycler_view));
    // Called only after both fields are bound, so afterView can use them.
    afterView();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, FragmentVacationsHistory>
  {


    @Override
    public FragmentVacationsHistory build() {
      // A new instance of this subclass carries the builder's arguments and is returned typed as
      // the parent.
      FragmentVacationsHistory_ fragment_ = new FragmentVacationsHistory_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
