/*
 * Binds the views of FragmentPostList through the AndroidAnnotations view-change mechanism.
 * onCreate installs this fragment's own notifier for the duration of init_, so the fragment
 * registers as a listener on it. onCreateView keeps the root view in contentView_, and
 * onViewCreated then fires the notifier. That makes onViewChanged look up the three views by id
 * and call onFullFill. onDestroyView clears the root and the bound fields. Instances come from
 * builder().
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPostList_ extends FragmentPostList
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener adds to whichever notifier is current, so swapping in
    // onViewChangedNotifier_ first ties this fragment to its own notifier. Restoring the previous
    // notifier afterwards leaves the outer one as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView. The unchecked cast means a wrong
    // view type fails with ClassCastException at the caller's cast.
    return (contentView_==null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // A view supplied by the superclass is kept, and only null falls back to inflating the layout.
    // Passing false for attachToRoot leaves attaching the view to the fragment manager.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_post_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these fields keeps the fragment from holding the old view hierarchy while it has no
    // view.
    contentView_ = null;
    mRecyclerView = null;
    mSwipeRefreshLayout = null;
    mTextViewNoFavourite = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after super.onViewCreated, so the bound fields are still unset while the
    // superclass method runs.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentPostList_.FragmentBuilder_ builder() {
    return new FragmentPostList_.FragmentBuilder_();
  }

  @Override
public void onViewChanged(HasViews hasViews) {
    // An id that is absent from the layout leaves its field null rather than throwing.
    mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewForPosts);
    mSwipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefresh);
    mTextViewNoFavourite = (TextView) hasViews.internalFindViewById(R.id.textViewNoFavourite);
    onFullFill();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentPostList_.FragmentBuilder_, FragmentPostList> {
    @Override
    public FragmentPostList build() {
      FragmentPostList_ fragment_ = new FragmentPostList_();
      // args is the bundle built up on the builder, and it is set before the fragment is returned.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
