/*
 * Navigation directions from the reports screen: one argument-free action,
 * action_fragmentReports_to_fragmentAddAttachment, wrapped as ActionOnlyNavDirections for a
 * NavController.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentReports_Directions {
  private FragmentReports_Directions() {
  }

  @NonNull
  public static NavDirections actionFragmentReportsToFragmentAddAttachment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_fragmentReports_to_fragmentAddAttachment);
  }
}
