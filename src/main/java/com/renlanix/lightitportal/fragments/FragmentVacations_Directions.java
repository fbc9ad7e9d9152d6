/*
 * Static holder of one navigation action: its method returns argument-free NavDirections for
 * action_fragmentVacations2_to_fragmentVacationsHistory2, and the private constructor prevents
 * instances.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentVacations_Directions {
  private FragmentVacations_Directions() {
  }

  @NonNull
  public static NavDirections actionFragmentVacations2ToFragmentVacationsHistory2() {
    return new ActionOnlyNavDirections(R.id.action_fragmentVacations2_to_fragmentVacationsHistory2);
  }
}
