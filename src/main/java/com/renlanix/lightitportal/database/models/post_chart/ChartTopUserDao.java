/*
 * Maps ChartTopUser objects to rows of the CHART_TOP_USER SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the schema. bindValues writes
 * an entity into a compiled insert or update statement, while readKey and the two readEntity
 * methods read a row back from a cursor. All of them share one column order: the Properties
 * ordinals, the CREATE TABLE columns, the 1-based bind indexes (ordinal plus one) and the cursor
 * offsets must stay in step, so a new column must go in the same position in each.
 */
package com.renlanix.lightitportal.database.models.post_chart;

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
 * DAO for table "CHART_TOP_USER".
 */
public class ChartTopUserDao extends AbstractDao<ChartTopUser, Long> {

    public static final String TABLENAME = "CHART_TOP_USER";

    /**
     * Properties of entity ChartTopUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". Each Property's ordinal is its column index
         * in the table and in readEntity, and its bind index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property PhotoThumbnailUrl = new Property(3, String.class, "photoThumbnailUrl", false, "PHOTO_THUMBNAIL_URL");
        public final static Property PhotoUrl = new Property(4, String.class, "photoUrl", false, "PHOTO_URL");
        /**
         * ThanksCount, IsApproved and IsDismissed are primitives, so their columns are NOT NULL
         * and they are bound and read without null checks.
         */
        public final static Property ThanksCount = new Property(5, int.class, "thanksCount", false, "THANKS_COUNT");
        public final static Property IsApproved = new Property(6, boolean.class, "isApproved", false, "IS_APPROVED");
        public final static Property IsDismissed = new Property(7, boolean.class, "isDismissed", false, "IS_DISMISSED");
    }

    public ChartTopUserDao(DaoConfig config) {
        super(config);
    }

    public ChartTopUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHART_TOP_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"PHOTO_THUMBNAIL_URL\" TEXT," + // 3: photoThumbnailUrl
                "\"PHOTO_URL\" TEXT," + // 4: photoUrl
                "\"THANKS_COUNT\" INTEGER NOT NULL," + // 5: thanksCount
                "\"IS_APPROVED\" INTEGER NOT NULL," + // 6: isApproved
                "\"IS_DISMISSED\" INTEGER NOT NULL);"); // 7: isDismissed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHART_TOP_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChartTopUser entity) {
        // The statement may be reused for several entities; clearing first means a field skipped
        // below as null is written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves "_id" unbound, so on insert SQLite assigns a new row id to this INTEGER
        // PRIMARY KEY, and updateKeyAfterInsert copies it into the entity.
        if (id != null) {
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
        stmt.bindLong(6, entity.getThanksCount());
        // Booleans are stored as 1 or 0 in INTEGER columns; readEntity reads a stored 1 back as
        // true and 0 as false.
        stmt.bindLong(7, entity.getIsApproved() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsDismissed() ? 1L : 0L);
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChartTopUser entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is read from the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChartTopUser readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight consecutive columns starting at offset; with offset 3 the
        // id comes from column 3 and isDismissed from column 10. Nullable columns become null
        // through isNull, and primitive ones are read directly.
        ChartTopUser entity = new ChartTopUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photoThumbnailUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photoUrl
            cursor.getInt(offset + 5), // thanksCount
            cursor.getShort(offset + 6) != 0, // isApproved
            cursor.getShort(offset + 7) != 0 // isDismissed
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChartTopUser entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotoThumbnailUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThanksCount(cursor.getInt(offset + 5));
        entity.setIsApproved(cursor.getShort(offset + 6) != 0);
        entity.setIsDismissed(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChartTopUser entity, long rowId) {
        // Receives the row id SQLite returned; for example, inserting with a null id that SQLite
        // assigns 42 leaves getId() at 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChartTopUser entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChartTopUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update calls on these entities.
        return true;
    }

}
