/*
 * Subclass of FragmentThanks that supplies its view. onCreateView keeps the parent's view or
 * inflates fragment_thanks into contentView_, which internalFindViewById searches. onViewCreated
 * tells any listeners on the fragment's own notifier that views exist. onCreate makes that
 * notifier current only around super.onCreate. The nested builder makes instances that carry its
 * arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentThanks_
  extends FragmentThanks
  implements HasViews
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static current notifier is swapped for this fragment's own while init_ and
    // super.onCreate run, so any listener registered then attaches here; the previous one is put
    // back afterwards so later creations stay separate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  public<T extends View> T internalFindViewById(int id) {
    // Yields null before onCreateView and after onDestroyView, since contentView_ is only set
    // between them.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The parent's view wins when it returns one; otherwise the layout is inflated unattached and
    // the framework adds the returned view to the container.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_thanks, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropped so lookups after the view is destroyed yield null instead of reaching the old
    // hierarchy.
    contentView_ = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the parent's handling, so listeners see the finished view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState) {
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, FragmentThanks>
  {


    @Override
    public FragmentThanks build() {
      // A new instance of this subclass gets the arguments gathered by the builder, returned typed
      // as FragmentThanks.
      FragmentThanks_ fragment_ = new FragmentThanks_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
