/*
 * Maps Report objects to the REPORT table through greenDAO, keyed by a Long id. createTable and
 * dropTable manage the schema. bindValues writes nineteen fields into a reused insert or update
 * statement, while readKey and the two readEntity methods read them back from a cursor. The
 * Properties ordinals, the CREATE TABLE columns, the bind indexes (ordinal plus one) and the
 * cursor offsets must change together. This DAO also keeps the DaoSession and hands it to each
 * entity it attaches, which is what lets Report load its attachments and speakers lazily.
 */
package com.renlanix.lightitportal.database.models.report;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.renlanix.lightitportal.database.models.DaoSession;

/**
 * DAO for table "REPORT".
 */
public class ReportDao extends AbstractDao<Report, Long> {

    public static final String TABLENAME = "REPORT";

    /**
     * Properties of entity Report.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N is column N in the table, offset + N in readEntity and bind index N + 1 in
         * bindValues; for example StatusInt, ordinal 3, binds at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Topic = new Property(1, String.class, "topic", false, "TOPIC");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        /**
         * StatusInt and IsSearched are primitives, so their columns are NOT NULL and they are
         * bound on every write.
         */
        public final static Property StatusInt = new Property(3, int.class, "statusInt", false, "STATUS_INT");
        public final static Property Meetup = new Property(4, Long.class, "meetup", false, "MEETUP");
        public final static Property Comment = new Property(5, String.class, "comment", false, "COMMENT");
        public final static Property Created = new Property(6, String.class, "created", false, "CREATED");
        public final static Property SimpleDateCreated = new Property(7, String.class, "simpleDateCreated", false, "SIMPLE_DATE_CREATED");
        /**
         * Each of the three forms of a date (raw string, simple-date string, milliseconds) gets
         * its own column; nothing here converts one form into another.
         */
        public final static Property CreatedInMillisec = new Property(8, Long.class, "createdInMillisec", false, "CREATED_IN_MILLISEC");
        public final static Property Modified = new Property(9, String.class, "modified", false, "MODIFIED");
        public final static Property SimpleDateModified = new Property(10, String.class, "simpleDateModified", false, "SIMPLE_DATE_MODIFIED");
        public final static Property ModifiedInMillisec = new Property(11, Long.class, "modifiedInMillisec", false, "MODIFIED_IN_MILLISEC");
        public final static Property AvailabilityDate = new Property(12, String.class, "availabilityDate", false, "AVAILABILITY_DATE");
        public final static Property SimpleDateAvailability = new Property(13, String.class, "simpleDateAvailability", false, "SIMPLE_DATE_AVAILABILITY");
        public final static Property AvailabilityInMillisec = new Property(14, Long.class, "availabilityInMillisec", false, "AVAILABILITY_IN_MILLISEC");
        public final static Property MeetupDate = new Property(15, String.class, "meetupDate", false, "MEETUP_DATE");
        public final static Property MeetupInMillisec = new Property(16, Long.class, "meetupInMillisec", false, "MEETUP_IN_MILLISEC");
        public final static Property SimpleDateMeetup = new Property(17, String.class, "simpleDateMeetup", false, "SIMPLE_DATE_MEETUP");
        public final static Property IsSearched = new Property(18, boolean.class, "isSearched", false, "IS_SEARCHED");
    }

    /**
     * Kept so attachEntity can hand it to each Report; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public ReportDao(DaoConfig config) {
        super(config);
    }

    public ReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Report's lazy getters depend on this; without it, attached entities receive a null
        // session and those getters throw DaoException.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TOPIC\" TEXT," + // 1: topic
                "\"STATUS\" TEXT," + // 2: status
                "\"STATUS_INT\" INTEGER NOT NULL," + // 3: statusInt
                "\"MEETUP\" INTEGER," + // 4: meetup
                "\"COMMENT\" TEXT," + // 5: comment
                "\"CREATED\" TEXT," + // 6: created
                "\"SIMPLE_DATE_CREATED\" TEXT," + // 7: simpleDateCreated
                "\"CREATED_IN_MILLISEC\" INTEGER," + // 8: createdInMillisec
                "\"MODIFIED\" TEXT," + // 9: modified
                "\"SIMPLE_DATE_MODIFIED\" TEXT," + // 10: simpleDateModified
                "\"MODIFIED_IN_MILLISEC\" INTEGER," + // 11: modifiedInMillisec
                "\"AVAILABILITY_DATE\" TEXT," + // 12: availabilityDate
                "\"SIMPLE_DATE_AVAILABILITY\" TEXT," + // 13: simpleDateAvailability
                "\"AVAILABILITY_IN_MILLISEC\" INTEGER," + // 14: availabilityInMillisec
                "\"MEETUP_DATE\" TEXT," + // 15: meetupDate
                "\"MEETUP_IN_MILLISEC\" INTEGER," + // 16: meetupInMillisec
                "\"SIMPLE_DATE_MEETUP\" TEXT," + // 17: simpleDateMeetup
                "\"IS_SEARCHED\" INTEGER NOT NULL);"); // 18: isSearched
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Report entity) {
        // The statement may be reused across entities; clearing first means each null field
        // skipped below is written as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite picks the row id on insert and updateKeyAfterInsert
        // copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(2, topic);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
        // Bound without a null check because statusInt is a primitive int and its column is NOT
        // NULL.
        stmt.bindLong(4, entity.getStatusInt());

        // meetup is a Long, so null leaves the column NULL rather than 0.
        Long meetup = entity.getMeetup();
        if (meetup != null) {
            stmt.bindLong(5, meetup);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(6, comment);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(7, created);
        }

        String simpleDateCreated = entity.getSimpleDateCreated();
        if (simpleDateCreated != null) {
            stmt.bindString(8, simpleDateCreated);
        }

        // Millisecond timestamps are bound as 64-bit integers; a null keeps the column NULL.
        Long createdInMillisec = entity.getCreatedInMillisec();
        if (createdInMillisec != null) {
            stmt.bindLong(9, createdInMillisec);
        }

        String modified = entity.getModified();
        if (modified != null) {
            stmt.bindString(10, modified);
        }

        String simpleDateModified = entity.getSimpleDateModified();
        if (simpleDateModified != null) {
            stmt.bindString(11, simpleDateModified);
        }

        Long modifiedInMillisec = entity.getModifiedInMillisec();
        if (modifiedInMillisec != null) {
            stmt.bindLong(12, modifiedInMillisec);
        }

        String availabilityDate = entity.getAvailabilityDate();
        if (availabilityDate != null) {
            stmt.bindString(13, availabilityDate);
        }

        String simpleDateAvailability = entity.getSimpleDateAvailability();
        if (simpleDateAvailability != null) {
            stmt.bindString(14, simpleDateAvailability);
        }

        Long availabilityInMillisec = entity.getAvailabilityInMillisec();
        if (availabilityInMillisec != null) {
            stmt.bindLong(15, availabilityInMillisec);
        }

        String meetupDate = entity.getMeetupDate();
        if (meetupDate != null) {
            stmt.bindString(16, meetupDate);
        }

        Long meetupInMillisec = entity.getMeetupInMillisec();
        if (meetupInMillisec != null) {
            stmt.bindLong(17, meetupInMillisec);
        }

        String simpleDateMeetup = entity.getSimpleDateMeetup();
        if (simpleDateMeetup != null) {
            stmt.bindString(18, simpleDateMeetup);
        }
        // Stored as 1 or 0; readEntity reads 1 back as true and 0 as false.
        stmt.bindLong(19, entity.getIsSearched() ? 1L : 0L);
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Report entity) {
        // Wrapping the Android statement lets both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Report entity) {
        // The base class attaches the entity first; the session is then set so Report's lazy
        // getters can reach the other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset, where this entity's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Report readEntity(Cursor cursor, int offset) {
        // Creates a Report from nineteen columns starting at offset; with offset 0, statusInt is
        // column 3 and isSearched column 18. Object-typed columns are null-checked, primitives are
        // read directly, and the three lists stay null for the lazy getters.
        Report entity = new Report( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.getInt(offset + 3), // statusInt
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // meetup
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // comment
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // created
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // simpleDateCreated
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createdInMillisec
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // modified
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // simpleDateModified
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // modifiedInMillisec
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // availabilityDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // simpleDateAvailability
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // availabilityInMillisec
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // meetupDate
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // meetupInMillisec
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // simpleDateMeetup
            cursor.getShort(offset + 18) != 0 // isSearched
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Report entity, int offset) {
        // Overwrites each column-backed field of an existing entity with the same mapping as the
        // constructor version; the list fields and the session are left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatusInt(cursor.getInt(offset + 3));
        entity.setMeetup(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setComment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSimpleDateCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedInMillisec(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setModified(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSimpleDateModified(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setModifiedInMillisec(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setAvailabilityDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSimpleDateAvailability(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAvailabilityInMillisec(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setMeetupDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMeetupInMillisec(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSimpleDateMeetup(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsSearched(cursor.getShort(offset + 18) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Report entity, long rowId) {
        // Stores the row id SQLite returned, for example 15, in the entity; that is also the id
        // getAttachments later queries by.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Report entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Report entity) {
        // True once the entity has an id, whether the caller set it, it was read from a row or it
        // was assigned after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class perform updates on Report rows.
        return true;
    }

}
