/*
 * Loads a stored user copy into the edit form and writes the form back into that copy. onFullFill
 * refills every view from the copy each time the view is built, and saveFields writes the views
 * back. saveFields runs before the skills or hobbies list opens and before uploadEditedProfile
 * hands the user id and the picked photo path to MainActivity.updateProfile. Dates are shown as
 * day-month-year and stored as year-month-day, converted by toUserDate and toServerDate. The
 * picked photo path and the first-start flag survive recreation through the instance state.
 */
package com.renlanix.lightitportal.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.SkillCheckBox;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.Specialization;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.dialogs.ClickProfilePhotoSelector;
import com.renlanix.lightitportal.dialogs.DatePickerFragment;
import com.renlanix.lightitportal.dialogs.DialogChangePassword;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.ImageUtils;
import com.renlanix.lightitportal.utils.UserUtils;
import com.renlanix.lightitportal.utils.Utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits the copy of the own user stored under UserUtils.TEMP_USER_ID (made by MainActivity before
 * it opens this screen). Save (handled by MainActivity) calls uploadEditedProfile, which writes the
 * fields into the copy and sends "update_profile"; the service reads the copy. E-mail is shown but
 * not sent.
 */
@EFragment(R.layout.fragment_profile_edit)
public class FragmentProfileEdit extends BaseFragment {

    public static final String TAG = "FragmentProfileEdit";

    /**
     * Keys for the instance state and for the birthday picker in the child fragment manager.
     */
    private static final String PHOTO_PATH = "photo_path";
    private static final String DATE_PICKER_TAG = "date_picker_birthday";

    @ViewById(R.id.text_edit_input_layout_surname) TextInputLayout mSurnameTextInputLayout;
    @ViewById(R.id.text_input_edit_layout_name) TextInputLayout mNameTextInputLayout;
    @ViewById(R.id.text_input_layout_edit_skype) TextInputLayout mSkypeTextInputLayout;
    @ViewById(R.id.text_input_layout_edit_email) TextInputLayout mEmailTextInputLayout;
    @ViewById(R.id.text_input_layout_edit_phone_number) TextInputLayout mPhoneTextInputLayout;
    @ViewById(R.id.profile_edit_my_occupation) Spinner mSpinnerMyOccupation;
    @ViewById(R.id.flexbox_known_skills) FlexboxLayout mFlexBoxKnownSkills;
    @ViewById(R.id.flexbox_inform_skills) FlexboxLayout mFlexBoxInformSkills;
    @ViewById(R.id.flexbox_hobbies) FlexboxLayout mFlexBoxHobbies;
    @ViewById(R.id.button_change_password) Button mBtnChangePassword;
    @ViewById(R.id.profile_hobbies) TextView mAddHobbiedTextView;
    @ViewById(R.id.circle_image_view_edit_profile) ImageView mCircleImageView;
    @ViewById(R.id.image_view_add_known_skills) ImageView mImageViewAddKnownSkills;
    @ViewById(R.id.image_view_add_inform_skills) ImageView mImageViewAddInformSkills;
    @ViewById(R.id.image_view_add_hobbies) ImageView mImageViewAddHobbies;
    @ViewById(R.id.profile_edit_name) EditText mEditName;
    @ViewById(R.id.profile_edit_second_name) EditText mEditSurname;
    @ViewById(R.id.profile_edit_date_of_birthday) EditText mEditDate;
    @ViewById(R.id.profile_edit_phone_number) EditText mEditTextPhoneNumber;
    @ViewById(R.id.profile_edit_email) EditText mEditEmail;
    @ViewById(R.id.profile_edit_skype) EditText mEditTextSkype;

    /**
     * A newly picked photo, sent with the next save; null keeps the current one.
     */
    private String photoPath;

    /**
     * Server form, for example "1990-03-25"; the user form of the same day is "25-03-1990".
     */
    private final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat userDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the flag so that specializations are not requested again after recreation.
            setInitialStart(savedInstanceState.getBoolean(IS_INITIAL_START));
            photoPath = savedInstanceState.getString(PHOTO_PATH);
        }
        // A picker restored after recreation has lost its listener.
        DatePickerFragment datePicker = (DatePickerFragment) getChildFragmentManager().findFragmentByTag(DATE_PICKER_TAG);
        // super.onCreate has already restored the child fragments, so a picker that was open
        // before recreation is found here and gets its listener back.
        if (datePicker != null) {
            datePicker.setListener(this::onBirthdaySet);
        }
        // Needed for onCreateOptionsMenu to run and add the edit menu.
        setHasOptionsMenu(true);
    }

    /**
     * Runs on every view creation, also when coming back from the skills and hobbies list, which
     * has changed the stored copy.
     */
    @AfterViews
    void onFullFill() {
        MainActivity activity = (MainActivity) getActivity();
        // The copy is read again on each run, so edits already written by saveFields or by the
        // list screens reappear.
        UserModel user = DatabaseHelper.getInstance().getUser(UserUtils.TEMP_USER_ID);

        mEditName.setText(user.getFirstName());
        mEditSurname.setText(user.getLastName());
        mEditTextPhoneNumber.setText(user.getPhoneNumber());
        mEditEmail.setText(user.getEmail());
        mEditTextSkype.setText(user.getSlack());
        // Uses the same day-month-year form that chooseBirthday parses and saveFields converts
        // back.
        mEditDate.setText(toUserDate(user.getBirthDate()));

        // A picked but unsaved photo takes priority over the stored one, so it survives coming
        // back from the lists and recreation.
        if (photoPath != null) {
            ImageUtils.Companion.loadImageInto(mCircleImageView, activity, Uri.fromFile(new File(photoPath)), null, true);
        } else {
            ImageUtils.Companion.loadImageInto(mCircleImageView, activity, user.getPhotoThumbnail(), user.getPhotoUrl(), null, true);
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Cleared before filling, so a repeated run does not add the items twice.
        mFlexBoxKnownSkills.removeAllViews();
        for (TechSkillModel skill : user.getSkillsKnow()) {
            addItem(inflater, mFlexBoxKnownSkills, skill.getName());
        }
        mFlexBoxInformSkills.removeAllViews();
        for (TechSkillModel skill : user.getSkillsInform()) {
            addItem(inflater, mFlexBoxInformSkills, skill.getName());
        }
        mFlexBoxHobbies.removeAllViews();
        for (HobbyModel hobby : user.getHobbies()) {
            addItem(inflater, mFlexBoxHobbies, hobby.getName());
        }

        // Fills the spinner from whatever specializations are stored now; loading them from the
        // server is requested only on the first start.
        updateSpinner();
        if (isInitialStart()) {
            activity.loadSpecializations();
            setInitialStart(false);
        }

        mImageViewAddKnownSkills.setOnClickListener(v -> {
            // Written before leaving so the edits survive: the list screen changes the same copy,
            // and onFullFill reads it back on return.
            saveFields();
            activity.getSkills();
            activity.fragmentManagerForSkillsHobbies(FragmentSkillsList.KNOW, "loaded_skills");
        });
        mImageViewAddInformSkills.setOnClickListener(v -> {
            saveFields();
            activity.getSkills();
            activity.fragmentManagerForSkillsHobbies(FragmentSkillsList.INFORM, "loaded_skills");
        });
        mImageViewAddHobbies.setOnClickListener(v -> {
            saveFields();
            activity.getHobbies();
            // Hobbies pass an empty kind, where skills pass KNOW or INFORM to the same list call.
            activity.fragmentManagerForSkillsHobbies("", "loaded_hobbies");
        });
        mAddHobbiedTextView.setOnClickListener(v -> mImageViewAddHobbies.performClick());
        mEditDate.setOnClickListener(v -> chooseBirthday());
        mCircleImageView.setOnClickListener(v -> ClickProfilePhotoSelector.changePhoto(activity));
        mBtnChangePassword.setOnClickListener(v -> {
            // Checked first, so a quick second tap does not open a second dialog with the same
            // tag.
            if (activity.getSupportFragmentManager().findFragmentByTag(DialogChangePassword.TAG) == null) {
                // MainActivity looks the dialog up in its own fragment manager.
                new DialogChangePassword().show(activity.getSupportFragmentManager(), DialogChangePassword.TAG);
            }
        });
        setTopMarginForToolBar();
    }

    private void addItem(LayoutInflater inflater, FlexboxLayout flexboxLayout, String name) {
        // Each name becomes a SkillCheckBox, inflated without being attached and then added to the
        // box in order.
        SkillCheckBox item = (SkillCheckBox) inflater.inflate(R.layout.hobby_skill_text_item, flexboxLayout, false);
        item.setText(name);
        flexboxLayout.addView(item);
    }

    /**
     * Fills the specializations from the database; the choice on screen (or the stored one) stays
     * selected, also when the list is empty because loading failed.
     */
    public void updateSpinner() {
        if (mSpinnerMyOccupation == null) {
            return;
        }
        // The on-screen choice wins over the stored specialization, so rebuilding the list after a
        // load keeps what the user picked.
        String current = mSpinnerMyOccupation.getSelectedItem() != null
                ? mSpinnerMyOccupation.getSelectedItem().toString()
                : DatabaseHelper.getInstance().getUser(UserUtils.TEMP_USER_ID).getSpecialization();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        List<Specialization> specializations = DatabaseHelper.getInstance().getSpecializations();
        for (Specialization specialization : specializations) {
            adapter.add(specialization.getName());
        }
        // A current value missing from the list is appended: a stored "QA" with loaded names
        // "Android" and "iOS", for example, gives three entries with "QA" selected at position 2.
        if (current != null && !current.isEmpty() && adapter.getPosition(current) < 0) {
            adapter.add(current);
        }
        mSpinnerMyOccupation.setAdapter(adapter);
        // With no current value nothing is selected explicitly, and the spinner shows its first
        // entry.
        if (adapter.getPosition(current) >= 0) {
            mSpinnerMyOccupation.setSelection(adapter.getPosition(current));
        }
    }

    /**
     * Writes the fields into the stored copy and sends it, with the picked photo if any.
     * MainActivity shows the progress and handles "profile_updated".
     */
    public void uploadEditedProfile() {
        // Runs first, so the copy the service reads holds the current form.
        saveFields();
        ((MainActivity) getActivity()).updateProfile(Utils.getMyId(getActivity()), photoPath);
    }

    /**
     * Keeps the picked photo for the next save and shows it.
     */
    public void updatePicture(String path) {
        // Kept even when the view is unset; onFullFill shows the photo from this field once the
        // view is built.
        photoPath = path;
        if (mCircleImageView != null) {
            ImageUtils.Companion.loadImageInto(mCircleImageView, getActivity(), Uri.fromFile(new File(path)), null, true);
        }
    }

    /**
     * The service sends every text field, so none may be null.
     */
    private void saveFields() {
        UserModel user = DatabaseHelper.getInstance().getUser(UserUtils.TEMP_USER_ID);
        // Text fields are trimmed, so surrounding spaces are not stored.
        user.setFirstName(mEditName.getText().toString().trim());
        user.setLastName(mEditSurname.getText().toString().trim());
        user.setPhoneNumber(mEditTextPhoneNumber.getText().toString().trim());
        user.setSlack(mEditTextSkype.getText().toString().trim());
        // An empty or unparsable date is stored as an empty string.
        user.setBirthDate(toServerDate(mEditDate.getText().toString()));
        Object specialization = mSpinnerMyOccupation.getSelectedItem();
        // With no adapter or an empty list the selection is null, and an empty string is stored
        // instead.
        user.setSpecialization(specialization == null ? "" : specialization.toString());
        DatabaseHelper.getInstance().addUser(user);
    }

    private void chooseBirthday() {
        Bundle bundle = new Bundle();
        // Today is the upper bound, so no birthday in the future can be picked.
        bundle.putLong(DatePickerFragment.MAX, System.currentTimeMillis());
        try {
            bundle.putLong(DatePickerFragment.TIME, userDateFormat.parse(mEditDate.getText().toString()).getTime());
        } catch (ParseException e) {
            // An empty field opens the picker on today.
        }
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setArguments(bundle);
        datePicker.setListener(this::onBirthdaySet);
        datePicker.show(getChildFragmentManager(), DATE_PICKER_TAG);
    }

    private void onBirthdaySet(DatePicker datePicker, int year, int month, int day) {
        // Does nothing while the field is unset, as when the picker reports without a bound view.
        if (mEditDate == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // DatePicker months start at 0 like Calendar's, so they pass through unchanged: 1990, 2,
        // 25 gives "25-03-1990".
        calendar.set(year, month, day);
        mEditDate.setText(userDateFormat.format(calendar.getTime()));
    }

    /**
     * Turns "1990-03-25" into "25-03-1990"; a null or unparsable value gives an empty string
     * instead of an exception.
     */
    private String toUserDate(String serverDate) {
        try {
            return serverDate == null ? "" : userDateFormat.format(serverDateFormat.parse(serverDate));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Reverse of toUserDate: "25-03-1990" becomes "1990-03-25", and an empty field, which cannot
     * be parsed, becomes an empty string.
     */
    private String toServerDate(String userDate) {
        try {
            Date date = userDateFormat.parse(userDate);
            return serverDateFormat.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.screens_edit_profile));
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.profile_edit, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setNavIcon(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(IS_INITIAL_START, isInitialStart());
        // Saved so that a picked but unsent photo is not lost when the activity is recreated.
        outState.putString(PHOTO_PATH, photoPath);
        super.onSaveInstanceState(outState);
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
