/*
 * Maps GuestSpeaker objects to and from the GUEST_SPEAKER table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity's fields into statement
 * parameters, and readKey and the readEntity methods rebuild entities from cursor columns. All of
 * them share one column order, so the Properties ordinals, the CREATE TABLE column list, the bind
 * positions and the cursor offsets must stay in step. After an insert, updateKeyAfterInsert stores
 * the new row id on the entity. The report-to-speakers lookup joins through
 * JOIN_REPORT_WITH_SPEAKER and caches its built query in a field shared by every call on this DAO.
 */
package com.renlanix.lightitportal.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "GUEST_SPEAKER".
 */
public class GuestSpeakerDao extends AbstractDao<GuestSpeaker, Long> {

    public static final String TABLENAME = "GUEST_SPEAKER";

    /**
     * Properties of entity GuestSpeaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It equals the cursor offset
         * readEntity uses and is one less than the bind position bindValues uses, so Email at 6 is
         * read from offset + 6 and bound at position 7. Only Id passes true as the primary-key
         * flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property PhotoThumbnailUrl = new Property(3, String.class, "photoThumbnailUrl", false, "PHOTO_THUMBNAIL_URL");
        public final static Property PhotoUrl = new Property(4, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property About = new Property(5, String.class, "about", false, "ABOUT");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Job = new Property(7, String.class, "job", false, "JOB");
    }

    /**
     * Starts null, is built on the first relationship lookup and is then reused by every later
     * call.
     */
    private Query<GuestSpeaker> report_GuestSpeakersQuery;

    public GuestSpeakerDao(DaoConfig config) {
        super(config);
    }

    public GuestSpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes execSQL fail
        // instead of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the row id and fills it in when an
        // insert leaves it unbound. Every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"GUEST_SPEAKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"PHOTO_THUMBNAIL_URL\" TEXT," + // 3: photoThumbnailUrl
                "\"PHOTO_URL\" TEXT," + // 4: photoUrl
                "\"ABOUT\" TEXT," + // 5: about
                "\"EMAIL\" TEXT," + // 6: email
                "\"JOB\" TEXT);"); // 7: job
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GUEST_SPEAKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuestSpeaker entity) {
        // Clearing first resets parameters left from an earlier use, so a field skipped below
        // because it is null is stored as NULL instead of an old value.
        stmt.clearBindings();

        // A null id leaves position 1 unbound, so the database picks the row id, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Positions are 1-based and follow the CREATE TABLE order. Each null string is skipped and
        // ends up as NULL.
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }

        String photoThumbnailUrl = entity.getPhotoThumbnailUrl();
        if (photoThumbnailUrl != null) {
            stmt.bindString(4, photoThumbnailUrl);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(5, photoUrl);
        }

        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(6, about);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(8, job);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuestSpeaker entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuestSpeaker readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the same code
        // works when other columns come before it. All eight columns are checked with isNull
        // because each may hold NULL.
        GuestSpeaker entity = new GuestSpeaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photoThumbnailUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // about
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // job
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuestSpeaker entity, int offset) {
        // Overwrites every field of an existing entity in place, so a NULL column clears the
        // matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotoThumbnailUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAbout(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJob(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuestSpeaker entity, long rowId) {
        // Writing the database-assigned row id back makes hasKey true for this entity afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuestSpeaker entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuestSpeaker entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "guestSpeakers" to-many relationship of Report. */
    public List<GuestSpeaker> _queryReport_GuestSpeakers(Long reportId) {
        // Locking on the DAO ensures that threads arriving together build and store the query only
        // once.
        synchronized (this) {
            if (report_GuestSpeakersQuery == null) {
                QueryBuilder<GuestSpeaker> queryBuilder = queryBuilder();
                // Matches this table's _id to SPEAKER_ID and keeps link rows whose REPORT_ID
                // equals the parameter. The reportId passed here only seeds the first build.
                queryBuilder.join(JoinReportWithSpeaker.class, JoinReportWithSpeakerDao.Properties.SpeakerId)
                    .where(JoinReportWithSpeakerDao.Properties.ReportId.eq(reportId));
                report_GuestSpeakersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the cached query, so setting the
        // parameter below cannot disturb a lookup on another thread.
        Query<GuestSpeaker> query = report_GuestSpeakersQuery.forCurrentThread();
        // Index 0 is the join's REPORT_ID condition, the only parameter. For example, 7 returns
        // the guest speakers linked to report 7, or an empty list.
        query.setParameter(0, reportId);
        return query.list();
    }

}
