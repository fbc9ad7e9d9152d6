/*
 * Maps ThankStatisticModel to the THANK_STATISTIC_MODEL table through greenDAO's AbstractDao, with
 * a Long key in _id. The columns run id, thanksLeft, isReceivedThanksExists,
 * totalReceivedMonthThanks. bindValues fills statement slots 1 to 4 and both readEntity methods
 * read cursor columns offset+0 to offset+3 in that order, so createTable, Properties and these
 * methods must change together. Only the id can be null; the other three columns are NOT NULL
 * because their fields are primitives.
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
 * DAO for table "THANK_STATISTIC_MODEL".
 */
public class ThankStatisticModelDao extends AbstractDao<ThankStatisticModel, Long> {

    public static final String TABLENAME = "THANK_STATISTIC_MODEL";

    /**
     * Properties of entity ThankStatisticModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ThanksLeft = new Property(1, int.class, "thanksLeft", false, "THANKS_LEFT");
        /**
         * The boolean property sits on an INTEGER column; the conversion happens in bindValues and
         * readEntity.
         */
        public final static Property IsReceivedThanksExists = new Property(2, boolean.class, "isReceivedThanksExists", false, "IS_RECEIVED_THANKS_EXISTS");
        public final static Property TotalReceivedMonthThanks = new Property(3, int.class, "totalReceivedMonthThanks", false, "TOTAL_RECEIVED_MONTH_THANKS");
    }

    public ThankStatisticModelDao(DaoConfig config) {
        super(config);
    }

    public ThankStatisticModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"THANK_STATISTIC_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"THANKS_LEFT\" INTEGER NOT NULL," + // 1: thanksLeft
                "\"IS_RECEIVED_THANKS_EXISTS\" INTEGER NOT NULL," + // 2: isReceivedThanksExists
                "\"TOTAL_RECEIVED_MONTH_THANKS\" INTEGER NOT NULL);"); // 3: totalReceivedMonthThanks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THANK_STATISTIC_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThankStatisticModel entity) {
        // Clearing leaves the id slot NULL when the id is null, which lets SQLite assign the
        // INTEGER PRIMARY KEY on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive fields are bound without a null check, which keeps the NOT NULL columns
        // filled.
        stmt.bindLong(2, entity.getThanksLeft());
        // true is stored as 1 and false as 0.
        stmt.bindLong(3, entity.getIsReceivedThanksExists() ? 1L : 0L);
        stmt.bindLong(4, entity.getTotalReceivedMonthThanks());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThankStatisticModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThankStatisticModel readEntity(Cursor cursor, int offset) {
        // Builds the entity through the full constructor, with offset as the cursor column of this
        // entity's first field. getShort(offset + 2) != 0 turns any nonzero stored value into
        // true, so 1 and 2 both read as true.
        ThankStatisticModel entity = new ThankStatisticModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // thanksLeft
            cursor.getShort(offset + 2) != 0, // isReceivedThanksExists
            cursor.getInt(offset + 3) // totalReceivedMonthThanks
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThankStatisticModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThanksLeft(cursor.getInt(offset + 1));
        entity.setIsReceivedThanksExists(cursor.getShort(offset + 2) != 0);
        entity.setTotalReceivedMonthThanks(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ThankStatisticModel entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so its id is set after an insert
        // with a null id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThankStatisticModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThankStatisticModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
