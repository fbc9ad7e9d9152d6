/*
 * Static holder of the thanks screen's navigation: one method returns argument-free NavDirections
 * for the action to the all-thanks screen, and the private constructor blocks instances.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentThanks_Directions {
  private FragmentThanks_Directions() {
  }

  @NonNull
  public static NavDirections actionFragmentThanksToFragmentAllThanks() {
    return new ActionOnlyNavDirections(R.id.action_fragmentThanks_to_fragmentAllThanks);
  }
}
