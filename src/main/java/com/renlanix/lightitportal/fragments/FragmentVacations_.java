/*
 * Subclass of FragmentVacations that supplies the fragment_vacations layout and binds its views.
 * onCreate makes this fragment's notifier current and registers the fragment on it through init_.
 * When onViewCreated fires the notifier, onViewChanged looks up every field in the content view,
 * from period and day counters to the date and comment inputs, send button, scroll view and
 * swipe-refresh layout, then calls fullFill. onDestroyView nulls the content view and every bound
 * field, so no destroyed views are held. The nested builder returns instances that carry its
 * arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentVacations_
  extends FragmentVacations
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The current notifier is swapped only for init_ and super.onCreate; restoring it afterwards
    // keeps other fragments from registering on this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  public<T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a caller whose target type does not match the view fails at its
    // own assignment, not here.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated without attaching, since the framework adds the returned view to the container
      // itself.
      contentView_ = inflater.inflate(R.layout.fragment_vacations, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // super runs first, so the parent's own teardown still sees the bound views before they are
    // cleared.
    super.onDestroyView();
    // Each of the twenty-one fields set in onViewChanged is cleared here; a field added to one
    // list must be added to the other.
    contentView_ = null;
    mExpandVacationData = null;
    mFirstPeriod = null;
    mSecondPeriod = null;
    mDaysSpent = null;
    mVacationsApproved = null;
    mRequestedDays = null;
    mVacationHistory = null;
    mSelectedDays = null;
    mDaysSpentSecondPeriod = null;
    mDaysApprovedSecondPeriod = null;
    mDaysRequestedSecondPeriod = null;
    mFirstPeriodGenerally = null;
    mSecondPeriodGenerally = null;
    mBeginVacationEditText = null;
    mEndVacationEditText = null;
    mCommentEditText = null;
    mInfoIcon = null;
    mEndVacationTextInputLayout = null;
    mSendApplicationButton = null;
    mScrollView = null;
    mSwipeRefreshLayout = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Registered while this fragment's notifier is current, so notifyViewChanged in onViewCreated
    // reaches this listener.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged on this fragment, binding views after the parent's onViewCreated has
    // run.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null if the id is absent from the content view, and a cast fails if the
    // layout holds another view type under that id.
    mExpandVacationData = ((ImageView) hasViews.internalFindViewById(R.id.fab_expand_vacation_data));
    mFirstPeriod = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_first_period));
    mSecondPeriod = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_second_period));
    mDaysSpent = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_days_spent));
    mVacationsApproved = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_days_approved));
    mRequestedDays = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_days_requested));
    mVacationHistory = ((TextView) hasViews.internalFindViewById(R.id.vacation_history_text_view));
    mSelectedDays = ((TextView) hasViews.internalFindViewById(R.id.selected_days_text_view));
    mDaysSpentSecondPeriod = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_days_spent_second_period));
    mDaysApprovedSecondPeriod = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_days_approved_second_period));
    mDaysRequestedSecondPeriod = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_days_requested_second_period));
    mFirstPeriodGenerally = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_first_period_generally));
    mSecondPeriodGenerally = ((TextView) hasViews.internalFindViewById(R.id.my_vacation_second_period_generally));
    mBeginVacationEditText = ((EditText) hasViews.internalFindViewById(R.id.begin_vacation_edit_text));
    mEndVacationEditText = ((EditText) hasViews.internalFindViewById(R.id.end_vacation_edit_text));
    mCommentEditText = ((EditText) hasViews.internalFindViewById(R.id.comment_vacation_edit_text));
    mInfoIcon = ((ImageView) hasViews.internalFindViewById(R.id.info_image_view));
    mEndVacationTextInputLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.input_layout_end_vacation_layout));
    mSendApplicationButton = ((Button) hasViews.internalFindViewById(R.id.send_new_vacation_application));
    mScrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.scroll_test));
    mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_vacations));
    // Runs last, after all twenty-one views are bound, so fullFill can use them.
    fullFill();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, FragmentVacations>
  {


    @Override
    public FragmentVacations build() {
      // The builder's arguments are set on a new instance of this subclass, which is returned
      // typed as FragmentVacations.
      FragmentVacations_ fragment_ = new FragmentVacations_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
