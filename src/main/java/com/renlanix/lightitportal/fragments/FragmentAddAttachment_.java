/*
 * Concrete fragment that inflates fragment_add_attachment, binds the two annotated view fields by
 * id and then calls afterView. onCreate installs this instance's notifier around super.onCreate so
 * that init_ registers the fragment on it, and onViewCreated later fires that notifier, which
 * reaches onViewChanged. onDestroyView clears the view references, and builder() produces
 * instances of this class with the collected arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAddAttachment_
    extends FragmentAddAttachment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, which is restored after
        // super.onCreate so the registration in init_ lands only on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup yields
        // null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; otherwise the layout is inflated with
        // attachToRoot false, leaving the container to add it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_attachment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The bound fields are cleared along with the root so none of them outlives the view;
        // onViewChanged binds them again for the next view.
        mRecyclerViewAttachments = null;
        mConstraintLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying only after the view exists means afterView runs with both fields already
        // bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentAddAttachment_.FragmentBuilder_ builder() {
        return new FragmentAddAttachment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before afterView, which uses mRecyclerViewAttachments right
        // away.
        mRecyclerViewAttachments = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_attachments));
        mConstraintLayout = ((ConstraintLayout) hasViews.internalFindViewById(R.id.constraint_layout_attachments_root));
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentAddAttachment_.FragmentBuilder_, FragmentAddAttachment>
    {


        @Override
        public FragmentAddAttachment build() {
            FragmentAddAttachment_ fragment_ = new FragmentAddAttachment_();
            // args is the Bundle filled through the builder; afterView reads "report_id" and
            // "report_id_real" from it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
