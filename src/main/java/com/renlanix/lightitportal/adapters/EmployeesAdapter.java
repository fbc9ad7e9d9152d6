/*
 * Shows the employee list with each row's photo and two actions: tapping the row opens the
 * employee's profile through MainActivity, and tapping the thanks button hands the employee to an
 * INewThanksListener. Rows whose phone, email and Slack fields are all null also call
 * MainActivity.getUserById before navigating. The context must be a MainActivity, and
 * setNewThanksListener must be called before any thanks button is tapped.
 */
package com.renlanix.lightitportal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.EmployeesHolder;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.dialogs.INewThanksListener;
import com.renlanix.lightitportal.utils.DoubleSelector;
import com.renlanix.lightitportal.utils.ImageUtils;
import com.renlanix.lightitportal.utils.ScreenUtils;

import java.util.List;

public class EmployeesAdapter extends BaseRecyclerViewAdapter<UserModel, EmployeesHolder> {
    private INewThanksListener iNewThanksListener;
    /**
     * Shared by all rows and exposed by getDoubleSelector, so every caller uses the same
     * double-click check.
     */
    private DoubleSelector mDoubleSelector;
    private Context mContext;
    private int px;

    public EmployeesAdapter(List<UserModel> employees, Context context) {

        this.mDoubleSelector = new DoubleSelector();
        this.setAdapterData(employees);
        this.mContext = context;
        // Photo size: 180 dp converted to pixels.
        px = ScreenUtils.convertDPIntoPX(mContext, 180);
    }

    @NonNull
    @Override
    public EmployeesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_employees_item, parent, false);
        return new EmployeesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeesHolder holder, int position) {
        UserModel employeeModel = getData().get(position);

        holder.onBind(employeeModel);
        ImageUtils.Companion.loadImageInto(holder.getImageView(), mContext, employeeModel.getPhotoThumbnail(), employeeModel.getPhotoUrl(), px, true);

        holder.itemView.setOnClickListener(view -> {

            // When the selector reports a double click, the tap is ignored.
            if (mDoubleSelector.isDoubleClick()) {
                return;
            }

            // Phone, email and Slack all null means the row lacks contact details, so
            // MainActivity.getUserById is called with the id; navigation to the profile happens in
            // either case.
            if ((employeeModel.getPhoneNumber() == null) &&
                    (employeeModel.getEmail() == null) &&
                    (employeeModel.getSlack() == null)) {
                ((MainActivity) mContext).getUserById(employeeModel.getId());
            }

            ((MainActivity) mContext).fragmentManagerForEmployeeProfile(R.id.action_fragmentEmployees_to_fragmentProfile, employeeModel);
        });

        holder.getViewThanksNew().setOnClickListener(view -> {
            // Marks the model as checking permission and swaps the thumb icon for a spinner before
            // notifying the listener, so the row shows progress while the listener works.
            employeeModel.setThankPermissionChecking(true);
            holder.getPbThanks().setVisibility(View.VISIBLE);
            holder.getIvThumbUp().setVisibility(View.GONE);
            iNewThanksListener.onThanksPress(employeeModel);
        });

    }

    public DoubleSelector getDoubleSelector() {
        return mDoubleSelector;
    }

    public void setNewThanksListener(INewThanksListener listener){
        this.iNewThanksListener = listener;
    }
}
