/*
 * Maps ThankModel entities to the thirteen-column THANK_MODEL table for greenDAO, keyed by the
 * nullable Long _id. bindValues writes each field to its 1-based statement parameter, binding
 * wrappers and strings only when they are non-null. readEntity reads the fields back from a cursor
 * starting at a given offset and checks isNull before each nullable column. Properties,
 * createTable, bindValues and both readEntity methods must keep one column order, and
 * updateKeyAfterInsert copies the row id SQLite assigns back into the entity.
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
 * DAO for table "THANK_MODEL".
 */
public class ThankModelDao extends AbstractDao<ThankModel, Long> {

    public static final String TABLENAME = "THANK_MODEL";

    /**
     * Properties of entity ThankModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, 0 to 12 here; bindValues uses the
         * index plus one and readEntity uses offset plus the index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SenderId = new Property(1, long.class, "senderId", false, "SENDER_ID");
        public final static Property ReceiverId = new Property(2, long.class, "receiverId", false, "RECEIVER_ID");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        public final static Property Created = new Property(4, Long.class, "created", false, "CREATED");
        public final static Property Modified = new Property(5, Long.class, "modified", false, "MODIFIED");
        public final static Property Year = new Property(6, Long.class, "year", false, "YEAR");
        public final static Property Month = new Property(7, Long.class, "month", false, "MONTH");
        public final static Property OwnReason = new Property(8, String.class, "ownReason", false, "OWN_REASON");
        public final static Property NameReason = new Property(9, String.class, "nameReason", false, "NAME_REASON");
        public final static Property ReasonId = new Property(10, long.class, "reasonId", false, "REASON_ID");
        public final static Property ReasonIcon = new Property(11, String.class, "reasonIcon", false, "REASON_ICON");
        public final static Property IsFlipped = new Property(12, boolean.class, "isFlipped", false, "IS_FLIPPED");
    }

    public ThankModelDao(DaoConfig config) {
        super(config);
    }

    public ThankModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL marks the columns backed by primitive fields (the two ids, count, reasonId and
        // isFlipped); the rest may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"THANK_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SENDER_ID\" INTEGER NOT NULL," + // 1: senderId
                "\"RECEIVER_ID\" INTEGER NOT NULL," + // 2: receiverId
                "\"COUNT\" INTEGER NOT NULL," + // 3: count
                "\"CREATED\" INTEGER," + // 4: created
                "\"MODIFIED\" INTEGER," + // 5: modified
                "\"YEAR\" INTEGER," + // 6: year
                "\"MONTH\" INTEGER," + // 7: month
                "\"OWN_REASON\" TEXT," + // 8: ownReason
                "\"NAME_REASON\" TEXT," + // 9: nameReason
                "\"REASON_ID\" INTEGER NOT NULL," + // 10: reasonId
                "\"REASON_ICON\" TEXT," + // 11: reasonIcon
                "\"IS_FLIPPED\" INTEGER NOT NULL);"); // 12: isFlipped
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THANK_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThankModel entity) {
        // Clearing first makes every null field skipped below bind SQL NULL, instead of the value
        // left from the previous entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSenderId());
        stmt.bindLong(3, entity.getReceiverId());
        // count is an int widened to long for binding; readEntity reads it back with getInt.
        stmt.bindLong(4, entity.getCount());

        // Null checks keep created, modified, year and month as NULL in the table rather than 0,
        // so readEntity can give back null.
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }

        Long modified = entity.getModified();
        if (modified != null) {
            stmt.bindLong(6, modified);
        }

        Long year = entity.getYear();
        if (year != null) {
            stmt.bindLong(7, year);
        }

        Long month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(8, month);
        }

        String ownReason = entity.getOwnReason();
        if (ownReason != null) {
            stmt.bindString(9, ownReason);
        }

        String nameReason = entity.getNameReason();
        if (nameReason != null) {
            stmt.bindString(10, nameReason);
        }
        stmt.bindLong(11, entity.getReasonId());

        String reasonIcon = entity.getReasonIcon();
        if (reasonIcon != null) {
            stmt.bindString(12, reasonIcon);
        }
        // isFlipped is stored as 1 or 0 and read back as true for any nonzero value.
        stmt.bindLong(13, entity.getIsFlipped() ? 1L : 0L);
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThankModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThankModel readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, which matches the column order; with offset 0,
        // REASON_ID comes from column 10 and IS_FLIPPED from column 12.
        ThankModel entity = new ThankModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // senderId
            cursor.getLong(offset + 2), // receiverId
            cursor.getInt(offset + 3), // count
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // created
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // modified
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // year
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // month
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ownReason
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nameReason
            cursor.getLong(offset + 10), // reasonId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reasonIcon
            cursor.getShort(offset + 12) != 0 // isFlipped
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThankModel entity, int offset) {
        // Overwrites every field of an existing entity from the same columns as the other
        // readEntity, so a NULL column sets its field to null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSenderId(cursor.getLong(offset + 1));
        entity.setReceiverId(cursor.getLong(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setModified(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setYear(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMonth(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setOwnReason(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNameReason(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReasonId(cursor.getLong(offset + 10));
        entity.setReasonIcon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsFlipped(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ThankModel entity, long rowId) {
        // For an entity inserted with a null id, rowId 40 sets id to 40L and is returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThankModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThankModel entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
