/*
 * Builds the navigation action from the photo grid to the full-screen pager. The action carries no
 * arguments of its own.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentPhotos_Directions {
  private FragmentPhotos_Directions() {
  }

  @NonNull
  public static NavDirections actionFragmentPhotosToFragmentPager() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPhotos_to_fragmentPager);
  }
}
