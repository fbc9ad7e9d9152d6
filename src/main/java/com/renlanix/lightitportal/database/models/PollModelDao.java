/*
 * Maps PollModel entities to rows of the POLL_MODEL table for greenDAO's AbstractDao, keyed by the
 * nullable Long _id column. Writes go through bindValues, which fills the 1-based parameters of a
 * statement. Reads go through readKey and readEntity, which take columns from a cursor starting at
 * a given offset. Both follow the column order set by Properties and createTable. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, and _queryMessageModel_PollModelList
 * lists the rows whose MESSAGE_ID matches one message, using a query built once and cached in a
 * field.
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
 * DAO for table "POLL_MODEL".
 */
public class PollModelDao extends AbstractDao<PollModel, Long> {

    public static final String TABLENAME = "POLL_MODEL";

    /**
     * Properties of entity PollModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, and it must match the column
         * order in createTable, the bind index minus one in bindValues and the cursor offset in
         * readEntity. Adding or reordering a column therefore means changing all four.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Votes = new Property(2, int.class, "votes", false, "VOTES");
        public final static Property MessageId = new Property(3, long.class, "messageId", false, "MESSAGE_ID");
    }

    /**
     * Stays null until the first _queryMessageModel_PollModelList call builds it, then is reused
     * by every later call; it is only assigned inside the DAO's lock, so two threads cannot both
     * build it.
     */
    private Query<PollModel> messageModel_PollModelListQuery;

    public PollModelDao(DaoConfig config) {
        super(config);
    }

    public PollModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VOTES and MESSAGE_ID are NOT NULL because they map to primitive fields, while _id and
        // VALUE map to reference types and may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"POLL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"VALUE\" TEXT," + // 1: value
                "\"VOTES\" INTEGER NOT NULL," + // 2: votes
                "\"MESSAGE_ID\" INTEGER NOT NULL);"); // 3: messageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLL_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PollModel entity) {
        // Clearing first means a null id or value skipped below binds SQL NULL, instead of the
        // value left from a previous entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the row id itself, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getVotes());
        stmt.bindLong(4, entity.getMessageId());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PollModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which is nonzero when other
        // columns come first; with offset 4, _id is read from column 4 and VALUE from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PollModel readEntity(Cursor cursor, int offset) {
        // votes and messageId are read without isNull checks because their columns are NOT NULL,
        // while id and value turn a NULL column into null.
        PollModel entity = new PollModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getInt(offset + 2), // votes
            cursor.getLong(offset + 3) // messageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PollModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVotes(cursor.getInt(offset + 2));
        entity.setMessageId(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(PollModel entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it means getKey and hasKey report
        // it afterwards, e.g. rowId 9 sets id to 9L and returns 9.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PollModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PollModel entity) {
        // Dereferences entity, so a null entity throws NullPointerException, unlike getKey, which
        // returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "pollModelList" to-many relationship of MessageModel. */
    public List<PollModel> _queryMessageModel_PollModelList(Long messageId) {
        synchronized (this) {
            if (messageModel_PollModelListQuery == null) {
                QueryBuilder<PollModel> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real message id is set on every call
                // below, so one built query serves any message.
                queryBuilder.where(Properties.MessageId.eq(null));
                messageModel_PollModelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so the parameter
        // set next does not change one another thread is using.
        Query<PollModel> query = messageModel_PollModelListQuery.forCurrentThread();
        query.setParameter(0, messageId);
        return query.list();
    }

}
