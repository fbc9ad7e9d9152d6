/*
 * Provides one static factory returning argument-free NavDirections for the navigation action from
 * the employees screen to the profile screen.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentEmployeesDirections {
  private FragmentEmployeesDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentEmployeesToFragmentProfile() {
    return new ActionOnlyNavDirections(R.id.action_fragmentEmployees_to_fragmentProfile);
  }
}
