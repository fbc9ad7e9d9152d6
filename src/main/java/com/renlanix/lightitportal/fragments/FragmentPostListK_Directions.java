/*
 * Supplies navigation actions that lead away from the post-list screen. Each static method wraps
 * one action id in an ActionOnlyNavDirections, which a navigation controller can follow to the
 * target screen. The class keeps no state, and it cannot be instantiated.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentPostListK_Directions {
  /**
   * The private constructor blocks instances, so callers can reach these factories only through
   * the class.
   */
  private FragmentPostListK_Directions() {
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentPost() {
    // ActionOnlyNavDirections supplies an empty argument bundle, so the destination gets no
    // arguments from this action. Each method below builds a new object on every call.
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentPost);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentEmployees() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentEmployees);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentCreateNewPost() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentCreateNewPost);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentBirthdayCalendar() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentBirthdayCalendar);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentAlbum() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentAlbum);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentReports() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentReports);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentVacations() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentVacations);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentLetterOfTrust() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentLetterOfTrust);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentAboutCompany() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentAboutCompany);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentProfile() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentProfile);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToFragmentThanks() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_fragmentThanks);
  }

  @NonNull
  public static NavDirections actionFragmentPostListKToNavVacationHistory() {
    // The id must exist in the navigation graph, because an unknown action id fails only when the
    // action is navigated, not here.
    return new ActionOnlyNavDirections(R.id.action_fragmentPostListK_to_nav_vacation_history);
  }
}
