/*
 * Maps MessageExtraData objects to the MESSAGE_EXTRA_DATA table through greenDAO. Thirteen columns
 * keep one order throughout: Property ordinals and cursor offsets 0 to 12, statement positions 1
 * to 13 and the column list in createTable, so adding or moving a field means changing all four
 * together. bindValues fills reused insert and update statements, the readEntity pair builds or
 * refreshes objects from a cursor, and updateKeyAfterInsert copies the SQLite row id into the
 * entity. chartData has no column and is neither written nor read.
 */
package com.renlanix.lightitportal.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_EXTRA_DATA".
 */
public class MessageExtraDataDao extends AbstractDao<MessageExtraData, Long> {

    public static final String TABLENAME = "MESSAGE_EXTRA_DATA";

    /**
     * Properties of entity MessageExtraData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on _id; the true flag marks it as the key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared boolean, but the column is INTEGER holding 1 or 0.
         */
        public final static Property Important = new Property(1, boolean.class, "important", false, "IMPORTANT");
        public final static Property EventDate = new Property(2, String.class, "eventDate", false, "EVENT_DATE");
        public final static Property RelevanceMillisec = new Property(3, Long.class, "relevanceMillisec", false, "RELEVANCE_MILLISEC");
        public final static Property PollEndDate = new Property(4, String.class, "pollEndDate", false, "POLL_END_DATE");
        public final static Property PollEndDateMilliseconds = new Property(5, Long.class, "pollEndDateMilliseconds", false, "POLL_END_DATE_MILLISECONDS");
        public final static Property DateTime = new Property(6, String.class, "dateTime", false, "DATE_TIME");
        /**
         * Besides IMPORTANT, the only non-key column declared NOT NULL, matching the primitive
         * field.
         */
        public final static Property DateTimeMillisecconds = new Property(7, long.class, "dateTimeMillisecconds", false, "DATE_TIME_MILLISECCONDS");
        public final static Property EventDateToDisplay = new Property(8, String.class, "eventDateToDisplay", false, "EVENT_DATE_TO_DISPLAY");
        public final static Property Location = new Property(9, String.class, "location", false, "LOCATION");
        public final static Property LocationUrl = new Property(10, String.class, "locationUrl", false, "LOCATION_URL");
        public final static Property PollType = new Property(11, String.class, "pollType", false, "POLL_TYPE");
        public final static Property ChartType = new Property(12, String.class, "chartType", false, "CHART_TYPE");
    }

    public MessageExtraDataDao(DaoConfig config) {
        super(config);
    }

    public MessageExtraDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IMPORTANT and DATE_TIME_MILLISECCONDS are NOT NULL; every other non-key column accepts
        // NULL, which is what an unbound parameter writes.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_EXTRA_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"IMPORTANT\" INTEGER NOT NULL," + // 1: important
                "\"EVENT_DATE\" TEXT," + // 2: eventDate
                "\"RELEVANCE_MILLISEC\" INTEGER," + // 3: relevanceMillisec
                "\"POLL_END_DATE\" TEXT," + // 4: pollEndDate
                "\"POLL_END_DATE_MILLISECONDS\" INTEGER," + // 5: pollEndDateMilliseconds
                "\"DATE_TIME\" TEXT," + // 6: dateTime
                "\"DATE_TIME_MILLISECCONDS\" INTEGER NOT NULL," + // 7: dateTimeMillisecconds
                "\"EVENT_DATE_TO_DISPLAY\" TEXT," + // 8: eventDateToDisplay
                "\"LOCATION\" TEXT," + // 9: location
                "\"LOCATION_URL\" TEXT," + // 10: locationUrl
                "\"POLL_TYPE\" TEXT," + // 11: pollType
                "\"CHART_TYPE\" TEXT);"); // 12: chartType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, dropping a missing table
        // fails in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_EXTRA_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageExtraData entity) {
        // Clears leftovers from the previous use of this cached statement; any nullable field
        // skipped below is then written as NULL rather than the earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
        // Stores true as 1 and false as 0; always bound since the column is NOT NULL.
        stmt.bindLong(2, entity.isImportant() ? 1L : 0L);

        String eventDate = entity.getEventDate();
        if (eventDate != null) {
            stmt.bindString(3, eventDate);
        }

        Long relevanceMillisec = entity.getRelevanceMillisec();
        if (relevanceMillisec != null) {
            // The Long is unboxed only after the null check, so a missing value leaves parameter 4
            // NULL instead of throwing.
            stmt.bindLong(4, relevanceMillisec);
        }

        String pollEndDate = entity.getPollEndDate();
        if (pollEndDate != null) {
            stmt.bindString(5, pollEndDate);
        }

        Long pollEndDateMilliseconds = entity.getPollEndDateMilliseconds();
        if (pollEndDateMilliseconds != null) {
            stmt.bindLong(6, pollEndDateMilliseconds);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(7, dateTime);
        }
        // Always bound: an unset value is stored as 0, not NULL.
        stmt.bindLong(8, entity.getDateTimeMillisecconds());

        String eventDateToDisplay = entity.getEventDateToDisplay();
        if (eventDateToDisplay != null) {
            stmt.bindString(9, eventDateToDisplay);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(10, location);
        }

        String locationUrl = entity.getLocationUrl();
        if (locationUrl != null) {
            stmt.bindString(11, locationUrl);
        }

        String pollType = entity.getPollType();
        if (pollType != null) {
            stmt.bindString(12, pollType);
        }

        String chartType = entity.getChartType();
        if (chartType != null) {
            stmt.bindString(13, chartType);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageExtraData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset, null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageExtraData readEntity(Cursor cursor, int offset) {
        // Reads column offset + n for ordinal n; with offset 0, location comes from column 9 and
        // chartType from column 12. For important, any nonzero value reads as true, so the 1 and 0
        // written by bindValues round-trip to true and false.
        MessageExtraData entity = new MessageExtraData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // important
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // relevanceMillisec
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pollEndDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // pollEndDateMilliseconds
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dateTime
            cursor.getLong(offset + 7), // dateTimeMillisecconds
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // eventDateToDisplay
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // location
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locationUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pollType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // chartType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageExtraData entity, int offset) {
        // Overwrites every stored field of an existing object in place; chartData is left as it
        // was, since no column holds it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same rule as the constructor form: nonzero means important.
        entity.setImportant(cursor.getShort(offset + 1) != 0);
        entity.setEventDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRelevanceMillisec(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPollEndDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPollEndDateMilliseconds(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateTimeMillisecconds(cursor.getLong(offset + 7));
        entity.setEventDateToDisplay(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocation(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPollType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChartType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageExtraData entity, long rowId) {
        // Stores the row id SQLite chose when id was null; when an id was given, the INTEGER
        // PRIMARY KEY uses that value as row id, so the two match.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageExtraData entity) {
        if (entity != null) {
            // A null entity gives a null key; otherwise the id, which may itself be null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageExtraData entity) {
        // False until an id is set or assigned after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets an existing instance be refreshed through the three-argument
        // readEntity.
        return true;
    }

}
