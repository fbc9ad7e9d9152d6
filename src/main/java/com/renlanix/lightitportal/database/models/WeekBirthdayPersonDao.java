/*
 * Maps WeekBirthdayPerson to the SQLite table WEEK_BIRTHDAY_PERSON on top of greenDAO's
 * AbstractDao. Each Property ordinal is also the entity's cursor offset and, plus one, its bind
 * index. Schema code calls the static createTable and dropTable methods. On writes, bindValues
 * copies fields into a statement; on reads, readKey and readEntity rebuild entities from a cursor.
 * After an insert, updateKeyAfterInsert puts the row id SQLite assigned back into the entity.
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
 * DAO for table "WEEK_BIRTHDAY_PERSON".
 */
public class WeekBirthdayPersonDao extends AbstractDao<WeekBirthdayPerson, Long> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "WEEK_BIRTHDAY_PERSON";

    /**
     * Properties of entity WeekBirthdayPerson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must stay in step with the CREATE TABLE column order, the bind indexes and the
         * cursor offsets. For example, FirstName has ordinal 1, is read at offset + 1 and is bound
         * at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property PhotoThumbnailUrl = new Property(3, String.class, "photoThumbnailUrl", false, "PHOTO_THUMBNAIL_URL");
        public final static Property PhotoUrl = new Property(4, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property BirthDate = new Property(5, String.class, "birthDate", false, "BIRTH_DATE");
        public final static Property CurrentBirthDay = new Property(6, java.util.Date.class, "currentBirthDay", false, "CURRENT_BIRTH_DAY");
    }

    public WeekBirthdayPersonDao(DaoConfig config) {
        super(config);
    }

    public WeekBirthdayPersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL reads CREATE TABLE IF NOT EXISTS, so calling it again on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid, so a row inserted with a NULL
        // id gets a fresh number.
        db.execSQL("CREATE TABLE " + constraint + "\"WEEK_BIRTHDAY_PERSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"PHOTO_THUMBNAIL_URL\" TEXT," + // 3: photoThumbnailUrl
                "\"PHOTO_URL\" TEXT," + // 4: photoUrl
                "\"BIRTH_DATE\" TEXT," + // 5: birthDate
                "\"CURRENT_BIRTH_DAY\" INTEGER);"); // 6: currentBirthDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEEK_BIRTHDAY_PERSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeekBirthdayPerson entity) {
        // The statement can be reused across entities. Clearing first means a null field skipped
        // below is bound as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so column ordinal 0 is bound at index 1.
            stmt.bindLong(1, id);
        }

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

        String birthDate = entity.getBirthDate();
        if (birthDate != null) {
            stmt.bindString(6, birthDate);
        }

        java.util.Date currentBirthDay = entity.getCurrentBirthDay();
        if (currentBirthDay != null) {
            // Stored as milliseconds since the epoch. readEntity rebuilds it with new Date(long),
            // so a value of 86400000 comes back as one day after the epoch.
            stmt.bindLong(7, currentBirthDay.getTime());
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeekBirthdayPerson entity) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The result is null when
        // _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeekBirthdayPerson readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, because getLong and getString would not yield
        // a null Long or String for a NULL column.
        WeekBirthdayPerson entity = new WeekBirthdayPerson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photoThumbnailUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthDate
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // currentBirthDay
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeekBirthdayPerson entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotoThumbnailUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentBirthDay(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeekBirthdayPerson entity, long rowId) {
        // Writes SQLite's row id into the entity, so later getKey calls find the inserted row, and
        // returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeekBirthdayPerson entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeekBirthdayPerson entity) {
        // Calls getId directly, so the entity must not be null. An id of null reports "no key
        // yet".
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations on this entity type.
        return true;
    }

}
