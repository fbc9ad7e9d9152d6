/*
 * Turns models decoded from server responses into the objects a caller stores in the local
 * database. Each public method walks its input and copies the ids of nested objects into plain id
 * fields on the owning model. It turns timestamp strings into epoch milliseconds and display
 * strings, and gathers nested entities and join rows into a holder object or list. Most methods
 * also change the input models in place. The static date formats are shared by every call; apart
 * from the two private report helpers and one database lookup, the methods do not call each other,
 * so they can be used in any order.
 */
package com.renlanix.lightitportal.database;

import android.util.Log;

import com.renlanix.lightitportal.api.models.response.AlbumResponseModel;
import com.renlanix.lightitportal.api.models.response.Upload;
import com.renlanix.lightitportal.api.models.response.VacationResponse;
import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.CommentModel;
import com.renlanix.lightitportal.database.models.DetailVote;
import com.renlanix.lightitportal.database.models.GroupHobbyModel;
import com.renlanix.lightitportal.database.models.GroupSkillModel;
import com.renlanix.lightitportal.database.models.GuestSpeaker;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.JoinOptionsWithDetailVote;
import com.renlanix.lightitportal.database.models.JoinReportWithSpeaker;
import com.renlanix.lightitportal.database.models.JoinUserWithPermissionGroup;
import com.renlanix.lightitportal.database.models.JoinUsersWithHobbies;
import com.renlanix.lightitportal.database.models.JoinUsersWithInformSkills;
import com.renlanix.lightitportal.database.models.JoinUsersWithKnowSkills;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;
import com.renlanix.lightitportal.database.models.MessageExtraData;
import com.renlanix.lightitportal.database.models.MessageModel;
import com.renlanix.lightitportal.database.models.OptionModel;
import com.renlanix.lightitportal.database.models.PermissionGroup;
import com.renlanix.lightitportal.database.models.PollModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.database.models.Vacation;
import com.renlanix.lightitportal.database.models.VacationStatistic;
import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.Report;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBUtils {
    /**
     * Date formats shared by every call. They parse and format in the default time zone and
     * locale, so "MMM" month names follow the device language.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The Z pattern letter expects a numeric offset, which is why callers replace the "Z" of a UTC
     * timestamp with "+00:00" before parsing with this format.
     */
    private static final SimpleDateFormat simpleDateFormatExtended = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final SimpleDateFormat dateToDisplay = new SimpleDateFormat("dd MMM yyyy HH:mm");
    private static final SimpleDateFormat dataToDisplayWithoutTime = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Used only by the post method, for the time and date shown with a post;
     * simplePostDateeCreated and dataToDisplayWithoutTime share the same pattern.
     */
    private static final SimpleDateFormat simplePostTimeCreated = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat simplePostDateeCreated = new SimpleDateFormat("dd MMM yyyy");

    /**
     * Builds one PostsData from a list of posts, splitting each post into its message, extra data,
     * author, polls and chart users. The message id is reused as the extra data id and as the
     * post's message id, so these rows link through that one value. Posts are changed in place,
     * and the same objects are put in the result.
     */
    public static PostsData preparePostsListBeforeAddingToDB(List<PostModel> posts) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // This local shadows the static field of the same name, so the event display date set
        // below uses this "dd MMM yyyy HH:mm" pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
        SimpleDateFormat simpleShortDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // One Calendar is reused across iterations; setTime replaces its value each time, so
        // nothing carries over from one post to the next.
        Calendar calendar = Calendar.getInstance();
        PostsData postsData = new PostsData();
        // Each post has its own try, so a ParseException leaves out only that post: it is not
        // stored, nor its message, extra data and polls, and the posts after it are handled.
        for (PostModel post : posts) {
            try {
                // Message and extra data must be non-null; a null here throws
                // NullPointerException, which the ParseException catch does not handle, so it ends
                // the whole method.
                MessageModel message = post.getOriginalMessage();
                MessageExtraData extraData = message.getOriginalExtraData();
                post.setMessageId(message.getId());
                if (message.getOriginalAuthor() != null) {
                    message.setAuthorId(message.getOriginalAuthor().getId());
                    // The author is added before any date is parsed, so it stays in the author
                    // list even when a later parse leaves its post out.
                    postsData.getAuthors().add(message.getOriginalAuthor());
                }
                message.setExtraDataId(message.getId());
                extraData.setId(message.getId());
                // Every "Z" in the string becomes "+00:00", so a UTC value ending in ...T10:15:00Z
                // is parsed as ...T10:15:00+00:00 and stored as milliseconds since the epoch.
                message.setCreatedDateMillisec(dateFormat.parse(message.getCreatedDate().replaceAll("Z", "+00:00")).getTime());

                // The created time is kept twice as text, as "HH:mm" and as "dd MMM yyyy", both in
                // the device's default time zone.
                calendar.setTime(new Date(message.getCreatedDateMillisec()));
                message.setSimpleTimeCreated(simplePostTimeCreated.format(calendar.getTime()));
                message.setSimpleDateCreated(simplePostDateeCreated.format(calendar.getTime()));

                // Relevance milliseconds are set only when all three hold: type "advert", extra
                // data marked important, and the message actual. Otherwise the field keeps
                // whatever value it already had.
                if (message.getMessageType().equals("advert")) {
                    if (extraData.isImportant()) {
                        if (message.isActual()) {
                            extraData.setRelevanceMillisec(dateFormat.parse(extraData.getEventDate().replaceAll("Z", "+00:00")).getTime());
                        }
                    }
                }
                if (extraData.getPollEndDate() != null) {
                    // The poll end date is date-only, so it is parsed as the start of that day in
                    // the default time zone.
                    extraData.setPollEndDateMilliseconds(simpleShortDateFormat.parse(extraData.getPollEndDate()).getTime());
                }
                // The edit date has no null check, so every message must carry one.
                message.setEditedDateMillisec(dateFormat.parse(message.getEditDate().replaceAll("Z", "+00:00")).getTime());
                if (message.getMessageType().equals("event")) {
                    // The event date-time must be present for "event" messages; it is stored both
                    // as milliseconds and as text in the local "dd MMM yyyy HH:mm" format.
                    Date parsed = dateFormat.parse(extraData.getDateTime().replaceAll("Z", "+00:00"));
                    extraData.setDateTimeMillisecconds(parsed.getTime());
                    extraData.setEventDateToDisplay(simpleDateFormat.format(parsed));
                }
                // Both events and polls carry poll models, and each one gets the message id as its
                // foreign key. The poll list must be non-null for these two types.
                if (message.getMessageType().equals("event") | message.getMessageType().equals("poll")) {
                    for (PollModel pollModel : message.getOriginalPollModelList()) {
                        pollModel.setMessageId(message.getId());
                        postsData.getPolls().add(pollModel);
                    }
                }
                if (message.getMessageType().equals("chart")) {
                    // Chart data must be non-null for "chart" messages. Its top users are appended
                    // with no check for repeats across posts.
                    postsData.getChartTopUsers().addAll(extraData.getOriginalChartData().getTopUsers());
                }
                // These three adds come after every parse, so for each post that parses, the
                // message, extra data and post lists grow together and stay index-aligned.
                postsData.getMessages().add(message);
                postsData.getExtraDatas().add(extraData);
                postsData.getPosts().add(post);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return postsData;
    }

    /**
     * Sets each comment's author id and created milliseconds, and gathers comments and authors
     * into two parallel lists: one author per comment, repeats included.
     */
    public static CommentsData prepareCommentsListBeforeAddingToDB(List<CommentModel> comments) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        CommentsData commentsData = new CommentsData();
        // The try wraps the whole loop, so a ParseException stops it. Comments before the bad one
        // are returned; the bad one and all after it are dropped.
        try {
            for (CommentModel commentModel : comments) {
                MessageAuthorModel authorModel = commentModel.getOriginalAuthor();
                commentModel.setAuthorId(authorModel.getId());
                // replace swaps the literal "Z" for "+00:00", as replaceAll does with its
                // one-letter regex elsewhere; the result is the same for these strings.
                commentModel.setCreatedDateMillisec(dateFormat.parse(commentModel.getCreatedDate().replace("Z", "+00:00")).getTime());
                commentsData.getCommentModels().add(commentModel);
                commentsData.getMessageAuthorModels().add(authorModel);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return commentsData;
    }


    /**
     * Returns the comment's author as is, with no change to either object.
     */
    public static MessageAuthorModel prepareAuthorBeforAddingToDB(CommentModel commentModel) {
        return commentModel.getOriginalAuthor();

    }

    /**
     * Flattens the detail votes of all options. Each vote gets its author id and the option id,
     * and one join row per vote links the two. The three result lists are built in the same loop,
     * so with N votes in all, each holds N entries in the same order. An author who voted on
     * several options appears once per vote.
     */
    public static OptionsData prepareDetatilVotesListBeforeAddingToDB(List<OptionModel> optionModels) {
        List<MessageAuthorModel> authorModels = new ArrayList<>();
        List<DetailVote> detailVotes = new ArrayList<>();
        List<JoinOptionsWithDetailVote> joinOptionsWithDetailVotes = new ArrayList<>();
        for (OptionModel optionModel : optionModels) {
            for (DetailVote detailVote : optionModel.getDetailVote()) {
                JoinOptionsWithDetailVote joinOptionsWithDetailVote = new JoinOptionsWithDetailVote();
                // Each vote must have an author; a null author throws here.
                detailVote.setAuthorId(detailVote.getOriginalAuthor().getId());
                detailVote.setOption(optionModel.getId());
                detailVotes.add(detailVote);
                authorModels.add(detailVote.getOriginalAuthor());
                joinOptionsWithDetailVote.setDetailVoteId(detailVote.getId());
                joinOptionsWithDetailVote.setOptionModelId(optionModel.getId());
                joinOptionsWithDetailVotes.add(joinOptionsWithDetailVote);
            }
        }
        OptionsData optionsData = new OptionsData();
        optionsData.setMessageAuthorModels(authorModels);
        optionsData.setDetailVotes(detailVotes);
        optionsData.setJoinOptionsWithDetailVotes(joinOptionsWithDetailVotes);

        return optionsData;
    }

    /**
     * Builds one join row per permission group of the user, in the group list's order, and copies
     * the groups themselves into the result unchanged. A user with no groups gives two empty
     * lists.
     */
    public static PermissionData preparePermissionBeforeAddingToDB(UserModel userModel) {
        ArrayList<PermissionGroup> permissionGroups = new ArrayList<>();
        ArrayList<JoinUserWithPermissionGroup> joinUserWithPermissionGroups = new ArrayList<>();
        for (PermissionGroup permissionGroup : userModel.getOriginalPermissionGroup()) {
            JoinUserWithPermissionGroup join = new JoinUserWithPermissionGroup();
            join.setUserId(userModel.getId());
            join.setPermissionGroupId(permissionGroup.getId());
            permissionGroups.add(permissionGroup);
            joinUserWithPermissionGroups.add(join);
        }
        PermissionData permissionData = new PermissionData();
        permissionData.setPermissionGroups(permissionGroups);
        permissionData.setJoinUserWithPermissionGroups(joinUserWithPermissionGroups);
        return permissionData;
    }

    /**
     * Builds user-to-hobby and user-to-skill join rows for each user, plus flat lists of the hobby
     * and skill entities. The hobby join rows come from getHobbies, while the hobby entities come
     * from getOriginalHobbies. Skills are not deduplicated: if 2 users share 1 known skill, the
     * skills list holds it twice, and a skill a user has in both lists is added twice as well.
     */
    public static HobbiesSkillsData prepareHobbySkillsBeforeAddingToDB(List<UserModel> userModels) {
        List<HobbyModel> hobbyModels = new ArrayList<>();
        List<TechSkillModel> techSkillModels = new ArrayList<>();
        List<JoinUsersWithKnowSkills> joinUsersWithKnowSkillsList = new ArrayList<>();
        List<JoinUsersWithInformSkills> joinUsersWithInformSkillsList = new ArrayList<>();
        List<JoinUsersWithHobbies> joinUsersWithHobbiesList = new ArrayList<>();
        for (UserModel model : userModels) {
            for (HobbyModel hobbyModel : model.getHobbies()) {
                JoinUsersWithHobbies joinUsersWithHobbies = new JoinUsersWithHobbies();
                joinUsersWithHobbies.setUserId(model.getId());
                joinUsersWithHobbies.setHobbyId(hobbyModel.getId());
                joinUsersWithHobbiesList.add(joinUsersWithHobbies);
            }
            for (TechSkillModel skillModel : model.getOriginalSkillsKnow()) {
                JoinUsersWithKnowSkills join = new JoinUsersWithKnowSkills();
                join.setUserId(model.getId());
                join.setSkillId(skillModel.getId());
                joinUsersWithKnowSkillsList.add(join);
            }
            // A separate join type for the second skill list, keyed the same way by user id and
            // skill id.
            for (TechSkillModel skillModel : model.getOriginalSkillsInform()) {
                JoinUsersWithInformSkills join = new JoinUsersWithInformSkills();
                join.setUserId(model.getId());
                join.setSkillId(skillModel.getId());
                joinUsersWithInformSkillsList.add(join);
            }
            hobbyModels.addAll(model.getOriginalHobbies());
            techSkillModels.addAll(model.getOriginalSkillsInform());
            techSkillModels.addAll(model.getOriginalSkillsKnow());
        }
        HobbiesSkillsData hobbiesSkillsData = new HobbiesSkillsData();
        hobbiesSkillsData.setJoinUsersWithHobbiesList(joinUsersWithHobbiesList);
        hobbiesSkillsData.setJoinUsersWithKnowSkillsList(joinUsersWithKnowSkillsList);
        hobbiesSkillsData.setJoinUsersWithInformSkillsList(joinUsersWithInformSkillsList);
        hobbiesSkillsData.setHobbies(hobbyModels);
        hobbiesSkillsData.setSkills(techSkillModels);

        return hobbiesSkillsData;
    }

    /**
     * Flattens the hobbies of all groups into one list in group order, and returns it together
     * with the group list itself. Hobbies are not deduplicated.
     */
    public static HobbiesData prepareHobbiesBeforeAddingToDB(List<GroupHobbyModel> groupHobbyModels) {
        HobbiesData hobbiesData = new HobbiesData();
        List<HobbyModel> hobbies = new ArrayList<>();
        for (GroupHobbyModel groupHobbyModel : groupHobbyModels) {
            for (HobbyModel model : groupHobbyModel.getOriginalHobbies()) {
                hobbies.add(model);
            }
        }
        hobbiesData.setGroupHobbyModels(groupHobbyModels);
        hobbiesData.setHobbyModels(hobbies);

        return hobbiesData;
    }

    /**
     * The same flattening for skill groups: every skill of every group, in order, beside the
     * unchanged group list.
     */
    public static SkillsData prepareSkillsBeforeAddingToDB(List<GroupSkillModel> groupSkillModels) {
        SkillsData skillsData = new SkillsData();

        List<TechSkillModel> techSkillModels = new ArrayList<>();
        for (GroupSkillModel groupSkillModel : groupSkillModels) {
            for (TechSkillModel techSkillModel : groupSkillModel.getOriginalSkill()) {
                techSkillModels.add(techSkillModel);
            }
        }
        skillsData.setGroupSkillModels(groupSkillModels);
        skillsData.setTechSkillModels(techSkillModels);

        return skillsData;
    }

    /**
     * Converts album responses into AlbumModel rows in two passes. The first pass copies fields
     * and parses the created and edit times. The second sets the author and cover ids and gathers
     * authors and cover photos. Authors are gathered once per album and once per cover, so repeats
     * are expected.
     */
    public static AlbumsData prepareAlbumsBeforeAddingToDB(List<AlbumResponseModel> albums) {
        AlbumsData albumsData = new AlbumsData();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        List<AlbumModel> albumModels = new ArrayList<>();
        List<MessageAuthorModel> authorModels = new ArrayList<>();
        List<AlbumPhotoModel> photoModels = new ArrayList<>();
        // The try spans the first loop only. A ParseException stops conversion there, but the
        // albums already converted still go through the second pass and are returned.
        try {
            for (AlbumResponseModel albumResponse : albums) {
                AlbumModel albumModel = new AlbumModel();
                albumModel.setId(albumResponse.getId());
                albumModel.setAuthor(albumResponse.getAuthor());
                albumModel.setTitle(albumResponse.getTitle());
                albumModel.setIsPublic(albumResponse.is_public());
                albumModel.setCreatedDateMillisec(dateFormat.parse(albumResponse.getCreate_dt().replaceAll("Z", "+00:00")).getTime());
                albumModel.setEditDateMillisec(dateFormat.parse(albumResponse.getEdit_dt().replaceAll("Z", "+00:00")).getTime());
                // The cover id copied here is replaced in the second pass when the album has an
                // original cover object.
                albumModel.setCoverId(albumResponse.getCover());
                albumModel.setTempCover(albumResponse.getTemp_cover());
                albumModels.add(albumModel);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (AlbumModel albumModel : albumModels) {
            MessageAuthorModel authorModel = albumModel.getOriginalAuthor();
            // When the album has no author, both the author id and the author entry are skipped.
            if (authorModel != null) {
                albumModel.setAuthorId(authorModel.getId());
            }
            if (albumModel.getOriginalCover() != null) {
                albumModel.setCoverId(albumModel.getOriginalCover().getId());
            }
            if (albumModel.getOriginalTempCover() != null) {
                albumModel.setTempCoverId(albumModel.getOriginalTempCover().getId());
            }
            if (authorModel != null) {
                authorModels.add(authorModel);
            }

            AlbumPhotoModel cover = albumModel.getOriginalCover();
            if (cover != null) {
                // A cover that is present must have an owner; its owner id is set and the owner is
                // added to the author list.
                cover.setOwnerId(cover.getOriginalOwner().getId());
                authorModels.add(cover.getOriginalOwner());
                photoModels.add(cover);
            }

            AlbumPhotoModel tempCover = albumModel.getOriginalTempCover();
            if (tempCover != null) {
                tempCover.setOwnerId(tempCover.getOriginalOwner().getId());
                authorModels.add(tempCover.getOriginalOwner());
                photoModels.add(tempCover);
            }
        }
        albumsData.setAlbums(albumModels);
        albumsData.setCovers(photoModels);
        albumsData.setAuthors(authorModels);

        return albumsData;
    }

    /**
     * Sets each photo's owner id in place and returns only the owners. The photo list itself is
     * not put in the result, so the caller keeps and stores the changed photos. Every photo must
     * have an owner, or this throws. There is one author entry per photo, repeats included.
     */
    public static PhotoData preparePhotosDataBeforeAddingToDB(List<AlbumPhotoModel> photos) {
        PhotoData photoData = new PhotoData();
        List<MessageAuthorModel> authorModels = new ArrayList<>();

        for (AlbumPhotoModel photo : photos) {
            MessageAuthorModel authorModel;
            authorModel = photo.getOriginalOwner();
            photo.setOwnerId(authorModel.getId());

            authorModels.add(authorModel);
        }


        photoData.setAuthorModels(authorModels);

        return photoData;
    }

    /**
     * Works like the second pass of prepareAlbumsBeforeAddingToDB, but on AlbumModel input and
     * with stricter rules. Every album must have an author, and a cover that is present must have
     * an owner. A temp cover without an owner is still kept as a photo, only without an owner id
     * or author entry.
     */
    public static AlbumsData prepareAlbumsDataBeforeAddingToDB(List<AlbumModel> albumModels) {
        AlbumsData albumData = new AlbumsData();
        List<MessageAuthorModel> authorModels = new ArrayList<>();
        List<AlbumPhotoModel> photos = new ArrayList<>();
        for (AlbumModel model : albumModels) {
            MessageAuthorModel authorModel;
            authorModel = model.getOriginalAuthor();
            model.setAuthorId(authorModel.getId());

            if (model.getOriginalCover() != null) {
                model.setCoverId(model.getOriginalCover().getId());
            }
            if (model.getOriginalTempCover() != null) {
                model.setTempCoverId(model.getOriginalTempCover().getId());
            }

            authorModels.add(authorModel);

            AlbumPhotoModel cover = model.getOriginalCover();
            if (cover != null) {
                // Here the owner is read with getOwner, where the other album method uses
                // getOriginalOwner.
                cover.setOwnerId(cover.getOwner().getId());
                authorModels.add(cover.getOwner());
                photos.add(cover);
            }

            AlbumPhotoModel tempCover = model.getOriginalTempCover();
            if (tempCover != null) {
                if (tempCover.getOwner() != null) {
                    tempCover.setOwnerId(tempCover.getOwner().getId());
                    authorModels.add(tempCover.getOwner());
                }
                photos.add(tempCover);
            }
        }

        albumData.setAlbums(albumModels);
        albumData.setCovers(photos);
        albumData.setAuthors(authorModels);

        return albumData;
    }

    /**
     * Sets each person's birthday in the current year, keeping month and day from the "yyyy-MM-dd"
     * birth date and zeroing minute, second and millisecond. People without a birth date are kept
     * unchanged. A 29 February birth date in a non-leap year becomes 1 March, because the default
     * lenient Calendar rolls day 29 of a 28-day month forward.
     */
    public static List<WeekBirthdayPerson> prepareWeekBirthdayPersonBeforeDB(List<WeekBirthdayPerson> users) {
        List<WeekBirthdayPerson> people = new ArrayList<>();

        // The try spans the loop, so a ParseException ends it; only the people handled before the
        // bad one are returned.
        try {
            for (WeekBirthdayPerson person : users) {
                if (person.getBirthDate() != null) {
                    Calendar birthDate = Calendar.getInstance();
                    birthDate.setTime(simpleDateFormat.parse(person.getBirthDate()));
                    Calendar currentBirthDay = Calendar.getInstance();
                    int currentYear = currentBirthDay.get(Calendar.YEAR);
                    currentBirthDay.set(currentYear, birthDate.get(Calendar.MONTH), birthDate.get(Calendar.DAY_OF_MONTH));
                    currentBirthDay.set(Calendar.MINUTE, 0);
                    currentBirthDay.set(Calendar.SECOND, 0);
                    currentBirthDay.set(Calendar.MILLISECOND, 0);
                    person.setCurrentBirthDay(currentBirthDay.getTime());
                }
                people.add(person);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return people;
    }

    /**
     * Gives each user with a birth date both the parsed birth date and the same month and day in
     * the current year, as prepareWeekBirthdayPersonBeforeDB does. The input list itself is
     * returned, so on a ParseException the user whose date failed and those after it are still in
     * the result, just without these fields.
     */
    public static List<UserModel> prepareUsersBeforeAddingToDB(List<UserModel> users) {
        List<UserModel> userModels = new ArrayList<>();

        try {
            for (UserModel userModel : users) {
                if (userModel.getBirthDate() != null) {
                    Calendar birthDate = Calendar.getInstance();
                    birthDate.setTime(simpleDateFormat.parse(userModel.getBirthDate()));
                    Calendar currentBirthDay = Calendar.getInstance();
                    int currentYear = currentBirthDay.get(Calendar.YEAR);
                    currentBirthDay.set(currentYear, birthDate.get(Calendar.MONTH), birthDate.get(Calendar.DAY_OF_MONTH));
                    currentBirthDay.set(Calendar.MINUTE, 0);
                    currentBirthDay.set(Calendar.SECOND, 0);
                    currentBirthDay.set(Calendar.MILLISECOND, 0);
                    userModel.setCurrentBirthDay(currentBirthDay.getTime());
                    userModel.setBirthDay(simpleDateFormat.parse(userModel.getBirthDate()));

                }
                userModels.add(userModel);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return users;
    }

    /**
     * Fills in the current user's contact fields from the stored copy when that user's entry
     * arrives with phone, email and Skype all null. Slack is copied too but is not part of the
     * check. Other entries pass through unchanged and in order.
     */
    public static List<UserModel> fillInMyContacts(List<UserModel> myCompanions, long myID) {
        List<UserModel> userModels = new ArrayList<>();

        for (UserModel companion : myCompanions) {
            if (companion.getId() == myID && companion.getPhoneNumber() == null && companion.getEmail() == null && companion.getSkype() == null) {
                // The stored user is used without a null check, so it must be in the database
                // before this is called.
                UserModel myInformation = DatabaseHelper.getInstance().getUser(myID);
                companion.setSkype(myInformation.getSkype());
                companion.setSlack(myInformation.getSlack());
                companion.setPhoneNumber(myInformation.getPhoneNumber());
                companion.setEmail(myInformation.getEmail());
            }

            userModels.add(companion);
        }

        return userModels;
    }

    /**
     * Builds a bare UserModel from each author with only id, first and last name and the two photo
     * URLs set; every other field keeps its default.
     */
    public static List<UserModel> convertAuthorsToUsers(List<MessageAuthorModel> authors) {
        List<UserModel> users = new ArrayList<>();
        for (MessageAuthorModel authorModel : authors) {
            UserModel userModel = new UserModel();
            userModel.setId(authorModel.getId());
            userModel.setFirstName(authorModel.getFirstName());
            userModel.setLastName(authorModel.getLastName());
            userModel.setPhotoThumbnail(authorModel.getPhotoThumbnailUrl());
            userModel.setPhotoUrl(authorModel.getPhotoUrl());

            users.add(userModel);
        }
        return users;
    }

    /**
     * Builds one Vacation row and one applicant author entry for each response, in input order.
     */
    public static VacationsData prepareVacationResponseBeforeAddingToDB(List<VacationResponse> vacationResponses) {
        VacationsData data = new VacationsData();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        List<Vacation> vacations = new ArrayList<>();
        List<MessageAuthorModel> authorModels = new ArrayList<>();

        for (VacationResponse response : vacationResponses) {
            Date beginDate = null;
            Date endDate = null;
            Date createDate = null;
            Date changedDate = null;

            // The try is per vacation. A failed parse leaves that date and the ones after it null,
            // while the dates parsed before it stay. If only the end date fails, the vacation gets
            // its begin date and null end, create and edit dates. The vacation is stored either
            // way. Begin and end dates have no null check here.
            try {
                beginDate = simpleDate.parse(response.getBeginDate());
                endDate = simpleDate.parse(response.getEndDate());
                if (response.getCreateDate() != null) {
                    createDate = fullDate.parse(response.getCreateDate().replaceAll("Z", "+00:00"));
                }
                if (response.getEditDate() != null) {
                    changedDate = fullDate.parse(response.getEditDate().replaceAll("Z", "+00:00"));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Warnings are joined with no separator, so ["a", "b"] gives "ab". The warning list
            // must be non-null.
            StringBuilder warnings = new StringBuilder();
            for (String warning : response.getWarnings()) {
                warnings.append(warning);
            }

            // The applicant must be non-null; its id is the foreign key, and the same object is
            // added to the author list below.
            Vacation vacation = new Vacation(response.getId(), response.getApplicant().getId(), response.getVacationLength(),
                    beginDate, endDate, createDate, changedDate, response.getStatus(), response.getApplicationComment(), response.getReviewer(),
                    response.getReviewerComment(), response.getIsAttention(), warnings.toString(), false);

            vacations.add(vacation);
            authorModels.add(response.getApplicant());

        }
        data.setMessageAuthorModels(authorModels);
        data.setVacations(vacations);

        return data;
    }

    /**
     * Parses each statistic's period begin and end in place and returns the same list. A failed
     * begin parse leaves both dates null; a failed end parse leaves only the end null.
     */
    public static List<VacationStatistic> prepareVacationStatisticBeforeAddingToDB(List<VacationStatistic> vacationStatistics) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");

        for (VacationStatistic vacationStatistic : vacationStatistics) {
            Date beginDate = null;
            Date endDate = null;

            try {
                beginDate = simpleDate.parse(vacationStatistic.getPeriodBegin());
                endDate = simpleDate.parse(vacationStatistic.getPeriodEnd());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            vacationStatistic.setPeriodBeginDate(beginDate);
            vacationStatistic.setPeriodEndDate(endDate);
        }
        return vacationStatistics;
    }

    /**
     * Only the first uploaded item is used. The list must not be empty, or the get(0) call
     * throws.
     */
    public static UploadData prepareUpload(Upload upload) {
        // Copies the first item's file fields into a new photo model and its owner's fields into a
        // new author model, instead of reusing the response's owner object. The owner must be
        // non-null.
        UploadData albumPhotoData = new UploadData();

        AlbumPhotoModel photoModel = new AlbumPhotoModel();
        photoModel.setFile(upload.getUploaded().get(0).getFile());
        photoModel.setThumbnail(upload.getUploaded().get(0).getThumbnail());
        photoModel.setPreview(upload.getUploaded().get(0).getPreview());
        photoModel.setContentType(upload.getUploaded().get(0).getContentType());
        photoModel.setAlbumId(upload.getUploaded().get(0).getAlbumId());
        photoModel.setOwnerId(upload.getUploaded().get(0).getOwner().getId());

        MessageAuthorModel authorModel = new MessageAuthorModel();
        authorModel.setId(upload.getUploaded().get(0).getOwner().getId());
        authorModel.setFirstName(upload.getUploaded().get(0).getOwner().getFirstName());
        authorModel.setLastName(upload.getUploaded().get(0).getOwner().getLastName());
        authorModel.setPhotoUrl(upload.getUploaded().get(0).getOwner().getPhotoUrl());
        authorModel.setPhotoThumbnailUrl(upload.getUploaded().get(0).getOwner().getPhotoThumbnailUrl());

        albumPhotoData.setAlbumPhotoModel(photoModel);
        albumPhotoData.setMessageAuthorModel(authorModel);

        return albumPhotoData;
    }

    /**
     * Maps a report status string to the number stored in statusInt: "new" gives 1, "in_progress"
     * 2, "deferred" 3 and "declined" 4. Any other string also gives 1, and a null status throws
     * NullPointerException from the switch on a String.
     */
    private static int getReportStatus(String status) {
        switch (status) {
            case "new":
                return 1;
            case "deferred":
                return 3;
            case "in_progress":
                return 2;
            case "declined":
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Fills each report's status number and its millisecond and display date fields, and sets
     * isSearched to true. It also gathers the report's attachments, guest speakers, speakers and
     * the join rows linking speakers to the report. The try spans the loop, so a ParseException
     * ends it. All parsing comes before the gathering, so the failing report and all later ones
     * add nothing, while earlier ones are kept.
     */
    public static ReportsData prepareReportsBeforeAddingToDB(List<Report> reports) {
        ReportsData reportsData = new ReportsData();
        List<Report> reportList = new ArrayList<>();
        List<Attachment> attachments = new ArrayList<>();
        List<MessageAuthorModel> speakers = new ArrayList<>();
        List<GuestSpeaker> guestSpeakers = new ArrayList<>();
        List<JoinReportWithSpeaker> joinReportWithSpeakers = new ArrayList<>();
        try {
            for (Report report : reports) {
                report.setStatusInt(getReportStatus(report.getStatus()));
                report.setIsSearched(true);

                if (report.getCreated() != null) {
                    Date date = simpleDateFormatExtended.parse(report.getCreated().replaceAll("Z", "+00:00"));
                    report.setCreatedInMillisec(date.getTime());
                    report.setSimpleDateCreated(dateToDisplay.format(date));
                }

                if (report.getModified() != null) {
                    Date date = simpleDateFormatExtended.parse(report.getModified().replaceAll("Z", "+00:00"));
                    report.setModifiedInMillisec(date.getTime());
                    report.setSimpleDateModified(dateToDisplay.format(date));
                }

                if (report.getAvailabilityDate() != null) {
                    // Availability is a date-only value, so it is parsed as the start of that day,
                    // and the time pattern then shows it as 00:00.
                    Date date = simpleDateFormat.parse(report.getAvailabilityDate());
                    report.setAvailabilityInMillisec(date.getTime());
                    report.setSimpleDateAvailability(dateToDisplay.format(date));
                }

                if (report.getMeetupDate() != null) {
                    // The meetup keeps its full timestamp in milliseconds but is shown without the
                    // time.
                    Date date = simpleDateFormatExtended.parse(report.getMeetupDate().replaceAll("Z", "+00:00"));
                    report.setMeetupInMillisec(date.getTime());
                    report.setSimpleDateMeetup(dataToDisplayWithoutTime.format(date));
                }

                // The attachment, guest speaker and speaker lists must each be non-null. Each
                // attachment gets the report id as its foreign key.
                for (Attachment attachment : report.getOriginalAttachments()) {
                    attachment.setReportId(report.getId());
                    attachments.add(attachment);
                }

                // Guest speakers and regular speakers feed the same join list through the same
                // helper, which is given only the two ids.
                for (GuestSpeaker guestSpeaker : report.getOriginalGuestSpeakers()) {
                    guestSpeakers.add(guestSpeaker);
                    joinReportWithSpeakers.add(createJoinWithSpeaker(guestSpeaker.getId(), report.getId()));
                }

                for (MessageAuthorModel speaker : report.getOriginalSpeakers()) {
                    speakers.add(speaker);
                    joinReportWithSpeakers.add(createJoinWithSpeaker(speaker.getId(), report.getId()));
                }

                reportList.add(report);
            }

        } catch (ParseException e) {
            Log.d("ParseException", e.getMessage());
            e.printStackTrace();
        }

        reportsData.setReports(reportList);
        reportsData.setAttachments(attachments);
        reportsData.setSpeakers(speakers);
        reportsData.setGuestSpeakers(guestSpeakers);
        reportsData.setJoinReportWithSpeakers(joinReportWithSpeakers);

        return reportsData;
    }

    /**
     * Builds one report-speaker join row from a speaker id and a report id; used for both guest
     * and regular speakers.
     */
    private static JoinReportWithSpeaker createJoinWithSpeaker(long speakerId, long reportId) {
        JoinReportWithSpeaker join = new JoinReportWithSpeaker();
        join.setSpeakerId(speakerId);
        join.setReportId(reportId);
        return join;
    }

}
