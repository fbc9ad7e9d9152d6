/*
 * Shows the user's profile photo in a zoomable PhotoView and reloads it whenever the
 * activity-scoped ProfileVM emits new full user data. onCreateView sets up the view, the observer,
 * the action bar title, the options menu and the toolbar margin. onCreateOptionsMenu and onResume
 * adjust the MainActivity's overflow menu and navigation icon for this screen. fullScreen toggles
 * the window's immersive-mode flags.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.github.chrisbanes.photoview.PhotoView;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.ImageUtils;
import com.renlanix.lightitportal.view_models.ProfileVM;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FragmentProfilePhoto extends BaseFragment {

    public static final String TAG = "FragmentProfilePhoto";

    private PhotoView mPhotoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_photo, container, false);
        mPhotoView = view.findViewById(R.id.photo_view_profile_photo);
        mPhotoView.setOnClickListener(v -> {
        });
        // The ViewModel is scoped to the activity, so this shows the same user data other
        // fragments of that activity see. The observer is tied to this view's lifecycle.
        ViewModelProviders.of(getActivity()).get(ProfileVM.class).getUserFull().observe(getViewLifecycleOwner(),
                person -> {
                    // Runs on every emission, so a later update of the user replaces the image
                    // already shown; both the thumbnail and the full photo are passed to the
                    // loader.
                    ImageUtils.Companion.loadImageInto(mPhotoView, getContext(), person.getThumbnail(), person.getPhoto(), null, false);
                });
        ((MainActivity) getActivity()).setActionBarTitle(null);
        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
        setTopMarginForToolBar();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void fullScreen() {
        int newUiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing in the flag leaves the value unchanged only when the flag is already set, so this
        // test decides which message is logged and nothing else.
        if ((newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == newUiOptions) {
            Log.d(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.d(TAG, "Turning immersive mode mode on.");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Each XOR flips its flag instead of setting it, so with nothing else changing the
            // flags in between, a second call restores the starting state. For example, if all
            // three flags are set, one call clears all of them. The version checks limit each flag
            // to the API levels that define it.
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    @Override
    public void onResume() {
        // Passes false to setNavIcon on every resume, not only when the view is first created.
        super.onResume();
        ((MainActivity) getActivity()).setNavIcon(false);
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
