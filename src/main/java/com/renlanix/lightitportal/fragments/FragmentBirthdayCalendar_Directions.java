/*
 * Holds the one navigation action from the birthday calendar to the profile screen; the private
 * constructor keeps the class from being instantiated.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentBirthdayCalendar_Directions {
    private FragmentBirthdayCalendar_Directions(){}

    @NonNull
    public static NavDirections actionFragmentBirthdayCalendarToFragmentProfile(){

        // ActionOnlyNavDirections carries the action id and no arguments.
        return new ActionOnlyNavDirections(R.id.action_fragmentBirthdayCalendar_to_fragmentProfile);
    }
}
