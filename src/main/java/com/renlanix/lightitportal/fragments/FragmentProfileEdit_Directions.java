/*
 * Provides the navigation action from the profile edit screen to the skills list as a static
 * factory; the private constructor prevents instances.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentProfileEdit_Directions {

    private FragmentProfileEdit_Directions() {
    }

    @NonNull
    public static NavDirections actionFragmentProfileEditToFragmentSkillsList() {
        // Carries only the action id, with no arguments.
        return new ActionOnlyNavDirections(R.id.action_fragmentProfileEdit_to_fragmentSkillsList);
    }

}
