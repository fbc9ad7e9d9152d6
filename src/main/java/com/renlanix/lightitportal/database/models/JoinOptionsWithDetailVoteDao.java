/*
 * Maps JoinOptionsWithDetailVote link rows to and from the JOIN_OPTIONS_WITH_DETAIL_VOTE table
 * through greenDAO's AbstractDao. The static methods create and drop the table. bindValues and the
 * readEntity methods move the three fields in the column order declared by Properties.
 * updateKeyAfterInsert copies the assigned row id back onto the entity, and getKey and hasKey read
 * it from there.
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
 * DAO for table "JOIN_OPTIONS_WITH_DETAIL_VOTE".
 */
public class JoinOptionsWithDetailVoteDao extends AbstractDao<JoinOptionsWithDetailVote, Long> {

    public static final String TABLENAME = "JOIN_OPTIONS_WITH_DETAIL_VOTE";

    /**
     * Properties of entity JoinOptionsWithDetailVote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DetailVoteId = new Property(1, long.class, "detailVoteId", false, "DETAIL_VOTE_ID");
        /**
         * Ordinals are cursor offsets and one less than bind positions, so OPTION_MODEL_ID is read
         * at offset + 2 and bound at position 3.
         */
        public final static Property OptionModelId = new Property(2, long.class, "optionModelId", false, "OPTION_MODEL_ID");
    }

    public JoinOptionsWithDetailVoteDao(DaoConfig config) {
        super(config);
    }

    public JoinOptionsWithDetailVoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_OPTIONS_WITH_DETAIL_VOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"DETAIL_VOTE_ID\" INTEGER NOT NULL," + // 1: detailVoteId
                "\"OPTION_MODEL_ID\" INTEGER NOT NULL);"); // 2: optionModelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_OPTIONS_WITH_DETAIL_VOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinOptionsWithDetailVote entity) {
        // Clearing resets earlier parameters, so a null id leaves position 1 as NULL and the
        // database assigns the row id on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check is needed for primitive longs; an unset link id is written as 0.
        stmt.bindLong(2, entity.getDetailVoteId());
        stmt.bindLong(3, entity.getOptionModelId());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinOptionsWithDetailVote entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinOptionsWithDetailVote readEntity(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor row; only the id column needs an
        // isNull check.
        JoinOptionsWithDetailVote entity = new JoinOptionsWithDetailVote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // detailVoteId
            cursor.getLong(offset + 2) // optionModelId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinOptionsWithDetailVote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailVoteId(cursor.getLong(offset + 1));
        entity.setOptionModelId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(JoinOptionsWithDetailVote entity, long rowId) {
        // Copies the new row id into the entity, so hasKey returns true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinOptionsWithDetailVote entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinOptionsWithDetailVote entity) {
        // A null entity throws here, while getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
