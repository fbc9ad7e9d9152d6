/*
 * Extends the profile fragment so that its contact, skills, about and thanks views are filled from
 * the inflated layout through the AndroidAnnotations view-change notifier. onCreate installs this
 * fragment's own notifier while registering the fragment as its listener. onCreateView keeps the
 * root, and onViewCreated fires the notifier, which runs onViewChanged. That method binds each
 * field and then calls afterView. onDestroyView clears the root and the bound fields, and the
 * builder produces this subclass with the collected arguments.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.renlanix.lightitportal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentProfile_
    extends FragmentProfile
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance alone, so notifyViewChanged reaches only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, then the previous one is
        // restored, so the registration lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null while no root view exists, before onCreateView or after onDestroyView.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The profile layout is inflated only when the superclass returns no view, without
        // attaching, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound field, including the skills container alias, so the fragment holds no
        // widgets from the destroyed view.
        super.onDestroyView();
        contentView_ = null;
        skype = null;
        email = null;
        phoneNumber = null;
        mFlexBoxKnownSkills = null;
        mFlexBoxInformSkills = null;
        mFlexBoxHobbies = null;
        viewSkillsContainer = null;
        mImageViewPhone = null;
        containerPhone = null;
        containerAbout = null;
        etAbout = null;
        mImageViewEmail = null;
        mConfidentInfoContainer = null;
        mSkillsContainer = null;
        mEmploymentDateTextView = null;
        thanksButton = null;
        ivThumbUp = null;
        pbThanks = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        skype = ((TextView) hasViews.internalFindViewById(R.id.profile_skype));
        email = ((TextView) hasViews.internalFindViewById(R.id.profile_email));
        phoneNumber = ((TextView) hasViews.internalFindViewById(R.id.profile_phone_number));
        mFlexBoxKnownSkills = ((FlexboxLayout) hasViews.internalFindViewById(R.id.flexbox_known_skills));
        mFlexBoxInformSkills = ((FlexboxLayout) hasViews.internalFindViewById(R.id.flexbox_inform_skills));
        mFlexBoxHobbies = ((FlexboxLayout) hasViews.internalFindViewById(R.id.flexbox_hobbies));
        viewSkillsContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.skills_container));
        mImageViewPhone = ((ImageView) hasViews.internalFindViewById(R.id.image_view_phone));
        // No cast is written here, so these lookups take their type from the field they are
        // assigned to, because internalFindViewById is generic; the same holds for the thanks
        // button below.
        containerPhone = hasViews.internalFindViewById(R.id.containerPhone);
        containerAbout = hasViews.internalFindViewById(R.id.containerAbout);
        etAbout = ((EditText) hasViews.internalFindViewById(R.id.etAbout));
        mImageViewEmail = ((ImageView) hasViews.internalFindViewById(R.id.image_view_email));
        mConfidentInfoContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.confident_info_container));
        mEmploymentDateTextView = ((TextView) hasViews.internalFindViewById(R.id.text_view_employment_date));
        thanksButton = hasViews.internalFindViewById(R.id.card_view);
        ivThumbUp = ((ImageView) hasViews.internalFindViewById(R.id.ivThumbUp));
        pbThanks = ((ProgressBar) hasViews.internalFindViewById(R.id.pbThanks));
        // Both fields refer to the one skills container view instead of looking it up a second
        // time.
        mSkillsContainer = viewSkillsContainer;
        // Runs only after every field above is bound, so afterView can use any of them.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentProfile>
    {


        @Override
        public FragmentProfile build() {
            // Builds this subclass so the view binding applies, carrying the builder's arguments.
            FragmentProfile_ fragment_ = new FragmentProfile_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
