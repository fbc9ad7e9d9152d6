/*
 * Extends the profile edit fragment so that its widget fields are filled from the inflated layout
 * through the AndroidAnnotations view-change notifier. During onCreate this fragment's own
 * notifier is installed as the current one, so init_ can register the fragment as its listener.
 * onCreateView keeps the root view, and onViewCreated fires the notifier. onViewChanged then looks
 * up each widget through internalFindViewById and calls onFullFill, and onDestroyView drops the
 * root and every widget reference. The nested builder creates instances of this subclass with the
 * arguments it has collected.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentProfileEdit_
    extends FragmentProfileEdit
    implements HasViews, OnViewChangedListener
{

    /**
     * Private to this fragment, so the view-change callback reaches only this instance and not
     * whichever notifier is current elsewhere.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one for the span of init_ and
        // super.onCreate, so any listener registered in that window attaches here. The previous
        // notifier is restored right afterwards, so other objects are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no root view, that is before onCreateView or after
        // onDestroyView, so lookups made then leave the fields null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root returned by the superclass is kept. Only when it returns null is the edit-profile
        // layout inflated, unattached, because the fragment manager adds it to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root and each widget field after the superclass teardown stops the
        // fragment, which can outlive its view, from holding on to the destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        mSurnameTextInputLayout = null;
        mNameTextInputLayout = null;
        mSkypeTextInputLayout = null;
        mEmailTextInputLayout = null;
        mPhoneTextInputLayout = null;
        mSpinnerMyOccupation = null;
        mFlexBoxKnownSkills = null;
        mFlexBoxInformSkills = null;
        mFlexBoxHobbies = null;
        mBtnChangePassword = null;
        mAddHobbiedTextView = null;
        mCircleImageView = null;
        mImageViewAddKnownSkills = null;
        mImageViewAddInformSkills = null;
        mImageViewAddHobbies = null;
        mEditName = null;
        mEditSurname = null;
        mEditDate = null;
        mEditTextPhoneNumber = null;
        mEditEmail = null;
        mEditTextSkype = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so the view is in place; this reaches onViewChanged below,
        // with this fragment as the source of the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type its field declares; an id missing from the inflated
        // layout leaves that field null.
        mSurnameTextInputLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_edit_input_layout_surname));
        mNameTextInputLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_input_edit_layout_name));
        mSkypeTextInputLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_input_layout_edit_skype));
        mEmailTextInputLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_input_layout_edit_email));
        mPhoneTextInputLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_input_layout_edit_phone_number));
        mSpinnerMyOccupation = ((Spinner) hasViews.internalFindViewById(R.id.profile_edit_my_occupation));
        mFlexBoxKnownSkills = ((FlexboxLayout) hasViews.internalFindViewById(R.id.flexbox_known_skills));
        mFlexBoxInformSkills = ((FlexboxLayout) hasViews.internalFindViewById(R.id.flexbox_inform_skills));
        mFlexBoxHobbies = ((FlexboxLayout) hasViews.internalFindViewById(R.id.flexbox_hobbies));
        mBtnChangePassword = ((Button) hasViews.internalFindViewById(R.id.button_change_password));
        mAddHobbiedTextView = ((TextView) hasViews.internalFindViewById(R.id.profile_hobbies));
        mCircleImageView = ((ImageView) hasViews.internalFindViewById(R.id.circle_image_view_edit_profile));
        mImageViewAddKnownSkills = ((ImageView) hasViews.internalFindViewById(R.id.image_view_add_known_skills));
        mImageViewAddInformSkills = ((ImageView) hasViews.internalFindViewById(R.id.image_view_add_inform_skills));
        mImageViewAddHobbies = ((ImageView) hasViews.internalFindViewById(R.id.image_view_add_hobbies));
        mEditName = ((EditText) hasViews.internalFindViewById(R.id.profile_edit_name));
        mEditSurname = ((EditText) hasViews.internalFindViewById(R.id.profile_edit_second_name));
        mEditDate = ((EditText) hasViews.internalFindViewById(R.id.profile_edit_date_of_birthday));
        mEditTextPhoneNumber = ((EditText) hasViews.internalFindViewById(R.id.profile_edit_phone_number));
        mEditEmail = ((EditText) hasViews.internalFindViewById(R.id.profile_edit_email));
        mEditTextSkype = ((EditText) hasViews.internalFindViewById(R.id.profile_edit_skype));
        // Called only once all the fields above are bound, so it can use any of them.
        onFullFill();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentProfileEdit>
    {


        @Override
        public FragmentProfileEdit build() {
            // Instantiates this subclass rather than the base class, so the view binding above
            // applies, and hands over the arguments gathered by the builder.
            FragmentProfileEdit_ fragment_ = new FragmentProfileEdit_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
