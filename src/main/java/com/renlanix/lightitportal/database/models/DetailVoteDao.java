/*
 * Reads and writes DetailVote rows in the DETAIL_VOTE table on behalf of greenDAO's AbstractDao.
 * The three columns keep one order across Properties, the CREATE TABLE text, the bind indexes and
 * the cursor offsets. An insert writes the generated row id back into the entity. Entities
 * attached through this DAO get its session, so the voter can be loaded later.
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
 * DAO for table "DETAIL_VOTE".
 */
public class DetailVoteDao extends AbstractDao<DetailVote, Long> {

    public static final String TABLENAME = "DETAIL_VOTE";

    /**
     * Properties of entity DetailVote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Option = new Property(1, long.class, "option", false, "OPTION");
        /**
         * Ordinal 2, so it is read at offset + 2 and bound at statement index 3.
         */
        public final static Property AuthorId = new Property(2, long.class, "authorId", false, "AUTHOR_ID");
    }

    private DaoSession daoSession;

    public DetailVoteDao(DaoConfig config) {
        super(config);
    }

    public DetailVoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both non-key columns are NOT NULL, matching the primitive long fields, which can never
        // be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DETAIL_VOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"OPTION\" INTEGER NOT NULL," + // 1: option
                "\"AUTHOR_ID\" INTEGER NOT NULL);"); // 2: authorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAIL_VOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DetailVote entity) {
        // Resets all three slots, so an absent id below is sent as NULL rather than as the
        // previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id unbound lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOption());
        stmt.bindLong(3, entity.getAuthorId());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetailVote entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DetailVote entity) {
        super.attachEntity(entity);
        // Without this the entity keeps a null session, and getAuthorModel throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DetailVote readEntity(Cursor cursor, int offset) {
        // Built through the three-argument constructor, so authorModel stays null until
        // getAuthorModel loads it.
        DetailVote entity = new DetailVote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // option
            cursor.getLong(offset + 2) // authorId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DetailVote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOption(cursor.getLong(offset + 1));
        entity.setAuthorId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DetailVote entity, long rowId) {
        // Example: a vote inserted with a null id and stored as row 7 reports a getId() of 7
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DetailVote entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DetailVote entity) {
        // Throws NullPointerException on a null entity, where getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
