/*
 * Shows one person's profile, either an employee or a guest speaker, partly in this fragment's
 * layout and partly in the collapsing toolbar views owned by MainActivity. onCreate takes
 * ProfileVM from the activity, reads the user id from the arguments or saved state, and observes
 * the shared person LiveData. Each person it emits is stored. A guest gets the header data and a
 * one-time speaker request. An employee becomes mUser, then onFullFill wires the click handlers
 * and updateUI fills the chips and contact fields. onResume runs the same refresh again because
 * onStop clears the activity-owned views. The thanks button first asks the server for permission,
 * then opens a dialog or shows a toast.
 */
package com.renlanix.lightitportal.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.legacy.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.SkillCheckBox;
import com.renlanix.lightitportal.activities.BaseActivity;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.api.OnResultListener;
import com.renlanix.lightitportal.api.ServerInteractorRXJava;
import com.renlanix.lightitportal.api.models.response.thanks.ThankPermission;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.GuestSpeaker;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;
import com.renlanix.lightitportal.database.models.report.Person;
import com.renlanix.lightitportal.dialogs.ClickProfilePhotoSelector;
import com.renlanix.lightitportal.dialogs.DialogNewThanks;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.ImageUtils;
import com.renlanix.lightitportal.utils.UserUtils;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.utils.UtilsImage;
import com.renlanix.lightitportal.utils.UtilsText;
import com.renlanix.lightitportal.view_models.ProfileVM;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AndroidAnnotations generates a subclass that inflates fragment_profile and injects every
 * ViewById field before calling the AfterViews method, so those fields are null before that point.
 */
@EFragment(R.layout.fragment_profile)
public class FragmentProfile extends BaseFragment {

    public static final String TAG = "FragmentProfile";

    /**
     * Both keys are read from either the arguments or the saved state bundle, and both are written
     * back in onSaveInstanceState.
     */
    public static final String EMPLOYEES_ID = "employees_id";
    public static final String IS_GUEST_SPEAKER = "is_guest_speaker";
    public static final String SHOW_ARROW = "show_arrow";

    @ViewById(R.id.flexbox_known_skills) FlexboxLayout mFlexBoxKnownSkills;
    @ViewById(R.id.flexbox_inform_skills) FlexboxLayout mFlexBoxInformSkills;
    @ViewById(R.id.flexbox_hobbies) FlexboxLayout mFlexBoxHobbies;
    @ViewById(R.id.image_view_email) ImageView mImageViewEmail;
    @ViewById(R.id.image_view_phone) ImageView mImageViewPhone;
    @ViewById(R.id.confident_info_container) RelativeLayout mConfidentInfoContainer;
    @ViewById(R.id.text_view_employment_date) TextView mEmploymentDateTextView;
    @ViewById(R.id.skills_container) RelativeLayout mSkillsContainer;
    @ViewById(R.id.card_view) View thanksButton;
    @ViewById(R.id.pbThanks) ProgressBar pbThanks;
    @ViewById(R.id.containerPhone) View containerPhone;
    @ViewById(R.id.containerAbout) View containerAbout;
    @ViewById(R.id.ivThumbUp) ImageView ivThumbUp;

    @ViewById(R.id.etAbout)
    EditText etAbout;

    @ViewById(R.id.profile_skype)
    TextView skype;

    @ViewById(R.id.profile_email)
    TextView email;

    @ViewById(R.id.profile_phone_number)
    TextView phoneNumber;

    /**
     * These four views belong to MainActivity rather than this layout. afterView looks them up,
     * and onStop blanks them so the next screen does not inherit this profile.
     */
    private TextView dateOfBirthday;
    private TextView myOccupation;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView imageViewAvatar;

    /**
     * Uses the default locale, giving a two-digit day, an abbreviated month name and a four-digit
     * year.
     */
    private SimpleDateFormat simpleDateToDisplay = new SimpleDateFormat("dd MMM yyyy");
    private LayoutInflater inflater;
    /**
     * Set in updateUserInfo by converting paddingSkillItemDP (10 dp) to pixels for the current
     * screen density.
     */
    int paddingSkillItemInPixels;
    final int paddingSkillItemDP = 10;
    final int textSizeSkillsSP = 13;
    private RelativeLayout mInfoOfUser;
    private Date mDate;
    /**
     * Set only when the observed person is not a guest. The email handler, call(), updatePicture
     * and setWorkingPeriod all dereference it.
     */
    private UserModel mUser;
    @ViewById(R.id.skills_container) RelativeLayout viewSkillsContainer;
    private String photoPath;
    private Person person;
    /**
     * Bundle.getLong returns 0 when the key is missing.
     */
    private long userId;
    private boolean showArrow = false;

    private ProfileVM profileVM;

    /**
     * Casts the host to MainActivity to reach the shared toolbar, avatar and info panel, so the
     * fragment only works inside that activity. When CALL_PHONE is missing, a phone tap only
     * requests the permission. This class's onRequestPermissionsResult just delegates to super, so
     * the call is not placed automatically after the grant.
     */
    @AfterViews
    public void afterView() {
        mCollapsingToolbarLayout = ((MainActivity) getActivity()).getCollapsingToolbarLayout();
        imageViewAvatar = ((MainActivity) getActivity()).getCollapseImage();
        mInfoOfUser = ((MainActivity) getActivity()).getInfoOfUser();

        dateOfBirthday = mInfoOfUser.findViewById(R.id.profile_date_of_birthday);
        myOccupation = mInfoOfUser.findViewById(R.id.profile_my_occupation);

        mImageViewPhone.setOnClickListener(
                (v) -> {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                MainActivity.MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        call();
                    }
                });

        setTopMarginForToolBar();
    }

    /**
     * Runs on every employee emission and on each onResume, so the listeners are reassigned each
     * time and the newest one replaces the previous one.
     */
    @SuppressLint("CheckResult")
    public void onFullFill() {
        mImageViewEmail.setOnClickListener(
                (v) -> {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mUser.getEmail()});
                    // The rfc822 MIME type narrows the ACTION_SEND targets to apps that handle
                    // email messages.
                    emailIntent.setType("message/rfc822");
                    startActivity(emailIntent);
                });

        thanksButton.setOnClickListener(view -> checkThankPermission(userId));

        // The user id is passed to MainActivity before either branch runs. On your own profile a
        // selector dialog appears and openAvatar is its callback. On anyone else's profile the
        // photo opens directly.
        imageViewAvatar.setOnClickListener(view -> {
            ((MainActivity) getActivity()).setUserFullPhotoId(userId);
            if (userId == Utils.getMyId(getActivity())) {
                ClickProfilePhotoSelector dialogFragment = new ClickProfilePhotoSelector();
                dialogFragment.setiClickProfilePhoto(this::openAvatar);
                ClickProfilePhotoSelector.dismiss = false;
                dialogFragment.show(getActivity().getSupportFragmentManager(), "ClickProfilePhotoSelector");
            } else {
                openAvatar();
            }
        });

        if (mUser != null && !mUser.isGuest()) {
            // Hidden on your own profile or for a user who is unapproved or dismissed. For
            // example, another approved, non-dismissed employee gets VISIBLE. Non-short-circuit |
            // evaluates all three operands, and person is non-null here because mUser is assigned
            // from it.
            int visibility = Utils.getMyId(getContext()) == person.getPersonId() |
                    !mUser.getApproved() | mUser.getDismissed() ? View.GONE : View.VISIBLE;
            thanksButton.setVisibility(visibility);
        }
    }

    /**
     * Puts userId under "user_id" for MainActivity's profile photo screen.
     */
    public void openAvatar() {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        ((MainActivity) getActivity()).navigateToProfilePhoto(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to the activity, so the person data is shared with other
        // fragments of that activity and survives this fragment being recreated. The observer only
        // fires once this fragment is started, which is after setup has read userId.
        profileVM = ViewModelProviders.of(getActivity()).get(ProfileVM.class);
        observeLiveData();
        setup(savedInstanceState);
    }

    /**
     * Arguments take precedence over saved state, and one of the two must be non-null for the
     * reads below.
     */
    private void setup(@Nullable Bundle savedInstanceState) {
        Bundle extra = savedInstanceState;
        if (getArguments() != null) {
            extra = getArguments();
        }

        userId = extra.getLong(EMPLOYEES_ID);
        showArrow = extra.getBoolean(SHOW_ARROW);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        inflater = LayoutInflater.from(getActivity());
    }

    private void observeLiveData() {
        // Null emissions are ignored. For a guest, isInitialStart limits the speaker request to
        // the first emission per ViewModel, because fetchSpeakerProfileBy clears that flag before
        // it sends the request.
        profileVM.getUserFull().observe(this, person -> {
            if (person == null) {
                return;
            }

            this.person = person;

            if (person.isGuest()) {
                if (profileVM.isInitialStart()) {
                    fetchSpeakerProfileBy(person.getPersonId());
                }

                setMainInfo(person);
                return;
            }

            // Every non-guest Person emitted here is treated as a UserModel.
            mUser = (UserModel) person;

            onFullFill();
            updateUI();
        });
    }

    /**
     * ACTION_CALL dials immediately without showing the dialer, so CALL_PHONE must already be
     * granted.
     */
    public void call() {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mUser.getPhoneNumber())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Works only for a non-guest person. The three flexboxes are cleared first because this runs
     * on every emission and on every resume; without the clearing, the chips would pile up in
     * duplicate.
     */
    public void updateUI() {
        if (person != null && !person.isGuest()) {
            if (mUser != null) {
                mFlexBoxInformSkills.removeAllViews();
                mFlexBoxKnownSkills.removeAllViews();
                mFlexBoxHobbies.removeAllViews();

                List<TechSkillModel> techSkillKnown = mUser.getSkillsKnow();

                for (TechSkillModel techSkillModel : techSkillKnown) {
                    // The chip is inflated with viewSkillsContainer as its parent, which only
                    // supplies layout params because attachToRoot is false. It is then added to
                    // the flexbox.
                    View skillItemView = inflater.inflate(R.layout.hobby_skill_text_item, viewSkillsContainer, false);
                    ((SkillCheckBox) skillItemView).setText(techSkillModel.getName());
                    mFlexBoxKnownSkills.addView(skillItemView);
                }

                List<TechSkillModel> techSkillInform = mUser.getSkillsInform();

                for (TechSkillModel techSkillModel : techSkillInform) {
                    View skillItemView = inflater.inflate(R.layout.hobby_skill_text_item, viewSkillsContainer, false);
                    ((SkillCheckBox) skillItemView).setText(techSkillModel.getName());
                    mFlexBoxInformSkills.addView(skillItemView);

                }

                List<HobbyModel> hobbyModels = mUser.getHobbies();

                for (HobbyModel hobbyModel : hobbyModels) {
                    SkillCheckBox skillItemView = (SkillCheckBox) inflater.inflate(R.layout.hobby_skill_text_item, viewSkillsContainer, false);
                    skillItemView.setText(hobbyModel.getName());
                    mFlexBoxHobbies.addView(skillItemView);
                }
                // Hidden only when all three lists are empty. For example, 0 known skills, 0
                // inform skills and 2 hobbies gives VISIBLE. Each list must be non-null for the
                // loops above.
                mSkillsContainer.setVisibility(hobbyModels.isEmpty() & techSkillInform.isEmpty()
                        & techSkillKnown.isEmpty() ? View.GONE : View.VISIBLE);

                updateUserInfo(mUser);
            } else {
                // Fallback lookup in the local database, in this order: message author, then this
                // week's birthday person, then chart top user. The result feeds a minimal
                // UserModel with only its id, name and photos set.
                MessageAuthorModel sender = DatabaseHelper.getInstance().getMessageAuthorModel(userId);

                if (sender == null) {
                    WeekBirthdayPerson weekBirthdayPerson = DatabaseHelper.getInstance().getWeekBirthdayPersonById(userId);
                    if (weekBirthdayPerson != null){
                        sender = MessageAuthorModel.castWeekBirthdayPerson(weekBirthdayPerson);

                    } else {
                        sender = MessageAuthorModel.castChartTopUser(DatabaseHelper.getInstance().getChartTopUser(userId));
                    }
                }

                UserModel user = new UserModel();
                user.setId(sender.getId());
                user.setFirstName(sender.getFirstName());
                user.setLastName(sender.getLastName());
                user.setPhotoThumbnail(sender.getPhotoThumbnailUrl());
                user.setPhotoUrl(sender.getPhotoUrl());

                updateUserInfo(user);
            }
        }
    }

    /**
     * Guests return early, since their header is set by setMainInfo from the observer.
     */
    private void updateUserInfo(UserModel user) {
        if (user.isGuest()) {
            return;
        }

        setMainInfo(user);

        if (user.getWorkedTime() != null) {
            setWorkingPeriod();
        }

        boolean isEmptyPhoneNumber = user.getPhoneNumber() == null & user.getEmail() == null &
                user.getSkype() == null;

        if (isEmptyPhoneNumber) {
            mConfidentInfoContainer.setVisibility(View.GONE);
        }

        // The birthday is only replaced when the new user has one, so mDate can still hold an
        // earlier value.
        if (user.getBirthDay() != null) {
            mDate = user.getBirthDay();
        }

        paddingSkillItemInPixels = Utils.getPixelsFromDp(getActivity(), paddingSkillItemDP);

        // The call and email shortcuts are hidden when the profile is your own.
        mImageViewPhone.setVisibility(user.getId() == Utils.getMyId(getActivity()) ? View.GONE : View.VISIBLE);
        mImageViewEmail.setVisibility(user.getId() == Utils.getMyId(getActivity()) ? View.GONE : View.VISIBLE);
        // This sets the final visibility of the contact block, overriding the earlier GONE. The
        // block is shown when any of phone, email or Slack is set. For example, an email alone
        // with a null phone and Slack gives VISIBLE.
        mConfidentInfoContainer.setVisibility(user.getPhoneNumber() != null |
                user.getEmail() != null | user.getSlack() != null ?
                View.VISIBLE : View.GONE);

        if (mDate != null) {
            dateOfBirthday.setText(simpleDateToDisplay.format(mDate));
        }

        myOccupation.setText(user.getSpecialization());
        // The field named skype displays the Slack handle.
        skype.setText(user.getSlack());
        email.setText(user.getEmail());
        phoneNumber.setText(user.getPhoneNumber());
    }

    /**
     * Guests get the "about" section and lose the phone section and employment date, while
     * employees get the reverse. The toolbar title is "Last First", and the avatar is loaded from
     * both the thumbnail and the full photo URLs.
     */
    private void setMainInfo(Person person) {
        containerPhone.setVisibility(person.isGuest() ? View.GONE : View.VISIBLE);
        containerAbout.setVisibility(person.isGuest() ? View.VISIBLE : View.GONE);
        mEmploymentDateTextView.setVisibility(person.isGuest() ? View.GONE : View.VISIBLE);

        mCollapsingToolbarLayout.setTitle(person.getLastName() + " " + person.getFirstName());

        ImageUtils.Companion.loadImageInto(
                imageViewAvatar, getContext(), person.getThumbnail(), person.getPhoto(), null, true);
    }

    /**
     * new File(null) throws NullPointerException, which is caught here and ends the method. If
     * orientation fixing throws IOException, bitmap stays null and the avatar is cleared. The
     * upload is then started through MainActivity with mUser's id and the path, which requires
     * mUser to be set.
     */
    public void updatePicture(String photoPath) {
        this.photoPath = photoPath;
        File photoFile;
        try {
            photoFile = new File(photoPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }

        Bitmap bitmap = null;
        try {
            bitmap = UtilsImage.modifyOrientation(BitmapFactory.decodeFile(photoFile.getAbsolutePath()), photoFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageViewAvatar.setImageBitmap(bitmap);

        MainActivity mainActivity = ((MainActivity) getActivity());

        UserUtils.createTempUser(mUser);
        mainActivity.updateProfile(mUser.getId(), this.photoPath);
        mainActivity.showMainProgressBar();
    }

    /**
     * Reads mUser rather than the user passed to updateUserInfo, and prefixes the period text with
     * the with_light_id string.
     */
    private void setWorkingPeriod() {
        mEmploymentDateTextView.setVisibility(View.VISIBLE);
        String workingPeriod = getString(R.string.with_light_id) +
                " " + UtilsText.getWorkingPeriod(mUser);
        mEmploymentDateTextView.setText(workingPeriod);
    }

    /**
     * Turns off the activity's collapsing toolbar and blanks its title, birthday, occupation and
     * avatar, so this profile's data does not remain in views the activity keeps.
     */
    @Override
    public void onStop() {
        ((MainActivity) getActivity()).disableCollapse();
        mCollapsingToolbarLayout.setTitle(null);
        removeDataFromCollapsingToolbarLayout();
        super.onStop();
    }

    /**
     * Hides the overflow menu and clears the action bar title. The profile menu is inflated only
     * for your own profile.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        ((MainActivity) getActivity()).setActionBarTitle(null);
        super.onCreateOptionsMenu(menu, inflater);

        if (userId == Utils.getMyId(getActivity())) {
            inflater.inflate(R.menu.profile, menu);
        }
    }

    /**
     * Saves the same two keys that setup and onViewStateRestored read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SHOW_ARROW, showArrow);
        outState.putLong(EMPLOYEES_ID, userId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, so saved values override the ones setup took from the arguments.
     */
    @Override
    public void onViewStateRestored(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong(EMPLOYEES_ID);
            showArrow = savedInstanceState.getBoolean(SHOW_ARROW);
        }
    }

    /**
     * Undoes onStop: re-enables the collapse, shows a back arrow when showArrow is set or the
     * drawer icon otherwise, and re-fills the activity views from the last stored person.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).enableCollapse();
        ((MainActivity) getActivity()).hideKeyboard();

        boolean showDrawerIcon = !showArrow;
        changeDrawerIcon(getView(), showDrawerIcon);

        onFullFill();
        updateUI();
        if (person != null) {
            setMainInfo(person);
        }
    }

    /**
     * The icon change is posted to the view's queue so it runs after the current frame.
     * Non-short-circuit & evaluates both checks, and nothing happens if either the view or the
     * activity is null.
     */
    private void changeDrawerIcon(View view, boolean isDrawer) {
        boolean isViewNotNull = view != null & getActivity() != null;
        if (isViewNotNull) {
            view.post(() -> ((MainActivity) getActivity()).setNavIcon(isDrawer));
        }
    }

    private void removeDataFromCollapsingToolbarLayout() {
        dateOfBirthday.setText(null);
        myOccupation.setText(null);
        imageViewAvatar.setImageDrawable(null);
    }

    /**
     * A spinner replaces the thumb icon while the server is asked. The dialog opens only when the
     * locally stored thanksLeft is above 0 and the server allows it, with the screen locked to
     * portrait first. Otherwise thanksLeft equal to 0 gives the "spent all" toast, and any other
     * case gives "say later". For example, thanksLeft of 3 with thanks not allowed shows
     * say_thank_later.
     */
    private void checkThankPermission(long userId) {
        checkingPermissionsInProgress(true);
        ServerInteractorRXJava.fetchThankPermission(getContext(), userId, new OnResultListener<ThankPermission>() {
            @Override
            public void onResult(ThankPermission thankPermission) {
                checkingPermissionsInProgress(false);
                int thanksLeft = DatabaseHelper.getInstance().getThankStatistic().getThanksLeft();

                if (thanksLeft > 0 && thankPermission.isThankAllowed()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    DialogNewThanks dialogFragment = new DialogNewThanks();
                    Bundle bundle = new Bundle();
                    bundle.putLong("send_thanks_to_user_with_id", userId);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getFragmentManager(), dialogFragment.getTAG());
                } else {
                    int thanksLeftDialogText = thanksLeft == 0?
                            R.string.you_spend_all_thanks : R.string.say_thank_later;
                    ((BaseActivity) getActivity()).showLongToast(getString(thanksLeftDialogText));
                }
            }

            @Override
            public void onError(@NotNull String error) {
                checkingPermissionsInProgress(false);
                ((BaseActivity) getActivity()).showLongToast(error);
            }
        });
    }

    /**
     * Keeps the thumb icon and the progress bar mutually exclusive.
     */
    private void checkingPermissionsInProgress(boolean inProgress) {
        ivThumbUp.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        pbThanks.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is cleared before the request is sent, so later emissions for the same guest do not
     * fetch again. On success the email, job and about fields are filled. An error only hides the
     * progress bar.
     */
    private void fetchSpeakerProfileBy(long id) {
        profileVM.setInitialStart(false);
        ((MainActivity)getActivity()).showMainProgressBar();

        ServerInteractorRXJava.fetchSpeakerProfile(getContext(), id, new OnResultListener<GuestSpeaker>() {
            @Override
            public void onResult(GuestSpeaker model) {
                ((MainActivity)getActivity()).hideMainProgressBar();

                email.setText(model.getEmail());
                myOccupation.setText(model.getJob());
                etAbout.setText(model.getAbout());
            }

            @Override
            public void onError(@NotNull String error) {
                ((MainActivity)getActivity()).hideMainProgressBar();
            }
        });
    }

    @Override
    @NotNull
    public String getTAG() {
        return TAG;
    }
}
