/*
 * Binds the views of FragmentPost, the comment screen, through the AndroidAnnotations view-change
 * mechanism. onCreate briefly installs this fragment's own notifier so init_ registers the
 * fragment on it, then restores the earlier one. onCreateView stores the root in contentView_.
 * onViewCreated then fires the notifier, so onViewChanged looks up the send button, comment field,
 * input layout and comment list, then calls onFullFill. onDestroyView clears all of these
 * references. builder() creates instances and sets their arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPost_ extends FragmentPost implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ targets the current notifier, so this swap is what routes the callback
    // to onViewChangedNotifier_. It happens before super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
public <T extends View> T internalFindViewById(int id) {
    // Returns null whenever there is no root view, which is before onCreateView or after
    // onDestroyView.
    return (contentView_==null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // fragment_post is inflated only when the superclass returns no view. It is inflated with
    // attachToRoot false, because the container attaches it later.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_post, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The root and all four bound views are dropped so the old hierarchy is not retained between
    // views.
    contentView_ = null;
    sendButton = null;
    editComment = null;
    textInputLayout = null;
    mCommentRecyclerView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fields are bound only after super.onViewCreated returns, so the superclass method sees them
    // unset.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentPost_.FragmentBuilder_ builder() {
    return new FragmentPost_.FragmentBuilder_();
  }

  @Override
public void onViewChanged(HasViews hasViews) {
    sendButton = (ImageButton) hasViews.internalFindViewById(R.id.button_send_comment);
    editComment = (EditText) hasViews.internalFindViewById(R.id.edit_text_new_comment);
    textInputLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.text_input_layout_comment);
    mCommentRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_for_comments);
    // onFullFill runs only after all four lookups, so it sees every field that the layout
    // provides.
    onFullFill();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentPost_.FragmentBuilder_, FragmentPost> {
    @Override
    public FragmentPost build() {
      FragmentPost_ fragment_ = new FragmentPost_();
      // Copies the builder's args bundle onto the new fragment before returning it.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
