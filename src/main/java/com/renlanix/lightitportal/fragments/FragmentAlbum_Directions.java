/*
 * Non-instantiable holder of a factory for the navigation action from the album screen to the
 * photos screen, an action that carries no arguments.
 */
package com.renlanix.lightitportal.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.renlanix.lightitportal.R;

public class FragmentAlbum_Directions {

    /**
     * The private constructor leaves only the static factory usable.
     */
    private FragmentAlbum_Directions() {

    }

    @NonNull
    public static NavDirections actionFragmentAlbumToFragmentPhotos() {
        return new ActionOnlyNavDirections(R.id.action_fragmentAlbum_to_fragmentPhotos);
    }
}
