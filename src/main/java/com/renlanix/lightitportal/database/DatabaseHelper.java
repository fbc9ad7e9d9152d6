/*
 * Wraps the greenDAO session held by PortalApp in a single shared helper that reads and writes the
 * app's cached data: feed posts with their messages, extra data, authors and polls, comments,
 * users with hobbies and skills, albums and photos, vacations, reports with attachments and
 * speakers, thanks, and several lookup lists. Every method fetches the DAO it needs from the
 * session at call time, so the class keeps no database state of its own beyond its date formats
 * and its instance. Many writers replace a whole table by calling deleteAll before
 * insertOrReplaceInTx, while others merge rows by primary key and leave the rest in place. Feed
 * reads join each post to its message and that message's extra data, which drops posts whose
 * relevance time has passed. Several read-modify-write methods expect the target row to already be
 * stored.
 */
package com.renlanix.lightitportal.database;

import android.content.Context;
import android.text.TextUtils;

import com.renlanix.lightitportal.PortalApp;
import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.database.models.AlbumModelDao;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.AlbumPhotoModelDao;
import com.renlanix.lightitportal.database.models.CommentModel;
import com.renlanix.lightitportal.database.models.CommentModelDao;
import com.renlanix.lightitportal.database.models.DaoSession;
import com.renlanix.lightitportal.database.models.DetailVote;
import com.renlanix.lightitportal.database.models.DetailVoteDao;
import com.renlanix.lightitportal.database.models.GroupHobbyModel;
import com.renlanix.lightitportal.database.models.GroupHobbyModelDao;
import com.renlanix.lightitportal.database.models.GroupSkillModel;
import com.renlanix.lightitportal.database.models.GroupSkillModelDao;
import com.renlanix.lightitportal.database.models.GuestSpeaker;
import com.renlanix.lightitportal.database.models.GuestSpeakerDao;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.JoinOptionsWithDetailVote;
import com.renlanix.lightitportal.database.models.JoinReportWithSpeaker;
import com.renlanix.lightitportal.database.models.JoinReportWithSpeakerDao;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;
import com.renlanix.lightitportal.database.models.MessageAuthorModelDao;
import com.renlanix.lightitportal.database.models.MessageExtraData;
import com.renlanix.lightitportal.database.models.MessageExtraDataDao;
import com.renlanix.lightitportal.database.models.MessageModel;
import com.renlanix.lightitportal.database.models.MessageModelDao;
import com.renlanix.lightitportal.database.models.OptionModel;
import com.renlanix.lightitportal.database.models.OptionModelDao;
import com.renlanix.lightitportal.database.models.PollModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.PostModelDao;
import com.renlanix.lightitportal.database.models.Specialization;
import com.renlanix.lightitportal.database.models.SpecializationDao;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.TechSkillModelDao;
import com.renlanix.lightitportal.database.models.ThankModel;
import com.renlanix.lightitportal.database.models.ThankModelDao;
import com.renlanix.lightitportal.database.models.ThankReason;
import com.renlanix.lightitportal.database.models.ThankReasonDao;
import com.renlanix.lightitportal.database.models.ThankStatisticModel;
import com.renlanix.lightitportal.database.models.ThankStatisticModelDao;
import com.renlanix.lightitportal.database.models.TrustMessage;
import com.renlanix.lightitportal.database.models.TrustMessageDao;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.database.models.UserModelDao;
import com.renlanix.lightitportal.database.models.Vacation;
import com.renlanix.lightitportal.database.models.VacationDao;
import com.renlanix.lightitportal.database.models.VacationStatistic;
import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;
import com.renlanix.lightitportal.database.models.WeekBirthdayPersonDao;
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUser;
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUserDao;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.AttachmentDao;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.database.models.report.ReportDao;
import com.renlanix.lightitportal.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Holds no DAO references. Each call goes through PortalApp.getInstance().getDaoSession(), so the
 * session must be set up before any method here runs.
 */
public class DatabaseHelper {

    public static final String TAG = "DatabaseHelper";

    /**
     * Turns a message's creation millis into the display text set in getPosts: hours and minutes,
     * then the day, the short month name from the default locale and the four-digit year.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd MMM yyyy");
    private SimpleDateFormat simpleDateFormatForComment = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private SimpleDateFormat simpleDateFormatForOneComment = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ");
    /**
     * The one instance, created lazily by getInstance. writeToDB calls other methods through this
     * field. The constructor is private, so only getInstance creates an instance, which makes this
     * field the same object as this.
     */
    private static DatabaseHelper helper;

    /**
     * Singleton implementation.
     */
    private DatabaseHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DatabaseHelper getInstance() {
        if (helper == null) {
            helper = new DatabaseHelper();
        }
        return helper;
    }

    /**
     * Gets PostModel dao.
     *
     * @return PostModel dao.
     */
    private PostModelDao getPostModelDao() {
        return PortalApp.getInstance().getDaoSession().getPostModelDao();
    }

    /**
     * Sets the favourite flag of one stored post and writes it back. An unknown postId is ignored,
     * because the query returns null and the method returns early. Two rows with the same id would
     * make unique() throw.
     */
    public void setFavourite(long postId, boolean isFavourite) {
        PostModelDao postModelDao = PortalApp.getInstance().getDaoSession().getPostModelDao();
        PostModel postModel = postModelDao.queryBuilder().where(PostModelDao.Properties.Id.eq(postId)).unique();

        if (postModel == null) return;
        postModel.setFavorite(isFavourite);
        // The varargs transaction form receives a single post here, so it writes one row inside
        // its own transaction.
        postModelDao.insertOrReplaceInTx(postModel);
    }

    /**
     * Builds the favourites list from two queries, because a null RelevanceMillisec never
     * satisfies gt. The first query gets favourite posts whose relevance lies in the future, and
     * the second gets those with no relevance at all. Posts whose relevance has passed are left
     * out. The lists are appended rather than merged, so every still-relevant favourite comes
     * before every one without relevance, and each part keeps the unread-first, newest-first
     * order.
     */
    public List<PostModel> getOnlyFavourite() {
        // The current time is read once per call and gt is strict, so a post whose relevance
        // equals that exact millisecond is already excluded.
        List<PostModel> posts = newQueryBuilderForFavourites(MessageExtraDataDao.Properties.RelevanceMillisec.gt(new Date().getTime()),
                PostModelDao.Properties.Favorite.eq(true));
        posts.addAll(newQueryBuilderForFavourites(MessageExtraDataDao.Properties.RelevanceMillisec.isNull(), PostModelDao.Properties.Favorite.eq(true)));
        return posts;
    }

    /**
     * Increments the comments counter of certain message.
     *
     * @param messageId id of message.
     */
    public void incrementCommentsCount(long messageId) {
        MessageModelDao messageModelDao = PortalApp.getInstance().getDaoSession().getMessageModelDao();
        // Reads the stored count, adds one and writes it back, so a count of 4 becomes 5. The
        // message must be stored, because unique() returns null for an unknown id. update() writes
        // by primary key and never inserts.
        MessageModel messageModel = messageModelDao.queryBuilder().where(MessageModelDao.Properties.Id.eq(messageId)).unique();
        int commentsCount = messageModel.getCommentsCount();
        commentsCount++;
        messageModel.setCommentsCount(commentsCount);
        messageModelDao.update(messageModel);
    }

    /**
     * Works on the post's message rather than on the post, so the new polls attach to
     * postModel.getMessageId().
     */
    public void updateVotes(List<PollModel> polls, long postId) {
        PostModelDao postDao = PortalApp.getInstance().getDaoSession().getPostModelDao();
        PostModel postModel = postDao.queryBuilder().where(PostModelDao.Properties.Id.eq(postId)).unique();
        // The cached message's poll list and the stored counts are replaced. The post must
        // already be stored, since unique() returns null when no row matches.
        postModel.getMessage().resetPollModelList();
        List<PollModel> pollModels = new ArrayList<>();
        // Each incoming poll is re-pointed at the post's message, whatever messageId it arrived
        // with. This mutates the caller's own objects as well as the copies in the new list.
        for (PollModel poll : polls) {
            poll.setMessageId(postModel.getMessageId());
            pollModels.add(poll);
        }
        postModel.getMessage().setPollModelList(pollModels);
        // Rows are merged by poll key. Polls stored earlier for this message but missing from the
        // new list are not deleted by this call.
        PortalApp.getInstance().getDaoSession().getPollModelDao().insertOrReplaceInTx(pollModels);
    }

    /**
     * Writes one batch of feed data with six separate transactions, one per table, and no
     * transaction spans all of them. Extra data is stored before the messages whose ExtraDataId
     * refers to it, and messages before the posts and polls that carry a messageId. Rows with
     * existing keys are replaced, and nothing already stored is removed.
     */
    public void addPosts(final PostsData postsData) {
        DaoSession session = PortalApp.getInstance().getDaoSession();
        session.getMessageAuthorModelDao().insertOrReplaceInTx(postsData.getAuthors());
        session.getMessageExtraDataDao().insertOrReplaceInTx(postsData.getExtraDatas());
        session.getMessageModelDao().insertOrReplaceInTx(postsData.getMessages());
        session.getPostModelDao().insertOrReplaceInTx(postsData.getPosts());
        session.getPollModelDao().insertOrReplaceInTx(postsData.getPolls());
        session.getChartTopUserDao().insertOrReplaceInTx(postsData.getChartTopUsers());
    }

    public void addPost(PostModel postModel) {
        // Inserts the post, or overwrites the stored row with the same key.
        PortalApp.getInstance().getDaoSession().getPostModelDao().insertOrReplace(postModel);
    }

    public void deletePost(PostModel postModel) {
        // Deletes by the entity's primary key. The message, author and poll rows the post points
        // at stay stored.
        PortalApp.getInstance().getDaoSession().getPostModelDao().delete(postModel);
    }


    /**
     * Returns null when no post with this id is stored.
     */
    public PostModel getPost(long postId) {
        return PortalApp.getInstance().getDaoSession().getPostModelDao().queryBuilder().where(PostModelDao.Properties.Id.eq(postId)).unique();
    }

    public void clearPosts() {
        // Removes post rows only. Messages, extra data, authors, polls and chart users written by
        // addPosts remain.
        PortalApp.getInstance().getDaoSession().getPostModelDao().deleteAll();
    }

    /**
     * Returns all {@link PostModel} except archive
     *
     * @return {@link PostModel}
     */
    public List<PostModel> getPosts() {

        // Uses two queries, like getOnlyFavourite: first posts whose relevance lies in the future,
        // then posts with none. Posts whose relevance time has passed fall out of both.
        List<PostModel> posts = newQueryBuilder(MessageExtraDataDao.Properties.RelevanceMillisec.gt(new Date().getTime()));
        posts.addAll(newQueryBuilder(MessageExtraDataDao.Properties.RelevanceMillisec.isNull()));
        // Fills each message's display date from its millis with simpleDateFormat. Posts with no
        // resolved message are skipped. Only the loaded objects change, and nothing is written
        // back.
        for (PostModel postModel : posts) {
            if (postModel.getMessage() != null) {
                postModel.getMessage().setCreatedDate(simpleDateFormat.format(postModel.getMessage().getCreatedDateMillisec()));
            }
        }
        return posts;
    }


    /**
     * Gets MessageModel dao.
     *
     * @return MessageModel dao.
     */
    private MessageModelDao getMessageModelDao() {
        return PortalApp.getInstance().getDaoSession().getMessageModelDao();
    }

    /**
     * Updates amount of comments of message in DB.
     *
     * @param messageId     id of local message.
     * @param commentsCount amount of comments.
     */
    public void updateMessageCommentsCounter(long messageId, int commentsCount) {
        // The message must be stored, because unique() yields null for an unknown id.
        MessageModel messageModel = getMessageModelDao().queryBuilder().where(MessageModelDao.Properties.Id.eq(messageId)).unique();
        // This sets the count outright, unlike incrementCommentsCount, which adds one.
        messageModel.setCommentsCount(commentsCount);
        getMessageModelDao().update(messageModel);
    }

    /**
     * Returns posts joined to their message and, through the message's ExtraDataId, to its extra
     * data, keeping only the rows where whereCondition holds. greenDAO builds these joins as inner
     * joins, so a post without a message, or a message without extra data, never appears. Results
     * put unread before read, since the stored false sorts before true, and within each group show
     * the newest message first.
     */
    List<PostModel> newQueryBuilder(WhereCondition whereCondition) {

        QueryBuilder<PostModel> queryBuilder = PortalApp.getInstance().getDaoSession().getPostModelDao().queryBuilder();

        // The post-to-message join is built first and passed as the source of the second join,
        // from the message's ExtraDataId to the extra data Id. The returned Join is the extra-data
        // one, so the condition below applies to that table.
        Join join = queryBuilder.join((Join) queryBuilder.join(PostModelDao.Properties.MessageId, MessageModel.class),
                MessageModelDao.Properties.ExtraDataId, MessageExtraData.class, MessageExtraDataDao.Properties.Id);
        // orderRaw takes raw SQL, so the two column clauses are joined with a comma into one
        // string shaped like "<read column> ASC, <created column> DESC".
        String[] orderByDatesArray = new String[2];
        orderByDatesArray[0] = PostModelDao.Properties.Read.columnName + " ASC";
        orderByDatesArray[1] = MessageModelDao.Properties.CreatedDateMillisec.columnName + " DESC";
        String orderByDates = TextUtils.join(", ", orderByDatesArray);
        join.where(whereCondition);
        queryBuilder.orderRaw(orderByDates);
        return queryBuilder.list();
    }

    /**
     * Uses the same joins and ordering as newQueryBuilder, plus a second condition.
     */
    List<PostModel> newQueryBuilderForFavourites(WhereCondition extraDataCondition, WhereCondition postCondition) {
        QueryBuilder<PostModel> queryBuilder = PortalApp.getInstance().getDaoSession().getPostModelDao().queryBuilder();

        Join join = queryBuilder.join((Join) queryBuilder.join(PostModelDao.Properties.MessageId, MessageModel.class),
                MessageModelDao.Properties.ExtraDataId, MessageExtraData.class, MessageExtraDataDao.Properties.Id);
        String[] orderByDatesArray = new String[2];
        orderByDatesArray[0] = PostModelDao.Properties.Read.columnName + " ASC";
        orderByDatesArray[1] = MessageModelDao.Properties.CreatedDateMillisec.columnName + " DESC";


        String orderByDates = TextUtils.join(", ", orderByDatesArray);
        join.where(extraDataCondition);
        queryBuilder.orderRaw(orderByDates);
        // extraDataCondition filters the extra data join, and postCondition filters the post row
        // itself.
        return queryBuilder.where(postCondition).list();
    }

    /**
     * Rewrites the read flag of one stored post, which feeds the Read ASC ordering of the feed
     * queries. There is no null check here, unlike setFavourite, so postId must already be stored.
     */
    public void setAsRead(long postId, boolean isRead) {
        // get dao
        PostModelDao dao = PortalApp.getInstance().getDaoSession().getPostModelDao();
        // query
        PostModel post = dao.queryBuilder().where(PostModelDao.Properties.Id.eq(postId)).unique();
        // update
        post.setRead(isRead);
        // write updated object to DB
        dao.insertOrReplace(post);

    }

    /**
     * Saves one user with hobby and skill data. DBUtils derives the hobbies, skills and join lists
     * from a one-element list, and then users are written before the join rows. addHobbies,
     * addSkills and addJoinWithSkillsAndHobbiesUsers each empty their tables first, so afterwards
     * those tables hold only what came from this user. The user table is merged by key.
     */
    public void writeToDB(UserModel userModel) {

        List<UserModel> userModelList = new ArrayList<>();
        userModelList.add(userModel);

        HobbiesSkillsData hobbiesSkillsData = DBUtils.prepareHobbySkillsBeforeAddingToDB(userModelList);
        // helper is the same object as this, because only getInstance creates instances.
        helper.addHobbies(hobbiesSkillsData.getHobbies());
        helper.addSkills(hobbiesSkillsData.getSkills());

        List<UserModel> newUsersList = DBUtils.prepareUsersBeforeAddingToDB(userModelList);
        helper.addUsers(newUsersList);
        helper.addJoinWithSkillsAndHobbiesUsers(hobbiesSkillsData);
    }


    public void deleteUserModel() {
        // Deletes every user row, including approved, dismissed and searched ones.
        PortalApp.getInstance().getDaoSession().getUserModelDao().deleteAll();
    }

    public void addUser(UserModel userModel) {
        UserModelDao dao = PortalApp.getInstance().getDaoSession().getUserModelDao();
        dao.insertOrReplace(userModel);
    }

    /**
     * Each user is written back through insertOrReplace, so every column is stored again as it was
     * loaded, with only the flag changed.
     */
    public void setAllUsersAsUnsearched() {
        UserModelDao dao = PortalApp.getInstance().getDaoSession().getUserModelDao();
        List<UserModel> usersForReplace = new ArrayList<>();
        // Only approved, non-dismissed users are reset, because the list comes from getUsers.
        // clearSearchedUsers covers every searched user.
        for (UserModel userModel : getUsers()) {
            userModel.setSearched(false);
            usersForReplace.add(userModel);
        }
        dao.insertOrReplaceInTx(usersForReplace);
    }

    public UserModel getUser(long userId) {
        UserModelDao dao = PortalApp.getInstance().getDaoSession().getUserModelDao();
        // Returns null when the id is not stored. Two rows with the same id would make unique()
        // throw.
        return dao.queryBuilder().where(UserModelDao.Properties.Id.eq(userId)).unique();
    }

    public void addUsers(List<UserModel> userModelList) {
        UserModelDao dao = PortalApp.getInstance().getDaoSession().getUserModelDao();
        // Merges the users by key. Users stored earlier that are missing from the list remain.
        dao.insertOrReplaceInTx(userModelList);
    }

    /**
     * Clears only the search marks of users; the users themselves stay in DB.
     */
    public void clearSearchedUsers() {
        UserModelDao dao = PortalApp.getInstance().getDaoSession().getUserModelDao();
        // Loads only flagged users and writes them back unflagged in one transaction. With none
        // flagged, the transaction writes an empty list.
        List<UserModel> userModels = dao.queryBuilder().where(UserModelDao.Properties.IsSearched.eq(true)).list();
        for (UserModel userModel : userModels) {
            userModel.setSearched(false);
        }
        dao.insertOrReplaceInTx(userModels);
    }

    public List<UserModel> getBirthdaysOfTheWeek(Date startBirthdayDate, Date endBirthdayDate) {

        // Keeps approved, non-dismissed users whose CurrentBirthDay lies in the range. greenDAO's
        // between maps to SQL BETWEEN, which includes both end dates. Users sharing a birthday are
        // ordered by first name.
        return PortalApp.getInstance().getDaoSession().getUserModelDao().queryBuilder()
                .where(UserModelDao.Properties.Approved.eq(true), UserModelDao.Properties.Dismissed.eq(false),
                        UserModelDao.Properties.CurrentBirthDay.between(startBirthdayDate, endBirthdayDate))
                .orderAsc(UserModelDao.Properties.CurrentBirthDay, UserModelDao.Properties.FirstName).list();
    }


    public List<UserModel> getUsersOrderedByBirthday() {
        // Users with no CurrentBirthDay are dropped. No tie order is set, so users sharing a date
        // come in whatever order SQLite returns.
        return PortalApp.getInstance().getDaoSession().getUserModelDao().queryBuilder()
                .where(UserModelDao.Properties.CurrentBirthDay.isNotNull(), UserModelDao.Properties.Approved.eq(true), UserModelDao.Properties.Dismissed.eq(false))
                .orderAsc(UserModelDao.Properties.CurrentBirthDay)
                .list();
    }

    public List<UserModel> getUsers() {
        // COLLATE UNICODE is a collation provided by Android's SQLite that orders strings by
        // Unicode rules instead of raw bytes. It applies to the last-name-then-first-name
        // ordering.
        return PortalApp.getInstance().getDaoSession().getUserModelDao().queryBuilder()
                .where(UserModelDao.Properties.Approved.eq(true), UserModelDao.Properties.Dismissed.eq(false))
                .stringOrderCollation("COLLATE UNICODE")
                .orderAsc(UserModelDao.Properties.LastName, UserModelDao.Properties.FirstName)
                .list();
    }

    public List<UserModel> getSearchedUsers() {
        // Unlike getUsers, this has no approved or dismissed filter, so any flagged user is
        // returned.
        return PortalApp.getInstance().getDaoSession().getUserModelDao().queryBuilder()
                .where(UserModelDao.Properties.IsSearched.eq(true))
                .stringOrderCollation("COLLATE UNICODE")
                .orderAsc(UserModelDao.Properties.LastName, UserModelDao.Properties.FirstName).list();
    }

    /**
     * Returns {@link CommentModelDao}
     *
     * @return {@link CommentModelDao}
     */
    private CommentModelDao getCommentDao() {
        return PortalApp.getInstance().getDaoSession().getCommentModelDao();
    }

    /**
     * Returns all comments for certain post.
     *
     * @param messageId id of message
     * @return comments
     */
    public List<CommentModel> getComments(long messageId) {
        // Newest comment first.
        return getCommentDao().queryBuilder().where(CommentModelDao.Properties.MessageId.eq(messageId)).orderDesc(CommentModelDao.Properties.CreatedDateMillisec).list();
    }

    public List<CommentModel> getLastComments(long messageId, int limit) {
        // Same order as getComments, cut to the first limit rows, so a limit of 3 on ten stored
        // comments gives the three most recent.
        return getCommentDao().queryBuilder().where(CommentModelDao.Properties.MessageId.eq(messageId)).orderDesc(CommentModelDao.Properties.CreatedDateMillisec).limit(limit).list();
    }

    /**
     * Stores the comment authors and then the comments, merging both by key. Comments already
     * stored for the message are kept, and removeCommentsWith clears them.
     */
    public void addCommentsToDB(CommentsData commentsData) {
        PortalApp.getInstance().getDaoSession().getMessageAuthorModelDao().insertOrReplaceInTx(commentsData.getMessageAuthorModels());
        addAuthors(commentsData.getMessageAuthorModels());
        getCommentDao().insertOrReplaceInTx(commentsData.getCommentModels());
    }

    public void removeCommentsWith(long messageId) {
        // Loads every comment of the message and deletes them in one transaction. When nothing
        // matches, nothing is deleted.
        List<CommentModel> comments = getCommentDao().queryBuilder().where(CommentModelDao.Properties.MessageId.eq(messageId)).list();
        getCommentDao().deleteInTx(comments);
    }

    public void addOptionModel(List<OptionModel> optionModels) {
        PortalApp.getInstance().getDaoSession().getOptionModelDao().insertOrReplaceInTx(optionModels);
    }

    public List<OptionModel> getOptions(long optionId) {
        // Filters on the option's own Id column and returns a list rather than a single row.
        return PortalApp.getInstance().getDaoSession().getOptionModelDao().queryBuilder().where(OptionModelDao.Properties.Id.eq(optionId)).list();
    }

    public List<DetailVote> getDetailVotes(long optionId) {
        // Filters detail votes by their Option column, not by their own id.
        return PortalApp.getInstance().getDaoSession().getDetailVoteDao().queryBuilder().where(DetailVoteDao.Properties.Option.eq(optionId)).list();
    }

    public void addDetailVote(List<DetailVote> detailVotes) {
        DetailVoteDao dao = PortalApp.getInstance().getDaoSession().getDetailVoteDao();
        // Empties the detail vote table for every option before writing, so afterwards it holds
        // only the given votes.
        dao.deleteAll();
        dao.insertOrReplaceInTx(detailVotes);
    }

    public void addAuthors(List<MessageAuthorModel> messageAuthorModels) {
        // Merges authors by key. addAuthor below does the same for one author without a
        // transaction.
        PortalApp.getInstance().getDaoSession().getMessageAuthorModelDao().insertOrReplaceInTx(messageAuthorModels);
    }

    public void addAuthor(MessageAuthorModel messageAuthorModel) {
        PortalApp.getInstance().getDaoSession().getMessageAuthorModelDao().insertOrReplace(messageAuthorModel);
    }

    public void addJoinOptionsWithDetailVote(List<JoinOptionsWithDetailVote> joinOptionsWithDetailVote) {
        // Merges the option-to-vote links by key without clearing older links.
        PortalApp.getInstance().getDaoSession().getJoinOptionsWithDetailVoteDao().insertOrReplaceInTx(joinOptionsWithDetailVote);
    }

    public void deletePhoto(long photoId) {
        AlbumPhotoModelDao dao = PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao();
        // delete takes an entity, so the id is resolved to its stored row first. Two photos with
        // the same id would make unique() throw.
        dao.delete(dao.queryBuilder().where(AlbumPhotoModelDao.Properties.Id.eq(photoId)).unique());
    }

    /**
     * Replaces the whole hobby table with the given list.
     */
    public void addHobbies(List<HobbyModel> hobbyModels) {
        DaoSession daoSession = PortalApp.getInstance().getDaoSession();
        daoSession.getHobbyModelDao().deleteAll();
        daoSession.getHobbyModelDao().insertOrReplaceInTx(hobbyModels);
    }

    /**
     * Replaces the whole group hobby table. addGroupSkills below does the same for group skills.
     */
    public void addGroupHobbies(List<GroupHobbyModel> groupHobbyModels) {
        GroupHobbyModelDao groupHobbyModelDao = PortalApp.getInstance().getDaoSession().getGroupHobbyModelDao();
        groupHobbyModelDao.deleteAll();
        groupHobbyModelDao.insertOrReplaceInTx(groupHobbyModels);
    }

    public void addGroupSkills(List<GroupSkillModel> groupSkillModels) {
        GroupSkillModelDao groupSkillModelDao = PortalApp.getInstance().getDaoSession().getGroupSkillModelDao();
        groupSkillModelDao.deleteAll();
        groupSkillModelDao.insertOrReplaceInTx(groupSkillModels);
    }

    public List<GroupHobbyModel> getGroupHobbies() {
        // No order is set, so rows come in SQLite's default order, as in getGroupSkills and
        // getAllSkills.
        return PortalApp.getInstance().getDaoSession().getGroupHobbyModelDao().queryBuilder().list();
    }

    public List<GroupSkillModel> getGroupSkills() {
        return PortalApp.getInstance().getDaoSession().getGroupSkillModelDao().queryBuilder().list();
    }

    /**
     * Replaces the whole tech skill table. An empty list leaves it empty.
     */
    public void addSkills(List<TechSkillModel> techSkillModels) {
        TechSkillModelDao techSkillModelDao = PortalApp.getInstance().getDaoSession().getTechSkillModelDao();
        techSkillModelDao.deleteAll();
        techSkillModelDao.insertOrReplaceInTx(techSkillModels);
    }


    public List<TechSkillModel> getAllSkills() {
        return PortalApp.getInstance().getDaoSession().getTechSkillModelDao().queryBuilder().list();
    }

    /**
     * Empties all three user join tables before inserting anything, so an empty join list still
     * clears its table. Each insert runs in its own transaction.
     */
    public void addJoinWithSkillsAndHobbiesUsers(HobbiesSkillsData hobbiesSkillsData) {
        DaoSession daoSession = PortalApp.getInstance().getDaoSession();
        daoSession.getJoinUsersWithKnowSkillsDao().deleteAll();
        daoSession.getJoinUsersWithInformSkillsDao().deleteAll();
        daoSession.getJoinUsersWithHobbiesDao().deleteAll();
        daoSession.getJoinUsersWithHobbiesDao().insertOrReplaceInTx(hobbiesSkillsData.getJoinUsersWithHobbiesList());
        daoSession.getJoinUsersWithInformSkillsDao().insertOrReplaceInTx(hobbiesSkillsData.getJoinUsersWithInformSkillsList());
        daoSession.getJoinUsersWithKnowSkillsDao().insertOrReplaceInTx(hobbiesSkillsData.getJoinUsersWithKnowSkillsList());
    }

    /**
     * Replaces both permission groups and user-to-group links. The links are inserted before the
     * groups, and no single transaction covers all four calls.
     */
    public void addJoinWithPermissionGroupAndPermissionGroups(PermissionData permissionData) {
        DaoSession daoSession = PortalApp.getInstance().getDaoSession();
        daoSession.getPermissionGroupDao().deleteAll();
        daoSession.getJoinUserWithPermissionGroupDao().deleteAll();
        daoSession.getJoinUserWithPermissionGroupDao().insertOrReplaceInTx(permissionData.getJoinUserWithPermissionGroups());
        daoSession.getPermissionGroupDao().insertOrReplaceInTx(permissionData.getPermissionGroups());
    }

    public WeekBirthdayPerson getWeekBirthdayPersonById(long id) {
        // Returns null when no person with this id is stored.
        return PortalApp.getInstance().getDaoSession().getWeekBirthdayPersonDao().queryBuilder()
                .where(WeekBirthdayPersonDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Replaces every stored week birthday row with the given list.
     */
    public void addWeekBirthdayPeople(List<WeekBirthdayPerson> weekBirthdayPersons) {
        WeekBirthdayPersonDao weekBirthdayPersonDao = PortalApp.getInstance().getDaoSession().getWeekBirthdayPersonDao();
        weekBirthdayPersonDao.deleteAll();
        weekBirthdayPersonDao.insertOrReplaceInTx(weekBirthdayPersons);
    }

    public List<WeekBirthdayPerson> getBirthdaysOfTheWeekPostScreen() {
        // Reads the stored week list as written, with no approved or dismissed filter, ordered by
        // birthday and then first name.
        return PortalApp.getInstance().getDaoSession().getWeekBirthdayPersonDao().queryBuilder()
                .orderAsc(WeekBirthdayPersonDao.Properties.CurrentBirthDay, WeekBirthdayPersonDao.Properties.FirstName)
                .list();
    }

    public void addAlbums(List<AlbumModel> albums) {
        // Merges albums by key. clearAlbums removes every album.
        PortalApp.getInstance().getDaoSession().getAlbumModelDao().insertOrReplaceInTx(albums);
    }

    public void clearAlbums() {
        PortalApp.getInstance().getDaoSession().getAlbumModelDao().deleteAll();
    }

    public List<AlbumModel> getAlbums() {
        // Newest album first, by creation millis.
        return PortalApp.getInstance().getDaoSession().getAlbumModelDao().queryBuilder().orderDesc(AlbumModelDao.Properties.CreatedDateMillisec).list();
    }

    public AlbumModel getAlbum(long albumId) {
        return PortalApp.getInstance().getDaoSession().getAlbumModelDao().queryBuilder().where(AlbumModelDao.Properties.Id.eq(albumId)).unique();
    }

    public void addAlbumPhotoModel(List<AlbumPhotoModel> albumPhotoModels) {
        PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao().insertOrReplaceInTx(albumPhotoModels);
    }

    /**
     * Deletes every photo of one album in one transaction. The album row itself stays.
     */
    public void deleteAlbumPhotoModels(long albumId) {
        final AlbumPhotoModelDao albumPhotoModelDao = PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao();
        List<AlbumPhotoModel> photoModels = albumPhotoModelDao.queryBuilder().where(AlbumPhotoModelDao.Properties.AlbumId.eq(albumId)).list();
        albumPhotoModelDao.deleteInTx(photoModels);
    }

    /**
     * A true flag gives the highest photo id first, and false gives the lowest first. Both include
     * photos with a null Uri, unlike getPhotos(long).
     */
    public List<AlbumPhotoModel> getPhotos(long albumId, boolean ordered) {
        AlbumPhotoModelDao albumPhotoModelDao = PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao();
        if (ordered) {
            return albumPhotoModelDao.queryBuilder().where(AlbumPhotoModelDao.Properties.AlbumId.eq(albumId)).orderDesc(AlbumPhotoModelDao.Properties.Id).list();
        } else {
            return albumPhotoModelDao.queryBuilder().where(AlbumPhotoModelDao.Properties.AlbumId.eq(albumId)).orderAsc(AlbumPhotoModelDao.Properties.Id).list();
        }
    }


    public List<AlbumPhotoModel> getPhotos(long albumId) {
        // Returns only the album's photos that have a Uri, with no order set.
        return PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao().queryBuilder().where(AlbumPhotoModelDao.Properties.AlbumId.eq(albumId), AlbumPhotoModelDao.Properties.Uri.isNotNull()).list();
    }

    public AlbumPhotoModel getPhoto(long id) {
        return PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao().queryBuilder().where(AlbumPhotoModelDao.Properties.Id.eq(id)).unique();
    }

    public void addPhotos(List<AlbumPhotoModel> photos) {
        PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao().insertOrReplaceInTx(photos);
    }

    public void addPhoto(AlbumPhotoModel photo) {
        PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao().insertOrReplace(photo);
    }

    /**
     * Deletes the one photo stored with exactly this Uri. Two photos sharing the Uri would make
     * unique() throw.
     */
    public void deleteTempPhoto(String uri) {
        AlbumPhotoModelDao dao = PortalApp.getInstance().getDaoSession().getAlbumPhotoModelDao();
        dao.delete(dao.queryBuilder().where(AlbumPhotoModelDao.Properties.Uri.eq(uri)).unique());
    }

    /**
     * Replaces every vacation row, including any marked Temp, and then merges the authors by key.
     * Stored authors are never cleared here.
     */
    public void addVacations(VacationsData vacationsData) {
        DaoSession daoSession = PortalApp.getInstance().getDaoSession();

        daoSession.getVacationDao().deleteAll();
        daoSession.getVacationDao().insertOrReplaceInTx(vacationsData.getVacations());
        daoSession.getMessageAuthorModelDao().insertOrReplaceInTx(vacationsData.getMessageAuthorModels());
    }

    public Vacation getUnverifiedVacation() {
        // A true Temp flag marks an unverified vacation. unique() returns null when there is none
        // and throws if two are stored, while removeUnverifiedVacation deletes any number of them.
        return PortalApp.getInstance().getDaoSession().getVacationDao().queryBuilder().where(VacationDao.Properties.Temp.eq(true)).unique();
    }

    public void removeUnverifiedVacation() {
        VacationDao vacationDao = PortalApp.getInstance().getDaoSession().getVacationDao();
        List<Vacation> tempVacations = vacationDao.queryBuilder().where(VacationDao.Properties.Temp.eq(true)).list();
        vacationDao.deleteInTx(tempVacations);
    }

    public List<Vacation> getVacationHistory(Context context) {
        // Returns the current user's vacations, latest Begin first. The user id is read through
        // Utils.getMyId with the given context.
        return PortalApp.getInstance().getDaoSession().getVacationDao().queryBuilder()
                .where(VacationDao.Properties.ApplicantId.eq(Utils.getMyId(context))).orderDesc(VacationDao.Properties.Begin).list();
    }

    public void addVacationStatistic(List<VacationStatistic> vacationStatistics) {
        // Merges statistics by key. deleteVacationStatistic empties the table.
        PortalApp.getInstance().getDaoSession().getVacationStatisticDao().insertOrReplaceInTx(vacationStatistics);
    }

    public List<VacationStatistic> getVacationStatistic() {
        return PortalApp.getInstance().getDaoSession().getVacationStatisticDao().queryBuilder().list();
    }

    public void deleteVacationStatistic() {
        PortalApp.getInstance().getDaoSession().getVacationStatisticDao().deleteAll();
    }

    /**
     * Method write all {@link Report}s to DB.
     *
     * @param reports - reports to write.
     */
    public void writeReportsToDB(List<Report> reports) {
        PortalApp.getInstance().getDaoSession().getReportDao().insertOrReplaceInTx(reports);
    }

    public void writeReportToDB(Report report) {
        // Inserts or overwrites one report by key.
        PortalApp.getInstance().getDaoSession().getReportDao().insertOrReplace(report);
    }

    public void removeReport(Report report) {
        PortalApp.getInstance().getDaoSession().getReportDao().delete(report);
    }

    /**
     * Method removes all {@link Report}s, and their speaker links, from DB.
     */
    public void removeReports() {
        PortalApp.getInstance().getDaoSession().getReportDao().deleteAll();
        PortalApp.getInstance().getDaoSession().getJoinReportWithSpeakerDao().deleteAll();
    }

    /**
     * Method writes {@link Attachment} to DB.
     *
     * @param attachment - attachment to write.
     */

    public void writeAttachment(Attachment attachment) {
        // Inserts or overwrites one attachment by key.
        PortalApp.getInstance().getDaoSession().getAttachmentDao().insertOrReplace(attachment);
    }

    public void removeAttachment(Attachment attachment) {
        PortalApp.getInstance().getDaoSession().getAttachmentDao().delete(attachment);
    }

    /**
     * Method removes given {@link Attachment}s from DB.
     *
     * @param allAttachment - all list of attachment.
     */
    public void deleteAttachments(List<Attachment> allAttachment) {
        // Each attachment is first detached from the DAO's identity scope, so later loads of the
        // same key build a new object. Then all of them are deleted by key in one transaction.
        AttachmentDao mAttachmentDao = PortalApp.getInstance().getDaoSession().getAttachmentDao();
        for (int i = 0; i < allAttachment.size(); i++) {
            mAttachmentDao.detach(allAttachment.get(i));
        }
        mAttachmentDao.deleteInTx(allAttachment);
    }

    public void writeAttachments(List<Attachment> attachmentList) {
        // Merges attachments by key without clearing the others.
        PortalApp.getInstance().getDaoSession().getAttachmentDao().insertOrReplaceInTx(attachmentList);
    }

    /**
     * Method removes all {@link Attachment}s from DB.
     */
    public void removeAttachments() {
        PortalApp.getInstance().getDaoSession().getAttachmentDao().deleteAll();
    }

    /**
     * Method write all {@link MessageAuthorModel} to DB.
     *
     * @param archiveSpeakersList - list of speakers.
     */
    public void writeSpeakersToDB(List<MessageAuthorModel> archiveSpeakersList) {
        PortalApp.getInstance().getDaoSession().getMessageAuthorModelDao().insertOrReplaceInTx(archiveSpeakersList);
    }

    /**
     * Returns {@link GuestSpeakerDao}.
     *
     * @return {@link GuestSpeakerDao}
     */
    private GuestSpeakerDao getGuestsDao() {
        return PortalApp.getInstance().getDaoSession().getGuestSpeakerDao();
    }

    /**
     * Method write all {@link GuestSpeaker} to DB.
     *
     * @param guestSpeakersList - list of guest speakers.
     */
    public void writeGuestsToDB(List<GuestSpeaker> guestSpeakersList) {
        getGuestsDao().insertOrReplaceInTx(guestSpeakersList);
    }

    /**
     * Method returns {@link GuestSpeaker} by his id.
     *
     * @param guestSpeakerId - id of guest speaker
     * @return - guest
     */
    public GuestSpeaker getGuestSpeakerBy(final long guestSpeakerId) {
        // Returns null when no guest with this id is stored.
        return getGuestsDao().queryBuilder().where(GuestSpeakerDao.Properties.Id.eq(guestSpeakerId)).unique();
    }
    /**
     * Merges report-to-speaker links by key. removeReports clears them along with the reports.
     */
    public void writeJoinsReportWithSpeaker(List<JoinReportWithSpeaker> joinReportWithSpeakerList){
        PortalApp.getInstance().getDaoSession().getJoinReportWithSpeakerDao().insertOrReplaceInTx(joinReportWithSpeakerList);
    }




    /**
     * Method returns all searched {@link Report} from DB.
     *
     * @return - list of Report.
     */
    public List<Report> getReports() {
        ReportDao reportDao = PortalApp.getInstance().getDaoSession().getReportDao();
        // First part: searched reports without a MeetupDate whose status is in_progress or
        // finished. whereOr is ANDed with the other conditions. They sort by status descending,
        // which puts in_progress before finished, then newest created, then topic from A to Z.
        List<Report> result = reportDao.queryBuilder().where(ReportDao.Properties.IsSearched.eq(true)).where(ReportDao.Properties.MeetupDate.isNull()).
                whereOr(ReportDao.Properties.Status.eq("in_progress"), ReportDao.Properties.Status.eq("finished")).
                orderDesc(ReportDao.Properties.Status).orderDesc(ReportDao.Properties.CreatedInMillisec).orderAsc(ReportDao.Properties.Topic).list();
        // Second part: every searched report with a MeetupDate, of any status, latest meetup
        // first, then created, status and topic. It is appended, so all undated reports come
        // before the dated ones.
        result.addAll(reportDao.queryBuilder().where(ReportDao.Properties.IsSearched.eq(true)).where(ReportDao.Properties.MeetupDate.isNotNull()).orderDesc(ReportDao.Properties.MeetupInMillisec).
                orderDesc(ReportDao.Properties.CreatedInMillisec).orderDesc(ReportDao.Properties.Status).orderAsc(ReportDao.Properties.Topic).list());
        return result;
    }

    public Report getReportById(long id) {
        // Returns null when no report with this id is stored.
        return PortalApp.getInstance().getDaoSession().getReportDao().queryBuilder().where(ReportDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Clears the searched flag on every flagged report, the report counterpart of
     * clearSearchedUsers, in one transaction.
     */
    public void setFalseToIsSearch() {
        ReportDao reportDao = PortalApp.getInstance().getDaoSession().getReportDao();
        List<Report> list = reportDao.queryBuilder().where(ReportDao.Properties.IsSearched.eq(true)).list();
        for (Report item : list) {
            item.setIsSearched(false);
        }
        reportDao.insertOrReplaceInTx(list);
    }

    /**
     * Get all reports where the given author is a speaker, without duplicates.
     *
     * @param speakerId id of the speaker
     * @return List<Report>  a collection with that speaker
     */
    public List<Report> getMyReports(long speakerId) {

        QueryBuilder<Report> queryBuilder = PortalApp.getInstance().getDaoSession().getReportDao().queryBuilder();
        // The first join matches the report's primary key to the link table's ReportId. The second
        // join starts from that link and matches its SpeakerId to the author Id, and the filter
        // keeps only rows for the requested author.
        Join join =
                queryBuilder.orderAsc(ReportDao.Properties.StatusInt).orderAsc(ReportDao.Properties.Id).join(JoinReportWithSpeaker.class, JoinReportWithSpeakerDao.Properties.ReportId);
        queryBuilder.orderAsc(ReportDao.Properties.StatusInt).orderAsc(ReportDao.Properties.Id).
                join(join, JoinReportWithSpeakerDao.Properties.SpeakerId, MessageAuthorModel.class, MessageAuthorModelDao.Properties.Id)
                .where(MessageAuthorModelDao.Properties.Id.eq(speakerId));

        // A report linked to the same speaker more than once comes back once per link. The
        // LinkedHashSet drops those repeats, as judged by Report's equals, and keeps the
        // first-seen StatusInt-then-Id order.
        List<Report> reports = queryBuilder.list();
        Set<Report> temp = new LinkedHashSet<>();
        temp.addAll(reports);
        // The list from list() is reused: it is emptied and refilled from the set.
        reports.clear();
        reports.addAll(temp);
        return reports;
    }

    public void writeTrustMessage(TrustMessage trustMessage) {

        // Keeps at most one row. The table is emptied before the message is inserted, and
        // getTrustMessages reads that single row with unique().
        TrustMessageDao trustMessageDao = PortalApp.getInstance().getDaoSession().getTrustMessageDao();
        trustMessageDao.deleteAll();

        trustMessageDao.insert(trustMessage);
    }

    public TrustMessage getTrustMessages() {
        // unique() with no condition returns the only row, or null when the table is empty.
        return PortalApp.getInstance().getDaoSession().getTrustMessageDao().queryBuilder().unique();
    }

    public void addSpecializations(List<Specialization> specializations) {
        SpecializationDao specializationDao = PortalApp.getInstance().getDaoSession().getSpecializationDao();
        // Replaces the whole specialization table with the given list.
        specializationDao.deleteAll();
        specializationDao.insertOrReplaceInTx(specializations);
    }

    public MessageAuthorModel getMessageAuthorModel(long id) {
        // Returns null when no author with this id is stored.
        return PortalApp.getInstance().getDaoSession().getMessageAuthorModelDao().queryBuilder().where(MessageAuthorModelDao.Properties.Id.eq(id)).unique();
    }

    public List<Specialization> getSpecializations() {
        return PortalApp.getInstance().getDaoSession().getSpecializationDao().queryBuilder().list();
    }

    private ThankStatisticModelDao getThankStatisticDao() {
        return PortalApp.getInstance().getDaoSession().getThankStatisticModelDao();
    }

    /**
     * Plain insert adds a row. getThankStatistic reads the table with unique(), which throws once
     * two rows are stored, so deleteAllThankStatistic has to run before another statistic is
     * written.
     */
    public void writeThankStatistic(ThankStatisticModel thankStatisticModel) {
        getThankStatisticDao().insert(thankStatisticModel);
    }

    public void deleteAllThankStatistic() {
        getThankStatisticDao().deleteAll();
    }

    public ThankStatisticModel getThankStatistic() {
        return getThankStatisticDao().queryBuilder().unique();
    }


    private ThankModelDao getThanksDao() {
        return PortalApp.getInstance().getDaoSession().getThankModelDao();
    }

    /**
     * Deletes every thank outside the current period, meaning Month is not 1, and keeps the
     * current period's rows.
     */
    public void deleteThanksWithPeriod() {
        List<ThankModel> thanksWithPeriod = getThanksWithPeriod();
        getThanksDao().deleteInTx(thanksWithPeriod);
    }

    /**
     * Deletes only current-period thanks, where Month is 1, leaving earlier periods in place.
     */
    public void deleteCurrentPeriodThanks() {
        List<ThankModel> currentPeriodThanks = getCurrentPeriodThanks();
        getThanksDao().deleteInTx(currentPeriodThanks);
    }


    /**
     * Uses plain insert rather than insertOrReplace, so rows are added instead of merged by key.
     */
    public void writeThanks(List<ThankModel> thankModels) {

        getThanksDao().insertInTx(thankModels);
    }

    public List<ThankModel> getThanksWithPeriod() {
        // Returns thanks from every period except the current one, latest Month first and then
        // highest ReasonId. build() compiles the query and list() runs it.
        return getThanksDao().queryBuilder().orderDesc(ThankModelDao.Properties.Month).
                orderDesc(ThankModelDao.Properties.ReasonId).where(ThankModelDao.Properties.Month.notEq(1L)).build().list();
    }

    /**
     * Sets the flipped flag to false on every stored thank of every period, and writes all of them
     * back by key in one transaction.
     */
    public void flipThanks() {
        List<ThankModel> thankModels = getThanksDao().queryBuilder().list();
        for (ThankModel thankModel : thankModels) {
            thankModel.setIsFlipped(false);
        }
        getThanksDao().updateInTx(thankModels);

    }

    // Month 1 marks the current period
    public List<ThankModel> getCurrentPeriodThanks() {
        return getThanksDao().queryBuilder().where(ThankModelDao.Properties.Month.eq(1L)).build().list();
    }

    public void updateThank(ThankModel thankModel) {
        // Writes the thank by primary key. It never inserts, so the thank must already be stored.
        getThanksDao().update(thankModel);
    }

    private ThankReasonDao getThankReasonsDao() {
        return PortalApp.getInstance().getDaoSession().getThankReasonDao();
    }

    public void writeThankReasons(List<ThankReason> thankReasonList) {
        // Plain inserts add reasons without merging. deleteAllThankReasons empties the table
        // before a fresh set is written.
        getThankReasonsDao().insertInTx(thankReasonList);
    }

    public void deleteAllThankReasons() {
        getThankReasonsDao().deleteAll();
    }

    public List<ThankReason> getThankReasons() {
        return getThankReasonsDao().queryBuilder().build().list();
    }

    public ChartTopUser getChartTopUser(final long id) {
        // Returns null when no chart user with this id is stored. addPosts is where these rows are
        // written.
        return PortalApp.getInstance().getDaoSession().getChartTopUserDao().queryBuilder()
                .where(ChartTopUserDao.Properties.Id.eq(id)).unique();
    }
}
