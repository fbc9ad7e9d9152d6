/*
 * Declares the Retrofit endpoints of the portal's REST backend: the user message feed, polls,
 * comments, thanks, the trust box, vacations, user search and profile editing, photo albums and
 * meetup reports. Most methods return a Call that the caller executes or enqueues.
 * fetchThankPermission and fetchGuestSpeakerProfile return RxJava Observables, which
 * ServerInteractorRXJava gets through Rest.getApi() and subscribes to. Paged lists come in pairs:
 * one method takes a page number or filters for the first page, and an @Url method takes the
 * address of a later page and requests it unchanged. Request data is sent as form fields, as
 * multipart parts, or as objects written by the Retrofit converter.
 */
package com.renlanix.lightitportal.api;

import com.renlanix.lightitportal.api.models.request.Attachments;
import com.renlanix.lightitportal.api.models.request.DeletePhotosRequestModel;
import com.renlanix.lightitportal.api.models.request.PostModelRequest;
import com.renlanix.lightitportal.api.models.request.SendThank;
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
import com.renlanix.lightitportal.api.models.response.Upload;
import com.renlanix.lightitportal.api.models.response.UserResponseModel;
import com.renlanix.lightitportal.api.models.response.VacationResponse;
import com.renlanix.lightitportal.api.models.response.thanks.ThankModelResponse;
import com.renlanix.lightitportal.api.models.response.thanks.ThankPermission;
import com.renlanix.lightitportal.api.models.response.thanks.ThankReasonResponse;
import com.renlanix.lightitportal.api.models.response.thanks.ThanksStatisticRequest;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.CommentModel;
import com.renlanix.lightitportal.database.models.GroupHobbyModel;
import com.renlanix.lightitportal.database.models.GroupSkillModel;
import com.renlanix.lightitportal.database.models.GuestSpeaker;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.Specialization;
import com.renlanix.lightitportal.database.models.TrustMessage;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.database.models.VacationStatistic;
import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;
import com.renlanix.lightitportal.database.models.report.Report;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface API {

    /**
     * The page number goes into the query string as ?page=N; updateMessages below takes the
     * address of a later page instead of a number.
     */
    @GET("/api/user_messages/")
    Call<PostsResponseModel> getMessages(@Query("page") int pageNumber);

    @GET
    Call<PostsResponseModel> updateMessages(@Url String nextEndpoint);

    @GET("/api/thanks/reasons/")
    Call<List<ThankReasonResponse>> fetchThanksReasons();

    @GET("/api/thanks/my_thanks/")
    Call<List<ThankModelResponse>> fetchAllMyThanks();

    /**
     * Targets the same resource as setFavourite, but sends the whole PostModelRequest as a
     * converted body, while setFavourite sends only the is_favorite form field.
     */
    @PATCH("/api/user_messages/{post_id}/")
    Call<PostModel> setAsRead(@Body PostModelRequest postModel, @Path("post_id") long postId);

    @GET("/api/users/{user_id}/")
    Call<UserModel> getUserById(@Path("user_id") long userId);

    /**
     * The boolean is sent as the form text true or false.
     */
    @FormUrlEncoded
    @PATCH("/api/user_messages/{post_id}/")
    Call<PostModel> setFavourite(@Field("is_favorite") boolean favouriteFlag, @Path("post_id") long postId);

    @FormUrlEncoded
    @POST("/api/trust_box/")
    Call<TrustMessage> sendLetterOfTrust(@Field("text") String message, @Field("identifier") String identifier);

    @GET("/api/skills/")
    Call<List<GroupSkillModel>> getSkills();

    @GET("/api/hobbies/")
    Call<List<GroupHobbyModel>> getHobbies();

    @GET("/api/messages/{message_id}/poll_results/")
    Call<OptionsResponseModel> pollResults(@Path("message_id") long postId);

    /**
     * Only the id of the chosen option is posted; the message that the poll belongs to is not part
     * of the request.
     */
    @FormUrlEncoded
    @POST("/api/vote/")
    Call<PollResponseModel> voteFor(@Field("option") long selectedOption);

    @POST("/api/auth/login/")
    Call<UserResponseModel> login(@Body User user);

    @DELETE("/api/messages/{message_id}/")
    Call<String> deletePost(@Path("message_id") long messageId);

    /**
     * This path and the one in getUser have no leading slash, so Retrofit resolves them against
     * the base URL's path, while paths that start with / replace that path and resolve from the
     * host root.
     */
    @POST("api/add_device/")
    Call<AddDevice> addDevice(@Body SubscribeNotifications subscribeNotifications);

    @GET("api/auth/user/")
    Call<UserModel> getUser();

    /**
     * Each argument becomes its own type parameter, so getFilteredMessages("a", "b") requests
     * ?type=a&type=b, and calling it with no arguments sends no type filter; no page parameter is
     * sent.
     */
    @GET("/api/user_messages/")
    Call<PostsResponseModel> getFilteredMessages(@Query("type") String... types);

    @GET("/api/messages/{message_id}/comments/")
    Call<List<CommentModel>> getComments(@Path("message_id") long messageId);

    /**
     * The message id goes into the message form field here, not into the path as in getComments.
     */
    @FormUrlEncoded
    @POST("/api/comments/")
    Call<CommentModel> writeComment(@Field("text") String comment, @Field("message") long messageId);

    /**
     * All five values are sent as form fields, relevance_dt is passed through as a plain string,
     * and a null value is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/api/messages/")
    Call<MessagesResponseModel> sendMessage(@Field("message_type") String messageType,
                                            @Field("title") String title,
                                            @Field("text") String text,
                                            @Field("is_important") boolean isImportant,
                                            @Field("relevance_dt") String relevance_dt);

    @GET("api/vacations/statistic/{user_id}/")
    Call<List<VacationStatistic>> getVacationStatistic(@Path("user_id") long userId);

    @FormUrlEncoded
    @POST("/api/vacation_requests/")
    Call<VacationResponse> sendVacationApplication(@Field("begin_date") String beginDate,
                                                   @Field("end_date") String endDate,
                                                   @Field("applicant_comment") String text);

    /**
     * Takes the same three fields as sendVacationApplication and posts them to the verify path
     * instead.
     */
    @FormUrlEncoded
    @POST("/api/vacation_requests/verify/")
    Call<VacationResponse> verifyVacationApplication(@Field("begin_date") String beginDate,
                                                     @Field("end_date") String endDate,
                                                     @Field("applicant_comment") String text);

    @GET("/api/vacation_requests/")
    Call<List<VacationResponse>> getVacationApplications();

    @POST("/api/thanks/say_thanks/")
    Call<ThankModelResponse> sendThank(@Body SendThank thank);

    @GET("/api/thanks/statistics/{user_id}/")
    Call<ThanksStatisticRequest> fetchThanksStatistic(@Path("user_id") long userId);

    @GET("/api/specializations/")
    Call<List<Specialization>> getSpecializations();

    /**
     * Each map entry adds one query parameter beside page; Retrofit rejects a null key or value in
     * the map with an IllegalArgumentException when the call is built.
     */
    @GET("/api/users-search/")
    Call<SearchUsersResponseModel> getFilteredUsers(@QueryMap Map<String, String> filters, @Query("page") int pageNumber);

    /**
     * The new password is sent twice, as new_password1 and new_password2, together with the old
     * one.
     */
    @FormUrlEncoded
    @POST("api/auth/password/change/")
    Call<ChangePassword> changePassword(@Field("old_password") String oldPassword,
                                        @Field("new_password1") String newPassword1,
                                        @Field("new_password2") String newPassword2);

    @FormUrlEncoded
    @POST("/api/auth/password/reset/")
    Call<ResetPassword> resetPassword(@Field("email") String email);

    /**
     * In this multipart PATCH, each PartMap entry becomes a part named by its key, avatar must
     * carry its own part name, and a null avatar is left out. Each array element is converted and
     * added as a separate part under the same name, so three known skills produce three
     * skills_know parts.
     */
    @PATCH("/api/users/{user_id}/")
    @Multipart
    Call<UserModel> changeMyProfile(@Path("user_id") Long userId,
                                    @PartMap Map<String, RequestBody> fields,
                                    @Part MultipartBody.Part avatar,
                                    @Part("skills_know") Long[] skillsKnow,
                                    @Part("skills_inform") Long[] skillsInform,
                                    @Part("hobbies") Long[] hobbies);

    @GET("/api/albums/")
    Call<List<AlbumResponseModel>> getAlbums();

    @GET("/api/albums/{album_id}/content/")
    Call<List<AlbumPhotoModel>> getPhotos(@Path("album_id") long albumId);

    /**
     * The ids to remove travel in a converted body of a POST to delete_content, not as path
     * segments.
     */
    @POST("/api/albums/{album_id}/delete_content/")
    Call<String> deletePhotoFromAlbum(@Path("album_id") long albumId, @Body DeletePhotosRequestModel ids);

    @GET("/api/week_birthdays/")
    Call<List<WeekBirthdayPerson>> getUserBirthdaysOfWeek();

    @GET("/api/users/")
    Call<List<UserModel>> getUsers();

    /**
     * sendFile and sendVideo post the same multipart form to the same path; they differ only in
     * the type the response is parsed into.
     */
    @Multipart
    @POST("/api/albums/{album_id}/content/")
    Call<Upload> sendFile(@Path("album_id") long album, @Part("description") RequestBody description,
                          @Part MultipartBody.Part attachment);

    @Multipart
    @POST("/api/albums/{album_id}/content/")
    Call<AlbumPhotoModel> sendVideo(@Path("album_id") long album, @Part("description") RequestBody description,
                                    @Part MultipartBody.Part attachment);

    @GET
    Call<SearchUsersResponseModel> nextPageUsers(@Url String nextUrl);

    @POST("/api/meetups/reports/")
    @FormUrlEncoded
    Call<Report> createReport(@Field("topic") String topic);

    /**
     * Repeats the status parameter once per argument, as getFilteredMessages does with type.
     */
    @GET("/api/meetups/reports/")
    Call<ReportResponse> fetchReports(@Query("status") String... status);

    @GET
    Call<ReportResponse> fetchReportsAllNextPage(@Url String nextUrl);

    /**
     * Returns an Observable instead of a Call, so nothing is sent until it is subscribed, and each
     * subscription sends the request again.
     */
    @GET("/api/thanks/say_thanks/{user_id}/")
    Observable<ThankPermission> fetchThankPermission(@Path("user_id") long userId);

    @GET("/api/guest_speaker/{id}")
    Observable<GuestSpeaker> fetchGuestSpeakerProfile(@Path("id") long guestSpeakerId);

    @GET("/api/meetups/my_reports/")
    Call<ReportResponse> fetchMyReports();

    /**
     * Combines the filter map, the page number and any number of status values into one query
     * string.
     */
    @GET("/api/meetups/reports/")
    Call<ReportResponse> searchReports(@QueryMap Map<String, String> filters, @Query("page") int pageNumber,
                                       @Query("status") String... status);

    /**
     * reportId is boxed, and a null id fails when the call is built, because Retrofit does not
     * allow null path values.
     */
    @PATCH("/api/meetups/reports/{id}/")
    Call<EditAttachmentResponse> editAttachments(@Path("id") Long reportId, @Body Attachments body);

}
