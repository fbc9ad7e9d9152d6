/*
 * Fills one employee row with name, specialization and the state of a thanks control, and hands
 * out the photo, thanks area, spinner and thumb icon through getters so other code can load the
 * image and attach handlers.
 */
package com.renlanix.lightitportal.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.utils.Utils;

public class EmployeesHolder extends RecyclerView.ViewHolder{
    private ImageView mImageView;
    private ImageView ivThumbUp;
    private TextView mTextViewName;
    private TextView mTextViewOccupation;
    private View viewThanksNew;
    private ProgressBar pbThanks;
    private Context context;

    public EmployeesHolder(View itemView) {
        super(itemView);
        // Kept so onBind can pass a Context to Utils.getMyId without taking it as an argument.
        context = itemView.getContext();
        mImageView = (ImageView) itemView.findViewById(R.id.image_view_employee);
        viewThanksNew = itemView.findViewById(R.id.view_thanks_new);
        pbThanks = (ProgressBar) itemView.findViewById(R.id.pbThanks);
        ivThumbUp = (ImageView) itemView.findViewById(R.id.ivThumbUp);
        mTextViewName = (TextView) itemView.findViewById(R.id.text_view_name_of_employee);
        mTextViewOccupation = (TextView) itemView.findViewById(R.id.text_view_occupation_of_employee);
    }

    public void onBind(UserModel userModel){
        // Last name comes first: first name A and last name B show as "B A".
        String fullName = userModel.getLastName() + " " + userModel.getFirstName();
        mTextViewName.setText(fullName);
        mTextViewOccupation.setText(userModel.getSpecialization());
        // The thanks area is hidden only on the row whose id equals what Utils.getMyId returns, so
        // a user gets no thanks control on their own entry.
        viewThanksNew.setVisibility(userModel.getId() == Utils.getMyId(context) ? View.GONE : View.VISIBLE);
        // The spinner and the thumb icon read the same flag with opposite results, so exactly one
        // of them shows: the spinner while the permission check runs, the thumb otherwise.
        pbThanks.setVisibility(userModel.isThankPermissionChecking() ? View.VISIBLE : View.GONE);
        ivThumbUp.setVisibility(userModel.isThankPermissionChecking() ? View.GONE : View.VISIBLE);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public View getViewThanksNew() {
        return viewThanksNew;
    }

    public ProgressBar getPbThanks() {
        return pbThanks;
    }

    public ImageView getIvThumbUp() {
        return ivThumbUp;
    }
}
