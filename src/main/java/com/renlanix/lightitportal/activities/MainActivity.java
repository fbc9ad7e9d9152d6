/*
 * Runs the portal's main screen. It holds a drawer, a toolbar whose pickers, search view and
 * attachment buttons fragments reach through getters, and a navigation host whose child fragments
 * are the screens. Requests leave by name through requestDataLoader with a Bundle of arguments,
 * and each reply comes back as an ApiEvent to onApiEventReceived, which reloads rows from
 * DatabaseHelper into the activity-scoped view models or calls into the child fragment of the
 * matching type. Two counters drive the one top progress bar: showMainProgressBar counts a request
 * out, hideMainProgressBar counts a reply in, and isPostsLoading hides the bar once replies catch
 * up. Photo downloads keep their own counters and id sets, which drive a progress notification and
 * a failure dialog with a retry. onCreate sends the user to login when no token is saved;
 * otherwise it binds the views before the deep link is handed to the nav host.
 */
package com.renlanix.lightitportal.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.renlanix.lightitportal.NoDefaultSpinner;
import com.renlanix.lightitportal.PaginationHelper;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.api.ApiEvent;
import com.renlanix.lightitportal.custom_views.SameSelectSpinner;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.PermissionGroup;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.database.models.report.Person;
import com.renlanix.lightitportal.dialogs.ClickProfilePhotoSelector;
import com.renlanix.lightitportal.dialogs.Dialog;
import com.renlanix.lightitportal.dialogs.DialogChangePassword;
import com.renlanix.lightitportal.dialogs.DialogCreateReport;
import com.renlanix.lightitportal.dialogs.DialogFragmentCommentToVacation;
import com.renlanix.lightitportal.dialogs.DialogFragmentDeletePhoto;
import com.renlanix.lightitportal.dialogs.DialogPhotosDownloadFailed;
import com.renlanix.lightitportal.dialogs.DialogPhotosDownloadFailedAgain;
import com.renlanix.lightitportal.dialogs.VotingResults;
import com.renlanix.lightitportal.fragments.FragmentAboutCompany;
import com.renlanix.lightitportal.fragments.FragmentAddAttachment;
import com.renlanix.lightitportal.fragments.FragmentAlbum;
import com.renlanix.lightitportal.fragments.FragmentAllThanks;
import com.renlanix.lightitportal.fragments.FragmentBirthdayCalendar;
import com.renlanix.lightitportal.fragments.FragmentEmployees;
import com.renlanix.lightitportal.fragments.FragmentFullScreenImage_;
import com.renlanix.lightitportal.fragments.FragmentLetterOfTrust;
import com.renlanix.lightitportal.fragments.FragmentPager;
import com.renlanix.lightitportal.fragments.FragmentPhotos;
import com.renlanix.lightitportal.fragments.FragmentPostListK;
import com.renlanix.lightitportal.fragments.FragmentProfile;
import com.renlanix.lightitportal.fragments.FragmentProfileEdit;
import com.renlanix.lightitportal.fragments.FragmentProfilePhoto;
import com.renlanix.lightitportal.fragments.FragmentProfile_;
import com.renlanix.lightitportal.fragments.FragmentReports;
import com.renlanix.lightitportal.fragments.FragmentSkillsList;
import com.renlanix.lightitportal.fragments.FragmentThanks;
import com.renlanix.lightitportal.fragments.FragmentVacations;
import com.renlanix.lightitportal.fragments.FragmentVacationsHistory;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.services.DataLoaderService;
import com.renlanix.lightitportal.utils.FileUtils;
import com.renlanix.lightitportal.utils.ImageUtils;
import com.renlanix.lightitportal.utils.MyTarget;
import com.renlanix.lightitportal.utils.PostIconK;
import com.renlanix.lightitportal.utils.UserUtils;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.utils.UtilsImage;
import com.renlanix.lightitportal.utils.UtilsText;
import com.renlanix.lightitportal.view_models.AlbumsVM;
import com.renlanix.lightitportal.view_models.BirthdaysListVM;
import com.renlanix.lightitportal.view_models.EmployeesVM;
import com.renlanix.lightitportal.view_models.PhotosListVM;
import com.renlanix.lightitportal.view_models.PostSelectedVM;
import com.renlanix.lightitportal.view_models.PostsListVM;
import com.renlanix.lightitportal.view_models.ProfileVM;
import com.renlanix.lightitportal.view_models.ReportsVM;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiTextView;
import com.vdurmont.emoji.EmojiParser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drawer item taps reach onNavigationItemSelected through the listener set in onCreate; everything
 * else arrives through toolbar clicks, the options menu, activity results and API events.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = "MainActivity";
    /**
     * On Android O and later, onCreate registers this channel with low importance, and
     * updateNotification builds every download notification on it.
     */
    private static final String DOWNLOAD_PHOTO_CHANEL_ID = "download_photo_chanel_id";
    /**
     * updateNotification posts under this one fixed id, so each new count replaces the existing
     * download notification instead of adding another.
     */
    private static final int DOWNLOAD_PHOTO_NOTIFICATION_ID = 3;
    public static final String UPLOAD_ALBUM_ID = "upload_album_id";
    public static final String NOTIFICATION_POSTS = "notification_posts";
    public static final String USER_ID = "user_id";
    public static final String USER_FULL_PHOTO_ID = "user_full_photo_id";
    private static final String KEY_PARAMS_BUNDLE = "key_params_bundle";
    public static final String FILTER_TAG = "filter";
    public static final String ADVERTS_TAG = "advert";
    public static final String EVENTS_TAG = "event";
    public static final String POLLS_TAG = "poll";
    public static final String FAVOURITE_TAG = "favorite";
    public static final String IS_FAVOURITE_CHECKED = "is_favourite_checked";
    public static final String TRUST_BOX_READ = "trust_box_read";
    private static final String SEARCH_STRING = "search_string";
    private static final String IS_MY_PROFILE_SAVING = "is_my_profile_saving";
    private static final String IS_POSTS_LOADING = "is_posts_loading";
    private static final String COUNTER_SENT = "counter_sent";
    private static final String COUNTER_RECEIVED = "counter_received";
    private static final String SPINNER_POSITION = "spinner_position";
    private static final String RESTORE_SPINNER_POSITION = "restore_spinner_position";
    public static final String VIDEO_URI = "video_uri";
    private static final String DOWNLOADED_TAG = "downloaded_tag";
    private static final String FAILED_DOWNLOADED_TAG = "failed_downloaded_tag";
    private static final String AMOUNT_TAG = "amount_tag";
    private static final String ORIENTATION = "orientation";
    private static final String IS_PERMISSION_SHOWING = "is_permission_showing";
    private static final long TIME_BETWEEN_DIALOGS = 60000;
    /**
     * Download counters for the current round: the total grows in imageDownload and retry, the
     * other two in successDownload and failedDownload. All three are saved in onSaveInstanceState
     * and zeroed together by removeCounterAboutDownload.
     */
    private int photosToDownloadAmount = 0;
    private int downloadedPhotosAmount = 0;
    private int failedDownloadPhotoAmount = 0;
    /**
     * Stays null until the delayed showDownloadFailedDialog first runs. isRetry reads it: when it
     * is non-null, a later finished round shows the "failed again" dialog instead, and
     * showDownloadFailedAgain sets it back to null.
     */
    private DialogPhotosDownloadFailed dialogPhotosDownloadFailed = null;
    /**
     * Cleared on every permission result, restored from the saved state, and otherwise set only by
     * callers through setIsPermissionShowing.
     */
    private boolean isPermissionShowing = false;
    /**
     * Ids of photos whose Picasso load is still pending. imageDownload and retry add to it, and
     * deleteTarget removes from it. When it becomes empty, isRetry may raise the failure dialog
     * and the download button's spinner is removed.
     */
    private Set<Long> mAlbumPhotoModelsSet = new HashSet<>();
    /**
     * Ids of photos whose download failed. retry reloads from this set, and only
     * removeInfoAboutDownload empties it.
     */
    private Set<Long> mAlbumPhotoModelsSetBackup = new HashSet<>();
    /**
     * Picasso holds a Target only weakly, so this set keeps each MyTarget reachable until
     * deleteTarget or removeInfoAboutDownload removes it.
     */
    private Set<MyTarget> mMyTargets = new HashSet<>();

    /**
     * The last message dialog shown. showNoInternetDialog and the profile_updated failure branch
     * treat a non-null getFragmentManager() as "still attached" and then skip showing a second
     * one.
     */
    private Dialog dialog = null;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private ProgressBar mProgressPostsLoading;
    /**
     * Re-read from the database by fillInNavigationDrawer and hideLetterOfTrust, and replaced by
     * the ProfileVM observer whenever getMe() emits. It is null while the logged-in user has no
     * stored row.
     */
    private UserModel me;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    private PostsListVM postsListVM;
    private PostSelectedVM postSelectedVM;
    private PhotosListVM photosListVM;
    private AlbumsVM albumsVM;
    private EmployeesVM employeesVM;
    private BirthdaysListVM birthdaysListVM;
    private ProfileVM profileVM;
    private ReportsVM reportsVM;
    private SearchView mSearchView;
    private NoDefaultSpinner mSearchBy;
    private TextView mFullName;
    private RelativeLayout mInfoOfUser;
    private CircleImageView navigation_image_view;
    private Spinner mAboutCompanySpinner;
    private ImageView mCollapseImage;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private CoordinatorLayout mCoordinatorLayout;
    private VotingResults votingResults;
    /**
     * Set by createVotingResultsFragment before the poll_results request goes out, and read later
     * by showVoterResults when it builds the dialog's arguments.
     */
    private long optionId;
    //to hide MainActivity Menu
    private Menu menu;
    private RelativeLayout mRelativeForSpinnerAndSearchView;
    private AppBarLayout mAppBar;
    private Toolbar mToolbar;
    private SameSelectSpinner mMonthForBirthdayPicker;
    private SameSelectSpinner mYearForBirthdayPicker;
    private TextView mCurrentYearTextView;
    private LinearLayout mContainerForMonthPicker;
    /**
     * Set to the open album's id each time uploadPhoto starts an upload, and carried across
     * recreation in the saved state.
     */
    private long uploadAlbumId;
    private long userFullPhotoId;
    /**
     * Supplied from outside through setDownloadingMenuItem. While it is null,
     * setDownloadingPhotoStateForButton does nothing.
     */
    private MenuItem downloadingMenuItem;
    private ImageView mAddReport;
    /**
     * Post-filter tags taken from ADVERTS_TAG, EVENTS_TAG, POLLS_TAG and FAVOURITE_TAG. Empty
     * means unfiltered, and onResume then asks for posts_after_open instead of
     * filtered_last_posts. The set is saved as a Serializable across recreation and is exposed
     * live through getParamsSet.
     */
    private Set<String> paramsSet = new HashSet<>();
    /**
     * Starts true so that loadBarAdd at the end of onCreate shows the bar on a fresh launch.
     * showMainProgressBar sets it back to true, and it goes false once the counters balance or
     * hideProgressBarImmediately runs.
     */
    private boolean isLoading = true;
    /**
     * Requests counted out and replies counted in for the top progress bar. isPostsLoading hides
     * the bar while sent is not greater than received, and both counters are saved and restored
     * with the instance state.
     */
    private int mProgressCounterSent = 0;
    private int mProgressCounterReceived = 0;
    /**
     * Guards menu_save against a second tap while an upload is in flight. The profile_updated
     * reply clears it.
     */
    private boolean isMyProfileSaving;
    private ImageView mImageViewSaveAttachments;
    private ImageView mImageViewCreateNewAttachment;
    private ImageView mImageViewDeleteAttachments;
    private NavigationView navigationView;
    private int photoPosition;
    private EmojiTextView toolbarText;
    private String mSearchString = "";
    private boolean needScrollToPosition = true;
    private TabLayout mTabLayout;
    private LinearLayout mRelativeLayoutCreateSaveAttachment;

    /**
     * While false, the upload-photo and upload-video menu items only show a toast. It is set from
     * the success flag of a block_photo_video_buttons event and back to true on
     * all_photos_uploaded.
     */
    private boolean blockImageVideo = true;
    /**
     * Recorded by getPhotos before its early return, so navigateToOpenAlbum opens the album last
     * asked for even when no request was sent.
     */
    private long mAlbumId;
    /**
     * The configuration orientation seen at the previous onResume (0 before the first one).
     * onResume reloads posts only when it matches the current orientation.
     */
    private int orientation;
    /**
     * Starts at construction time, so menu taps and profile opens within the first 500 ms are also
     * ignored.
     */
    private long mLastClickTimeActionBarMenu = System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 500L;
    private static final long BACK_PRESS_INTERVAL = 1000L; //time interval for second click to exit
    /**
     * Also starts at construction time, so with empty back stacks a back press within one second
     * of creation already counts as the second press and finishes the activity.
     */
    private long lastBackPress = System.currentTimeMillis();
    /**
     * Time the "unsaved data will be deleted" toast was last shown, or last deferred to.
     * onBackPressed compares it with the attachment fragment's interval.
     */
    private long lastShowMessage;

    /**
     * Request codes for the photo and video pickers, handled in onActivityResult. The profile
     * picture picker uses the literal 3 there.
     */
    public static final int SELECTED_PHOTO = 1;
    public static final int SELECTED_VIDEO = 2;
    /**
     * Permission request codes, routed by onRequestPermissionsResult. They share values with
     * activity request codes without clashing, because permission results arrive through a
     * separate callback.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_PHOTO = 3;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_VIDEO = 4;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_PHOTO = 5;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE_NEWCOMER = 9;
    public static final int MY_PERMISSIONS_REQUEST_SAVE_PHOTO = 7;
    public static final int REQUEST_LOCATION = 8;
    public static final String VIDEO = "video";
    public static final String MEDIA = "media";

    /**
     * Static, so it outlives an instance. After the first instance passes the login check, a later
     * launch carrying FLAG_ACTIVITY_REORDER_TO_FRONT finishes immediately.
     */
    private static boolean activityStarted;

    /**
     * True between onStart and onStop, readable without an instance.
     */
    public static boolean isActive;

    /**
     * A null title stays null. Otherwise EmojiParser turns emoji aliases such as ":smile:" into
     * Unicode characters before the toolbar text view shows them.
     */
    public void setActionBarTitle(String newTitle){
        toolbarText.setText(newTitle == null ? null : EmojiParser.parseToUnicode(newTitle));
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent lets the next onResume see the new intent's categories, such
        // as "fragment_post_list".
        setIntent(intent);
    }

    @Override
    protected void onStop() {
        isActive = false;
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes these to the activity, so any fragment that asks with
        // this activity gets the same instances this class fills from API events.
        postsListVM = ViewModelProviders.of(this).get(PostsListVM.class);
        employeesVM = ViewModelProviders.of(this).get(EmployeesVM.class);
        birthdaysListVM = ViewModelProviders.of(this).get(BirthdaysListVM.class);
        albumsVM = ViewModelProviders.of(this).get(AlbumsVM.class);
        photosListVM = ViewModelProviders.of(this).get(PhotosListVM.class);
        postSelectedVM = ViewModelProviders.of(this).get(PostSelectedVM.class);
        profileVM = ViewModelProviders.of(this).get(ProfileVM.class);
        // Keeps the me field in step with whatever ProfileVM publishes, including the setMe call
        // just below.
        profileVM.getMe().observe(this, userModel -> me = (UserModel)userModel);
        reportsVM = ViewModelProviders.of(this).get(ReportsVM.class);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, where a NotificationCompat builder's channel id must
        // name a registered channel. Low importance posts the progress without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyManager.createNotificationChannel(new NotificationChannel(DOWNLOAD_PHOTO_CHANEL_ID, getString(R.string.notification_download_photos), NotificationManager.IMPORTANCE_LOW));
            mNotifyManager.createNotificationChannel(new NotificationChannel(DataLoaderService.UPLOAD_MEDIA_CHANEL_ID, getString(R.string.notification_loading_photos), NotificationManager.IMPORTANCE_LOW));
        }

        // With no saved token the login screen opens and onCreate returns before setContentView,
        // so none of the view fields are bound in that case.
        if (Utils.getToken(getApplicationContext()).equals("")) {
            openLogin();
            return;
        } else {
            profileVM.setMe(DatabaseHelper.getInstance().getUser(Utils.getMyId(this)));
        }

        // A repeated launch brought to the front with FLAG_ACTIVITY_REORDER_TO_FRONT closes itself
        // once an earlier instance has set activityStarted. Every other start marks the flag.
        if (activityStarted && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            finish();
            return;
        } else {
            activityStarted = true;
        }

        // A push's deep link is handed to the nav host below, once the views its screens use are
        // bound: opened while the layout inflates, those screens would find them null.
        Intent deepLink = getIntent();
        // The activity's own intent becomes a copy with all extras dropped, and the untouched
        // original stays in deepLink for handleDeepLink. The (Bundle) cast picks the Bundle
        // overload of replaceExtras over the Intent one.
        setIntent(new Intent(deepLink).replaceExtras((Bundle) null));
        setContentView(R.layout.activity_main);
        // These inherited ids name the container and the nav host. Navigation.findNavController in
        // navigateToNewPost and closeNewPost uses fragmentNavigatorController, which matches the
        // id getNavHost looks up.
        fragmentContainer = R.id.fragment_container;
        fragmentNavigatorController = R.id.fragment;

        mProgressPostsLoading = findViewById(R.id.progress_bar_posts_loading);
        // Before Lollipop the indeterminate drawable is tinted by hand with the dark primary
        // color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mProgressPostsLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        }
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        mCollapseImage = findViewById(R.id.image_view_profile_photo);
        mInfoOfUser = findViewById(R.id.info_of_user_constraint_layout);
        mToolbar = findViewById(R.id.toolbar);

        // These views sit inside the toolbar, so they are looked up from mToolbar. Fragments reach
        // them later through the getters at the end of the class.
        mContainerForMonthPicker = mToolbar.findViewById(R.id.container_for_month_picker_linear_layout);
        mMonthForBirthdayPicker = mToolbar.findViewById(R.id.month_spinner);
        mYearForBirthdayPicker = mToolbar.findViewById(R.id.year_spinner);
        mCurrentYearTextView = mToolbar.findViewById(R.id.current_year_text_view);
        mAddReport = mToolbar.findViewById(R.id.create_new_report);
        mAppBar = findViewById(R.id.app_bar);
        toolbarText = mToolbar.findViewById(R.id.text_view_toolbar);
        toolbarText.setSelected(true);
        mSearchView = mToolbar.findViewById(R.id.search_view);
        mSearchBy = mToolbar.findViewById(R.id.search_spinner);
        mRelativeForSpinnerAndSearchView = mToolbar.findViewById(R.id.linear_layout_search_by_search_view);
        mAboutCompanySpinner = mToolbar.findViewById(R.id.about_company_spinner);
        mCoordinatorLayout = findViewById(R.id.coordinator_layout);
        mTabLayout = findViewById(R.id.tab_layout);
        mRelativeLayoutCreateSaveAttachment = mToolbar.findViewById(R.id.relative_layout_create_save_attachments);
        mImageViewSaveAttachments = mToolbar.findViewById(R.id.create_save_attachments);
        // Hides the save button first, then asks the service to save the attachments of each open
        // FragmentAddAttachment. If the edit_attachments reply reports failure, the button is
        // shown again.
        mImageViewSaveAttachments.setOnClickListener(v -> {
            mImageViewSaveAttachments.setVisibility(View.GONE);
            for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                if (fragment instanceof FragmentAddAttachment) {
                    editAttachments(((FragmentAddAttachment) fragment).getRealId());
                }
            }
        });

        mImageViewCreateNewAttachment = mToolbar.findViewById(R.id.create_new_attachments);
        // Adds a new attachment in each open FragmentAddAttachment.
        mImageViewCreateNewAttachment.setOnClickListener(v -> {
            for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                if (fragment instanceof FragmentAddAttachment) {
                    ((FragmentAddAttachment) fragment).addAttachment();
                }
            }
        });

        mImageViewDeleteAttachments = mToolbar.findViewById(R.id.create_delete_attachments);
        // Flips each attachment fragment into or out of delete mode, then has it redraw which
        // items can be deleted.
        mImageViewDeleteAttachments.setOnClickListener(v -> {
            for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                if (fragment instanceof FragmentAddAttachment) {
                    ((FragmentAddAttachment) fragment).changeIsDeletable();
                    ((FragmentAddAttachment) fragment).showCanBeDeleted();
                }
            }
        });

        setSupportActionBar(mToolbar);
        // The platform title is cleared because the toolbar's own text view, set through
        // setActionBarTitle, shows the title.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawer = findViewById(R.id.drawer_layout);

        // The toggle draws the drawer icon while the indicator is enabled. When setNavIcon(false)
        // turns it into an up arrow, the click listener set next runs onBackPressed instead of
        // opening the drawer.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The keyboard closes as soon as the drawer starts to move, not only once it is
                // fully open.
                if (slideOffset > 0) {
                    hideKeyboard();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Syncs the toggle icon with the drawer's current open or closed state after the listeners
        // are attached.
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Fresh start: the initial posts, birthdays and own-user requests go out, and the deep
        // link is handled only now that every view is bound. A recreated activity instead takes
        // its state from the Bundle and lets the restored fragments stand.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            getPosts();
            getBirthdaysOfWeek();
            requestDataLoader("user", null);
            getNavHost().getNavController().handleDeepLink(deepLink);
            /*for OneSignal*/

            OneSignal.idsAvailable((playerId, pushToken) -> {
                // Registration is sent only when the push service has a token, together with this
                // user's id.
                if (pushToken != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("player_id", playerId);
                    bundle.putLong(USER_ID, Utils.getMyId(MainActivity.this));
                    requestDataLoader("notifications", bundle);
                }
            });
        } else  {
            mSearchString = savedInstanceState.getString(SEARCH_STRING);
            uploadAlbumId = savedInstanceState.getLong(UPLOAD_ALBUM_ID);
            isMyProfileSaving = savedInstanceState.getBoolean(IS_MY_PROFILE_SAVING);
            // The raw cast restores the HashSet that onSaveInstanceState stored as a Serializable.
            paramsSet = (HashSet) savedInstanceState.getSerializable(KEY_PARAMS_BUNDLE);
            isLoading = savedInstanceState.getBoolean(IS_POSTS_LOADING);
            mProgressCounterSent = savedInstanceState.getInt(COUNTER_SENT);
            mProgressCounterReceived = savedInstanceState.getInt(COUNTER_RECEIVED);
            blockImageVideo = savedInstanceState.getBoolean("block_photo_video_buttons");
            userFullPhotoId = savedInstanceState.getLong(USER_FULL_PHOTO_ID);
            orientation = savedInstanceState.getInt(ORIENTATION);
            isPermissionShowing = savedInstanceState.getBoolean(IS_PERMISSION_SHOWING);
            failedDownloadPhotoAmount = savedInstanceState.getInt(FAILED_DOWNLOADED_TAG);
            downloadedPhotosAmount = savedInstanceState.getInt(DOWNLOADED_TAG);
            photosToDownloadAmount = savedInstanceState.getInt(AMOUNT_TAG);
        }
        // Must run before the click listener below, because it is what binds
        // navigation_image_view.
        fillInNavigationDrawer();

        // Tapping the drawer header photo opens the user's own profile: the toolbar is made
        // unhideable, the drawer is closed, ProfileVM gets the full user, and the profile opens
        // with show_arrow false.
        navigation_image_view.setOnClickListener(v -> {
            collapsingToolbarUnhideable();
            drawer.closeDrawer(GravityCompat.START);
            Bundle profileBundle = new Bundle();
            profileBundle.putLong("employees_id", me.getId());
            profileBundle.putBoolean("show_arrow", false);
            profileVM.setUserFull(me);

            // Posting to the drawer's queue delays navigation until after this click handler and
            // the closeDrawer call have returned.
            drawer.post(() -> navigateToProfile(0, profileBundle));

            this.getSupportActionBar().show();
            this.getCollapsingToolbarLayout().setVisibility(View.VISIBLE);
        });
        // Starts with the drawer icon, shows or hides the bar according to isLoading, then sets
        // the letter-of-trust item from the user's permission groups.
        setNavIcon(true);
        loadBarAdd();
        hideLetterOfTrust();
    }

    /**
     * Header view 0 holds the name and photo. A missing user row leaves the name empty and passes
     * null image sources to ImageUtils.
     */
    private void fillInNavigationDrawer() {
        mFullName = navigationView.getHeaderView(0).findViewById(R.id.navigation_full_name);
        navigation_image_view = navigationView.getHeaderView(0).findViewById(R.id.navigation_image_view);
        me = DatabaseHelper.getInstance().getUser(Utils.getMyId(this));
        mFullName.setText(me == null ? null : generateFullName(me));
        ImageUtils.Companion.loadImageInto(navigation_image_view, this, me == null ? null : me.getPhotoThumbnail(), me == null ? null : me.getPhotoUrl(), null, false);
        hideLetterOfTrust();
    }


    @Override
    public void onBackPressed() {
        // While a full-screen image is open, the action bar and collapsing toolbar are shown again
        // before the back press is handled.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FragmentFullScreenImage");
        // Back-stack depth of the nav host's own child manager. Both it and the activity's stack
        // must be zero before the drawer or exit behaviour below applies.
        int fragmentBackStackPager = getNavHost().getChildFragmentManager().getBackStackEntryCount();
        if (fragment != null) {
            this.getSupportActionBar().show();
            this.getCollapsingToolbarLayout().setVisibility(View.VISIBLE);
        }
        // Double press to exit: with both stacks empty, presses at t=0 and t=600 ms give 600 <
        // 1000, so the activity finishes. A second press at t=1500 would only reset lastBackPress.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 & fragmentBackStackPager == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPress < BACK_PRESS_INTERVAL) {
                finish();
            }
            lastBackPress = currentTime;
        }
        // Unsaved attachments get one warning. Say the interval is 2000 ms and the save button is
        // visible: the first press shows the toast and returns without touching lastBackPress. A
        // press 500 ms later finds lastShowMessage under the interval, refreshes it, and falls
        // through to real back handling.
        for (Fragment childFragment : getNavHost().getChildFragmentManager().getFragments()) {
            if (childFragment instanceof FragmentAddAttachment) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPress > ((FragmentAddAttachment) childFragment).getBackPressedInterval() &&
                        mImageViewSaveAttachments.getVisibility() == View.VISIBLE) {
                    if (System.currentTimeMillis() - lastShowMessage > ((FragmentAddAttachment) childFragment).getBackPressedInterval()) {
                        lastShowMessage = System.currentTimeMillis();
                        showShortToast(getString(R.string.not_saved_data_will_be_deleted));
                        return;
                    } else
                        lastShowMessage = System.currentTimeMillis();
                }

            }
        }
        // Any back press that gets this far drops the save button, so a screen reached by going
        // back does not show it.
        mImageViewSaveAttachments.setVisibility(View.GONE);
        // At the root, the first press opens the drawer and returns. A press while the drawer is
        // open hands the event to the system.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 & fragmentBackStackPager == 0 && !drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 & fragmentBackStackPager == 0 && drawer.isDrawerOpen(GravityCompat.START)) {
            this.hideKeyboard();
            super.onBackPressed();
        }

        // Looks the drawer up again, which gives the same view as the drawer field. An open drawer
        // is closed; otherwise super.onBackPressed pops the current screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            this.hideKeyboard();
            super.onBackPressed();
        }
        // Each back press that reaches here restarts the one-second double-press window.
        lastBackPress = System.currentTimeMillis();
    }

    /**
     * Keeps the menu so showOverflowMenu and isFavouriteChecked can reach it later. After
     * recreation the favourite item comes back checked with the filled star when paramsSet still
     * holds FAVOURITE_TAG.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //creating a filter menu
        this.menu = menu;
        getMenuInflater().inflate(R.menu.main, this.menu);

        if (paramsSet.size() == 0) {
            return true;
        } else {
            if (paramsSet.contains(FAVOURITE_TAG)) {
                this.menu.findItem(R.id.menu_favourite).setChecked(true).setIcon(R.drawable.ic_white_star_50dp);
            }
        }
        return true;
    }

    public void showOverflowMenu(boolean visibility) {
        // Before onCreateOptionsMenu runs there is no menu, so the call is ignored.
        if (menu == null) {
            return;
        }
        menu.setGroupVisible(R.id.group_menu, visibility);
    }

    public void getAllUsers() {
        // Each request helper that shows the bar adds one to the sent counter. The matching case
        // in onApiEventReceived calls hideMainProgressBar, and the bar goes away once every
        // counted request has had its reply.
        showMainProgressBar();
        requestDataLoader("users_list", null);
    }

    public void getUserById(long id) {
        showMainProgressBar();
        Bundle bundle = new Bundle();
        bundle.putLong(USER_ID, id);
        requestDataLoader("user_by_id", bundle);
    }

    /**
     * Sent without the bar. The birthdays_of_week reply only rebuilds the adapter of any open post
     * list.
     */
    public void getBirthdaysOfWeek() {
        requestDataLoader("birthdays_of_week", null);
    }

    public void getPosts() {
        showMainProgressBar();
        requestDataLoader("last_posts", null);
    }

    public void getAlbums() {
        // Marks AlbumsVM as fetching before the request. albums_loaded clears the flag whether or
        // not the request succeeded.
        albumsVM.setDataFetching(true);
        showMainProgressBar();
        requestDataLoader("albums", null);
    }

    public void getPostByNotificationRequest() {
        // Counts the request as sent without making the bar visible, so the bar's state changes
        // only when a later hideMainProgressBar re-checks the counters.
        mProgressCounterSent ++;
        requestDataLoader("last_posts", null);
    }

    public void getNextPagePosts() {
        // The flag stays set until something resets it. showNoInternetDialog clears it so a page
        // lost offline can be requested again.
        PaginationHelper.Companion.getInstance().setNextPageLoading(true);
        showMainProgressBar();
        requestDataLoader("next_page_posts", null);
    }

    public void getNextPageReportsAll() {
        // When no next-page link is stored, nothing is sent and the counters stay untouched.
        if (Utils.getReportsAllNextPage(getApplicationContext()) == null) return;
        showMainProgressBar();
        requestDataLoader("reports_all_next_page", null);
    }

    public void getNextPageReportsMy() {
        showMainProgressBar();
        requestDataLoader("reports_my_next_page", null);
    }

    public void createReport(String topic) {
        Bundle bundle = new Bundle();
        bundle.putString("create_report_topic", topic);
        requestDataLoader("create_report", bundle);
    }

    public void editAttachments(Long reportID) {
        Bundle bundle = new Bundle();
        // putLong takes a primitive, so a null reportID would throw when it is unboxed here.
        bundle.putLong("report_id", reportID);
        requestDataLoader("edit_attachments", bundle);
    }

    public void getNextPageUsers() {
        showMainProgressBar();
        requestDataLoader("next_page_users", null);
    }

    public void getFiltered() {
        showMainProgressBar();
        Bundle bundle = new Bundle();
        // Sends the live tag set. A HashSet is Serializable, which makes the cast valid.
        bundle.putSerializable(MainActivity.FILTER_TAG, (Serializable) paramsSet);
        requestDataLoader("filtered_last_posts", bundle);
    }

    /**
     * extras may be null. navigateToEmployees passes null to fetch the unfiltered list.
     */
    public void getFilteredUsers(Bundle extras) {
        showMainProgressBar();
        requestDataLoader("users_search", extras);
    }

    public void getFilteredReports(Bundle extras) {
        showMainProgressBar();
        requestDataLoader("reports_search", extras);
    }

    /**
     * открытие альбома
     *
     * @param albumId - id текущего альбома
     */
    public void getPhotos(long albumId) {
        // The id is stored first so navigateToOpenAlbum uses it either way. If the database
        // already holds photos for this album, no request is sent and the bar is not shown.
        mAlbumId = albumId;
        List<AlbumPhotoModel> albumPhotoModels = DatabaseHelper.getInstance().getPhotos(albumId);
        if (!albumPhotoModels.isEmpty()) return;
        showMainProgressBar();
        Bundle bundle = new Bundle();
        bundle.putLong("album_id", albumId);
        requestDataLoader("photos", bundle);
    }

    public void getVacations() {
        showMainProgressBar();
        requestDataLoader("vacation_applications", null);
    }

    public void getVacationsStatistic() {
        showMainProgressBar();
        Bundle bundle = new Bundle();
        // Statistics are always requested for the logged-in user's own id.
        bundle.putLong("user_id", Utils.getMyId(this));
        requestDataLoader("vacation_statistic", bundle);
    }

    public void verifyVacationApplication(Bundle extras) {
        showMainProgressBar();
        requestDataLoader("vacation_application_verify", extras);
    }

    public void sendVacationApplication(Bundle extras) {
        showMainProgressBar();
        requestDataLoader("vacation_application_send", extras);
    }

    public void sendLetterOfTrust(String message) {
        showMainProgressBar();
        Bundle bundle = new Bundle();
        bundle.putString("letter_of_trust_message", message);
        requestDataLoader("letter_of_trust", bundle);
    }

    /**
     * Same request as sendLetterOfTrust, with an extra key entry in the bundle.
     */
    public void sendLetterOfTrustWithKey(String message, String key) {
        showMainProgressBar();
        Bundle bundle = new Bundle();
        bundle.putString("letter_of_trust_message", message);
        bundle.putString("letter_of_trust_key", key);
        requestDataLoader("letter_of_trust", bundle);
    }

    public void setNavIcon(boolean enabled) {
        // False swaps the drawer icon for the up arrow. Its click runs onBackPressed through the
        // listener set in onCreate.
        drawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action goes through the same back handling as the system back button.
        onBackPressed();
        return true;
    }

    public void setFavourite(long id, boolean isFavourite) {
        Bundle bundle = new Bundle();
        bundle.putLong("post_id", id);
        bundle.putBoolean("is_favourite", isFavourite);
        requestDataLoader("is_favourite", bundle);
    }

    public void sendMessage(String author, String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("message_type", author);
        bundle.putString("message_title", title);
        bundle.putString("message_body", body);
        requestDataLoader("send_message", bundle);
    }

    /**
     * Same send_message request as the three-argument overload, with an importance flag and a date
     * string added.
     */
    public void sendMessage(String author, String title, String body, boolean isImportant, String date) {
        Bundle bundle = new Bundle();
        bundle.putString("message_type", author);
        bundle.putString("message_title", title);
        bundle.putString("message_body", body);
        bundle.putBoolean("is_important", isImportant);
        bundle.putString("message_date", date);
        requestDataLoader("send_message", bundle);
    }

    public void setAsRead(long postId) {
        Bundle bundle = new Bundle();
        bundle.putLong("post_id", postId);
        requestDataLoader("set_as_read", bundle);
        // The post list is refreshed from the database straight away, without waiting for the
        // reply. A set_as_read failure refreshes it again.
        setPostsToViewModel();
    }

    public void voteFor(long optionId, long postId) {
        Bundle bundle = new Bundle();
        bundle.putLong("option_for_vote", optionId);
        bundle.putLong("post_id", postId);
        requestDataLoader("vote_for", bundle);
    }

    public void getComments(Long postId) {
        Bundle bundle = new Bundle();
        bundle.putLong("post_id", postId);
        requestDataLoader("comments", bundle);
    }

    public void writeComment(String textComment, long messageId) {
        Bundle bundle = new Bundle();
        bundle.putString("text_comment", textComment);
        bundle.putLong("message_id", messageId);
        requestDataLoader("write_comment", bundle);
    }

    public void deletePost(long messageId) {
        Bundle bundle = new Bundle();
        bundle.putLong("message_id", messageId);
        requestDataLoader("delete_post", bundle);
    }

    private String generateFullName(UserModel me) {
        // String concatenation turns a null first or last name into the text "null".
        return me.getFirstName() + " " + me.getLastName();
    }

    /**
     * Zeroing both counters before isPostsLoading forces the bar to hide whatever requests were
     * still counted as open. After that, at most one no-internet dialog exists. A visible one is
     * kept, and after recreation the fragment is found again by its tag instead of being shown
     * twice. The next-page flag is cleared too, so a next page dropped offline is asked for again.
     */
    public void showNoInternetDialog() {
        mProgressCounterReceived = 0;
        mProgressCounterSent = 0;
        PaginationHelper.Companion.getInstance().setNextPageLoading(false);
        isPostsLoading();
        if (dialog != null && dialog.getFragmentManager() != null) {
            return;
        }
        dialog = (Dialog) getSupportFragmentManager().findFragmentByTag("dialog_fragment_tag");
        if (dialog == null) {
            dialog = new Dialog();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_message", getString(R.string.no_internet_access));
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "dialog_fragment_tag");
        }
    }

    private void enablePullToUpdate() {
        // Re-enables the posts screen's pull-to-refresh after a failed or offline load.
        postsListVM.setRefreshEnable(true);
    }

    public NavHostFragment getNavHost(){
        // The nav host is found by the same R.id.fragment that onCreate stores in
        // fragmentNavigatorController.
        return (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private Fragment getTopFragment(){
        // The first child in the nav host's fragment list stands for the current screen in every
        // "already there?" check below.
        return  getNavHost().getChildFragmentManager().getFragments().get(0);
    }

    private void setPostsToViewModel(){
        // Pushes every post stored in the database into PostsListVM.
        postsListVM.setData(DatabaseHelper.getInstance().getPosts());
    }

    private void updatePosts(){
        setPostsToViewModel();
        postsListVM.setRefreshEnable(true);
    }

    @Override
    protected void onApiEventReceived(ApiEvent event) {
        // Dispatches on the event name. Most cases reload from the database into a view model, or
        // look through the nav host's children for one fragment type and call it. An event for a
        // screen that is not open changes nothing on screen.
        NavHostFragment fragment = getNavHost();
        switch (event.getEvent()) {
            case "message_sent_successful":
                // Only success is handled here: the create-post screen is closed, and getPosts
                // refetches the list, which counts a new request on the bar.
                if (!event.isSuccess()) break;
                showLongToast(getString(R.string.message_added));
                closeNewPost();
                getPosts();
                break;
            case "post_loading_success":
                // Counts the posts reply in. A failure only re-enables pull-to-refresh.
                hideMainProgressBar();
                if (event.isSuccess()) {
                    updatePosts();
                    // With a post open, its comments are refetched and its vote results refreshed
                    // through the callback the selected-post screen registered, if any.
                    if (postSelectedVM.getSelected().getValue() != null) {
                        getComments( postSelectedVM.getSelected().getValue().getMessageId());
                        if (postSelectedVM.onUpdateVoteResults != null) postSelectedVM.onUpdateVoteResults.onUpdateVoteResults();
                    }
                } else enablePullToUpdate();
                break;
            case "voted":
                if (postSelectedVM.onUpdateVoteResults != null) postSelectedVM.onUpdateVoteResults.onUpdateVoteResults();
                break;
            case "comments_loaded_success":
                // Shows only the 10 most recent comments of the selected post's message and clears
                // its loading flag.
                postSelectedVM.setComments(DatabaseHelper.getInstance().getLastComments(postSelectedVM.getSelected().getValue().getMessage().getId(), 10));
                postSelectedVM.setAreCommentsLoading(false);
                break;
            case "post_updating_success":
                hideMainProgressBar();
                updatePosts();
                break;
            case "next_page_posts":
                navigateToPostList();
                break;
            case "favourite_added":
                setPostsToViewModel();
                break;
            case "favourite_adding_failed":
                // On failure the open post's star is set back to the stored favourite flag, then
                // the list is reloaded so it shows stored values too.
                if (postSelectedVM.getSelected().getValue().getId() == event.getId()) { //set actual favourite state
                    PostModel postModel = DatabaseHelper.getInstance().getPost(event.getId());
                    postSelectedVM.setFavourite(postModel.isFavorite());
                }
                setPostsToViewModel();
                break;
            case "message_is_not_sent":
                // The error text from the event is appended to the generic message, and the
                // create-post screen is closed as on success.
                showLongToast(getString(R.string.message_error) + " " + event.getErrorMessage());
                closeNewPost();
                break;
            case "poll_results":
                // If the voting dialog exists, a success fills its adapter and a failure dismisses
                // it.
                if (event.isSuccess()) {
                    if (votingResults != null) votingResults.setVoteResultsAdapter();
                } else if (votingResults != null) {
                    votingResults.dismiss();
                }
                break;
            case "my_own_comment_sent":
                if (event.isSuccess()) {
                    showLongToast(getString(R.string.comment_sent_successful));
                    // An id of -1 skips the refresh. Otherwise, when the comment belongs to the
                    // open post, that post is re-read, its comment list is replaced by every
                    // stored comment, and the view scrolls to the bottom.
                    if (event.getId() != -1 && postSelectedVM.getSelected().getValue().getMessage().getId() == event.getId()) {
                        postSelectedVM.select(DatabaseHelper.getInstance().getPost(postSelectedVM.getSelected().getValue().getId()));
                        postSelectedVM.setComments(DatabaseHelper.getInstance().getComments(event.getId()));
                        postSelectedVM.setScrollToBottom(true);
                    }
                }
                break;
            case "photos_loaded":
                // Counts the photos reply in, refreshes PhotosListVM, and has any open photo pager
                // redraw.
                hideMainProgressBar();
                photosListVM.updateData();
                for (final Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                        if (childFragment instanceof FragmentPager) {
                            ((FragmentPager) childFragment).updateUI();
                            continue;
                        }
                }
                break;
            case "albums_loaded":
                // Counts the albums reply in, clears the fetching flag, and replaces the album
                // list only on success.
                hideMainProgressBar();
                albumsVM.setDataFetching(false);
                if (event.isSuccess()) {
                    albumsVM.setData(DatabaseHelper.getInstance().getAlbums());
                }
                break;
            case "is_internet_access":
                // Zeroes the bar counters and shows at most one no-internet dialog, then
                // re-enables pull-to-refresh.
                showNoInternetDialog();
                enablePullToUpdate();
                break;
            case "loaded_hobbies":
                // Hobbies and skills share a handler: the event name tells the skills list which
                // set to redraw, and only when that list is the current screen.
                Fragment topFragment = getTopFragment();
                if (topFragment instanceof FragmentSkillsList) {
                    ((FragmentSkillsList) topFragment).updateUI(event.getEvent());
                }
                break;
            case "loaded_skills":
                Fragment topFragment1 = getTopFragment();
                if (topFragment1 instanceof FragmentSkillsList) {
                    ((FragmentSkillsList) topFragment1).updateUI(event.getEvent());
                }
                break;
            case "profile_updated":
                // Counts the reply in and releases the save guard. On success the drawer header
                // and ProfileVM are refreshed, then the edit screen is closed by a back press if
                // it is on top; otherwise any open profile redraws.
                hideMainProgressBar();
                isMyProfileSaving = false;
                if (event.isSuccess()) {
                    fillInNavigationDrawer();
                    profileVM.setUserFull(me);
                    if (getTopFragment() instanceof FragmentProfileEdit) {
                        onBackPressed();
                    } else {
                        for (final Fragment childFragment : getNavHost().getChildFragmentManager().getFragments()) {
                            if (childFragment instanceof FragmentProfile) {
                                ((FragmentProfile) childFragment).updateUI();
                                continue;
                            }
                        }
                    }
                } else {
                    // The return leaves onApiEventReceived, not just the switch, when an earlier
                    // dialog is still attached.
                    if (dialog != null && dialog.getFragmentManager() != null) {
                        return;
                    }
                    dialog = new Dialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("dialog_message", getString(R.string.error_profile_update));
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "dialog_fragment_tag");
                }

                break;
            case "specialization_loaded":
                // The specialization spinner is refreshed only when the edit screen is current.
                if (getTopFragment() instanceof FragmentProfileEdit)
                    ((FragmentProfileEdit) getTopFragment()).updateSpinner();

                break;
            case "change_password": {
                // The password dialog is found by its tag and is closed on success; on failure it
                // is told to show its error.
                Fragment changePasswordDialog = getFragmentBy("DialogChangePassword");
                if (event.isSuccess()) {
                   if (changePasswordDialog != null) ((DialogChangePassword) changePasswordDialog).dismiss();

                } else {
                    if (changePasswordDialog != null) ((DialogChangePassword) changePasswordDialog).error();
                }
                break;
            }
            case "unauthorized":
                // A rejected token sends the user back to login.
                openLogin();
                break;
            case "photos_uploaded":
                // Both upload events refresh the album's photos. Only the final one lets the
                // upload menu items open the pickers again.
                updatePhotosInAlbum();
                break;
            case "all_photos_uploaded":
                updatePhotosInAlbum();
                blockImageVideo = true;
                break;
            case "notification_posts":
                // A push for new posts fetches the latest posts while counting the request without
                // showing the bar.
                getPostByNotificationRequest();
                break;
            case "block_photo_video_buttons":
                blockImageVideo = event.isSuccess();
                break;
            case "letter_of_trust":
                // Counts the reply in. On success each open letter screen redraws; on failure its
                // send button is enabled again so the user can resend.
                hideMainProgressBar();
                    for (final Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                        if (childFragment instanceof FragmentLetterOfTrust) {
                            if (event.isSuccess()) {
                                ((FragmentLetterOfTrust) childFragment).updateUI();
                            } else {
                                ((FragmentLetterOfTrust) childFragment).setSendLetterButtonEnabled(true);
                            }
                        }
                    }
                break;
            case "user_by_id":
                hideMainProgressBar();
                // The fetched user replaces ProfileVM's full user only when none is set yet or the
                // one shown has the same person id, so a late reply for another person is ignored.
                if (event.isSuccess() &&
                        (profileVM.getUserFull().getValue() == null || profileVM.getUserFull().getValue().getPersonId() == event.getId())) {
                    profileVM.setUserFull(DatabaseHelper.getInstance().getUser(event.getId()));
                }
                break;
            case "user_list_loaded":
                // Counts the reply in and rebuilds the birthday list. An open employees list gets
                // the searched users, and an open profile redraws.
                hideMainProgressBar();
                birthdaysListVM.setData(DatabaseHelper.getInstance().getUsersOrderedByBirthday());
                for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                    if (childFragment instanceof FragmentEmployees) {
                        ((FragmentEmployees) childFragment).setSearchResults(DatabaseHelper.getInstance().getSearchedUsers());
                        continue;
                    }
                    if (childFragment instanceof FragmentProfile) {
                            ((FragmentProfile) childFragment).updateUI();
                    }
                }
                break;
            case "users_loading_success":
                // The own user row is re-read after the service stored it. The drawer header and
                // the letter-of-trust item are refreshed, and any open post list becomes
                // swipeable.
                profileVM.setMe( DatabaseHelper.getInstance().getUser(Utils.getMyId(this)));
                hideLetterOfTrust();
                // me must not be null here, since its getters are called with no check.
                mFullName.setText(generateFullName(me));
                ImageUtils.Companion.loadImageInto(navigation_image_view, this, me.getPhotoThumbnail(), me.getPhotoUrl(),null,false);
                fillInNavigationDrawer();
                for (final Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                    if (childFragment instanceof FragmentPostListK) {
                        ((FragmentPostListK) childFragment).makeRecyclerViewSwipeable();
                        continue;
                    }
                }
                break;
            case "no_active_connections":
                // The service has no connection to use, so the bar is cleared at once instead of
                // waiting for replies.
                hideProgressBarImmediately();
                break;
            case "birthdays_of_week":
                for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                    if (childFragment instanceof FragmentPostListK) {
                        ((FragmentPostListK) childFragment).getAdapter().createAdapter();
                    }
                }

                break;
            case "vacation_applications":
                // Counts the reply in and has any open vacation history fill its list.
                hideMainProgressBar();
                for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                    if (childFragment instanceof FragmentVacationsHistory) {
                        ((FragmentVacationsHistory) childFragment).fillInRecycler();
                        continue;
                    }
                }
                break;
            case "vacation_statistic_loaded":
                // Counts the reply in. On success the vacation screen redraws and its
                // pull-to-refresh is enabled again.
                hideMainProgressBar();
                if (event.isSuccess()) {
                    for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                        if (childFragment instanceof FragmentVacations) {
                            ((FragmentVacations) childFragment).updateUI();
                            ((FragmentVacations) childFragment).setRefreshEnabled(true);
                            continue;
                        }
                    }
                }
                break;
            case "users_search":
                // Zeroes both counters instead of counting one reply, so the bar hides even when
                // other requests are still open.
                hideProgressBarImmediately();
                employeesVM.setDataFetching(false);
                employeesVM.setData(DatabaseHelper.getInstance().getSearchedUsers());
                break;
            case "vacation_application_verify":
                // Counts the reply in. A successful check makes the vacation screen show its
                // warnings; a failure re-enables its button so the form can be sent again.
                hideMainProgressBar();
                for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                    if (childFragment instanceof FragmentVacations) {
                        if (event.isSuccess()) {
                            ((FragmentVacations) childFragment).showWarnings();
                        } else {
                            ((FragmentVacations) childFragment).enableButton(true);
                        }
                        continue;
                    }
                }
                break;
            case "vacation_application_send":
                // Counts the reply in. After a successful send the vacation screen redraws and
                // clears its fields.
                hideMainProgressBar();
                if (event.isSuccess()) {
                    for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                        if (childFragment instanceof FragmentVacations) {
                            ((FragmentVacations) childFragment).updateUI();
                            ((FragmentVacations) childFragment).cleanFields();
                            continue;
                        }
                    }
                }
                break;
            case "reports_my_fetched_successful":
                hideMainProgressBar();
                // Counts the reply in and reloads the current user's own reports.
                reportsVM.setReportsMy(DatabaseHelper.getInstance().getMyReports(Utils.getMyId(this)));
                break;
            case "create_report":
                // The create-report dialog is found by tag. Success reloads the user's reports and
                // closes it; failure stops its spinner and enables its button again.
                DialogFragment dialogFragment = (DialogCreateReport) getFragmentBy("DialogCreateReport");
                if (event.isSuccess()) {
                    reportsVM.setReportsMy(DatabaseHelper.getInstance().getMyReports(Utils.getMyId(this)));
                    dialogFragment.dismiss();
                } else {
                    ((DialogCreateReport) dialogFragment).hideProgressBar();
                    ((DialogCreateReport) dialogFragment).activeChangeButton();
                }
                break;
            case "reports_fetched_successful":
                // Counts the reply in, clears the fetching flag, and replaces the full report list
                // only on success.
                hideMainProgressBar();
                reportsVM.setDataFetching(false);
                if (event.isSuccess()) {
                    reportsVM.setReportsAll(DatabaseHelper.getInstance().getReports());
                }
                break;

            case "edit_attachments":
                // Success reloads both report lists. A failure shows the save button again, since
                // its click hid it.
                if (event.isSuccess()) {
                    showShortToast(getString(R.string.attachments_saved));
                    reportsVM.setReportsMy(DatabaseHelper.getInstance().getMyReports(Utils.getMyId(this)));
                    reportsVM.setReportsAll(DatabaseHelper.getInstance().getReports());
                } else
                    showSaveAttachmentButton(true);
                break;
            case "notifications":

                break;
            case "delete_photo_from_album":
                // Like profile_updated, the return leaves the whole handler. On success the album
                // counts, the photo list and any open pager are refreshed.
                if (!event.isSuccess()) return;
                albumsVM.setData(DatabaseHelper.getInstance().getAlbums());
                photosListVM.updateData();
                for (final Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                    if (childFragment instanceof FragmentPager) {
                        ((FragmentPager) childFragment).updateUI();
                        continue;
                    }
                }
                break;
            case "set_as_read":
                // A failed mark-as-read repushes the stored posts into the list.
                if (!event.isSuccess()) {
                    setPostsToViewModel();
                }
        }
    }

    private void updatePhotosInAlbum() {
        photosListVM.updateData();
    }

    public void showVoterResults() {
        // A new dialog is made for each call. It is tagged "VotingResults" so it can be found
        // again by unhideVoteResults and onNavigationItemSelected.
        votingResults = new VotingResults();
        Bundle bundle = new Bundle();
        bundle.putLong("option_id", optionId);
        votingResults.setArguments(bundle);
        votingResults.show(getSupportFragmentManager(), "VotingResults");
    }

    public void hideVoteResults() {
        // The dialog's window is hidden while the fragment stays added, and the dialog is told it
        // is not showing.
        if (votingResults != null && votingResults.getDialog() != null) {
            votingResults.getDialog().hide();
            votingResults.setShowing(false);
        }
    }

    public void unhideVoteResults() {
        // The field is looked up again by tag, because after recreation it may point at a stale
        // instance.
        votingResults = (VotingResults) getSupportFragmentManager().findFragmentByTag("VotingResults");
        if (votingResults != null && votingResults.getDialog() != null) {
            votingResults.getDialog().show();
            votingResults.setShowing(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posts and birthdays reload only when the orientation is unchanged. On a fresh start the
        // field is still 0, which matches neither portrait (1) nor landscape (2), so the first
        // resume skips it and onCreate's requests stand. A rotation also skips it; returning from
        // the background reloads.
        if (orientation == getResources().getConfiguration().orientation) {
            if (paramsSet.size() != 0) {
                getFiltered();
            } else {
                requestDataLoader("posts_after_open", null);
            }
            requestDataLoader("birthdays_of_week", null);
        }
        orientation = getResources().getConfiguration().orientation;
        // A "fragment_post_list" category, set by whoever built the intent, jumps to the post list
        // and refetches posts; the categories are then cleared.
        if (getIntent().getCategories() != null) {
            if (getIntent().getCategories().contains("fragment_post_list")) {
                navigateToPostList();
                getPosts();
            }
            getIntent().getCategories().clear();
        }
    }

    public void fetchVacationHistory() {
        // Sends the same request as getVacations.
        showMainProgressBar();
        requestDataLoader("vacation_applications", null);
    }

    public boolean isFavouriteChecked() {
        // Reads the second item of the menu and needs onCreateOptionsMenu to have run, since menu
        // is null until then.
        return menu.getItem(1).isChecked();
    }

    public void openSchema(Bundle bundle) {
        // An existing full-screen image fragment is reused as is, without the new arguments.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("FragmentFullScreenImage");
        if (fragment == null) {
            fragment = new FragmentFullScreenImage_();
            fragment.setArguments(bundle);
        }
        replaceFragment(fragment, true);
    }

    public void fragmentManagerForEmployeeProfile(int actionId, long id, boolean isGuestSpeaker) {
        // Taps within 500 ms of the last accepted one are ignored. The Person overload called
        // below checks the same window again and passes, because the timestamp is updated only
        // afterwards.
        if (mLastClickTimeActionBarMenu + CLICK_TIME_INTERVAL > System.currentTimeMillis()) {
            return;
        }
        if (isGuestSpeaker) {
            fragmentManagerForEmployeeProfile(actionId, DatabaseHelper.getInstance().getGuestSpeakerBy(id));
            return;
        } else {
            UserModel user = DatabaseHelper.getInstance().getUser(id);
            if (user != null) {
                fragmentManagerForEmployeeProfile(actionId, user);
            } else {
                // With no stored user, the profile opens with only the id, a null full user and
                // the initial-start flag set, unless a profile is already current.
                Fragment topFragment = getTopFragment();
                if (!(topFragment instanceof FragmentProfile)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("employees_id", id);
                    bundle.putBoolean("show_arrow", true);
                    profileVM.setInitialStart(true);
                    profileVM.setUserFull(null);
                    navigateToProfile(actionId, bundle);
                }
            }
            mLastClickTimeActionBarMenu = System.currentTimeMillis();
        }
    }

    public void fragmentManagerForEmployeeProfile(int actionId, Person user) {
        if (mLastClickTimeActionBarMenu + CLICK_TIME_INTERVAL > System.currentTimeMillis()) {
            return;//prevents double click
        }
        mLastClickTimeActionBarMenu = System.currentTimeMillis();
        Fragment topFragment = getTopFragment();
        if (!(topFragment instanceof FragmentProfile)) {
            Bundle bundle = new Bundle();
            // Guests get no employees_id in the bundle; the profile works from the Person placed
            // in ProfileVM.
            if (!user.isGuest()) bundle.putLong("employees_id", user.getPersonId());
            bundle.putBoolean("show_arrow", true);
            profileVM.setInitialStart(true);
            profileVM.setUserFull(user);
            navigateToProfile(actionId, bundle);
        }
    }

    public void fragmentManagerForSkillsHobbies(String knowInform, String save_tag) {
        // The two strings go to the skills list as save_tag and know_inform.
        Bundle bundle = new Bundle();
        bundle.putString("save_tag", save_tag);
        bundle.putString("know_inform", knowInform);
        navigateToEditSkills(bundle);
    }

    public void loadBarRemove() {
        // Can run before onCreate has bound the bar, and then does nothing.
        if (mProgressPostsLoading == null) {
            return;
        }
        mProgressPostsLoading.setVisibility(View.GONE);
    }

    public void loadBarAdd() {
        // Reflects isLoading without touching the counters.
        mProgressPostsLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public void loadBar(boolean visible) {
        // Sets visibility directly. The next showMainProgressBar or hideMainProgressBar can
        // override it.
        mProgressPostsLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * requesting poll results for the message
     *
     * @param messageId - message_id to find votings
     * @param optionId  - id for current vote
     */
    public void createVotingResultsFragment(long messageId, long optionId) {
        Bundle bundle = new Bundle();
        this.optionId = optionId;
        bundle.putLong("poll_results", messageId);
        // The poll_results reply fills or dismisses the dialog that showVoterResults creates.
        requestDataLoader("poll_results", bundle);
    }

    public void setUpAppBar() {
        // Expands the app bar with animation, so a screen opened from the drawer starts with the
        // toolbar fully shown.
        mAppBar.setExpanded(true, true);
    }

    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so this activity is removed when
        // login opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void filterByFavouriteClick(MenuItem item) {
        // menuItemPressed flips the checked state and refetches filtered posts. Then any open post
        // list learns the new state, and the icon is picked for it.
        menuItemPressed(item, FAVOURITE_TAG);
        for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentPostListK) {
                ((FragmentPostListK) fragment).setFavouriteChecked(item.isChecked());

            }
        }
        item.setIcon(PostIconK.Companion.getFavouriteIconToolbar(item.isChecked()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long time = System.currentTimeMillis();
        // Debounce: taps at t and t+300 ms leave the second one ignored but still reported as
        // handled, since 300 < 500.
        if (time - mLastClickTimeActionBarMenu < CLICK_TIME_INTERVAL) {
            return true;
        }
        mLastClickTimeActionBarMenu = time;
        switch (item.getItemId()) {
            case R.id.menu_favourite:
                filterByFavouriteClick(item);
                break;
            case R.id.menu_filter:
                showPopupMenu(findViewById(R.id.menu_filter));
                break;
            case R.id.menu_search_employee:
                for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                    if (fragment instanceof FragmentEmployees) {
                        ((FragmentEmployees) fragment).showPopupMenu(findViewById(R.id.menu_search_employee));
                        continue;
                    }
                    if (fragment instanceof FragmentReports) {
                        ((FragmentReports) fragment).showPopupMenu(findViewById(R.id.menu_search_employee));
                        continue;
                    }
                }
                break;
            case R.id.menu_new_post:
                createNewPost();
                break;
            case R.id.menu_upload_photos:
                // While blockImageVideo is false, both upload items only show the "uploading"
                // toast.
                if (!blockImageVideo) {
                    uploadingMediaToast();
                } else {
                    uploadPhotos();
                }
                break;
            case R.id.menu_delete_photo:
                deletePhotoFromAlbum();
                break;
            case R.id.menu_save:
                // A save already in flight swallows the tap. Otherwise the flag is set, the
                // keyboard closes, the edit screen uploads, and one request is counted on the bar
                // for the profile_updated reply.
                if (isMyProfileSaving) {
                    return true;
                }
                isMyProfileSaving = true;
                hideKeyboard();
                uploadMyEditedProfile();
                showMainProgressBar();
                break;
            case R.id.menu_edit:
                navigateToProfileEdit();
                break;
            case R.id.menu_done:
                selectedSkillsDone();
                break;
            case R.id.menu_upload_videos:
                if (!blockImageVideo) {
                    uploadingMediaToast();
                } else {
                    uploadVideos();
                }
                break;
            case R.id.menu_download_photo:
                // The spinner appears first; downloadPhoto removes it again when it has to ask for
                // permission.
                setDownloadingPhotoStateForButton(true);
                downloadPhoto();
        }
        return true;
    }

    public void setDownloadingPhotoStateForButton(boolean state) {
        if (downloadingMenuItem == null) return;
        Log.d(TAG, "setDownloadingPhotoStateForButton" + state);
        if(state){
            // The item's icon is replaced by the progress_bar layout while downloads run.
            // deleteTarget restores it once no id is pending.
            downloadingMenuItem.setActionView(R.layout.progress_bar);
        }else{
            downloadingMenuItem.setActionView(null);
        }
    }

    public void showSaveAttachmentButton(boolean show) {
        mImageViewSaveAttachments.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void downloadPhoto() {
        // Without write permission, the download waits for the MY_PERMISSIONS_REQUEST_SAVE_PHOTO
        // result, which downloads the pager's photo when access is granted. Otherwise each open
        // pager's current photo downloads now.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_SAVE_PHOTO);
            setDownloadingPhotoStateForButton(false);
        } else {
            for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                if (fragment instanceof FragmentPager) {
                    imageDownload(this, ((FragmentPager) fragment).getPhotoModel());
                }
            }
        }
    }

    public void imageDownload(Context context, AlbumPhotoModel photoModel) {
        Log.d(TAG, "imageDownload url: " + photoModel.getFile());
        // Each call adds one to the round's total and marks the id as pending before the
        // notification is redrawn. Say 2 of 3 photos are done: the text then reads 2 of 4.
        photosToDownloadAmount++;
        mAlbumPhotoModelsSet.add(photoModel.getId());
        updateNotification();
        MyTarget target;
        // The target is stored in mMyTargets before Picasso gets it, so it stays reachable while
        // the load runs.
        mMyTargets.add(target = new MyTarget(this, photoModel));
        Picasso.with(context)
                .load(photoModel.getFile())
                .into(target);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "MyBroadcastReceiver");
        }
    }

    public void updateNotification() {
        // A new builder is made on each call, so every posted notification is built from the
        // current counters alone.
        mBuilder = new NotificationCompat.Builder(this, DOWNLOAD_PHOTO_CHANEL_ID);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher_new_circle);
        mBuilder.setLargeIcon(((BitmapDrawable) drawable).getBitmap());
        mBuilder.setContentTitle(getString(R.string.notification_download_photos))
                .setSmallIcon(R.drawable.ic_cloud_download);
        // The text shows downloaded against total, for example 3 and 5 for "3 of 5", through the
        // amount_of_downloaded format string.
        mBuilder.setContentText(getString(R.string.amount_of_downloaded, downloadedPhotosAmount, photosToDownloadAmount));
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        // Request code 0 and flags 0 on a broadcast pending intent aimed at MyBroadcastReceiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        mBuilder.setDeleteIntent(pendingIntent);
        mNotifyManager.notify(DOWNLOAD_PHOTO_NOTIFICATION_ID, mBuilder.build());
    }

    public void successDownload() {
        // Counts one success, redraws the notification, and checks whether the round ended with
        // failures.
        downloadedPhotosAmount++;
        updateNotification();
        isRetry();
    }

    private void showDownloadFailedDialog(int failedDownloadPhotoAmount, int photosToDownloadAmount) {
            // The dialog instance is reused across calls with new arguments. It is shown only when
            // neither the first nor the "again" dialog is attached by its tag.
            if (dialogPhotosDownloadFailed == null) {
                dialogPhotosDownloadFailed = new DialogPhotosDownloadFailed();
            }
            // The message gets the failed count, a word from photoWordRU chosen for that count,
            // and the total.
            final String bodyText = getString(R.string.download_photos_failed, failedDownloadPhotoAmount, UtilsText.photoWordRU(failedDownloadPhotoAmount), photosToDownloadAmount);
            Bundle bundle = new Bundle();
            bundle.putString("body_text", bodyText);
            dialogPhotosDownloadFailed.setArguments(bundle);
            if (getSupportFragmentManager().findFragmentByTag("DialogPhotosDownloadFailed") == null &
                getSupportFragmentManager().findFragmentByTag("DialogPhotosDownloadFailedAgain") == null) {
                    dialogPhotosDownloadFailed.show(getSupportFragmentManager(), "DialogPhotosDownloadFailed");
            }
    }

    public void showDownloadFailedAgain() {
        DialogPhotosDownloadFailedAgain dialogPhotosDownloadFailedAgain = new DialogPhotosDownloadFailedAgain();
        dialogPhotosDownloadFailedAgain.show(getSupportFragmentManager(), "DialogPhotosDownloadFailedAgain");
        // Clearing the field lets the next failed round start again with the first failure dialog.
        dialogPhotosDownloadFailed = null;
    }

    public void failedDownload(AlbumPhotoModel photoModel) {
        Log.d(TAG, "failedDownload album set size:" + mAlbumPhotoModelsSet.size());
        // Counts the failure, redraws the notification, and keeps the id in the backup set so
        // retry can reload it.
        failedDownloadPhotoAmount++;
        updateNotification();
        mAlbumPhotoModelsSetBackup.add(photoModel.getId());
        isRetry();
    }

    public void isRetry() {
        // Acts only when no id is pending and at least one failed. In the first such round the
        // field is still null, so the first failure dialog is scheduled 5000 ms later. When the
        // field is set, the "again" dialog replaces it. An attached "again" dialog blocks a new
        // schedule.
        if (mAlbumPhotoModelsSet.isEmpty() & failedDownloadPhotoAmount != 0) {
            if (dialogPhotosDownloadFailed != null) {
                showDownloadFailedAgain();
                return;
            }
            if (getSupportFragmentManager().findFragmentByTag("DialogPhotosDownloadFailedAgain") != null) return;
            new Handler().postDelayed(() -> showDownloadFailedDialog(failedDownloadPhotoAmount, photosToDownloadAmount), 5000);
        }
    }

    /**
     * Puts every failed id from the backup set back into the pending set and starts a new Picasso
     * load for each. The counters are zeroed first, so the progress text counts the retry round.
     */
    public void retry() {
        // With 2 failed ids in the backup set, the round restarts at total 2, with none downloaded
        // and none failed.
        removeCounterAboutDownload();
        List<AlbumPhotoModel> photoModelList = new ArrayList<>();
        for (Long photoId : mAlbumPhotoModelsSetBackup) {
            // Each failed id is read back from the database for its file URL before a new load
            // starts.
            photoModelList.add(DatabaseHelper.getInstance().getPhoto(photoId));
        }
        for (AlbumPhotoModel albumPhotoModel : photoModelList) {
            photosToDownloadAmount++;
            mAlbumPhotoModelsSet.add(albumPhotoModel.getId());
            MyTarget target;
            mMyTargets.add(target = new MyTarget(this, albumPhotoModel));
            Picasso.with(this)
                    .load(albumPhotoModel.getFile())
                    .into(target);
        }
    }

    public void removeCounterAboutDownload() {
        // Resets only the three counters; the id sets and targets are kept.
        photosToDownloadAmount = 0;
        downloadedPhotosAmount = 0;
        failedDownloadPhotoAmount = 0;
    }

    public void removeInfoAboutDownload() {
        // Clears counters, both id sets and all held targets, ending every trace of the download
        // rounds.
        removeCounterAboutDownload();
        mAlbumPhotoModelsSet.clear();
        mAlbumPhotoModelsSetBackup.clear();
        mMyTargets.clear();
    }

    public void deleteTarget(AlbumPhotoModel photoModel, MyTarget target) {
        // Removes one finished load. When it was the last pending id, the menu item's spinner is
        // removed.
        mAlbumPhotoModelsSet.remove(photoModel.getId());
        mMyTargets.remove(target);
        if (mAlbumPhotoModelsSet.isEmpty()){
            setDownloadingPhotoStateForButton(false);
        }
    }


    /**
     * снимаю фото с текущего альбома
     */
    private void deletePhotoFromAlbum() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.before_delete_photo)
                .setPositiveButton(R.string.yes_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // For each open pager, a confirmation dialog is shown with the current photo's album and
        // photo ids. The delete request goes out through delete(bundle).
        for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentPager) {
                AlbumPhotoModel photoModel = ((FragmentPager) fragment).getPhotoModel();
                Bundle bundle = new Bundle();
                bundle.putLong("album_id", photoModel.getAlbumId());
                bundle.putLong("photo_id", photoModel.getId());
                DialogFragmentDeletePhoto dialogFragmentDeletePhoto = new DialogFragmentDeletePhoto();
                dialogFragmentDeletePhoto.setArguments(bundle);
                dialogFragmentDeletePhoto.show(getSupportFragmentManager(), "DialogFragmentDeletePhoto");
            }
        }
    }

    public void delete(Bundle bundle) {
        // The delete_photo_from_album reply refreshes the albums, the photo list and any open
        // pager.
        requestDataLoader("delete_photo_from_album", bundle);
    }

    private void uploadingMediaToast() {
        showShortToast(getString(R.string.photos_uploading_toast));
    }

    private void uploadMyEditedProfile() {
        // Passes the save on to each open profile edit screen, which uploads its edited data.
        for (final Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentProfileEdit) {
                ((FragmentProfileEdit) fragment).uploadEditedProfile();
            }
        }
    }

    private void selectedSkillsDone() {
        // Finishes picking only when the skills list is the current screen.
        Fragment topFragment = getTopFragment();
        if (topFragment instanceof FragmentSkillsList) {
            ((FragmentSkillsList) topFragment).finishPicking();
        }
    }

    private void uploadVideos() {
        // Asks for write permission first, and the permission result calls this method again once
        // granted. With access, a single video is picked and comes back as SELECTED_VIDEO.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_VIDEO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            startActivityForResult(intent, SELECTED_VIDEO);
        }
    }

    private void uploadPhotos() {
        // Same permission path as uploadVideos. EXTRA_ALLOW_MULTIPLE lets the picker return
        // several images, whose paths onActivityResult collects.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType("image/*");
            startActivityForResult(intent, SELECTED_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data is ignored.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths;
            switch (requestCode) {
                case SELECTED_PHOTO:
                    // A null path list from FileUtils means nothing is uploaded.
                    paths = FileUtils.getPicturePaths(this, data);
                    if (paths != null) {
                        uploadPhoto(paths);
                    }
                    break;
                case SELECTED_VIDEO:
                    uploadVideo(data);
                    break;
                case 3: // new profile picture picked
                    paths = FileUtils.getPicturePaths(this, data);
                    if (paths != null) {
                        // Only the first picked path is checked and used. A file that fails
                        // UtilsImage's check shows an error dialog instead.
                        if (UtilsImage.checkImageCondition(paths.get(0))) {
                            setAsProfilePicture(paths.get(0));
                        } else {
                            // Posting shows the dialog on a later turn of the main thread, after
                            // onActivityResult has returned.
                            new Handler(getMainLooper()).post(() -> {
                                dialog = new Dialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("dialog_message", getString(R.string.error_file_bad));
                                dialog.setArguments(bundle);
                                dialog.show(getSupportFragmentManager(), "dialog_fragment_tag");
                            });
                        }
                    }
                    break;
            }
        }
    }

    private void setAsProfilePicture(String path) {
        // The edit screen takes the new picture when it is current; otherwise any open profile
        // screen does.
        Fragment topFragment = getTopFragment();
        if (topFragment instanceof FragmentProfileEdit) {
            ((FragmentProfileEdit) topFragment).updatePicture(path);
        } else {
            for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                if (fragment instanceof FragmentProfile) {
                    ((FragmentProfile) fragment).updatePicture(path);
                }
            }
        }
    }

    public void changeProfilePicture() {
        // The photo selector is flagged to dismiss before the picker opens; the result comes back
        // under request code 3.
        hideDialog();

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 3);
    }

    public void hideDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ClickProfilePhotoSelector");
        // Only sets the selector's dismiss flag; the dialog acts on it itself.
        if (fragment != null) {
            ((ClickProfilePhotoSelector) fragment).dismiss = true;
        }
    }

    private void uploadPhoto(ArrayList<String> paths) {
        // For each open album screen, a local row is stored per path with the album id, path and
        // content type "image". PhotosListVM then refreshes to show them, and the upload request
        // carries the path list and album id.
        for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentPhotos) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(MEDIA, paths);
                uploadAlbumId = ((FragmentPhotos) fragment).getAlbumModel().getId();
                bundle.putLong("album_id", ((FragmentPhotos) fragment).getAlbumModel().getId());
                AlbumModel albumModel = ((FragmentPhotos) fragment).getAlbumModel();
                List<AlbumPhotoModel> photoModelList = new ArrayList<>();
                for (String path : paths) {
                    AlbumPhotoModel photoModel = new AlbumPhotoModel();
                    photoModel.setAlbumId(albumModel.getId());
                    photoModel.setUri(path);
                    photoModel.setContentType("image");
                    photoModelList.add(photoModel);
                    DatabaseHelper.getInstance().addPhotos(photoModelList);
                }
                photosListVM.updateData();
                requestDataLoader("upload_media", bundle);
            }
        }
    }

    private void uploadVideo(Intent data) {
        for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentPhotos) {
                // The video's path comes from its content URI. The bundle carries both the path
                // and the URI, plus the album id.
                Uri uri = data.getData();
                String path = FileUtils.getPath(this, uri);
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO, path);
                bundle.putParcelable(VIDEO_URI, uri);
                bundle.putLong("album_id", ((FragmentPhotos) fragment).getAlbumModel().getId());
                AlbumModel albumModel = ((FragmentPhotos) fragment).getAlbumModel();
                List<AlbumPhotoModel> photoModelList = new ArrayList<>();
                File thumbnailFile = FileUtils.createThumbnailForVideo(this, path);
                AlbumPhotoModel photoModel = new AlbumPhotoModel();
                photoModel.setAlbumId(albumModel.getId());
                if (thumbnailFile != null) {
                    photoModel.setUri(thumbnailFile.getAbsolutePath());
                } else {
                    photoModel.setUri(String.valueOf(Uri.parse("android.resource://" +
                            getResources().getResourcePackageName(R.drawable.cam) + '/' +
                            getResources().getResourceTypeName(R.drawable.cam) + '/' +
                            getResources().getResourceEntryName(R.drawable.cam))));
                }
                photoModel.setContentType("video");
                photoModelList.add(photoModel);
                DatabaseHelper.getInstance().addPhotos(photoModelList);
                photosListVM.updateData();
                // The request is sent under the VIDEO name, "video".
                requestDataLoader(VIDEO, bundle);
            }
        }
    }

    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.filter);
        // Each filter item opens checked when its tag is already in paramsSet, so the popup
        // mirrors the active filter.
        if (paramsSet.contains(ADVERTS_TAG)) {
            popupMenu.getMenu().findItem(R.id.menu_adverts).setChecked(true);
        }
        if (paramsSet.contains(POLLS_TAG)) {
            popupMenu.getMenu().findItem(R.id.menu_pulls).setChecked(true);
        }
        if (paramsSet.contains(EVENTS_TAG)) {
            popupMenu.getMenu().findItem(R.id.menu_events).setChecked(true);
        }
        final MainActivity activity = this;

        // A tap on one of the three items toggles its tag and refetches. Other items return false
        // and are left unhandled.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_adverts:
                    activity.menuItemPressed(item, ADVERTS_TAG);
                    return true;
                case R.id.menu_events:
                    activity.menuItemPressed(item, EVENTS_TAG);
                    return true;
                case R.id.menu_pulls:
                    activity.menuItemPressed(item, POLLS_TAG);
                    return true;
            }
            return false;
        });
        popupMenu.setOnDismissListener(menu -> {
            // Respond to popup being dismissed.
        });
        // Show the popup menu.
        popupMenu.show();
    }

    void menuItemPressed(MenuItem item, String tag) {
        // With an empty set, tapping unchecked Adverts adds "advert", checks the item, and
        // getFiltered sends {"advert"}. A second tap removes the tag and sends an empty set.
        if (item.isChecked()) {
            paramsSet.remove(tag);
        } else {
            paramsSet.add(tag);
        }
        item.setChecked(!item.isChecked());
        getFiltered();
    }

    private void createNewPost() {
        // The bar is hidden without changing the counters before the create-post screen opens.
        loadBarRemove();
        navigateToNewPost();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Everything restored in onCreate's else branch is written here, including the download
        // counters and the orientation that onResume compares.
        savedInstanceState.putString(SEARCH_STRING, mSearchString);
        savedInstanceState.putInt(FAILED_DOWNLOADED_TAG, failedDownloadPhotoAmount);
        savedInstanceState.putInt(DOWNLOADED_TAG, downloadedPhotosAmount);
        savedInstanceState.putInt(AMOUNT_TAG, photosToDownloadAmount);
        savedInstanceState.putLong(UPLOAD_ALBUM_ID, uploadAlbumId);
        savedInstanceState.putBoolean(IS_MY_PROFILE_SAVING, isMyProfileSaving);
        savedInstanceState.putSerializable(KEY_PARAMS_BUNDLE, (Serializable) paramsSet);
        savedInstanceState.putBoolean(IS_POSTS_LOADING, isLoading);
        savedInstanceState.putInt(COUNTER_SENT, mProgressCounterSent);
        savedInstanceState.putInt(COUNTER_RECEIVED, mProgressCounterReceived);
        savedInstanceState.putBoolean("block_photo_video_buttons", blockImageVideo);
        savedInstanceState.putLong(USER_FULL_PHOTO_ID, userFullPhotoId);
        // The search-by position is saved only while the spinner is visible; the flag tells
        // onRestoreInstanceState to apply it.
        if (mSearchBy.getVisibility() == View.VISIBLE) {
            savedInstanceState.putBoolean(RESTORE_SPINNER_POSITION, true);
            savedInstanceState.putInt(SPINNER_POSITION, mSearchBy.getSelectedItemPosition());
        }
        savedInstanceState.putInt(ORIENTATION, orientation);
        savedInstanceState.putBoolean(IS_PERMISSION_SHOWING, isPermissionShowing);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The search view collapses and the toolbar is shown before any drawer destination opens.
        mSearchView.setIconified(true);
        this.getSupportActionBar().show();
        this.getCollapsingToolbarLayout().setVisibility(View.VISIBLE);
        votingResults = (VotingResults) getSupportFragmentManager().findFragmentByTag("VotingResults");
        // The activity's own back stack is popped from its first entry's id: a pop with no name
        // and no id would be handed on to the nav host and take the destination navigated to below.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (votingResults != null) {
            // Any voting dialog still attached is closed before switching screens.
            votingResults.dismiss();
        }
        switch (item.getItemId()) {
            case R.id.nav_posts:
                setUpAppBar();
                navigateToPostList();
                break;
            case R.id.nav_birthday_calendar:
                setUpAppBar();
                navigateToBirthdayCalendar();
                break;
            case R.id.nav_light_it_life:
                setUpAppBar();
                navigateToAlbums();
                break;
            case R.id.nav_employees:
                setUpAppBar();
                navigateToEmployees();
                break;
            case R.id.nav_about_company:
                setUpAppBar();
                navigateToAboutCompany();
                break;
            // Vacations and letter of trust open without expanding the app bar first.
            case R.id.nav_vacations:
                navigateToVacations();
                break;
            case R.id.nav_reports:
                setUpAppBar();
                // Old report tabs are cleared before the reports screen opens, so it sets its own.
                mTabLayout.removeAllTabs();
                navigateToReports();
                break;
            case R.id.nav_letter_of_trust:
                navigateToLetterOfTrust();
                break;
            case R.id.nav_log_out:
                // Logging out clears stored preferences, opens login in a cleared task, and then
                // deletes the stored user and vacation statistics.
                Utils.deleteSharedPreferences(this);
                openLogin();
                DatabaseHelper.getInstance().deleteUserModel();
                DatabaseHelper.getInstance().deleteVacationStatistic();
                break;

        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void navigateToProfile(int actionId, Bundle bundle) {
        // actionId 0 means the plain profile destination. The last argument passed on is the
        // inverse of show_arrow.
        if (actionId == 0) actionId = R.id.fragmentProfile;
        if (!(getTopFragment() instanceof FragmentProfile)) {
            navigateWithArgumentsTo(actionId, bundle, !bundle.getBoolean("show_arrow"));
        }
    }

    public void navigateToProfilePhoto(Bundle bundle) {
        // Each navigate helper here checks the current screen first, so a repeated tap does not
        // push a second copy of the same destination.
        if (!(getTopFragment() instanceof FragmentProfilePhoto)) {
            navigateWithArgumentsTo(R.id.fragmentProfilePhoto, bundle, false);
        }
    }

    private void navigateToProfileEdit() {
        if (!(getTopFragment() instanceof FragmentProfileEdit)) {
            UserUtils.createTempUser(me);
            navigateWithArgumentsTo(R.id.fragmentProfileEdit, null, false);
        }
    }

    private void navigateToEditSkills(Bundle bundle) {
        if (!(getTopFragment() instanceof FragmentSkillsList)) {
            navigateWithArgumentsTo(R.id.fragmentSkillsList, bundle, false);
        }
    }

    public void navigateToThanks() {
        if (!(getTopFragment() instanceof FragmentThanks)) {
            navigateWithArgumentsTo(R.id.fragmentThanks, null, false);
        }
    }

    public void navigateToAllThanks() {
        if (!(getTopFragment() instanceof FragmentAllThanks)) {
            navigateWithArgumentsTo(R.id.action_fragmentThanks_to_fragmentAllThanks, null, false);
        }
    }

    private void navigateToPostList() {
        Fragment topFragment = getTopFragment();
        // Goes through navigateWithPopBackStackTo, unlike the argument-carrying helpers.
        if (!(topFragment instanceof FragmentPostListK)) {
            navigateWithPopBackStackTo(R.id.fragmentPostListK);

        }
    }

    private void navigateToEmployees() {
        Fragment topFragment = getTopFragment();
        // Entering the employees screen clears earlier search marks, resets the search view, and
        // fetches the unfiltered list. showMainProgressBar runs twice here, once directly and once
        // inside getFilteredUsers, and the users_search reply zeroes both counts.
        if (!(topFragment instanceof FragmentEmployees)) {
            DatabaseHelper.getInstance().setAllUsersAsUnsearched();
            mSearchView.setQuery(null, false);
            mSearchView.setIconified(true);
            showMainProgressBar();
            getFilteredUsers(null);
            navigateWithPopBackStackTo(R.id.fragmentEmployees);
        } else {
            // Re-selecting employees scrolls to the top now if the screen is visible, or marks the
            // scroll to happen later.
            if (topFragment.isVisible()) {
                ((FragmentEmployees) topFragment).scrollToTop();
            } else {
                ((FragmentEmployees) topFragment).setScrollToTop();
            }
        }
    }

    private void navigateToNewPost() {
        NavController navController = Navigation.findNavController(this, fragmentNavigatorController);
        // The action is defined from the post list. Navigation throws IllegalArgumentException
        // when the current destination cannot reach it.
        navController.navigate(R.id.action_fragmentPostListK_to_fragmentCreateNewPost);
    }

    private void navigateToBirthdayCalendar() {
        Fragment topFragment = getTopFragment();
        if (!(topFragment instanceof FragmentBirthdayCalendar)) {
            // The calendar needs the full user list, whose user_list_loaded reply counts the bar
            // in and rebuilds the birthday data.
            showMainProgressBar();
            requestDataLoader("users_list", null);
            navigateWithPopBackStackTo(R.id.fragmentBirthdayCalendar);
        } else {
            if (topFragment.isVisible()) {
                ((FragmentBirthdayCalendar) topFragment).scrollToCurrentWeek();
            } else {
                ((FragmentBirthdayCalendar) topFragment).rememberScrollToCurrentWeek();
            }
        }
    }

    private void navigateToAlbums() {
        Fragment topFragment = getTopFragment();
        if (!(topFragment instanceof FragmentAlbum)) {
            getAlbums();
            navigateWithPopBackStackTo(R.id.fragmentAlbum);
        } else {
            ((FragmentAlbum) topFragment).scrollToTop();
        }
    }

    public void navigateToOpenAlbum() {
        // Opens the album whose id getPhotos last stored.
        if (!(getTopFragment() instanceof FragmentPhotos)) {
            Bundle bundle = new Bundle();
            bundle.putLong("album_id", mAlbumId);
            navigateWithArgumentsTo(R.id.fragmentPhotos, bundle, false);
        }
    }

    public void navigateToFullAlbumPhoto(long albumId, int pagerPosition) {
        // The pager opens at pagerPosition within the given album.
        if (!(getTopFragment() instanceof FragmentPager)) {
            Bundle bundle = new Bundle();
            bundle.putLong("album_id", albumId);
            bundle.putInt("fragment_pager_position", pagerPosition);
            navigateWithArgumentsTo(R.id.fragmentPager, bundle, false);
        }
    }

    private void navigateToReports() {
        if (!(getTopFragment() instanceof FragmentReports)) {
            // The first count is for this request's reports_fetched_successful reply.
            requestDataLoader("reports_fetch", null);
            showMainProgressBar();
            // A second count for the user's own reports, which the service asks for after the first
            // page.
            showMainProgressBar();
            navigateWithPopBackStackTo(R.id.fragmentReports);
        }
    }

    public void navigateToAddAttachment(Bundle bundle) {
        if (!(getTopFragment() instanceof FragmentAddAttachment)) {
            navigateWithArgumentsTo(R.id.fragmentAddAttachment, bundle, false);

        }
    }

    private void navigateToVacations() {
        if (!(getTopFragment() instanceof FragmentVacations)) {
            // Two requests are counted on the bar, one for the history and one for the statistics,
            // and each reply counts one back.
            getVacations();
            getVacationsStatistic();
            navigateWithPopBackStackTo(R.id.fragmentVacations);
        }
    }

    public void navigateToVacationHistory() {

        if (!(getTopFragment() instanceof FragmentVacationsHistory)) {
            navigateWithArgumentsTo(R.id.fragmentVacationsHistory, null, false);
        }
    }

    private void navigateToLetterOfTrust() {
        if (!(getTopFragment() instanceof FragmentLetterOfTrust)) {
            navigateWithPopBackStackTo(R.id.fragmentLetterOfTrust);
        }
    }

    private void navigateToAboutCompany() {
        Fragment topFragment = getTopFragment();
        if (!(topFragment instanceof FragmentAboutCompany)) {
            navigateWithPopBackStackTo(R.id.fragmentAboutCompany);
        } else {
            ((FragmentAboutCompany) topFragment).openGoal(0);
        }
    }

    private void closeNewPost() {
        NavController navController = Navigation.findNavController(this, fragmentNavigatorController);
        // Navigates up only when the create-post screen is current, so a reply that arrives after
        // the user has left it pops nothing else.
        if (navController.getCurrentDestination().getId() == R.id.fragmentCreateNewPost) {
            navController.navigateUp();
        }
    }

    public boolean isParamsEmpty() {
        return paramsSet.isEmpty();
    }

    public void isPostsLoading() {
        // Trace: sent 3 and received 2 keep the bar visible; the next reply makes it 3 and 3,
        // which hides the bar and clears isLoading. When received is ahead, as after a reset, the
        // bar also stays hidden.
        if (mProgressCounterSent <= mProgressCounterReceived) {
            isLoading = false;
            mProgressPostsLoading.setVisibility(View.GONE);
        } else {
            mProgressPostsLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBarImmediately() {
        // Hides the bar and discards every pending count, so late replies cannot drive received
        // above zero in a way that matters until new requests are counted.
        mProgressPostsLoading.setVisibility(View.GONE);
        mProgressCounterReceived = 0;
        mProgressCounterSent = 0;
        isLoading = false;
    }

    public void reloadUser() {
        // Asks the service for the own user's row again.
        requestDataLoader("user", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // An empty grantResults array, as from an interrupted request, is treated like a denial in
        // every case below.
        isPermissionShowing = false;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadPhotos();
                }
                break;
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_VIDEO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadVideos();
                }
                break;
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    changeProfilePicture();
                }
                break;
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Each open profile screen places its call once the phone permission is
                    // granted.
                    for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                        if (fragment instanceof FragmentProfile) {
                            ((FragmentProfile_) fragment).call();
                        }
                    }
                }
                break;
            case MY_PERMISSIONS_REQUEST_CALL_PHONE_NEWCOMER:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The newcomer call goes through About Company only when that screen is
                    // current.
                    Fragment topFragment = getTopFragment();
                    if (topFragment instanceof FragmentAboutCompany) {
                            ((FragmentAboutCompany) topFragment).call(null);
                        }
                }
                break;
            case MY_PERMISSIONS_REQUEST_SAVE_PHOTO:
                // A grant downloads each open pager's current photo; a denial removes the spinner
                // the download tap added.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                        if (fragment instanceof FragmentPager) {
                            imageDownload(this, ((FragmentPager) fragment).getPhotoModel());
                        }
                    }
                } else {
                    setDownloadingPhotoStateForButton(false);
                }
                break;
            case REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (Fragment fragment : getNavHost().getChildFragmentManager().getFragments()) {
                    }
                }
                break;
        }

    }

    public void getHobbies() {
        requestDataLoader("load_hobbies", null);
    }

    public void getSkills() {
        requestDataLoader("load_skills", null);
    }

    /**
     * Sends the own user's id and the chosen file path as update_profile.
     */
    public void updateProfile(long id, String path) {
        Bundle bundle = new Bundle();
        bundle.putLong("my_id", id);
        bundle.putString("file_name", path);
        requestDataLoader("update_profile", bundle);
    }

    public void loadSpecializations() {
        requestDataLoader("specialization", null);
    }

    public void changePassword(String oldPass, String newPass) {
        // The reply closes the password dialog or shows its error.
        Bundle bundle = new Bundle();
        bundle.putString("old_password", oldPass);
        bundle.putString("new_password", newPass);
        requestDataLoader("change_password", bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // Runs after onCreate has bound mSearchBy. The -1 default is reached only if the flag was
        // saved without a position.
        if (inState.getBoolean(RESTORE_SPINNER_POSITION, false))
            mSearchBy.setSelection(inState.getInt(SPINNER_POSITION, -1));
    }

    public void collapsingToolbarHideable() {
        ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).
                setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    public void collapsingToolbarUnhideable() {
        ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).
                setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
    }

    public void showMainProgressBar() {
        // Counts one request out and sets isLoading. Each call must be matched by one
        // hideMainProgressBar, or the bar stays visible.
        mProgressPostsLoading.setVisibility(View.VISIBLE);
        mProgressCounterSent++;
        isLoading = true;
    }

    public boolean isMainProgressBarVisible(){
        return mProgressPostsLoading.getVisibility() == View.VISIBLE;
    }

    public void hideMainProgressBar(){
        // Counts one reply in, then lets isPostsLoading decide whether the bar can hide.
        mProgressCounterReceived++;
        isPostsLoading();
    }

    public int getPhotoPosition() {
        return photoPosition;
    }

    public void setPhotoPosition(int photoPosition) {
        this.photoPosition = photoPosition;
    }

    public void resetPhotoPosition() {
        Log.d(TAG, "photo position reset");
        photoPosition = 0;
    }

    public void setUserFullPhotoId(long id) {
        userFullPhotoId = id;
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public NoDefaultSpinner getSearchBy() {
        return mSearchBy;
    }

    public RelativeLayout getRelativeForSpinnerAndSearchView() {
        return mRelativeForSpinnerAndSearchView;
    }

    public Toolbar getMyToolBar() {
        return mToolbar;
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return mCollapsingToolbarLayout;
    }

    public ImageView getCollapseImage() {
        return mCollapseImage;
    }

    public RelativeLayout getInfoOfUser() {
        return mInfoOfUser;
    }

    public void disableCollapse() {
        // Hides the user info block inside the collapsing toolbar; enableCollapse shows it again.
        mInfoOfUser.setVisibility(View.GONE);
    }

    public void enableCollapse() {
        mInfoOfUser.setVisibility(View.VISIBLE);
    }

    public Spinner getMonthForBirthdayPicker() {
        return mMonthForBirthdayPicker;
    }

    public Spinner getAboutCompanySpinner() {
        return mAboutCompanySpinner;
    }

    public Set<String> getParamsSet() {
        // Returns the live set, so changes made by a caller alter the next filtered fetch and the
        // saved state.
        return paramsSet;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return mCoordinatorLayout;
    }

    public void checkUserInfo() {
        // Sends check_confident_info to the service.
        requestDataLoader("check_confident_info", null);
        Log.d(TAG, "checkUserInfo");

    }

    private void hideLetterOfTrust() {
        // The menu item is hidden when the user belongs to the TRUST_BOX_READ group. It stays
        // visible when the user row or its group list is missing, or when no group matches.
        me = DatabaseHelper.getInstance().getUser(Utils.getMyId(this));
        if (me == null || me.getPermissionGroups() == null ) {

            navigationView.getMenu().findItem(R.id.nav_letter_of_trust).setVisible(true);
            return;
        } else {
            for (PermissionGroup permissionGroup : me.getPermissionGroups()) {
                if (permissionGroup.getName().equals(TRUST_BOX_READ)) {
                    navigationView.getMenu().findItem(R.id.nav_letter_of_trust).setVisible(false);
                    return;
                }
            }
            navigationView.getMenu().findItem(R.id.nav_letter_of_trust).setVisible(true);
        }
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    public void showVacationHistoryCommentDialog(Bundle bundle) {
        // Each call shows a new comment dialog with the given arguments, tagged
        // "DialogFragmentCommentToVacation".
        DialogFragmentCommentToVacation dialogFragmentCommentToVacation = new DialogFragmentCommentToVacation();
        dialogFragmentCommentToVacation.setArguments(bundle);
        dialogFragmentCommentToVacation.show(getSupportFragmentManager(), "DialogFragmentCommentToVacation");
    }

    public LinearLayout getContainerForMonthPicker() {
        return mContainerForMonthPicker;
    }

    public TextView getCurrentYearTextView() {
        return mCurrentYearTextView;
    }

    public SameSelectSpinner getYearForBirthdayPicker() {
        return mYearForBirthdayPicker;
    }

    public void setIsPermissionShowing(boolean permissionShowing) {
        isPermissionShowing = permissionShowing;
    }

    public boolean isPermissionShowing() {
        return isPermissionShowing;
    }

    public void setDownloadingMenuItem(MenuItem downloadingMenuItem) {
        this.downloadingMenuItem = downloadingMenuItem;
    }

    public Set<Long> getAlbumPhotoModelsSet() {
        // Returns the live pending-id set that deleteTarget and isRetry depend on.
        return mAlbumPhotoModelsSet;
    }

    public TabLayout getTabLayout(){
        return mTabLayout;
    }

    public ImageView getAddReportButton(){
        return mAddReport;
    }

    public ImageView getImageViewSaveAttachments() {
        return mImageViewSaveAttachments;
    }

    public LinearLayout getRelativeLayoutCreateSaveAttachment() {
        return mRelativeLayoutCreateSaveAttachment;
    }

    public String getSearchString() {
        return mSearchString;
    }

    public void setSearchString(String searchString) {
        mSearchString = searchString;
    }

    public ImageView getImageViewDeleteAttachments() {
        return mImageViewDeleteAttachments;
    }
}
