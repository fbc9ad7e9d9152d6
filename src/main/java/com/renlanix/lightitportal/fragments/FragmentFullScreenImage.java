/*
 * Shows one drawable full screen, with the action bar and collapsing toolbar hidden while it is
 * visible. The drawable's resource id comes from the fragment arguments under IMAGE and is
 * resolved in onCreate. afterView then loads it into the image view and wires the back arrow.
 */
package com.renlanix.lightitportal.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.ImageUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

@EFragment(R.layout.fragment_full_screen_image)
public class FragmentFullScreenImage extends BaseFragment {
    public static final String TAG = "FragmentFullScreenImage";
    /**
     * Argument key whose value must be an int drawable resource id; onCreate reads it with getInt.
     */
    public static final String IMAGE = "image";

    @ViewById(R.id.full_image)
    ImageView mImage;

    @ViewById(R.id.relative_layout_full_screen_image)
    RelativeLayout mRelative;

    @ViewById(R.id.arrow_back_full_screen_image)
    RelativeLayout mBackArrow;

    private int resImg;

    private Drawable image;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle, as the builder's build does.
        resImg = getArguments().getInt(IMAGE);
        // Resolved once in onCreate, so the later afterView call can load the already-resolved
        // drawable.
        image = getResources().getDrawable(resImg);
    }

    @AfterViews
    public void afterView(){
        ImageUtils.Companion.loadDrawableInto(mImage, getContext(), image);
        // The bars are shown again before popping the back stack, because onResume hid them and
        // the fragment being returned to does not restore them itself.
        mBackArrow.setOnClickListener(view -> {
            ((MainActivity) getActivity()).getSupportActionBar().show();
            ((MainActivity) getActivity()).getCollapsingToolbarLayout().setVisibility(View.VISIBLE);
            getActivity().onBackPressed();
        });
    }

    /**
     * Hides the bars on every resume so the image fills the screen; the back arrow and
     * MainActivity.onBackPressed show them again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getCollapsingToolbarLayout().setVisibility(View.GONE);
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
