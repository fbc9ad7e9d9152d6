/*
 * Runs the app's server calls as an IntentService: onHandleIntent maps each intent action string
 * to one method, which reads its extras, builds a Retrofit call through getApi and enqueues it.
 * Callbacks turn successful replies into database rows through DBUtils preparation and
 * DatabaseHelper writes, then report the outcome as a sticky EventBus ApiEvent through sendEvent
 * or sendEventWithId, often with a Toast on failure. Paging cursors for users, posts and reports
 * are kept through Utils between calls, and the static OkHttp client and the static pending user
 * search are shared by all instances. Photo uploads step through a path list, driven by the upload
 * method and the photoIndex, path and album_id fields.
 */
package com.renlanix.lightitportal.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlanix.lightitportal.PaginationHelper;
import com.renlanix.lightitportal.PortalApp;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.WorkedTimeDeserializer;
import com.renlanix.lightitportal.api.API;
import com.renlanix.lightitportal.api.ApiEvent;
import com.renlanix.lightitportal.api.Constants;
import com.renlanix.lightitportal.api.models.request.Attachment;
import com.renlanix.lightitportal.api.models.request.Attachments;
import com.renlanix.lightitportal.api.models.request.DeletePhotosRequestModel;
import com.renlanix.lightitportal.api.models.request.PostModelRequest;
import com.renlanix.lightitportal.api.models.request.SubscribeNotifications;
import com.renlanix.lightitportal.api.models.request.User;
import com.renlanix.lightitportal.api.models.response.AddDevice;
import com.renlanix.lightitportal.api.models.response.AlbumResponseModel;
import com.renlanix.lightitportal.api.models.response.ChangePassword;
import com.renlanix.lightitportal.api.models.response.EditAttachmentResponse;
import com.renlanix.lightitportal.api.models.response.MessagesResponseModel;
import com.renlanix.lightitportal.api.models.response.OptionsResponseModel;
import com.renlanix.lightitportal.api.models.response.PollResponseModel;
import com.renlanix.lightitportal.api.models.response.PostsResponseModel;
import com.renlanix.lightitportal.api.models.response.ReportResponse;
import com.renlanix.lightitportal.api.models.response.ResetPassword;
import com.renlanix.lightitportal.api.models.response.SearchUsersResponseModel;
import com.renlanix.lightitportal.api.models.response.UserResponseModel;
import com.renlanix.lightitportal.api.models.response.VacationResponse;
import com.renlanix.lightitportal.database.AlbumsData;
import com.renlanix.lightitportal.database.CommentsData;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.HobbiesData;
import com.renlanix.lightitportal.database.HobbiesSkillsData;
import com.renlanix.lightitportal.database.OptionsData;
import com.renlanix.lightitportal.database.PhotoData;
import com.renlanix.lightitportal.database.PostsData;
import com.renlanix.lightitportal.database.ReportsData;
import com.renlanix.lightitportal.database.SkillsData;
import com.renlanix.lightitportal.database.VacationsData;
import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.CommentModel;
import com.renlanix.lightitportal.database.models.GroupHobbyModel;
import com.renlanix.lightitportal.database.models.GroupSkillModel;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.Specialization;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.TrustMessage;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.database.models.VacationStatistic;
import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.utils.UserUtils;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.utils.UtilsImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Сервис предназначен для загрузки данных
 * Так же имеется функционал отправки файлов на сервер
 */
public class DataLoaderService extends IntentService {

    private static final String TAG = "DataLoaderService";

    /**
     * Only getMyUser checks for this code; other requests handle a 401 like any other error.
     */
    private static final int CODE_AUTH_FAILED = 401;

    /**
     * Album that the current photo or video upload targets. uploadImage and uploadVideo overwrite
     * it from the album_id extra, and upload reads it again when the batch ends to retitle the
     * notification and reload the album's photos.
     */
    long album_id;

    /**
     * Built once by getClient and then returned by getHttpClient for every later getApi call.
     * Because it is static it outlives a single service instance, and its interceptor lambda keeps
     * calling the token and event helpers of the instance that first built it.
     */
    private static OkHttpClient httpClient;

    /**
     * When true, getClient and getClientForTrustBox each add an HttpLoggingInterceptor at BASIC
     * level, which logs the request line and the response status line with timing, but no headers
     * or bodies.
     */
    boolean enableLogging = true;

    /**
     * File paths of the photo batch being uploaded, taken from the "media" string list extra.
     * photoIndex points at the next entry to send, and path.size() is the maximum of the progress
     * bar.
     */
    ArrayList<String> path;
    /**
     * Kept as fields so that upload, which runs once per photo, keeps updating the same
     * notification rather than building a new one each step.
     */
    NotificationCompat.Builder mBuilder;
    /**
     * Builder for the video upload notification; the video callback reuses it to retitle the
     * notification when the upload finishes.
     */
    NotificationCompat.Builder mNotificationBuilderVideo;
    /**
     * Number of photos already handed to uploadPhoto in the current batch. uploadImage resets it
     * to zero, and upload raises it before each file is sent.
     */
    int photoIndex = 0;

    /**
     * The photo and video notifications use different ids, so both can show at once; posting again
     * with the same id replaces that notification in place, which is how progress updates work.
     */
    int notificationId = 1;
    int notificationIdVideo = 2;
    /**
     * Channel id passed to both notification builders.
     */
    public static final String UPLOAD_MEDIA_CHANEL_ID = "upload_media_chanel_id";
    /**
     * Fetched by uploadImage, and by uploadVideo when still null, then used for every notify call
     * of either upload.
     */
    NotificationManager mNotifyManager;

    /**
     * The user search call currently in flight. searchUsers cancels it before starting a new query
     * so that only the newest query can write results, and the client interceptor sets it to null
     * once no pooled connection is active.
     */
    static Call<SearchUsersResponseModel> search;

    /**
     * The system instantiates services through the no-argument constructor; the name given to
     * IntentService names its worker thread.
     */
    public DataLoaderService() {
        super("DataLoaderService");
    }

    public DataLoaderService(String name) {
        super(name);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Each branch only enqueues a
     * Retrofit call, so this method returns before any reply arrives; the callbacks run later on
     * the main thread, which is Retrofit's default on Android, and that is why they can show
     * Toasts directly.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // With no usable network no request is built at all; the offline state is posted as
        // is_internet_access with success true, and the action is dropped rather than queued.
        if (!isOnline()) {
            sendEvent("is_internet_access", true, null);
            return;
        }

        // An action that matches no case falls through the switch and does nothing. Switching on a
        // String calls hashCode on it, so an intent without an action throws NullPointerException
        // here.
        String action = intent.getAction();

        switch (action) {
        case "user_login": {
            login(intent);
            break;
        }
        case "change_password": {
            changePassword(intent);
            break;
        }
        case "reset_password": {
            resetPassword(intent);
            break;
        }
        case "user": {
            getMyUser();
            break;
        }
        case "specialization": {
            getSpecialization();
            break;
        }
        case "update_profile": {
            updateProfile(intent);
            break;
        }
        case "users_list": {
            getUserList();
            break;
        }
        case "users_search": {
            searchUsers(intent);
            break;
        }
        case "next_page_users": {
            searchUsersNextPage();
            break;
        }
        case "user_by_id": {
            getUserById(intent);
            break;
        }
        case "last_posts": {
            getPosts();
            break;
        }
        case "posts_after_open": {
            getPostsAfterOpen();
            break;
        }
        case "next_page_posts": {
            getNextPagePosts();
            break;
        }
        case "filtered_last_posts": {
            getFilteredPosts(intent);
            break;
        }
        case "comments": {
            getComments(intent);
            break;
        }
        case "write_comment": {
            writeComment(intent);
            break;
        }
        case "albums": {
            getAlbums();
            break;
        }
        case "photos": {
            getPhotos(intent);
            break;
        }
        case "video": {
            uploadVideo(intent);
            break;
        }
        case "upload_media": {
            uploadImage(intent);
            break;
        }
        case "birthdays_of_week": {
            getBirthdaysOfWeek();
            break;
        }
        case "is_favourite": {
            setFavourite(intent);
            break;
        }
        case "vote_for": {
            voteFor(intent);
            break;
        }
        case "poll_results": {
            pollResult(intent);
            break;
        }
        case "send_message": {
            sendMessage(intent);
            break;
        }
        case "set_as_read": {
            setAsRead(intent);
            break;
        }
        case "load_hobbies": {
            getGroupHobbies();
            break;
        }
        case "load_skills": {
            getGroupSkills();
            break;
        }
        case "notifications": {
            turnOnNotifications(intent);
            break;
        }
        case "delete_post": {
            deletePost(intent);
            break;
        }
        case "delete_photo_from_album": {
            deletePhotoFromAlbum(intent);
            break;
        }
        case "letter_of_trust": {
            sendLetterOfTrust(intent);
            break;
        }
        case "vacation_applications": {
            getVacationApplications();
            break;
        }
        case "vacation_statistic": {
            getVacationStatistic(intent);
            break;
        }
        case "vacation_application_verify": {
            verifyVacationApplication(intent);
            break;
        }
        case "vacation_application_send": {
            sendVacationApplication(intent);
            break;
        }
        case "reports_fetch": {
            fetchReports();
            break;
        }
        case "reports_search": {
            searchReports(intent);
            break;
        }
        case "reports_fetch_my": {
            fetchMyReports();
            break;
        }
        case "reports_my_next_page": {
            getReportsMyNextPage();
            break;
        }
        case "reports_all_next_page": {
            getReportsAllNextPage();
            break;
        }
        case "create_report": {
            createReport(intent);
            break;
        }
        case "edit_attachments": {
            editAttachments(intent);
            break;
        }
        }
    }

    /**
     * True only when there is an active network that is connected or in the middle of connecting;
     * getActiveNetworkInfo returns null when no default network exists, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Registers a push player id for a user on the server. user_id falls back to 0 when the extra
     * is absent. Only the success path does anything: errors and failures are ignored and post no
     * event.
     */
    void turnOnNotifications(Intent intent) {
        long userId = intent.getLongExtra("user_id", 0);
        String playerId = intent.getStringExtra("player_id");
        SubscribeNotifications subscribeNotifications = new SubscribeNotifications();
        subscribeNotifications.setPlayerId(playerId);
        subscribeNotifications.setUser(userId);
        getApi().addDevice(subscribeNotifications).enqueue(new ResponseCallback<AddDevice>() {
            @Override
            public void onSuccess(Call<AddDevice> call, Response<AddDevice> response) {
                // The player id saved is the one echoed back in the reply, not the one that was
                // sent, and nothing is saved when the reply carries none.
                if (response.body().getPlayer_id() != null) {
                    Utils.saveDeviceId(response.body().getPlayer_id(), getApplicationContext());
                }

            }

            @Override
            public void onError(Call<AddDevice> call, Response<AddDevice> response) {

            }

            @Override
            public void onFailure(Call<AddDevice> call, Throwable t) {

            }
        });

    }

    /**
     * Posts the email and password from the intent. On a reply with a body, the token is saved
     * before anything else, then the returned user and its permission group, skills and hobbies
     * are written, and auth is posted with success true.
     */
    void login(Intent intent) {
        String email = intent.getStringExtra("email");
        String password = intent.getStringExtra("password");

        getApi().login(new User(email, password)).enqueue(new ResponseCallback<UserResponseModel>() {

            @Override
            public void onSuccess(Call<UserResponseModel> call, Response<UserResponseModel> response) {
                if (response.body() != null) {

                    // saveToken stores the key and the user id; getPreparedTokenForAddingToHeader
                    // reads the key on every request, so any call made after this line carries the
                    // auth header.
                    Utils.saveToken(getApplicationContext(), response.body().getKey(), response.body().getUser().getId());

                    List<UserModel> temp = new ArrayList<>();
                    temp.add(response.body().getUser());
                    // The permission group join is written only when the user carries an original
                    // permission group; a user without one is still stored.
                    if (response.body().getUser().getOriginalPermissionGroup() != null) {
                        DatabaseHelper.getInstance()
                                .addJoinWithPermissionGroupAndPermissionGroups(DBUtils.preparePermissionBeforeAddingToDB(temp.get(0)));
                    }
                    DatabaseHelper.getInstance().addUsers(DBUtils.prepareUsersBeforeAddingToDB(temp));

                    // Skills and hobbies are pulled out of the one-user list and written before
                    // the join rows that link them to that user, so the joins point at rows that
                    // already exist.
                    HobbiesSkillsData tempSkill = DBUtils.prepareHobbySkillsBeforeAddingToDB(temp);
                    DatabaseHelper.getInstance().addSkills(tempSkill.getSkills());
                    DatabaseHelper.getInstance().addHobbies(tempSkill.getHobbies());
                    DatabaseHelper.getInstance().addJoinWithSkillsAndHobbiesUsers(tempSkill);

                    sendEvent("auth", true, null);
                } else {
                    // A success reply without a body counts as a failed login: a generic Toast,
                    // and auth with success false and no message.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("auth", false, null);
                }
            }

            @Override
            public void onError(Call<UserResponseModel> call, Response<UserResponseModel> response) {
                // The server's error body is parsed by getErrorBody, and its text travels in the
                // event so the subscriber can show it; a network failure below sends no message.
                sendEvent("auth", false, getErrorBody(response));
            }

            @Override
            public void onFailure(Call<UserResponseModel> call, Throwable t) {
                sendEvent("auth", false, null);
            }
        });
    }

    /**
     * Uses a plain Callback rather than ResponseCallback, so every HTTP reply lands in onResponse.
     * Retrofit leaves body() null for a non-2xx reply, which makes the body check the only success
     * test here.
     */
    void changePassword(Intent intent) {
        String old_password = intent.getStringExtra("old_password");
        String new_password = intent.getStringExtra("new_password");

        // The new password is passed twice, as the new value and as its confirmation, so the two
        // always match.
        getApi().changePassword(old_password, new_password, new_password).enqueue(new Callback<ChangePassword>() {
            @Override
            public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                loggingRequest(response);
                if (response.body() != null) {
                    Toast.makeText(getApplicationContext(), R.string.change_password_success, Toast.LENGTH_LONG).show();
                    sendEvent("change_password", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.change_password_error, Toast.LENGTH_LONG).show();
                    sendEvent("change_password", false, null);
                }
            }

            @Override
            public void onFailure(Call<ChangePassword> call, Throwable t) {
                Log.d(TAG, "changePassword onFailure " + t.toString());
                // On a network failure the exception message travels in the event, unlike the HTTP
                // failure branch above, which sends none.
                sendEvent("change_password", false, t.getMessage());
            }
        });
    }

    /**
     * Asks the server to send a password reset mail to the given address. The success Toast fills
     * the reset template with that same address through String.format.
     */
    void resetPassword(Intent intent) {
        String email = intent.getStringExtra("email");
        API api = getApi();
        Call<ResetPassword> call = api.resetPassword(email);

        call.enqueue(new ResponseCallback<ResetPassword>() {
            @Override
            public void onSuccess(Call<ResetPassword> call, Response<ResetPassword> response) {
                // Only a body counts as success; the event is posted before the Toast is shown.
                if (response.body() != null) {
                    Log.d(TAG, "onSuccess response code: " + response.code());
                    sendEvent("reset_password", true, null);
                    String template = getApplicationContext().getResources().getString(R.string.reset_password_send_email);

                    Toast.makeText(getApplicationContext(), String.format(template, email), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("reset_password", false, null);
                }
            }

            @Override
            public void onError(Call<ResetPassword> call, Response<ResetPassword> response) {
                Log.d(TAG, "onError response code: " + response.code());
                // proceedError only logs the parsed server error; the event posted next carries no
                // message, so the screen cannot show the server's reason.
                proceedError(response);
                sendEvent("reset_password", false, null);
            }

            @Override
            public void onFailure(Call<ResetPassword> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                sendEvent("reset_password", false, null);
            }
        });
    }

    /**
     * Reloads the signed-in user's own profile. It uses a plain Callback, so the status code can
     * be checked before the body.
     */
    void getMyUser() {
        getApi().getUser().enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(final Call<UserModel> call, Response<UserModel> response) {
                // The 401 test comes before the body check because an error reply has no body and
                // would otherwise be reported as a plain loading failure; the database is left
                // untouched.
                if (response.code() == CODE_AUTH_FAILED) {
                    sendEvent("unauthorized", true, null);
                    return;
                }

                // Same write order as login: the permission group join only if the user has one,
                // then the user row, then skills, hobbies and their join rows.
                if (response.body() != null) {
                    Log.d(TAG, response.body().getLastName());
                    List<UserModel> temp = new ArrayList<>();
                    temp.add(response.body());
                    if (response.body().getOriginalPermissionGroup() != null) {
                        DatabaseHelper.getInstance()
                                .addJoinWithPermissionGroupAndPermissionGroups(DBUtils.preparePermissionBeforeAddingToDB(temp.get(0)));
                    }
                    DatabaseHelper.getInstance().addUsers(DBUtils.prepareUsersBeforeAddingToDB(temp));

                    HobbiesSkillsData tempSkill = DBUtils.prepareHobbySkillsBeforeAddingToDB(temp);

                    DatabaseHelper.getInstance().addSkills(tempSkill.getSkills());
                    DatabaseHelper.getInstance().addHobbies(tempSkill.getHobbies());
                    DatabaseHelper.getInstance().addJoinWithSkillsAndHobbiesUsers(tempSkill);

                    sendEvent("users_loading_success", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("users_loading_success", false, null);
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                sendEvent("users_loading_success", false, null);
            }
        });
    }

    /**
     * Stores the specialization list exactly as received; success depends only on a body being
     * present, and an empty list still counts as success.
     */
    void getSpecialization() {
        getApi().getSpecializations().enqueue(new Callback<List<Specialization>>() {
            @Override
            public void onResponse(Call<List<Specialization>> call, Response<List<Specialization>> response) {
                if (response.body() != null) {
                    Log.d(TAG, "code:" + response.code());
                    DatabaseHelper.getInstance().addSpecializations(response.body());
                    sendEvent("specialization_loaded", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("specialization_loaded", false, null);
                }
            }

            @Override
            public void onFailure(Call<List<Specialization>> call, Throwable t) {
                Log.d(TAG, "error:" + t.getMessage());
                sendEvent("specialization_loaded", false, null);
            }
        });
    }

    /**
     * Sends a multipart profile update for my_id and stores the user the server returns. my_id
     * falls back to 0 when absent. Text fields, skill ids and hobby ids come from the stored row
     * described below, and only the optional photo comes from the intent.
     */
    void updateProfile(Intent intent) {

        UserModel tempUser;
        long myId = intent.getLongExtra("my_id", 0);

        // Profile fields come from the row stored under UserUtils.TEMP_USER_ID (the own user's row
        // when there is none), not from the intent. Only my_id and the photo path are read from
        // the intent.
        tempUser = DatabaseHelper.getInstance().getUser(UserUtils.TEMP_USER_ID);
        // When no row exists under the temporary id, the own user's stored row is used, so the
        // request then resends the current profile unchanged apart from any photo.
        UserModel user;
        if (tempUser != null) {
            user = tempUser;
        } else {
            user = DatabaseHelper.getInstance().getUser(Utils.getMyId(getApplicationContext()));
        }
        String firstName = user.getFirstName();
        String lastName = user.getLastName();
        String slack = user.getSlack();
        String numberPhone = user.getPhoneNumber();
        String birthday = user.getBirthDate();
        String specialization = user.getSpecialization();

        // Sets collapse duplicate ids from the stored lists so each id is sent once; HashSet keeps
        // no order, so the arrays go out in no fixed order.
        Set<Long> skillsKnow = new HashSet<>();
        Set<Long> skillsInform = new HashSet<>();
        Set<Long> hobbies = new HashSet<>();
        // The file_name extra is optional; without it uploadingFile stays null and only text
        // fields, skills and hobbies are sent.
        String photo = intent.getStringExtra("file_name");

        for (TechSkillModel techSkillModel : user.getSkillsKnow()) {
            skillsKnow.add(techSkillModel.getId());
        }
        for (TechSkillModel techSkillModel : user.getSkillsInform()) {
            skillsInform.add(techSkillModel.getId());
        }

        for (HobbyModel hobbyModel : user.getHobbies()) {
            hobbies.add(hobbyModel.getId());
        }

        MultipartBody.Part uploadingFile = null;
        if (photo != null) {
            File photoFile = null;

            try {
                photoFile = new File(photo);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The photo is passed through UtilsImage.getAvatar with 500 as its size argument. When
            // that yields no file the whole update is dropped: no request is made and no
            // profile_updated event is posted.
            File resizedFile = UtilsImage.getAvatar(getApplicationContext(), photoFile, 500);
            if (resizedFile == null) return;

            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), resizedFile);

            // The part is named photo and keeps the resized file's name as its filename.
            uploadingFile = MultipartBody.Part.createFormData("photo", resizedFile.getName(), photoRequestBody);
        }

        RequestBody type = RequestBody.create(MultipartBody.FORM, "image/png");

        // createPartFromString turns each null field into an empty form part, so every key in the
        // map below still gets a part instead of being left out.
        RequestBody firstNameRequestBody = createPartFromString(firstName);
        RequestBody lastNameRequestBody = createPartFromString(lastName);
        RequestBody slackRequestBody = createPartFromString(slack);
        RequestBody numberPhoneRequestBody = createPartFromString(numberPhone);
        RequestBody birthdayRequestBody = createPartFromString(birthday);
        RequestBody specializationRequestBody = createPartFromString(specialization);

        Long[] skillsKnowArray = skillsKnow.toArray(new Long[skillsKnow.size()]);
        Long[] skillsInformArray = skillsInform.toArray(new Long[skillsInform.size()]);
        Long[] hobbiesArray = hobbies.toArray(new Long[hobbies.size()]);

        // Text fields travel as a part map keyed by the server's field names; the photo part and
        // the three id arrays are separate arguments of changeMyProfile.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("first_name", firstNameRequestBody);
        map.put("last_name", lastNameRequestBody);
        map.put("phone_number", numberPhoneRequestBody);
        map.put("slack", slackRequestBody);
        map.put("birth_date", birthdayRequestBody);
        map.put("specialization", specializationRequestBody);

        API api = getApi();
        Call<UserModel> call = api.changeMyProfile(myId, map, uploadingFile, skillsKnowArray,
                                                   skillsInformArray, hobbiesArray);

        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                Log.d(TAG, "code:" + response.code());
                if (response.body() != null) {
                    List<UserModel> temp = new ArrayList<>();
                    // isSearched exists only locally, so it is copied from the stored own user
                    // onto the reply before that row is overwritten; without this step the stored
                    // flag would be replaced by whatever the reply holds.
                    response.body().setIsSearched(DatabaseHelper.getInstance()
                                                          .getUser(Utils.getMyId(getApplicationContext())).isSearched());
                    temp.add(response.body());
                    DatabaseHelper.getInstance().addUsers(DBUtils.prepareUsersBeforeAddingToDB(temp));

                    HobbiesSkillsData tempSkill = DBUtils.prepareHobbySkillsBeforeAddingToDB(temp);
                    DatabaseHelper.getInstance().addSkills(tempSkill.getSkills());
                    DatabaseHelper.getInstance().addHobbies(tempSkill.getHobbies());
                    DatabaseHelper.getInstance().addJoinWithSkillsAndHobbiesUsers(tempSkill);

                    sendEvent("profile_updated", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("profile_updated", false, null);
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                // A network failure shows the profile-upload error text rather than the generic
                // one used for a reply without a body.
                Toast.makeText(getApplicationContext(), getString(R.string.error_uploading_profile), Toast.LENGTH_LONG).show();
                sendEvent("profile_updated", false, null);
                Log.d(TAG, "error:" + t.getMessage());
            }
        });
    }

    /**
     * Builds a form-data text part; a null value becomes an empty part so that callers can put
     * every field into the map without checks.
     */
    @NotNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString == null ? "" : descriptionString);
    }

    /**
     * Loads the full user list and stores it through addUsersToDB, which gives the own user
     * special handling. An HTTP error and a reply without a body show the same generic Toast; a
     * network failure shows the users-loading text.
     */
    void getUserList() {

        getApi().getUsers().enqueue(new ResponseCallback<List<UserModel>>() {
            @Override
            public void onSuccess(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                if (response.body() != null) {
                    addUsersToDB(response.body());
                    sendEvent("user_list_loaded", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("user_list_loaded", false, null);
                }
            }

            @Override
            public void onError(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                sendEvent("user_list_loaded", false, null);
            }

            @Override
            public void onFailure(Call<List<UserModel>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_users_loading), Toast.LENGTH_LONG).show();
                sendEvent("user_list_loaded", false, null);
            }
        });
    }

    /**
     * Starts a new user search, always at page 1. The query is a one-entry map: the
     * user_search_key extra mapped to user_search_request, or name mapped to an empty value when
     * no key is given, for example key name with request Ann gives the single pair name to Ann.
     */
    void searchUsers(Intent intent) {
        Map<String, String> map = new HashMap<>();
        if ((intent.getStringExtra("user_search_key")) != null) {
            map.put(intent.getStringExtra("user_search_key"), intent.getStringExtra("user_search_request"));
        } else {
            map.put("name", "");

        }

        final Call<SearchUsersResponseModel> searchCall = getApi().getFilteredUsers(map, 1);

        // Cancelling the previous call stops an older, slower reply from overwriting the newer
        // results. Retrofit reports a cancelled call through onFailure, which does nothing here.
        if (search != null) {
            search.cancel();
        }
        // The new call is stored in the static field before it is enqueued, so a search started
        // right after this one can cancel it.
        search = searchCall;
        searchCall.enqueue(new ResponseCallback<SearchUsersResponseModel>() {
            @Override
            public void onSuccess(Call<SearchUsersResponseModel> call, Response<SearchUsersResponseModel> response) {

                if (response.body() != null) {


                    // The next page URL is saved for searchUsersNextPage, which reads it back and
                    // does nothing when it is null.
                    Utils.setNextPageUsers(getApplicationContext(), response.body().getNext());

                    List<UserModel> searchedUsers = new ArrayList<>();

                    // Every result is flagged as searched, which keeps these rows apart from users
                    // stored by other loads.
                    for (UserModel userModel : response.body().getResults()) {
                        userModel.setSearched(true);
                        searchedUsers.add(userModel);
                    }
                    // clearSearchedUsers runs before the first page is written. The next-page path
                    // skips this and only appends.
                    DatabaseHelper.getInstance().clearSearchedUsers();
                    // clearSearchedUsers has already run above, so this page replaces the earlier
                    // result set instead of adding to it.
                    addUsersToDB(searchedUsers);
                    sendEvent("users_search", true, null);

                }
            }

            // Errors and failures, including the failure that a cancelled call reports, post no
            // users_search event, so a subscriber hears only about searches that succeed.
            @Override
            public void onError(Call<SearchUsersResponseModel> call, Response<SearchUsersResponseModel> response) {
            }

            @Override
            public void onFailure(Call<SearchUsersResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Appends the next page of search hits and advances the saved next URL. It depends on
     * searchUsers having stored that URL first; when it is null the method returns without a
     * request and posts nothing.
     */
    void searchUsersNextPage() {

        if (Utils.getNextPageUsers(getApplicationContext()) == null) {
            return;
        }

        getApi().nextPageUsers(Utils.getNextPageUsers(getApplicationContext())).enqueue(new Callback<SearchUsersResponseModel>() {
            @Override
            public void onResponse(Call<SearchUsersResponseModel> call, Response<SearchUsersResponseModel> response) {
                if (response.body() != null) {

                    // The URL is replaced before the rows are written, so the following call asks
                    // for the page after this one.
                    Utils.setNextPageUsers(getApplicationContext(), response.body().getNext());

                    List<UserModel> searchedUsers = new ArrayList<>();

                    for (UserModel userModel : response.body().getResults()) {
                        userModel.setSearched(true);
                        searchedUsers.add(userModel);
                    }
                    // No clearing here: the hits are added to the searched rows already stored by
                    // earlier pages.
                    addUsersToDB(searchedUsers);
                    sendEvent(ApiEvent.USERS_NEXT_PAGE, true, null);

                }
            }

            @Override
            public void onFailure(Call<SearchUsersResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Refreshes one user by id; user_id falls back to 0 when the extra is absent. The success
     * event carries the requested id so a screen can match it, while the failure event carries id
     * 0. HTTP errors and network failures post nothing.
     */
    void getUserById(Intent intent) {
        final long user_id = intent.getLongExtra("user_id", 0);
        getApi().getUserById(user_id).enqueue(new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(Call<UserModel> call, Response<UserModel> response) {
                if (response.body() != null) {
                    List<UserModel> userModelList = new ArrayList<>();
                    userModelList.add(response.body());

                    // isSearched is local-only, so the stored row's value is copied onto the fresh
                    // copy; a refresh from a profile screen therefore does not add the user to, or
                    // drop them from, the searched set.
                    UserModel storedUser = DatabaseHelper.getInstance().getUser(userModelList.get(0).getId());
                    if (storedUser != null) {
                        userModelList.get(0).setIsSearched(storedUser.isSearched());
                    }

                    addUsersToDB(userModelList);
                    sendEventWithId("user_by_id", true, null, user_id);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("user_by_id", false, null);
                }
            }

            @Override
            public void onError(Call<UserModel> call, Response<UserModel> response) {

            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {

            }
        });
    }

    /**
     * The own user gets special handling. Its permission groups are copied from the stored copy
     * onto the incoming item. DBUtils.fillInMyContacts then copies the stored contact fields onto
     * it when it comes without phone, email and Skype, before addUsers. Hobbies and skills are
     * written before users, and the join rows last.
     */
    final void addUsersToDB(final List<UserModel> list) {
        // Ids are compared against Utils.getMyId. Precondition: when the list contains the own id,
        // the own user's row must already be stored, because its permission groups are read from
        // that row.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == Utils.getMyId(getApplicationContext())) {
                UserModel changeUser = DatabaseHelper.getInstance().getUser(Utils.getMyId(getApplicationContext()));
                if (changeUser.getPermissionGroups() != null) {
                    list.get(i).setOriginalPermissionGroup(changeUser.getPermissionGroups());
                }
            }
        }

        HobbiesSkillsData tempSkill = DBUtils.prepareHobbySkillsBeforeAddingToDB(list);

        // Hobbies and skills are written before the users, and the join rows after them, so every
        // join refers to rows that already exist.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        databaseHelper.addHobbies(tempSkill.getHobbies());
        databaseHelper.addSkills(tempSkill.getSkills());

        List<UserModel> tempUserList = DBUtils.prepareUsersBeforeAddingToDB(list);
        tempUserList = DBUtils.fillInMyContacts(tempUserList, Utils.getMyId(getApplicationContext()));

        databaseHelper.addUsers(tempUserList);

        databaseHelper.addJoinWithSkillsAndHobbiesUsers(tempSkill);
    }

    /**
     * Writes the week's birthday list after DBUtils.prepareWeekBirthdayPersonBeforeDB has prepared
     * it for storage.
     */
    final void addWeekBirthdaysPeopleToDB(final List<WeekBirthdayPerson> list) {

        List<WeekBirthdayPerson> weekBirthdayPeople = DBUtils.prepareWeekBirthdayPersonBeforeDB(list);

        DatabaseHelper.getInstance().addWeekBirthdayPeople(weekBirthdayPeople);
    }

    /**
     * Loads the people with birthdays this week. A network failure reuses the users-loading error
     * text for its Toast.
     */
    void getBirthdaysOfWeek() {
        getApi().getUserBirthdaysOfWeek().enqueue(new Callback<List<WeekBirthdayPerson>>() {
            @Override
            public void onResponse(Call<List<WeekBirthdayPerson>> call, Response<List<WeekBirthdayPerson>> response) {
                if (response.body() != null) {
                    addWeekBirthdaysPeopleToDB(response.body());
                    sendEvent(ApiEvent.WEEK_BIRTHDAY_PEOPLE_LOADED, true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent(ApiEvent.WEEK_BIRTHDAY_PEOPLE_LOADED, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<WeekBirthdayPerson>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_users_loading), Toast.LENGTH_LONG).show();
                sendEvent(ApiEvent.WEEK_BIRTHDAY_PEOPLE_LOADED, false, null);
            }
        });
    }


    /**
     * Loads page 1 of posts. writePostsToDB also stores this reply's next page URL, so paging
     * continues from here; a reply without a body posts failure with no Toast, while a network
     * failure also shows one.
     */
    void getPosts() {
        getApi().getMessages(1).enqueue(new Callback<PostsResponseModel>() {
            @Override
            public void onResponse(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
                if (response.body() != null) {
                    writePostsToDB(response);
                    sendEvent(ApiEvent.POSTS_LOADED_SUCCESS, true, null);
                } else {
                    sendEvent(ApiEvent.POSTS_LOADED_SUCCESS, false, null);
                }
            }

            @Override
            public void onFailure(Call<PostsResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_users_loading), Toast.LENGTH_LONG).show();
                sendEvent(ApiEvent.POSTS_LOADED_SUCCESS, false, null);
            }
        });
    }

    /**
     * Same page-1 request as getPosts; a 401 posts "unauthorized".
     */
    void getPostsAfterOpen() {

        getApi().getMessages(1).enqueue(new PostsRawLoadCallback(this));
    }

    /**
     * Requests the URL saved by the last writePostsToDB, whether that came from page 1, a filtered
     * load or an earlier next page.
     */
    void getNextPagePosts() {
        getApi().updateMessages(Utils.getNextPage(getApplicationContext())).enqueue(new Callback<PostsResponseModel>() {
            @Override
            public void onResponse(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
                // The PaginationHelper flag is set to false first in both callbacks, on every
                // outcome, before the body is checked.
                PaginationHelper.Companion.getInstance().setNextPageLoading(false);
                if (response.body() != null) {
                    writePostsToDB(response);
                    sendEvent(ApiEvent.POSTS_NEXT_PAGE_SUCCESS, true, null);
                } else {
                    sendEvent(ApiEvent.POSTS_NEXT_PAGE_SUCCESS, false, null);
                }
            }

            @Override
            public void onFailure(Call<PostsResponseModel> call, Throwable t) {
                PaginationHelper.Companion.getInstance().setNextPageLoading(false);
                sendEvent(ApiEvent.POSTS_NEXT_PAGE_SUCCESS, false, null);
            }
        });
    }

    /**
     * Precondition: response.body() is not null; every caller checks this first. The next URL is
     * stored before the posts are written. Nothing is cleared here, so a next page adds to the
     * stored posts, while getFilteredPosts clears them before calling this.
     */
    final void writePostsToDB(Response<PostsResponseModel> response) {
        Utils.setNextPage(getApplicationContext(), response.body().getNextPageUrl());
        PostsData postsData = DBUtils.preparePostsListBeforeAddingToDB(response.body().getPosts());
        DatabaseHelper.getInstance().addPosts(postsData);
    }

    /**
     * Loads posts matching a set of filter strings. The filter extra must be a serializable Set of
     * strings; it is converted into a String array for the request.
     */
    void getFilteredPosts(Intent intent) {
        Bundle bundle = intent.getExtras();
        String filteredString[] = null;

        Set<String> set = (Set<String>) bundle.getSerializable("filter");
        filteredString = set.toArray(new String[set.size()]);

        // Filtered results replace the stored posts and go through writePostsToDB, so they also
        // replace the stored next page URL that getNextPagePosts reads.
        getApi().getFilteredMessages(filteredString).enqueue(new Callback<PostsResponseModel>() {
            @Override
            public void onResponse(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
                // Clearing happens only once a body has arrived, so a failed filter load leaves
                // the previous posts in place.
                if (response.body() != null) {
                    DatabaseHelper.getInstance().clearPosts();
                    writePostsToDB(response);
                    sendEvent(ApiEvent.FILTERED_POSTS_SUCCESS, true, null);
                } else {
                    sendEvent(ApiEvent.FILTERED_POSTS_SUCCESS, false, null);
                }
            }

            @Override
            public void onFailure(Call<PostsResponseModel> call, Throwable t) {

                sendEvent(ApiEvent.FILTERED_POSTS_SUCCESS, false, null);
            }
        });
    }

    /**
     * Sends the requested favourite flag for post_id. On success the flag returned by the server
     * is stored and also picks the Toast text, added or removed.
     */
    void setFavourite(Intent intent) {
        Bundle bundle = intent.getExtras();
        final long msg_id = bundle.getLong("post_id");
        final PostModel postModel = new PostModel();
        postModel.setFavorite(bundle.getBoolean("is_favourite"));
        getApi().setFavourite(postModel.isFavorite(), msg_id).enqueue(new ResponseCallback<PostModel>() {
            @Override
            public void onSuccess(Call<PostModel> call, Response<PostModel> response) {
                if (response.body() != null) {
                    // The server's value is stored rather than the requested one, so the row ends
                    // up matching the server even if the two differ.
                    DatabaseHelper.getInstance().setFavourite(msg_id, response.body().isFavorite());

                    String message_is_fav_success = getString(response.body().isFavorite() ? R.string.added_to_favourite
                                                                                                : R.string.removed_from_favourites);
                    Toast.makeText(getApplicationContext(), message_is_fav_success, Toast.LENGTH_LONG).show();

                    sendEvent("favourite_added", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    String message_is_fav_success = getString(postModel.isFavorite() ? R.string.cant_add_to_favourite
                                                                                     : R.string.cant_remove_to_favourite);
                    // Every failure path stores the opposite of the requested flag; for example a
                    // request to add (true) leaves the row at false. The failure events carry the
                    // post id so the screen can refresh that one item.
                    DatabaseHelper.getInstance().setFavourite(msg_id, !postModel.isFavorite());
                    sendEventWithId("favourite_adding_failed", false, null, msg_id);
                }
            }

            @Override
            public void onError(Call<PostModel> call, Response<PostModel> response) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                String message_is_fav_success = getString(postModel.isFavorite() ? R.string.cant_add_to_favourite
                                                                                 : R.string.cant_remove_to_favourite);
                DatabaseHelper.getInstance().setFavourite(msg_id, !postModel.isFavorite());
                sendEventWithId("favourite_adding_failed", false, null, msg_id);
            }

            @Override
            public void onFailure(Call<PostModel> call, Throwable t) {
                String message_is_fav_success = getString(postModel.isFavorite() ? R.string.cant_add_to_favourite
                                                                                 : R.string.cant_remove_to_favourite);
                Toast.makeText(getApplicationContext(), message_is_fav_success, Toast.LENGTH_LONG).show();
                DatabaseHelper.getInstance().setFavourite(msg_id, !postModel.isFavorite());

                sendEventWithId("favourite_adding_failed", false, null, msg_id);
            }
        });
    }

    /**
     * Always asks to mark the post as read, since PostModelRequest is built with true. The stored
     * read flag ends up true only when a body comes back, and false on every other outcome.
     */
    void setAsRead(Intent intent) {
        final Bundle bundle = intent.getExtras();
        final long msg_id = bundle.getLong("post_id");
        final PostModelRequest postModel = new PostModelRequest(true);
        getApi().setAsRead(postModel, msg_id).enqueue(new ResponseCallback<PostModel>() {
            @Override
            public void onSuccess(Call<PostModel> call, Response<PostModel> response) {
                if (response.body() != null) {
                    DatabaseHelper.getInstance().setAsRead(msg_id, true);
                } else {
                    DatabaseHelper.getInstance().setAsRead(msg_id, false);
                }
                // success is true exactly when a body was received, matching the value stored just
                // above.
                sendEvent("set_as_read", response.body() == null ? false : true, null);
            }

            @Override
            public void onError(Call<PostModel> call, Response<PostModel> response) {
                DatabaseHelper.getInstance().setAsRead(msg_id, false);
                sendEvent("set_as_read", false, null);
            }

            @Override
            public void onFailure(Call<PostModel> call, Throwable t) {
                DatabaseHelper.getInstance().setAsRead(msg_id, false);
                sendEvent("set_as_read", false, null);
            }
        });
    }

    /**
     * Sends only the chosen option id; post_id stays local and is used to update that post's
     * stored votes and to tag the events.
     */
    void voteFor(Intent intent) {
        Bundle bundle = intent.getExtras();
        long idOption = bundle.getLong("option_for_vote");
        final long idMessage = bundle.getLong("post_id");
        getApi().voteFor(idOption).enqueue(new ResponseCallback<PollResponseModel>() {
            @Override
            public void onSuccess(Call<PollResponseModel> call, Response<PollResponseModel> response) {
                // The poll list returned in the reply overwrites the stored votes of this post, so
                // the counts shown match the server after voting.
                DatabaseHelper.getInstance().updateVotes(response.body().getPollModelList(), idMessage);
                Toast.makeText(getApplicationContext(), getString(R.string.vote_success), Toast.LENGTH_LONG).show();
                sendEventWithId("voted", true, null, idMessage);
            }

            @Override
            public void onError(Call<PollResponseModel> call, Response<PollResponseModel> response) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                sendEventWithId("voted", false, null, idMessage);
            }

            @Override
            public void onFailure(Call<PollResponseModel> call, Throwable t) {
                // The failure event carries id 0, unlike the HTTP error event above, which carries
                // the post id.
                sendEvent("voted", false, null);
                Toast.makeText(getApplicationContext(), getString(R.string.vote_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the voters of one poll. The reply is split by DBUtils into author rows, detail votes
     * and their join rows to options, which are written in that order, followed by the options
     * themselves.
     */
    void pollResult(Intent intent) {
        Bundle bundle = intent.getExtras();
        long pollResultId = bundle.getLong("poll_results");
        getApi().pollResults(pollResultId).enqueue(new Callback<OptionsResponseModel>() {
            @Override
            public void onResponse(Call<OptionsResponseModel> call, Response<OptionsResponseModel> response) {
                if (response.body() != null) {
                    OptionsData optionsData = DBUtils.prepareDetatilVotesListBeforeAddingToDB(response.body().getOptionModelList());

                    // addAuthors runs before and after DBUtils.convertAuthorsToUsers is given the
                    // same list, so whatever that call changes on those objects is written by the
                    // second add.
                    DatabaseHelper.getInstance().addAuthors(optionsData.getMessageAuthorModels());
                    DBUtils.convertAuthorsToUsers(optionsData.getMessageAuthorModels());
                    DatabaseHelper.getInstance().addAuthors(optionsData.getMessageAuthorModels());

                    DatabaseHelper.getInstance().addDetailVote(optionsData.getDetailVotes());
                    DatabaseHelper.getInstance().addJoinOptionsWithDetailVote(optionsData.getJoinOptionsWithDetailVotes());
                    // Options are stored straight from the reply, after the detail votes and their
                    // joins.
                    DatabaseHelper.getInstance().addOptionModel(response.body().getOptionModelList());

                    sendEvent("poll_results", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("poll_results", false, null);
                }
            }

            @Override
            public void onFailure(Call<OptionsResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.connection_problem), Toast.LENGTH_LONG).show();
                sendEvent("poll_results", false, null);
            }
        });
    }

    /**
     * Creates a new post from the bundle fields. Nothing is stored locally; the feed shows the
     * post only after a later reload.
     */
    void sendMessage(Intent intent) {
        Bundle bundle = intent.getExtras();


        String typeMessage = bundle.getString("message_type");
        String titleMessage = bundle.getString("message_title");
        String textMessage = bundle.getString("message_body");
        boolean isImportant = bundle.getBoolean("is_important");
        String messageDate = bundle.getString("message_date");

        getApi().sendMessage(typeMessage, titleMessage, textMessage, isImportant, messageDate).enqueue(new Callback<MessagesResponseModel>() {
            @Override
            public void onResponse(Call<MessagesResponseModel> call, Response<MessagesResponseModel> response) {
                if (response.body() != null) {
                    sendEvent("message_sent_successful", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("message_sent_successful", false, null);
                }
            }

            @Override
            public void onFailure(Call<MessagesResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.connection_problem), Toast.LENGTH_LONG).show();
                // A network failure posts message_is_not_sent with the exception message, a
                // different event type from the message_sent_successful used for HTTP outcomes.
                sendEvent("message_is_not_sent", false, t.getMessage());
            }
        });

    }

    /**
     * Reloads all comments of one post. post_id falls back to -1, so an intent without it throws
     * IllegalArgumentException before any request is made.
     */
    void getComments(Intent intent) {
        final long message_id = intent.getLongExtra("post_id", -1);
        if (message_id <= -1) throw new IllegalArgumentException("post id " + message_id + " incorrect");

        getApi().getComments(message_id).enqueue(new ResponseCallback<List<CommentModel>>() {
            @Override
            public void onSuccess(Call<List<CommentModel>> call, Response<List<CommentModel>> response) {
                if (response.body() != null) {
                    // Stored comments for the post are removed before the new ones are added, so
                    // comments deleted on the server also disappear locally.
                    DatabaseHelper.getInstance().removeCommentsWith(message_id);

                    List<CommentModel> commentModels = response.body();

                    CommentsData commentsData = DBUtils.prepareCommentsListBeforeAddingToDB(commentModels);
                    DatabaseHelper.getInstance().addCommentsToDB(commentsData);
                    // The post's comment counter is set to the number received, not incremented.
                    DatabaseHelper.getInstance().updateMessageCommentsCounter(message_id, commentModels.size());
                    // The event id is the message id of the first comment, or -1 for an empty
                    // list; for example a post with zero comments yields -1 even though message_id
                    // is known here.
                    sendEventWithId("comments_loaded_success", true, null,
                                    commentModels.size() > 0 && commentModels.get(0) != null ? commentModels.get(0).getMessageId()
                                                                                             : -1);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("comments_loaded_success", false, null);
                }
            }

            @Override
            public void onError(Call<List<CommentModel>> call, Response<List<CommentModel>> response) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                sendEvent("comments_loaded_success", false, null);
            }

            @Override
            public void onFailure(Call<List<CommentModel>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.connection_problem), Toast.LENGTH_LONG).show();

                sendEvent("comments_loaded_success", false, null);
            }
        });
    }

    /**
     * Posts one comment on message_id and stores the returned comment without reloading the whole
     * thread.
     */
    void writeComment(Intent intent) {
        Bundle bundle = intent.getExtras();
        String text_comment = bundle.getString("text_comment");
        long message_id = bundle.getLong("message_id");
        getApi().writeComment(text_comment, message_id).enqueue(new ResponseCallback<CommentModel>() {
            @Override
            public void onSuccess(Call<CommentModel> call, Response<CommentModel> response) {
                if (response.body() != null) {
                    Log.d(TAG, response.body().getText());
                    List<CommentModel> commentModels = new ArrayList<>();
                    commentModels.add(response.body());
                    CommentsData commentsData = DBUtils.prepareCommentsListBeforeAddingToDB(commentModels);

                    DatabaseHelper.getInstance().addCommentsToDB(commentsData);
                    // The counter is raised by one for the message id in the reply, and the same
                    // id tags the success event.
                    DatabaseHelper.getInstance().incrementCommentsCount(response.body().getMessageId());

                    sendEventWithId("my_own_comment_sent", true, null, response.body().getMessageId());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();

                    sendEvent("my_own_comment_sent", false, null);
                }
            }

            @Override
            public void onError(Call<CommentModel> call, Response<CommentModel> response) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();

                sendEvent("my_own_comment_sent", false, null);
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_sending_message), Toast.LENGTH_LONG).show();
                sendEvent("my_own_comment_sent", false, null);
            }
        });
    }

    /**
     * Loads the album list. DBUtils splits the reply into albums, their authors and their cover
     * photos, which are written in that order.
     */
    void getAlbums() {

        getApi().getAlbums().enqueue(new ResponseCallback<List<AlbumResponseModel>>() {
            @Override
            public void onSuccess(Call<List<AlbumResponseModel>> call, Response<List<AlbumResponseModel>> response) {
                if (response.body() != null) {

                    AlbumsData albumsData = DBUtils.prepareAlbumsBeforeAddingToDB(response.body());

                    DatabaseHelper.getInstance().addAlbums(albumsData.getAlbums());

                    DatabaseHelper.getInstance().addAuthors(albumsData.getAuthors());

                    DatabaseHelper.getInstance().addAlbumPhotoModel(albumsData.getCovers());

                    sendEvent("albums_loaded", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("albums_loaded", false, null);
                }
            }

            @Override
            public void onError(Call<List<AlbumResponseModel>> call, Response<List<AlbumResponseModel>> response) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();

                sendEvent("albums_loaded", false, null);
            }

            @Override
            public void onFailure(Call<List<AlbumResponseModel>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_albums_loading), Toast.LENGTH_LONG).show();
                sendEvent("albums_loaded", false, null);
            }
        });
    }

    /**
     * Reloads the photos of one album. The local album_id shadows the field of the same name, so
     * this method never changes the upload target. A missing album_id extra falls back to -1 and
     * throws.
     */
    void getPhotos(Intent intent) {
        final long album_id = intent.getLongExtra("album_id", -1);

        if (album_id <= -1) throw new IllegalArgumentException("album id " + album_id + " incorrect");

        getApi().getPhotos(album_id).enqueue(new Callback<List<AlbumPhotoModel>>() {
            @Override
            public void onResponse(Call<List<AlbumPhotoModel>> call, Response<List<AlbumPhotoModel>> response) {
                Log.d(TAG, "photos from album response code " + response.code());
                if (response.body() != null) {
                    Log.d(TAG, "photos from album response " + String.valueOf(response.body()));
                    Log.d(TAG, "photos count in album " + response.body().size());
                    // Precondition: the album must already be stored, because the result of
                    // getAlbum is used directly.
                    DatabaseHelper.getInstance().getAlbum(album_id).setLoadedBefore(true);

                    // photoData is used only for its authors; the photo rows are written straight
                    // from the reply.
                    PhotoData photoData = DBUtils.preparePhotosDataBeforeAddingToDB(response.body());

                    // The album's stored photos are deleted and then replaced by the reply, so
                    // photos removed on the server vanish and uploaded ones appear with server
                    // ids.
                    DatabaseHelper.getInstance().deleteAlbumPhotoModels(album_id);
                    DatabaseHelper.getInstance().addAlbumPhotoModel(response.body());
                    DatabaseHelper.getInstance().addAuthors(photoData.getAuthorModels());

                    sendEvent("photos_loaded", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();

                    sendEvent("photos_loaded", false, null);
                }
            }

            @Override
            public void onFailure(Call<List<AlbumPhotoModel>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_photo_loading), Toast.LENGTH_LONG).show();
                sendEvent("photos_loaded", false, null);
            }
        });
    }

    /**
     * Starts a photo batch: it resets photoIndex, records the paths and the album, shows the
     * progress notification, marks the upload in PortalApp and then sends the first file through
     * upload.
     */
    void uploadImage(Intent intent) {
        // Posted with success false at the start; upload posts the same event with true when the
        // batch ends.
        sendEvent("block_photo_video_buttons", false, null);
        photoIndex = 0;
        Bundle bundle = intent.getExtras();
        path = bundle.getStringArrayList("media");
        album_id = bundle.getLong("album_id");
        // Precondition: the target album is stored locally, since its title goes into the
        // notification.
        AlbumModel album = DatabaseHelper.getInstance().getAlbum(album_id);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getApplicationContext(), UPLOAD_MEDIA_CHANEL_ID);
        mBuilder.setContentTitle(getApplicationContext().getResources().getString(R.string.notification_loading_photos) + " " + album.getTitle())
                .setSmallIcon(R.drawable.ic_upload_icon);
        mNotifyManager.notify(notificationId, mBuilder.build());

        // PortalApp records that an upload is running and for which album; upload clears the
        // running flag when the batch ends.
        PortalApp.getInstance().setMediaUploading(true);
        PortalApp.getInstance().setUploadingAlbumId(album_id);

        upload();
    }

    /**
     * Called once per step. It first refreshes the bar from photoIndex, then either ends the batch
     * or sends the next file. For example with three paths, after the third file has been handed
     * over photoIndex is 3, so the next call shows 3 of 3 and takes the finishing branch.
     */
    void upload() {

        // setProgress with the list size as maximum draws a determinate bar; setProgress(0, 0,
        // false) in the finishing branch removes it.
        mBuilder.setProgress(path.size(), photoIndex, false);
        // The sub text shows photoIndex and the list size, the same numbers as the bar.
        mBuilder.setSubText("Загружено " + photoIndex + " из " + path.size());
        mNotifyManager.notify(notificationId, mBuilder.build());

        // An empty path list takes this branch on the first call, so the batch finishes at once
        // without sending anything.
        if (photoIndex >= path.size()) {
            final AlbumModel album = DatabaseHelper.getInstance().getAlbum(album_id);
            mBuilder.setContentTitle(getApplicationContext().getResources().getString(R.string.notification_loading_photos) + " " + album.getTitle() + " завершена")
                    .setProgress(0, 0, false);
            mNotifyManager.notify(notificationId, mBuilder.build());

            PortalApp.getInstance().setMediaUploading(false);
            sendEvent("block_photo_video_buttons", true, null);
            // The album is read back, so the uploaded copies carry the server's ids.
            Intent intent = new Intent();
            intent.putExtra("album_id", album_id);
            getPhotos(intent);

            return;
        }

        // The index moves on before the file is sent, not when its request completes.
        uploadPhoto(path.get(photoIndex++), album_id);
    }


    /**
     * Decodes and rotates one image, writes a re-encoded copy to the cache dir, and posts that
     * copy to album_id.
     */
    public void uploadPhoto(String photoPath, final long album_id) {

        // Each exit path below that skips a file posts all_photos_uploaded with false and calls
        // upload, so the batch goes on with the next index.
        File photoFile = null;

        // new File throws NullPointerException for a null path; that entry is then skipped as
        // described above.
        try {
            photoFile = new File(photoPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
            sendEvent("all_photos_uploaded", false, null);
            upload();
            return;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inDither = true;

        Bitmap rotatedBitmap = null;

        // modifyOrientation receives the decoded bitmap and the file's path; an IOException from
        // it leaves rotatedBitmap null.
        try {
            Bitmap fullSizeBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
            rotatedBitmap = UtilsImage.modifyOrientation(fullSizeBitmap, photoFile.getAbsolutePath().toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A null bitmap, for example from a file that cannot be decoded, skips this photo and
        // moves on.
        if (rotatedBitmap == null) {
            sendEvent("all_photos_uploaded", false, null);
            upload();
            return;
        }

        // The re-encoded copy takes the source file's name inside the app cache dir, so a later
        // photo with the same name writes over it.
        File cacheFile = new File(getApplicationContext().getCacheDir(), photoFile.getName());

        try {
            cacheFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is compressed to JPEG at quality 100 in memory first, then the bytes are
            // written to the cache file in one go.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/png"), cacheFile);

        // The upload part is named picture and keeps the cache file's name as its filename.
        MultipartBody.Part uploadingFile = MultipartBody.Part.createFormData("picture", cacheFile.getName(), photoRequestBody);


        RequestBody type = RequestBody.create(MultipartBody.FORM, "image/png");

        getApi().sendFile(album_id, type, uploadingFile).enqueue(new UploadCallback(this, album_id));
    }

    /**
     * Sends one video file to an album as a single multipart part, also named picture, with no
     * progress bar. On success it retitles the notification, reloads the album through getPhotos
     * and posts all_photos_uploaded.
     */
    public void uploadVideo(Intent intent) {
        Bundle bundle = intent.getExtras();
        album_id = bundle.getLong("album_id");
        AlbumModel album = DatabaseHelper.getInstance().getAlbum(album_id);

        // The manager fetched by an earlier photo upload is reused when present.
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationBuilderVideo = new NotificationCompat.Builder(getApplicationContext(), UPLOAD_MEDIA_CHANEL_ID);
        mNotificationBuilderVideo.setContentTitle("Загрузка видео в альбом: " + album.getTitle()).setSmallIcon(R.drawable.ic_upload_icon);
        mNotifyManager.notify(notificationIdVideo, mNotificationBuilderVideo.build());

        String pathToVideo = bundle.getString("video");

        // Precondition: the video extra holds a path; new File with null throws
        // NullPointerException.
        File videoFile = new File(pathToVideo);
        // A final local copy for the callback, which reads this value rather than the field that a
        // later upload could overwrite before the reply arrives.
        final long album_id = bundle.getLong("album_id");
        RequestBody videoRequestBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
        MultipartBody.Part uploadingFile = MultipartBody.Part.createFormData("picture", videoFile.getName(), videoRequestBody);
        RequestBody type = RequestBody.create(MultipartBody.FORM, "video/mp4");

        sendEvent("block_photo_video_buttons", false, null);


        getApi().sendVideo(album_id, type, uploadingFile).enqueue(new Callback<AlbumPhotoModel>() {
            @Override
            public void onResponse(Call<AlbumPhotoModel> call, Response<AlbumPhotoModel> response) {
                if (response.body() != null) {
                    AlbumModel album = DatabaseHelper.getInstance().getAlbum(album_id);
                    mNotificationBuilderVideo.setContentTitle("Загрузка видео в альбом: " + album.getTitle() + " завершена")
                            .setProgress(0, 0, false);
                    mNotifyManager.notify(notificationIdVideo, mNotificationBuilderVideo.build());

                    // The same getPhotos reload as the photo path, so the new video appears with
                    // its server id.
                    Intent intent = new Intent();
                    intent.putExtra("album_id", album_id);
                    getPhotos(intent);
                    sendEvent("all_photos_uploaded", true, null);

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("all_photos_uploaded", false, null);
                }
            }

            @Override
            public void onFailure(Call<AlbumPhotoModel> call, Throwable t) {
                Log.d(TAG, "Uploading error: " + t.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.uploading_error), Toast.LENGTH_LONG).show();
                sendEvent("all_photos_uploaded", false, null);
            }
        });
    }


    /**
     * Loads the grouped hobby catalogue. DBUtils splits it into hobbies and groups, and hobbies
     * are written before the groups that contain them.
     */
    void getGroupHobbies() {
        getApi().getHobbies().enqueue(new Callback<List<GroupHobbyModel>>() {
            @Override
            public void onResponse(Call<List<GroupHobbyModel>> call, Response<List<GroupHobbyModel>> response) {

                if (response.body() != null) {
                    Log.d(TAG, "Group size: " + response.body().size());

                    HobbiesData hobbiesData = DBUtils.prepareHobbiesBeforeAddingToDB(response.body());
                    DatabaseHelper.getInstance().addHobbies(hobbiesData.getHobbyModels());
                    DatabaseHelper.getInstance().addGroupHobbies(hobbiesData.getGroupHobbyModels());
                    sendEvent("loaded_hobbies", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("loaded_hobbies", false, null);
                }
            }

            @Override
            public void onFailure(Call<List<GroupHobbyModel>> call, Throwable t) {
                Log.d(TAG, "error: " + t.toString());
                sendEvent("loaded_hobbies", false, null);
            }


        });
    }

    /**
     * Loads the grouped skill catalogue the same way as getGroupHobbies: skills are written first,
     * then the groups.
     */
    void getGroupSkills() {
        getApi().getSkills().enqueue(new Callback<List<GroupSkillModel>>() {
            @Override
            public void onResponse(Call<List<GroupSkillModel>> call, Response<List<GroupSkillModel>> response) {
                if (response.body() != null) {

                    Log.d(TAG, "Group size: " + response.body().size());

                    SkillsData skillsData = DBUtils.prepareSkillsBeforeAddingToDB(response.body());

                    DatabaseHelper.getInstance().addSkills(skillsData.getTechSkillModels());
                    DatabaseHelper.getInstance().addGroupSkills(skillsData.getGroupSkillModels());

                    sendEvent("loaded_skills", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("loaded_skills", false, null);
                }
            }

            @Override
            public void onFailure(Call<List<GroupSkillModel>> call, Throwable t) {
                Log.d(TAG, "error: " + t.toString());
                sendEvent("loaded_skills", false, null);
            }
        });
    }

    /**
     * Deletes a post on the server; message_id falls back to 0. Every outcome is only logged, no
     * local row is removed and no event is posted.
     */
    void deletePost(Intent intent) {
        long postId = intent.getLongExtra("message_id", 0);

        getApi().deletePost(postId).enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {

                Log.d(TAG, "onSuccess code: " + response.code());
            }

            @Override
            public void onError(Call<String> call, Response<String> response) {
                Log.d(TAG, "onError code: " + response.code());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Deletes one photo from an album on the server. The request takes a list of ids, so the
     * single id goes in a one-element array.
     */
    private void deletePhotoFromAlbum(Intent intent) {
        long albumId = intent.getLongExtra("album_id", 0);
        final long photoId = intent.getLongExtra("photo_id", 0);
        DeletePhotosRequestModel deletePhoto = new DeletePhotosRequestModel();
        deletePhoto.setIds(new long[]{photoId});

        getApi().deletePhotoFromAlbum(albumId, deletePhoto).enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                Log.d(TAG, "response code: " + response.code());

                // The local photo row is removed only after the server confirms; an HTTP error
                // posts failure, while a network failure is only logged.
                DatabaseHelper.getInstance().deletePhoto(photoId);

                sendEvent("delete_photo_from_album", true, null);
            }

            @Override
            public void onError(Call<String> call, Response<String> response) {
                Log.d(TAG, "response code: " + response.code());
                sendEvent("delete_photo_from_album", false, null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d(TAG, "error message: " + t.getMessage());
            }
        });
    }

    /**
     * Sends a message with a key through getApiForTrustBox, so the request goes without the auth
     * token header. On success the returned message is stored and a Toast confirms it.
     */
    private void sendLetterOfTrust(Intent intent) {
        String message = intent.getExtras().getString("letter_of_trust_message");
        String password = intent.getExtras().getString("letter_of_trust_key");

        getApiForTrustBox().sendLetterOfTrust(message, password).enqueue(new ResponseCallback<TrustMessage>() {
            @Override
            public void onSuccess(Call<TrustMessage> call, Response<TrustMessage> response) {
                if (response.body() != null) {
                    Log.d(TAG, "response code: " + response.code());
                    DatabaseHelper.getInstance().writeTrustMessage(response.body());
                    Toast.makeText(getApplicationContext(), getString(R.string.letter_of_trust_sent), Toast.LENGTH_SHORT).show();
                    sendEvent("letter_of_trust", true, null);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("letter_of_trust", false, null);
                }
            }

            @Override
            public void onError(Call<TrustMessage> call, Response<TrustMessage> response) {
                Log.d(TAG, "response code: " + response.code());
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                sendEvent("letter_of_trust", false, null);
            }

            @Override
            public void onFailure(Call<TrustMessage> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.message_not_sent), Toast.LENGTH_SHORT).show();
                sendEvent("letter_of_trust", false, null);
                Log.d(TAG, "error message: " + t.getMessage());
            }
        });
    }

    /**
     * Loads the vacation applications and adds them to the database. HTTP errors and network
     * failures are only logged and post no event.
     */
    void getVacationApplications() {
        getApi().getVacationApplications().enqueue(new ResponseCallback<List<VacationResponse>>() {
            @Override
            public void onSuccess(Call<List<VacationResponse>> call, Response<List<VacationResponse>> response) {
                Log.d(TAG, "response code: " + response.code());
                DatabaseHelper.getInstance().addVacations(DBUtils.prepareVacationResponseBeforeAddingToDB(response.body()));
                sendEvent("vacation_applications", true, null);
            }

            @Override
            public void onError(Call<List<VacationResponse>> call, Response<List<VacationResponse>> response) {
                Log.d(TAG, "response code: " + response.code());
            }

            @Override
            public void onFailure(Call<List<VacationResponse>> call, Throwable t) {
                Log.d(TAG, "error: " + t.getMessage());
            }
        });
    }

    /**
     * Loads vacation statistics for one user; user_id falls back to 0 when absent.
     */
    void getVacationStatistic(Intent intent) {
        Bundle bundle = intent.getExtras();
        long userId = bundle.getLong("user_id");
        getApi().getVacationStatistic(userId).enqueue(new ResponseCallback<List<VacationStatistic>>() {
            @Override
            public void onSuccess(Call<List<VacationStatistic>> call, Response<List<VacationStatistic>> response) {
                Log.d(TAG, "response code: " + response.code());
                if (response.body() != null) {
                    // Stored statistics are deleted before the new ones are added, so only the
                    // last loaded user's statistics remain.
                    DatabaseHelper.getInstance().deleteVacationStatistic();
                    DatabaseHelper.getInstance().addVacationStatistic(DBUtils.prepareVacationStatisticBeforeAddingToDB(response.body()));
                    sendEvent("vacation_statistic_loaded", true, null);
                } else {
                    sendEvent("vacation_statistic_loaded", false, null);
                }
            }

            @Override
            public void onError(Call<List<VacationStatistic>> call, Response<List<VacationStatistic>> response) {
                Log.d(TAG, "response code: " + response.code());
            }

            @Override
            public void onFailure(Call<List<VacationStatistic>> call, Throwable t) {
                Log.d(TAG, "error: " + t.getMessage());
            }
        });
    }

    /**
     * Checks an application's dates and comment with the server before it is sent. A reply with
     * warnings is stored as a temporary vacation so the user can decide; a reply without warnings
     * is submitted at once through sendVacationApplication.
     */
    void verifyVacationApplication(Intent intent) {
        Bundle bundle = intent.getExtras();

        String begin = bundle.getString("vacation_application_begin");
        String end = bundle.getString("vacation_application_end");
        String comment = bundle.getString("vacation_application_comment");

        getApi().verifyVacationApplication(begin, end, comment).enqueue(new ResponseCallback<VacationResponse>() {
            @Override
            public void onSuccess(Call<VacationResponse> call, Response<VacationResponse> response) {
                Log.d(TAG, "response code: " + response.code());
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    sendEvent("vacation_application_verify", false, null);
                } else if (!response.body().getWarnings().isEmpty()) {
                    // Any earlier unverified vacation is removed first, so at most one temporary
                    // entry exists from this path.
                    DatabaseHelper.getInstance().removeUnverifiedVacation();
                    List<VacationResponse> vacationResponseList = new ArrayList<>();
                    vacationResponseList.add(response.body());
                    VacationsData vacation = DBUtils.prepareVacationResponseBeforeAddingToDB(vacationResponseList);
                    // setTemp marks the single prepared vacation as the unverified entry that
                    // sendVacationApplication later removes.
                    vacation.getVacations().get(0).setTemp(true);

                    DatabaseHelper.getInstance().addVacations(vacation);
                    sendEvent("vacation_application_verify", true, null);
                } else {
                    // The new intent uses the same extra keys sendVacationApplication reads,
                    // filled with the dates and comment the server echoed back.
                    Intent intent = new Intent();
                    intent.putExtra("vacation_application_begin", response.body().getBeginDate());
                    intent.putExtra("vacation_application_end", response.body().getEndDate());
                    intent.putExtra("vacation_application_comment", response.body().getApplicationComment());
                    sendVacationApplication(intent);
                }
            }

            @Override
            public void onError(Call<VacationResponse> call, Response<VacationResponse> response) {
                Log.d(TAG, "response code: " + response.code());
                sendEvent("vacation_application_verify", false, null);
                // The Toast shows the parsed server error; getErrorBody returns null when the
                // error body cannot be read.
                Toast.makeText(getApplicationContext(), getErrorBody(response), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<VacationResponse> call, Throwable t) {
                Log.d(TAG, "error: " + t.getMessage());
            }
        });
    }

    /**
     * Submits the application. On success the temporary vacation row is removed, and the own
     * user's statistics are reloaded through getVacationStatistic. HTTP errors and network
     * failures are only logged.
     */
    void sendVacationApplication(Intent intent) {
        Bundle bundle = intent.getExtras();

        String begin = bundle.getString("vacation_application_begin");
        String end = bundle.getString("vacation_application_end");
        String comment = bundle.getString("vacation_application_comment");

        getApi().sendVacationApplication(begin, end, comment).enqueue(new ResponseCallback<VacationResponse>() {
            @Override
            public void onSuccess(Call<VacationResponse> call, Response<VacationResponse> response) {
                Log.d(TAG, "response code: " + response.code());
                DatabaseHelper.getInstance().removeUnverifiedVacation();
                Toast.makeText(getApplicationContext(), getString(R.string.pending_application), Toast.LENGTH_LONG).show();
                sendEvent("vacation_application_send", true, null);
                Intent statisticIntent = new Intent();
                statisticIntent.putExtra("user_id", Utils.getMyId(getApplicationContext()));
                getVacationStatistic(statisticIntent);
            }

            @Override
            public void onError(Call<VacationResponse> call, Response<VacationResponse> response) {
                Log.d(TAG, "response code: " + response.code());
            }

            @Override
            public void onFailure(Call<VacationResponse> call, Throwable t) {
                Log.d(TAG, "error: " + t.getMessage());
            }
        });
    }

    /**
     * Posts an ApiEvent with id 0 as a sticky event. EventBus keeps the latest sticky event of
     * each event class, so each post replaces the previous ApiEvent for subscribers that register
     * later.
     */
    void sendEvent(String eventType, boolean success, String errorMessage) {
        Log.d(TAG, "sendEvent event type " + eventType + " success " + success + " error " + errorMessage);

        ApiEvent event = new ApiEvent(eventType, success, errorMessage, 0L);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Same as sendEvent, but tags the event with an id such as a post or user id, which
     * subscribers can compare against the item they show.
     */
    void sendEventWithId(String eventType, boolean success, String errorMessage, long id) {
        Log.d(TAG, "sendEvent event type " + eventType + " success " + success + " error " + errorMessage);

        ApiEvent event = new ApiEvent(eventType, success, errorMessage, id);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Loads the first page of reports in the in_progress and finished states. Both the success and
     * the failure path then start fetchMyReports.
     */
    void fetchReports() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", "in_progress");
        map.put("status", "finished");
        // The two statuses are passed to the call as a String array.
        final String statuses[] = {"in_progress", "finished"};

        getApi().fetchReports(statuses).enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                // The user's own reports are asked for here, so they arrive after this page is
                // stored and cannot be erased by it.
                fetchMyReports();
                if (response.body() != null) {
                    Log.d(TAG, "fetchReports onResponse" + response);

                    // Next page URL of the all-reports list, read back by getReportsAllNextPage.
                    Utils.setReportsAllNextPage(getApplicationContext(), response.body().getNext());

                    // setReports clears every stored report and attachment before writing this
                    // page.
                    setReports(response.body().getResults());

                } else {
                    Log.d(TAG, "fetchReports onResponse empty");
                }
                // REPORTS_FETCH is posted with success true even when the body is empty; only a
                // network failure posts false.
                sendEvent(ApiEvent.REPORTS_FETCH, true, null);
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                Log.d(TAG, "fetchReports onFailure " + t.getMessage());
                // fetchMyReports also runs after a network failure, so the user's own list still
                // gets a chance to load.
                fetchMyReports();
                sendEvent(ApiEvent.REPORTS_FETCH, false, null);
            }
        });
    }

    /**
     * Replaces rather than merges: all stored reports and attachments are removed, then the
     * prepared reports, attachments, speakers and joins are written through writeToDB.
     */
    final void setReports(List<Report> results) {
        DatabaseHelper.getInstance().removeReports();
        DatabaseHelper.getInstance().removeAttachments();
        writeToDB(DBUtils.prepareReportsBeforeAddingToDB(results));
    }

    /**
     * Searches reports at page 1 in the same two statuses. One search pair comes from
     * reports_search_key and reports_search_body, or topic with an empty value when no key is
     * given.
     */
    void searchReports(Intent intent) {
        final String statuses[] = {"in_progress", "finished"};

        Map<String, String> map = new HashMap<>();
        map.put("status", "in_progress");
        map.put("status", "finished");
        if ((intent.getStringExtra("reports_search_key")) != null) {
            map.put(intent.getStringExtra("reports_search_key"),
                    intent.getStringExtra("reports_search_body"));
        } else {
            map.put("topic", "");
        }
        // The matches replace the searched rows that the "all" list shows.
        getApi().searchReports(map, 1, statuses)
                .enqueue(new FetchReportsDbCallback(this));
    }

    /**
     * Flags each report as searched and returns them in a new list in the same order; the flag is
     * set on the input objects themselves, so the caller's list changes too.
     */
    final List<Report> setReportsIsSearchedTrue(List<Report> results) {
        List<Report> list = new ArrayList<>();
        for (Report report : results) {
            report.setIsSearched(true);
            list.add(report);
        }

        return list;
    }

    /**
     * Creates a report with the topic from the bundle and writes the returned report through
     * writeToDB, without clearing any other reports.
     */
    void createReport(Intent intent) {
        Bundle bundle = intent.getExtras();
        String topic = bundle.getString("create_report_topic");

        getApi().createReport(topic).enqueue(new ResponseCallback<Report>() {
            @Override
            public void onSuccess(Call<Report> call, Response<Report> response) {
                Log.d(TAG, "createReport onSuccess" + response);
                List<Report> results = new ArrayList<>();
                results.add(response.body());
                ReportsData reportsData = DBUtils.prepareReportsBeforeAddingToDB(results);
                writeToDB(reportsData);
                sendEvent("create_report", true, null);
            }

            @Override
            public void onError(Call<Report> call, Response<Report> response) {
                sendEvent("create_report", false, null);
                Toast.makeText(getApplicationContext(), "Не удалось создать доклад", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "createReport onError" + response);
            }

            @Override
            public void onFailure(Call<Report> call, Throwable t) {
                sendEvent("create_report", false, null);
                Toast.makeText(getApplicationContext(), "Не удалось создать доклад", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "createReport onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Follows the all-reports next URL saved by fetchReports.
     */
    void getReportsAllNextPage() {
        getApi().fetchReportsAllNextPage(Utils.getReportsAllNextPage(getApplicationContext())).enqueue(new FetchMoreReportsCallback(this));
    }

    /**
     * Writes reports first, then attachments, speakers and guest speakers, and last the
     * report-to-speaker join rows, so the joins refer to rows already written.
     */
    void writeToDB(ReportsData reportsData) {
        DatabaseHelper.getInstance().writeReportsToDB(reportsData.getReports());
        DatabaseHelper.getInstance().writeAttachments(reportsData.getAttachments());
        DatabaseHelper.getInstance().writeSpeakersToDB(reportsData.getSpeakers());
        DatabaseHelper.getInstance().writeGuestsToDB(reportsData.getGuestSpeakers());
        DatabaseHelper.getInstance().writeJoinsReportWithSpeaker(reportsData.getJoinReportWithSpeakers());
    }

    /**
     * Loads the user's own reports; the reply is handled by FetchMyReportsCallback.
     */
    void fetchMyReports() {
        getApi().fetchMyReports().enqueue(new FetchMyReportsCallback(this));
    }

    /**
     * Uses fetchReportsAllNextPage as well, but with the own list's stored next URL, so both lists
     * page through the same call.
     */
    void getReportsMyNextPage() {
        getApi().fetchReportsAllNextPage(Utils.getReportsMyNextPage(getApplicationContext())).enqueue(new FetchMyMoreReportsCallback(this));
    }

    /**
     * Sends the attachment list staged in the report stored under UserUtils.TEMP_USER_ID as the
     * new attachments of report_id.
     */
    void editAttachments(Intent intent) {
        final Long report_id = intent.getExtras().getLong("report_id");
        // UserUtils.TEMP_USER_ID is used as a report id here. Precondition: that staged report
        // exists and has at least one attachment, because the first one is read.
        Report tempReport = DatabaseHelper.getInstance().getReportById(UserUtils.TEMP_USER_ID);
        List<Attachment> list = new ArrayList<>();
        // When the first staged attachment has an empty link, no attachment is copied and an empty
        // list is sent.
        if (!tempReport.getAttachments().get(0).getLink().equals("")) {
            for (com.renlanix.lightitportal.database.models.report.Attachment storedAttachment : tempReport.getAttachments()) {
                Attachment attachment = new Attachment();
                attachment.setLink(storedAttachment.getLink());
                attachment.setType(storedAttachment.getType());
                list.add(attachment);
            }
        }
        Attachments attachments = new Attachments();
        attachments.setAttachments(list);
        getApi().editAttachments(report_id, attachments).enqueue(new ResponseCallback<EditAttachmentResponse>() {
            @Override
            public void onSuccess(Call<EditAttachmentResponse> call, Response<EditAttachmentResponse> response) {
                // The report to update is found by the id in the reply, while the returned
                // attachments are tied to report_id from the intent.
                Report dbEditedReport = DatabaseHelper.getInstance().getReportById(response.body().getId());
                List<com.renlanix.lightitportal.database.models.report.Attachment> oldAttachment = dbEditedReport.getAttachments();
                // The report's old attachment rows are deleted before the returned ones are
                // written, so removed links do not linger.
                DatabaseHelper.getInstance().deleteAttachments(oldAttachment);
                List<com.renlanix.lightitportal.database.models.report.Attachment> newAttachment
                        = new ArrayList<>();
                for (com.renlanix.lightitportal.database.models.report.Attachment receivedAttachment : response.body().getAttachments()) {
                    receivedAttachment.setReportId(report_id);
                    newAttachment.add(receivedAttachment);
                }
                DatabaseHelper.getInstance().writeAttachments(newAttachment);
                List<Report> reportsList = new ArrayList<>();
                dbEditedReport.setAttachments(newAttachment);
                // The rewritten report is marked as searched before it is saved.
                dbEditedReport.setIsSearched(true);
                reportsList.add(dbEditedReport);
                DatabaseHelper.getInstance().writeReportsToDB(reportsList);
                sendEvent("edit_attachments", true, null);
            }

            @Override
            public void onError(Call<EditAttachmentResponse> call, Response<EditAttachmentResponse> response) {
                Log.d(TAG, "editAttachments onError" + response);
                sendEvent("edit_attachments", false, null);
            }

            @Override
            public void onFailure(Call<EditAttachmentResponse> call, Throwable t) {
                Log.d(TAG, "editAttachments onFailure" + t.getMessage());
                sendEvent("edit_attachments", false, null);
            }
        });
    }


    //Методы для работы с retrofit связанные с API
    API getApi() {

        // A new Gson and Retrofit are built on every call, but the OkHttp client comes from
        // getHttpClient, so its connection pool and interceptors are shared by all requests.
        OkHttpClient okHttpClient = getHttpClient();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // WorkedTimeDeserializer is registered for UserModel, so every UserModel in a reply is
        // parsed through it.
        gsonBuilder.registerTypeAdapter(UserModel.class, new WorkedTimeDeserializer());
        Gson gson = gsonBuilder.create();

        // The base URL comes from the portal.url system property when it is set, and from
        // Constants otherwise.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("portal.url", Constants.Companion.getUrl()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();

        Log.d(TAG, "connections count " + okHttpClient.connectionPool().connectionCount());

        return retrofit.create(API.class);

    }

    /**
     * Builds the shared client on first use and returns the stored one afterwards.
     */
    private OkHttpClient getHttpClient() {
        return (httpClient != null) ? httpClient : getClient();
    }

    private OkHttpClient getClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The auth interceptor adds the token header when one is stored, then checks the
        // connection pool after each reply.
        builder.addInterceptor((Interceptor.Chain chain) -> {

            final okhttp3.Request request = chain.request();

            Log.d(TAG, "request tag " + chain.request().tag());

            final String token = getPreparedTokenForAddingToHeader();

            Request requestNew;

            // For example a stored token abc gives the header X-Token-Authorization with value
            // Token abc; with no stored token the request goes out unchanged.
            if (token.length() != 0) {
                requestNew = request.newBuilder().header("X-Token-Authorization", token).build();
            } else requestNew = request;

            okhttp3.Response response = chain.proceed(requestNew);

            // httpClient is read when a request runs, and by then getClient has already assigned
            // it.
            ConnectionPool connectionPool = httpClient.connectionPool();

            // Active connections are the pooled ones minus the idle ones; for example 3 pooled
            // with 2 idle gives 1 active. The count is taken after chain.proceed has returned.
            int activeConnectionCount = connectionPool.connectionCount() - connectionPool.idleConnectionCount();

            Log.d(TAG, "active connection count " + activeConnectionCount);

            // When nothing is active, the pending search handle is dropped, so searchUsers has no
            // call to cancel, and no_active_connections is posted.
            if (activeConnectionCount == 0) {
                search = null;
                sendEvent("no_active_connections", true, null);
            }
            return response;
        });

        // Connect, write and read each time out after 30 seconds.
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        if (enableLogging) {
            //Логгирование работы API
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
        }

        httpClient = builder.build();
        return httpClient;
    }

    /**
     * Same Gson and base URL setup as getApi, but the client is built fresh on every call and adds
     * no token header.
     */
    API getApiForTrustBox() {

        OkHttpClient okHttpClient = getHttpClientForTrustBox();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(UserModel.class, new WorkedTimeDeserializer());
        Gson gson = gsonBuilder.create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("portal.url", Constants.Companion.getUrl()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();

        Log.d(TAG, "connections count " + okHttpClient.connectionPool().connectionCount());

        return retrofit.create(API.class);

    }

    private OkHttpClient getHttpClientForTrustBox() {
        return getClientForTrustBox();
    }

    private OkHttpClient getClientForTrustBox() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // This interceptor passes each request on as a plain copy, without any header added.
        builder.addInterceptor((Interceptor.Chain chain) -> {

            final okhttp3.Request request = chain.request();

            Request requestNew = request.newBuilder().build();

            return chain.proceed(requestNew);
        });

        builder.connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        if (enableLogging) {
            //Логгирование работы API
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
        }

        // Separate client without the auth token; the shared client stays untouched
        return builder.build();
    }

    /**
     * Returns the header value for the stored token: an empty result when nothing is stored, so
     * the interceptor skips the header, otherwise the token prefixed with Token and a space.
     */
    String getPreparedTokenForAddingToHeader() {
        String token = Utils.getToken(getApplicationContext());

        if (token.length() == 0) {
            return "";
        } else {
            return "Token " + token;
        }
    }

    void loggingRequest(Response response) {
    }

    /**
     * Reads the error body and only logs the parsed text. OkHttp's string() consumes the body, so
     * it cannot be read again after this call.
     */
    void proceedError(Response response) {
        try {
            String json = response.errorBody().string();
            Log.d(TAG, "response " + json);

            String errors = ApiUtils.parseError(json);
            Log.d(TAG, "errors " + errors);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as proceedError but returns the text from ApiUtils.parseError, or null when reading the
     * body throws an IOException.
     */
    String getErrorBody(Response response) {
        String errors = null;
        try {
            String json = response.errorBody().string();
            Log.d(TAG, "response " + json);

            errors = ApiUtils.parseError(json);
            Log.d(TAG, "errors " + errors);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return errors;
    }

    private void addStethoInterceptor(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(new StethoInterceptor());
    }

    final void showShortToast(String toastText) {

        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
    }

    final void showLongToast(String toastText) {

        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
    }
}
