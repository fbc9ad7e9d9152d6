/*
 * Maps OptionModel to the three-column OPTION_MODEL table. Properties ordinal n is bind position
 * n+1 and cursor column offset+n. Options have no relations, so this DAO keeps no DaoSession and
 * gives none to its entities.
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
 * DAO for table "OPTION_MODEL".
 */
public class OptionModelDao extends AbstractDao<OptionModel, Long> {

    public static final String TABLENAME = "OPTION_MODEL";

    /**
     * Properties of entity OptionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * "_id" is the primary key. A null id is left unbound, so SQLite assigns it on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        /**
         * VOTES is NOT NULL because votes is a primitive int that defaults to 0.
         */
        public final static Property Votes = new Property(2, int.class, "votes", false, "VOTES");
    }

    public OptionModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class, since OptionModel has no relation to resolve.
     */
    public OptionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing table is left alone; with false, a second call raises
        // an SQLite error.
        db.execSQL("CREATE TABLE " + constraint + "\"OPTION_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"VALUE\" TEXT," + // 1: value
                "\"VOTES\" INTEGER NOT NULL);"); // 2: votes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPTION_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OptionModel entity) {
        // Cleared first, so a null value binds NULL instead of the previous row's value in the
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        // Votes is always bound, so an unset count is stored as 0.
        stmt.bindLong(3, entity.getVotes());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OptionModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OptionModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor and column order. The detail votes are never read here.
        OptionModel entity = new OptionModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getInt(offset + 2) // votes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OptionModel entity, int offset) {
        // Refreshes an existing object in place, leaving its detailVote list as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVotes(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(OptionModel entity, long rowId) {
        // The row id is the INTEGER PRIMARY KEY, so it becomes the option's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OptionModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OptionModel entity) {
        // False for an option that has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
