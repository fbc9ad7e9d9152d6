/*
 * Exercises DatabaseHelper's queries over rows written from server-shaped data. Inputs are parsed
 * from single-quoted JSON by parse, or built with user or by hand. The DBUtils prepare step splits
 * them into entity lists, each list is written, and reload runs before reading back. The
 * assertions pin down ordering, filtering, relations and flag updates. Two tests drive
 * MyDevOpenHelper's upgrade from version 1: one on an in-memory database, and one on the app's own
 * file before PortalApp.onCreate opens it again.
 */
package com.renlanix.lightitportal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renlanix.lightitportal.MyDevOpenHelper;
import com.renlanix.lightitportal.PortalApp;
import com.renlanix.lightitportal.api.models.response.AlbumResponseModel;
import com.renlanix.lightitportal.api.models.response.VacationResponse;
import com.renlanix.lightitportal.api.models.response.thanks.ThankReasonResponse;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.CommentModel;
import com.renlanix.lightitportal.database.models.DaoMaster;
import com.renlanix.lightitportal.database.models.DaoSession;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.JoinUsersWithHobbiesDao;
import com.renlanix.lightitportal.database.models.JoinUsersWithInformSkillsDao;
import com.renlanix.lightitportal.database.models.JoinUsersWithKnowSkillsDao;
import com.renlanix.lightitportal.database.models.OptionModel;
import com.renlanix.lightitportal.database.models.PermissionGroup;
import com.renlanix.lightitportal.database.models.PollModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.ThankModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.database.models.VacationStatistic;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.utils.UserUtils;
import com.renlanix.lightitportal.utils.Utils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stores what the server sends the way DataLoaderService does and reads it back through
 * DatabaseHelper, with the identity scope cleared in between so rows come from SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Default settings: JSON keys reach model fields only as the model classes themselves declare
     * them.
     */
    private final Gson gson = new GsonBuilder().create();
    /**
     * The app's own singleton, so writes here go through the same session that reload clears.
     */
    private final DatabaseHelper db = DatabaseHelper.getInstance();

    private <T> List<T> parse(String json, Class<T> type) {
        // TypeToken.getParameterized builds List<type> at run time, so one helper serves every
        // model class.
        Type listType = TypeToken.getParameterized(List.class, type).getType();
        // Swapping every single quote for a double quote lets the JSON sit in Java strings without
        // escapes, so no test value may contain an apostrophe.
        return gson.fromJson(json.replace('\'', '"'), listType);
    }

    /**
     * Returns the cleared session so a test can load straight through one of its DAOs, as the
     * temp-user test does.
     */
    private static DaoSession reload() {
        DaoSession session = PortalApp.getInstance().getDaoSession();
        session.clear();
        return session;
    }

    /**
     * Only id and first name vary; last name, photo and thumbnail are fixed. The result uses
     * single quotes, so it must go through parse.
     */
    private static String author(long id, String firstName) {
        return "{'id':" + id + ",'first_name':'" + firstName + "','last_name':'L','photo':'p','photo_thumbnail':'t'}";
    }

    /**
     * Keeps list order, so comparing the result with an expected list checks the order of the
     * query. Objects of any other type are skipped and simply go missing from the result.
     */
    private static List<Long> ids(List<?> entities) {
        List<Long> ids = new ArrayList<>();
        for (Object e : entities) {
            if (e instanceof PostModel) ids.add(((PostModel) e).getId());
            if (e instanceof Report) ids.add(((Report) e).getId());
            if (e instanceof CommentModel) ids.add(((CommentModel) e).getId());
            if (e instanceof UserModel) ids.add(((UserModel) e).getId());
            if (e instanceof AlbumPhotoModel) ids.add(((AlbumPhotoModel) e).getId());
        }
        return ids;
    }

    /**
     * The table name is bound as a parameter; moveToFirst is true only when sqlite_master has a
     * matching row. try-with-resources closes the cursor.
     */
    private static boolean hasTable(Database database, String table) {
        try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    /**
     * Checks every DAO's table in a new database, then upgrades a minimal version 1 database to
     * the current schema.
     */
    @Test
    public void freshDatabaseHasEveryTableAndAnOldOneIsUpgradedThroughEveryStep() {
        DaoSession session = PortalApp.getInstance().getDaoSession();
        // Fixes the DAO count at 36, so adding or removing an entity means changing this number.
        assertEquals(36, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // The table name is the failure message, so a failure names the missing table.
            assertTrue(dao.getTablename(), hasTable(session.getDatabase(), dao.getTablename()));
        }

        // A version 1 database: the upgrade must run the steps of versions 1 to 4 in turn.
        Database old = new StandardDatabase(SQLiteDatabase.create(null));
        // Each table has only an id column; the upgrade steps must supply every other table and
        // column the later asserts and the insert need.
        for (String table : new String[]{"USER_MODEL", "MESSAGE_MODEL", "MESSAGE_EXTRA_DATA"}) {
            old.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
        }
        // Calling onUpgrade directly on the in-memory database runs the steps from 1 to
        // SCHEMA_VERSION without touching the app's file.
        new MyDevOpenHelper(PortalApp.getInstance(), null).onUpgrade(old, 1, DaoMaster.SCHEMA_VERSION);
        assertTrue(hasTable(old, "REPORT") && hasTable(old, "THANK_MODEL") && hasTable(old, "GUEST_SPEAKER"));
        // The insert fails if the upgraded vacation statistic table lacks a column its DAO writes,
        // so it checks the table's columns as well as its presence.
        new DaoMaster(old).newSession().getVacationStatisticDao().insert(new VacationStatistic());
    }

    @Test
    public void tempUserOnAnUpgradedDatabaseHoldsTheUsersOwnFields() {
        // The app's database file at version 1: USER_MODEL lacks the columns the upgrade appends.
        PortalApp app = PortalApp.getInstance();
        // Removing the file first means the version 1 schema below is built from nothing.
        app.deleteDatabase("data-db");
        Database old = new StandardDatabase(SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("data-db"), null));
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        for (Property property : app.getDaoSession().getUserModelDao().getProperties()) {
            // Every current user column except the three the upgrade appends; the primary key is
            // already present as _id.
            if (!property.primaryKey && !Arrays.asList("WORKED_TIME", "SLACK", "IS_SEARCHED").contains(property.columnName)) {
                columns.append(',').append(property.columnName);
            }
        }
        // Columns carry no types, which SQLite accepts.
        old.execSQL("CREATE TABLE USER_MODEL (" + columns + ")");
        old.execSQL("CREATE TABLE MESSAGE_MODEL (_id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE MESSAGE_EXTRA_DATA (_id INTEGER PRIMARY KEY)");
        // The join tables in their current shape; false omits IF NOT EXISTS, which the freshly
        // deleted file allows.
        JoinUsersWithKnowSkillsDao.createTable(old, false);
        JoinUsersWithInformSkillsDao.createTable(old, false);
        JoinUsersWithHobbiesDao.createTable(old, false);
        // With user_version at 1, reopening the file makes the open helper run onUpgrade from 1.
        old.execSQL("PRAGMA user_version = 1");
        // Closed so the app opens the file through its own helper on onCreate.
        old.close();
        app.onCreate();

        UserModel me = user(1, "Ann", "Lee", true, "1990-05-17");
        me.setPhoneNumber("+380501110001");
        // SLACK is one of the appended columns, so reading it back shows the upgraded table stores
        // it.
        me.setSlack("ann.lee");
        db.addUser(me);
        UserUtils.createTempUser(me);
        // Loaded by TEMP_USER_ID after reload, so the fields come from the row createTempUser
        // wrote.
        UserModel temp = reload().getUserModelDao().load(UserUtils.TEMP_USER_ID);
        assertEquals("+380501110001", temp.getPhoneNumber());
        assertEquals("ann.lee", temp.getSlack());
        assertEquals("1990-05-17", temp.getBirthDate());
    }

    /** A user as WorkedTimeDeserializer builds one from the server's JSON. */
    private static UserModel user(long id, String firstName, String lastName, boolean approved, String birthDate) {
        UserModel user = new UserModel();
        user.setId(id);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setApproved(approved);
        user.setBirthDate(birthDate);
        user.initLists();
        return user;
    }

    @Test
    public void loggedInUserKeepsSkillsHobbiesAndPermissionGroups() {
        // One user with one item of each relation, to check that each relation survives writing
        // and reloading.
        UserModel me = user(1, "Ann", "Lee", true, "1990-05-17");
        TechSkillModel java = new TechSkillModel(1L, "Java", 10);
        me.addSkillsKnow(Collections.singletonList(java));
        me.addSkillsInform(Collections.singletonList(new TechSkillModel(2L, "SQL", 10)));
        me.addHobbies(Collections.singletonList(new HobbyModel(3L, "Chess", 20)));
        me.addPermissions(Collections.singletonList(new PermissionGroup(4L, "trust_box_read")));
        List<UserModel> temp = Collections.singletonList(me);
        // The login sequence of DataLoaderService.
        db.addJoinWithPermissionGroupAndPermissionGroups(DBUtils.preparePermissionBeforeAddingToDB(temp.get(0)));
        db.addUsers(DBUtils.prepareUsersBeforeAddingToDB(temp));
        // The prepare step collects skills, hobbies and their join rows from all users together;
        // the joins are written after the skills and hobbies.
        HobbiesSkillsData skills = DBUtils.prepareHobbySkillsBeforeAddingToDB(temp);
        db.addSkills(skills.getSkills());
        db.addHobbies(skills.getHobbies());
        db.addJoinWithSkillsAndHobbiesUsers(skills);

        reload();
        UserModel user = db.getUser(1);
        assertEquals("Java", user.getSkillsKnow().get(0).getName());
        assertEquals("SQL", user.getSkillsInform().get(0).getName());
        assertEquals("Chess", user.getHobbies().get(0).getName());
        assertEquals("trust_box_read", user.getPermissionGroups().get(0).getName());
        // Both birthday fields must come out non-null from the birth date 1990-05-17.
        assertTrue(user.getCurrentBirthDay() != null && user.getBirthDay() != null);
    }

    @Test
    public void userListsShowApprovedColleaguesByNameAndSearchMarksClear() {
        // User 4 is dismissed and user 5 is not approved. Birth dates fall on 3, 2 and 1 January,
        // with user 3 born a year later.
        List<UserModel> users = Arrays.asList(user(1, "Zed", "Adams", true, "1990-01-03"), user(2, "Bob", "Brown", true, "1990-01-02"),
                user(3, "Al", "Brown", true, "1991-01-01"), user(4, "Dan", "Dismissed", true, null), user(5, "Ned", "New", false, null));
        users.get(3).setDismissed(true);
        users.get(1).setSearched(true);
        users.get(4).setSearched(true);
        db.addUsers(DBUtils.prepareUsersBeforeAddingToDB(users));

        reload();
        // Sorted by last name then first name: Adams (1), then Brown Al (3) before Brown Bob (2).
        // Users 4 and 5 are left out.
        assertEquals(Arrays.asList(1L, 3L, 2L), ids(db.getUsers()));
        // Search marks are not filtered by approval, so unapproved user 5 is listed.
        assertEquals(Arrays.asList(2L, 5L), ids(db.getSearchedUsers()));
        // Ordered by day of the year, not age: user 3 (1 January 1991) comes before users 2 and 1.
        // Users without a birth date are absent.
        assertEquals(Arrays.asList(3L, 2L, 1L), ids(db.getUsersOrderedByBirthday()));
        db.clearSearchedUsers();
        reload();
        // Clearing removes only the marks; the three listed users stay, as the next line checks.
        assertTrue(db.getSearchedUsers().isEmpty());
        assertEquals(3, db.getUsers().size());
    }

    @Test
    public void postsListPutsUnreadAndNewestFirstHidesArchivedAndKeepsItsParts() {
        // Plain posts share this non-important extra_data.
        String extra = "'extra_data':{'is_important':false}";
        List<PostModel> posts = parse("["
                // a creation time the format does not read: this post alone is left out
                + "{'id':6,'message':{'id':16,'message_type':'advert','create_dt':'2020-01-06T10:00:00.123456+0000','edit_dt':'2020-01-06T10:00:00+0000'," + extra + "}},"
                + "{'id':1,'is_read':true,'message':{'id':11,'message_type':'advert','create_dt':'2020-01-01T10:00:00+0000','edit_dt':'2020-01-01T10:00:00+0000'," + extra + "}},"
                + "{'id':2,'message':{'id':12,'message_type':'advert','create_dt':'2020-01-02T10:00:00+0000','edit_dt':'2020-01-02T10:00:00+0000'," + extra + "}},"
                + "{'id':3,'message':{'id':13,'message_type':'advert','is_actual':true,'create_dt':'2020-01-05T10:00:00+0000','edit_dt':'2020-01-05T10:00:00+0000',"
                + "'extra_data':{'is_important':true,'relevance_dt':'2020-02-01T10:00:00+0000'}}},"
                + "{'id':4,'is_favorite':true,'message':{'id':14,'message_type':'poll','create_dt':'2020-01-03T10:00:00+0000','edit_dt':'2020-01-03T10:00:00+0000',"
                + "'author':" + author(7, "Ann") + ",'extra_data':{'poll_type':'public'},'options':[{'id':41,'value':'A','votes':1},{'id':42,'value':'B','votes':0}]}},"
                + "{'id':5,'message':{'id':15,'message_type':'advert','is_actual':true,'create_dt':'2019-01-01T10:00:00+0000','edit_dt':'2019-01-01T10:00:00+0000',"
                + "'extra_data':{'is_important':true,'relevance_dt':'2999-01-01T10:00:00+0000'}}}]", PostModel.class);
        // Posts go through preparePostsListBeforeAddingToDB before addPosts, as for the server's
        // data.
        db.addPosts(DBUtils.preparePostsListBeforeAddingToDB(posts));

        reload();
        // Post 5 is important with a relevance date far ahead and leads despite its 2019 creation.
        // Post 3's relevance date has passed, so it is absent. Then unread posts newest first (4,
        // 2), then read post 1.
        assertEquals(Arrays.asList(5L, 4L, 2L, 1L), ids(db.getPosts()));
        assertNull(db.getPost(6));
        assertEquals(Collections.singletonList(4L), ids(db.getOnlyFavourite()));
        // Post 4 is the poll; its author, extra data and two options must all come back through
        // the message relation.
        PostModel poll = db.getPost(4);
        assertEquals("Ann", poll.getMessage().getAuthor().getFirstName());
        assertEquals("public", poll.getMessage().getExtraData().getPollType());
        assertEquals(2, poll.getMessage().getPollModelList().size());

        // A vote replaces the stored counts.
        db.updateVotes(parse("[{'id':41,'value':'A','votes':1},{'id':42,'value':'B','votes':1}]", PollModel.class), 4);
        reload();
        assertEquals(1, db.getPost(4).getMessage().getPollModelList().get(1).getVotes());

        // Comments refer to message id 14, not post id 4, and every comment query below is keyed
        // on it.
        List<CommentModel> comments = parse("[{'id':101,'message':14,'text':'a','create_dt':'2020-01-04T10:00:00+0000','author':" + author(7, "Ann") + "},"
                + "{'id':102,'message':14,'text':'b','create_dt':'2020-01-05T10:00:00+0000','author':" + author(8, "Bob") + "}]", CommentModel.class);
        db.addCommentsToDB(DBUtils.prepareCommentsListBeforeAddingToDB(comments));
        db.incrementCommentsCount(14);
        reload();
        // Newest comment first: 102 (5 January) before 101 (4 January); the limited query keeps
        // only the newest.
        assertEquals(Arrays.asList(102L, 101L), ids(db.getComments(14)));
        assertEquals(Collections.singletonList(102L), ids(db.getLastComments(14, 1)));
        assertEquals("Bob", db.getComments(14).get(0).getAuthor().getFirstName());
        // The count reflects the one increment, not the two stored comments.
        assertEquals(1, db.getPost(4).getMessage().getCommentsCount());
    }

    @Test
    public void pollResultsListTheVotersOfEachOption() {
        // Each option carries one detail vote by a different author.
        List<OptionModel> options = parse("[{'id':41,'value':'A','votes':1,'detail_votes':[{'id':7,'author':" + author(5, "Ann") + "}]},"
                + "{'id':42,'value':'B','votes':1,'detail_votes':[{'id':8,'author':" + author(6, "Bob") + "}]}]", OptionModel.class);
        // The prepare step splits voters' authors, votes and option-vote joins into separate
        // lists, each stored on its own below.
        OptionsData data = DBUtils.prepareDetatilVotesListBeforeAddingToDB(options);
        db.addAuthors(data.getMessageAuthorModels());
        db.addDetailVote(data.getDetailVotes());
        db.addJoinOptionsWithDetailVote(data.getJoinOptionsWithDetailVotes());
        db.addOptionModel(options);

        reload();
        assertEquals("Ann", db.getDetailVotes(41).get(0).getAuthorModel().getFirstName());
        assertEquals("Bob", db.getDetailVotes(42).get(0).getAuthorModel().getFirstName());
        assertEquals(1, db.getDetailVotes(42).size());
        // getOptions is keyed by option id, so 42 yields option B.
        assertEquals("B", db.getOptions(42).get(0).getValue());
    }

    @Test
    public void albumsAreNewestFirstWithTheirTempCoverAndPhotosFollowTheOrderFlag() {
        // Album 1 is older, public and has a temp cover (photo 51); album 2 is newer with no
        // author and no cover.
        List<AlbumResponseModel> albums = parse("[{'id':1,'title':'Old','is_public':true,'create_dt':'2020-01-01T10:00:00+0000','edit_dt':'2020-01-01T10:00:00+0000',"
                + "'author':" + author(5, "Ann") + ",'temp_cover':{'id':51,'album':1,'file':'f','owner':" + author(6, "Bob") + "}},"
                + "{'id':2,'title':'New','create_dt':'2020-02-01T10:00:00+0000','edit_dt':'2020-02-01T10:00:00+0000'}]", AlbumResponseModel.class);
        AlbumsData data = DBUtils.prepareAlbumsBeforeAddingToDB(albums);
        db.addAlbums(data.getAlbums());
        db.addAuthors(data.getAuthors());
        // Cover photos are stored in the same table as album photos.
        db.addAlbumPhotoModel(data.getCovers());

        List<AlbumPhotoModel> photos = parse("[{'id':51,'album':1,'owner':" + author(6, "Bob") + "},{'id':52,'album':1,'owner':" + author(6, "Bob") + "}]",
                AlbumPhotoModel.class);
        PhotoData photoData = DBUtils.preparePhotosDataBeforeAddingToDB(photos);
        // Album 1's photos, including cover 51, are deleted and then written again from the photo
        // list.
        db.deleteAlbumPhotoModels(1);
        db.addAlbumPhotoModel(photos);
        db.addAuthors(photoData.getAuthorModels());
        // A local upload with a uri and no id; addPhotos gives it one, read back below.
        AlbumPhotoModel uploading = new AlbumPhotoModel();
        uploading.setAlbumId(1);
        uploading.setUri("/sdcard/new.jpg");
        db.addPhotos(Collections.singletonList(uploading));

        reload();
        assertEquals("New", db.getAlbums().get(0).getTitle());
        assertEquals(51L, (long) db.getAlbum(1).getTempCover().getId());
        assertNull(db.getAlbum(2).getTempCover());
        // The flag picks the order: true gives the local upload, then 52, then 51; false gives the
        // reverse.
        assertEquals(Arrays.asList(uploading.getId(), 52L, 51L), ids(db.getPhotos(1, true)));
        assertEquals(Arrays.asList(51L, 52L, uploading.getId()), ids(db.getPhotos(1, false)));
        assertEquals("Bob", db.getPhoto(51).getOwner().getFirstName());
        // The one-argument form returns only the local photo, the one with a uri.
        assertEquals(Collections.singletonList(uploading.getId()), ids(db.getPhotos(1)));
        db.deleteTempPhoto("/sdcard/new.jpg");
        // Deleting by uri leaves the two server photos.
        assertEquals(2, db.getPhotos(1, true).size());
    }

    @Test
    public void vacationHistoryHoldsOnlyMyVacationsLatestFirst() {
        // Saves a token with 5 as the signed-in user's id, which getVacationHistory compares
        // applicants against.
        Utils.saveToken(PortalApp.getInstance(), "token", 5);
        // Ends with the closing brace, so the objects below are joined with commas and the array
        // closed with a bracket.
        String rest = "'vacation_length':3,'status':'approved','applicant_comment':'','reviewer_comment':'','warnings':[]}";
        List<VacationResponse> vacations = parse("[{'id':1,'applicant':" + author(5, "Me") + ",'begin_date':'2020-01-01','end_date':'2020-01-03'," + rest
                + ",{'id':2,'applicant':" + author(5, "Me") + ",'begin_date':'2020-03-01','end_date':'2020-03-03'," + rest
                + ",{'id':3,'applicant':" + author(6, "Bob") + ",'begin_date':'2020-02-01','end_date':'2020-02-03'," + rest + "]", VacationResponse.class);
        db.addVacations(DBUtils.prepareVacationResponseBeforeAddingToDB(vacations));

        reload();
        List<Long> history = new ArrayList<>();
        for (com.renlanix.lightitportal.database.models.Vacation v : db.getVacationHistory(PortalApp.getInstance())) {
            history.add(v.getId());
        }
        // Vacation 3 belongs to applicant 6 and is left out; 2 (March) precedes 1 (January).
        assertEquals(Arrays.asList(2L, 1L), history);
    }

    @Test
    public void reportListsFollowStatusMeetupAndSpeakerRules() {
        String me = author(5, "Me");
        // Statuses, dates, speakers and attachments are mixed so each list rule is covered: report
        // 5 has status new and no dates, and report 6 is finished with a creation date but no
        // meetup date.
        List<Report> reports = parse("["
                + "{'id':1,'topic':'t1','status':'in_progress','created':'2020-01-01T10:00:00+0000','speakers':[" + me + "],'guest_speakers':[],"
                + "'attachments':[{'id':9,'link':'http://x','type':'video'}]},"
                + "{'id':2,'topic':'t2','status':'in_progress','created':'2020-02-01T10:00:00+0000','speakers':[],'attachments':[],"
                + "'guest_speakers':[{'id':900,'first_name':'Guest','last_name':'G','job':'CTO'}]},"
                + "{'id':3,'topic':'t3','status':'finished','meetup_date':'2020-03-01T10:00:00+0000','speakers':[],'guest_speakers':[],'attachments':[]},"
                + "{'id':4,'topic':'t4','status':'finished','meetup_date':'2020-04-01T10:00:00+0000','speakers':[" + me + "],'guest_speakers':[],'attachments':[]},"
                + "{'id':5,'topic':'t5','status':'new','speakers':[" + me + "],'guest_speakers':[],'attachments':[]},"
                + "{'id':6,'topic':'t6','status':'finished','created':'2020-05-01T10:00:00+0000','speakers':[],'guest_speakers':[],'attachments':[]}]", Report.class);
        // Two full loads: removing reports and attachments before each write keeps the second load
        // from duplicating rows, which the size check on report 1's speakers relies on.
        for (int load = 0; load < 2; load++) {
            // DataLoaderService.setReports, then writeToDB, as a refresh runs them.
            db.removeReports();
            db.removeAttachments();
            ReportsData data = DBUtils.prepareReportsBeforeAddingToDB(reports);
            db.writeReportsToDB(data.getReports());
            db.writeAttachments(data.getAttachments());
            db.writeSpeakersToDB(data.getSpeakers());
            db.writeGuestsToDB(data.getGuestSpeakers());
            db.writeJoinsReportWithSpeaker(data.getJoinReportWithSpeakers());
        }

        reload();
        // In-progress reports newest first (2, 1), then finished ones (6, 4, 3); report 5 is left
        // out.
        assertEquals(Arrays.asList(2L, 1L, 6L, 4L, 3L), ids(db.getReports()));
        List<Long> mine = ids(db.getMyReports(5));
        assertEquals(3, mine.size());
        // Report 5, where user 5 speaks but which has no dates, must come before report 1.
        assertTrue(mine.containsAll(Arrays.asList(1L, 4L, 5L)) && mine.indexOf(5L) < mine.indexOf(1L));
        Report first = db.getReportById(1);
        assertEquals("http://x", first.getAttachments().get(0).getLink());
        assertEquals(1, first.getSpeakers().size());
        assertEquals("CTO", db.getReportById(2).getGuestSpeakers().get(0).getJob());
        // Guest speakers are stored with the guest flag, looked up by their own id.
        assertTrue(db.getGuestSpeakerBy(900).isGuest());
        db.setFalseToIsSearch();
        // Once the search flag is cleared on every report, the general list is empty.
        assertTrue(db.getReports().isEmpty());
    }

    @Test
    public void thanksSplitIntoCurrentAndPastPeriodsAndReasonsReadBackForTheDialog() {
        List<ThankModel> thanks = new ArrayList<>();
        // Pairs of month and reason id: one month-1 thank, one month-1000 thank and two month-2000
        // thanks with reasons 1 and 2, all flagged as flipped.
        long[][] monthAndReason = {{1, 1}, {1000, 1}, {2000, 1}, {2000, 2}};
        for (long[] mr : monthAndReason) {
            ThankModel thank = new ThankModel();
            thank.setMonth(mr[0]);
            thank.setReasonId(mr[1]);
            thank.setIsFlipped(true);
            thanks.add(thank);
        }
        db.writeThanks(thanks);
        // flipThanks runs after the write and clears the flipped flag, which the assert on the
        // first past thank checks.
        db.flipThanks();

        reload();
        // One thank falls in the current period, the month-1 one absent from the past list.
        assertEquals(1, db.getCurrentPeriodThanks().size());
        List<ThankModel> past = db.getThanksWithPeriod();
        // Past thanks are newest month first, and the reason-2 thank leads the month-2000 pair.
        assertEquals(Arrays.asList(2000L, 2000L, 1000L), Arrays.asList(past.get(0).getMonth(), past.get(1).getMonth(), past.get(2).getMonth()));
        assertEquals(2L, past.get(0).getReasonId());
        assertTrue(!past.get(0).getIsFlipped());
        db.deleteCurrentPeriodThanks();
        assertTrue(db.getCurrentPeriodThanks().isEmpty());

        db.deleteAllThankReasons();
        // A freshly parsed reason list is written after the old reasons are deleted, and must read
        // back with its type kept for the dialog.
        db.writeThankReasons(new ArrayList<>(parse("[{'id':1,'name':'Help','icon':'i'}]", ThankReasonResponse.class)));
        reload();
        assertTrue(db.getThankReasons().get(0) instanceof ThankReasonResponse);
    }
}
