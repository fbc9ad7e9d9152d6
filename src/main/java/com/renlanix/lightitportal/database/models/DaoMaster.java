/*
 * Defines the greenDAO schema at version 5 and the ways to open and use it. Static helpers create
 * or drop every entity table through each DAO's own static methods. OpenHelper creates the tables
 * when a database is first opened, and DevOpenHelper rebuilds them on any upgrade. A DaoMaster
 * instance wraps an open database, registers every DAO class into daoConfigMap, and hands out
 * DaoSession objects that share that database and map, so the usual order is helper, writable
 * database, DaoMaster, newSession.
 */
package com.renlanix.lightitportal.database.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renlanix.lightitportal.database.models.post_chart.ChartDataDao;
import com.renlanix.lightitportal.database.models.post_chart.ChartOptionDao;
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUserDao;
import com.renlanix.lightitportal.database.models.report.AttachmentDao;
import com.renlanix.lightitportal.database.models.report.ReportDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper: when no database file exists the platform calls onCreate, and
     * when the file's stored version is lower it calls onUpgrade. Changing entity tables without
     * raising this leaves existing installs on their old tables, since neither callback runs.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false a table that already exists makes the CREATE fail, so callers
        // pass false only for an empty database. An entity added to the schema needs a matching
        // line here, in dropAllTables and in the constructor.
        MessageModelDao.createTable(db, ifNotExists);
        CommentModelDao.createTable(db, ifNotExists);
        TechSkillModelDao.createTable(db, ifNotExists);
        WeekBirthdayPersonDao.createTable(db, ifNotExists);
        GroupSkillModelDao.createTable(db, ifNotExists);
        PostModelDao.createTable(db, ifNotExists);
        ThankModelDao.createTable(db, ifNotExists);
        JoinUsersWithHobbiesDao.createTable(db, ifNotExists);
        DetailVoteDao.createTable(db, ifNotExists);
        OptionModelDao.createTable(db, ifNotExists);
        VacationStatisticDao.createTable(db, ifNotExists);
        SpecializationDao.createTable(db, ifNotExists);
        JoinReportWithSpeakerDao.createTable(db, ifNotExists);
        VacationDao.createTable(db, ifNotExists);
        AlbumPhotoModelDao.createTable(db, ifNotExists);
        AlbumModelDao.createTable(db, ifNotExists);
        GuestSpeakerDao.createTable(db, ifNotExists);
        PollModelDao.createTable(db, ifNotExists);
        GroupHobbyModelDao.createTable(db, ifNotExists);
        TrustMessageDao.createTable(db, ifNotExists);
        PermissionGroupDao.createTable(db, ifNotExists);
        JoinUsersWithKnowSkillsDao.createTable(db, ifNotExists);
        JoinOptionsWithDetailVoteDao.createTable(db, ifNotExists);
        UserModelDao.createTable(db, ifNotExists);
        AttachmentDao.createTable(db, ifNotExists);
        ReportDao.createTable(db, ifNotExists);
        ThankStatisticModelDao.createTable(db, ifNotExists);
        HobbyModelDao.createTable(db, ifNotExists);
        JoinUserWithPermissionGroupDao.createTable(db, ifNotExists);
        ThankReasonDao.createTable(db, ifNotExists);
        MessageAuthorModelDao.createTable(db, ifNotExists);
        MessageExtraDataDao.createTable(db, ifNotExists);
        JoinUsersWithInformSkillsDao.createTable(db, ifNotExists);
        ChartDataDao.createTable(db, ifNotExists);
        ChartOptionDao.createTable(db, ifNotExists);
        ChartTopUserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is skipped rather than raising an error, so an
        // upgrade from an older file that lacks some of these tables can still drop the rest and
        // continue.
        MessageModelDao.dropTable(db, ifExists);
        CommentModelDao.dropTable(db, ifExists);
        TechSkillModelDao.dropTable(db, ifExists);
        WeekBirthdayPersonDao.dropTable(db, ifExists);
        GroupSkillModelDao.dropTable(db, ifExists);
        PostModelDao.dropTable(db, ifExists);
        ThankModelDao.dropTable(db, ifExists);
        JoinUsersWithHobbiesDao.dropTable(db, ifExists);
        DetailVoteDao.dropTable(db, ifExists);
        OptionModelDao.dropTable(db, ifExists);
        VacationStatisticDao.dropTable(db, ifExists);
        SpecializationDao.dropTable(db, ifExists);
        JoinReportWithSpeakerDao.dropTable(db, ifExists);
        VacationDao.dropTable(db, ifExists);
        AlbumPhotoModelDao.dropTable(db, ifExists);
        AlbumModelDao.dropTable(db, ifExists);
        GuestSpeakerDao.dropTable(db, ifExists);
        PollModelDao.dropTable(db, ifExists);
        GroupHobbyModelDao.dropTable(db, ifExists);
        TrustMessageDao.dropTable(db, ifExists);
        PermissionGroupDao.dropTable(db, ifExists);
        JoinUsersWithKnowSkillsDao.dropTable(db, ifExists);
        JoinOptionsWithDetailVoteDao.dropTable(db, ifExists);
        UserModelDao.dropTable(db, ifExists);
        AttachmentDao.dropTable(db, ifExists);
        ReportDao.dropTable(db, ifExists);
        ThankStatisticModelDao.dropTable(db, ifExists);
        HobbyModelDao.dropTable(db, ifExists);
        JoinUserWithPermissionGroupDao.dropTable(db, ifExists);
        ThankReasonDao.dropTable(db, ifExists);
        MessageAuthorModelDao.dropTable(db, ifExists);
        MessageExtraDataDao.dropTable(db, ifExists);
        JoinUsersWithInformSkillsDao.dropTable(db, ifExists);
        ChartDataDao.dropTable(db, ifExists);
        ChartOptionDao.dropTable(db, ifExists);
        ChartTopUserDao.dropTable(db, ifExists);
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * name is the database file name and is forwarded unchanged, with the version fixed by
         * OpenHelper.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * The cursor factory is forwarded to the platform helper, which uses it for cursors
         * returned by queries.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every stored row is lost on upgrade: going from version 4 to 5 empties all tables.
            // Dropping must come before onCreate, because onCreate creates with ifNotExists false
            // and would fail on tables still present.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /** Creates all tables when the database is first created; upgrades are left to subclasses. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        /**
         * Both constructors pin the version to SCHEMA_VERSION, so a subclass cannot open the file
         * at any other version.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 5");
            // False is used because onCreate is reached only for a new file or right after
            // DevOpenHelper has dropped everything, so no table should exist yet.
            createAllTables(db, false);
        }
    }

    /**
     * getWritableDb opens or creates the file and runs onCreate or onUpgrade before the session is
     * built, so with DevOpenHelper an older file is wiped at this point. The returned session uses
     * the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();

        return new DaoMaster(db).newSession();
    }

    /**
     * Wraps the platform database in greenDAO's StandardDatabase adapter so both constructors
     * share the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass keeps db and the schema version. Each registerDaoClass call then adds
        // that DAO's configuration to daoConfigMap, keyed by its class, and sessions created later
        // read their DAO setup from this map.
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageModelDao.class);
        registerDaoClass(CommentModelDao.class);
        registerDaoClass(TechSkillModelDao.class);
        registerDaoClass(WeekBirthdayPersonDao.class);
        registerDaoClass(GroupSkillModelDao.class);
        registerDaoClass(PostModelDao.class);
        registerDaoClass(ThankModelDao.class);
        registerDaoClass(JoinUsersWithHobbiesDao.class);
        registerDaoClass(DetailVoteDao.class);
        registerDaoClass(OptionModelDao.class);
        registerDaoClass(VacationStatisticDao.class);
        registerDaoClass(SpecializationDao.class);
        registerDaoClass(JoinReportWithSpeakerDao.class);
        registerDaoClass(VacationDao.class);
        registerDaoClass(AlbumPhotoModelDao.class);
        registerDaoClass(AlbumModelDao.class);
        registerDaoClass(GuestSpeakerDao.class);
        registerDaoClass(PollModelDao.class);
        registerDaoClass(GroupHobbyModelDao.class);
        registerDaoClass(TrustMessageDao.class);
        registerDaoClass(PermissionGroupDao.class);
        registerDaoClass(JoinUsersWithKnowSkillsDao.class);
        registerDaoClass(JoinOptionsWithDetailVoteDao.class);
        registerDaoClass(UserModelDao.class);
        registerDaoClass(AttachmentDao.class);
        registerDaoClass(ReportDao.class);
        registerDaoClass(ThankStatisticModelDao.class);
        registerDaoClass(HobbyModelDao.class);
        registerDaoClass(JoinUserWithPermissionGroupDao.class);
        registerDaoClass(ThankReasonDao.class);
        registerDaoClass(MessageAuthorModelDao.class);
        registerDaoClass(MessageExtraDataDao.class);
        registerDaoClass(JoinUsersWithInformSkillsDao.class);
        registerDaoClass(ChartDataDao.class);
        registerDaoClass(ChartOptionDao.class);
        registerDaoClass(ChartTopUserDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches entities per session, so within one session loading the same key
        // returns the same object. Each call builds a separate DaoSession with its own cache over
        // the same db.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope, for example IdentityScopeType.None to turn off entity
        // caching for this session only.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
