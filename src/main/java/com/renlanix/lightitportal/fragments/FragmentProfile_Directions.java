/*
 * Offers static factories for the profile screen's two navigation actions, one to the photo viewer
 * and one to the edit screen; neither action carries arguments.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentProfile_Directions {

    /**
     * Private, so the class is used only through its static methods.
     */
    private FragmentProfile_Directions() {
    }

    @NonNull
    public static NavDirections actionFragmentProfileToFragmentProfilePhoto() {
        return new ActionOnlyNavDirections(R.id.action_fragmentProfile_to_fragmentProfilePhoto);
    }

    @NonNull
    public static NavDirections actionFragmentProfileToFragmentProfileEdit() {
        return new ActionOnlyNavDirections(R.id.action_fragmentProfile_to_fragmentProfileEdit_);
    }

}
