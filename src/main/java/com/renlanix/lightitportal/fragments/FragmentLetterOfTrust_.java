/*
 * Subclass of FragmentLetterOfTrust that connects AndroidAnnotations view binding to the fragment
 * lifecycle. During onCreate it registers as a listener on its own OnViewChangedNotifier.
 * onCreateView inflates fragment_letter_of_trust if the superclass returns no view. onViewCreated
 * fires the notifier, so onViewChanged looks up the nine annotated views and then runs afterViews.
 * onDestroyView nulls those references again, and FragmentBuilder_ produces instances carrying an
 * arguments bundle.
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

public final class FragmentLetterOfTrust_
    extends FragmentLetterOfTrust
    implements HasViews, OnViewChangedListener
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, the static notifier is this instance's one, so
        // registerOnViewChangedListener attaches to onViewChangedNotifier_ and not to another
        // component's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The superclass onCreate runs while the swap is still active, and it creates
        // mDoubleSelector before any view exists.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps the swap confined to this call.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated unattached, because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_letter_of_trust, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the point where afterViews finally runs, so every listener is installed after
        // the view exists and again for each newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when there is no current view, which would leave the bound fields null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        container = null;
        mTextInputLayout = null;
        mTextInputLayoutUUID = null;
        mLetterEditText = null;
        mUUIDEditText = null;
        mEditTextNewUUID = null;
        mCheckBoxExistUUID = null;
        mSendLetterButton = null;
        // With these fields null after destroy, callbacks that still fire must check them, as the
        // focus and drawer listeners do for mLetterEditText.
        copyToClipboard = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = hasViews.internalFindViewById(R.id.container_for_new_uuid);
        mTextInputLayout = hasViews.internalFindViewById(R.id.letter_of_trust_text_input_layout);
        mTextInputLayoutUUID = hasViews.internalFindViewById(R.id.letter_of_trust_uuid_input_layout);
        mLetterEditText = hasViews.internalFindViewById(R.id.letter_of_trust_edit_text);
        mUUIDEditText = hasViews.internalFindViewById(R.id.uuid_edit_text);
        mEditTextNewUUID = hasViews.internalFindViewById(R.id.new_uuid_edit_text);
        mCheckBoxExistUUID = hasViews.internalFindViewById(R.id.checkbox_exist_uuid);
        mSendLetterButton = hasViews.internalFindViewById(R.id.send_letter_of_trust_button);
        copyToClipboard = hasViews.internalFindViewById(R.id.fab_copy_to_clipboard);
        // Called only after all nine fields are assigned, since afterViews dereferences most of
        // them immediately.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentLetterOfTrust>
    {


        @Override
        public FragmentLetterOfTrust build() {
            // The builder always returns the binding subclass with the collected arguments
            // attached.
            FragmentLetterOfTrust_ fragment_ = new FragmentLetterOfTrust_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
