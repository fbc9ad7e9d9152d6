/*
 * Maps PostModel entities to the POST_MODEL table for greenDAO, keyed by the nullable Long _id
 * column, with the favorite and read flags stored as INTEGER 1 or 0. bindValues writes an entity
 * into the 1-based parameters of a statement, and readEntity rebuilds one from a cursor at a given
 * column offset, in the order set by Properties and createTable. The DAO also keeps the DaoSession
 * passed to its two-argument constructor and hands it to each entity in attachEntity.
 * PostModel.getMessage needs that session to load its MessageModel.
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
 * DAO for table "POST_MODEL".
 */
public class PostModelDao extends AbstractDao<PostModel, Long> {

    public static final String TABLENAME = "POST_MODEL";

    /**
     * Properties of entity PostModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property Favorite = new Property(2, boolean.class, "favorite", false, "FAVORITE");
        public final static Property Read = new Property(3, boolean.class, "read", false, "READ");
        public final static Property MyVote = new Property(4, String.class, "myVote", false, "MY_VOTE");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null on, and
     * PostModel.getMessage throws DaoException for such entities.
     */
    private DaoSession daoSession;

    public PostModelDao(DaoConfig config) {
        super(config);
    }

    public PostModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE_ID, FAVORITE and READ are NOT NULL since they map to primitive fields; only _id
        // and MY_VOTE may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"POST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL," + // 1: messageId
                "\"FAVORITE\" INTEGER NOT NULL," + // 2: favorite
                "\"READ\" INTEGER NOT NULL," + // 3: read
                "\"MY_VOTE\" TEXT);"); // 4: myVote
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostModel entity) {
        // Clearing resets every slot of a reused statement, so a skipped null id or myVote binds
        // SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessageId());
        // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(3, entity.isFavorite() ? 1L : 0L);
        stmt.bindLong(4, entity.isRead() ? 1L : 0L);

        String myVote = entity.getMyVote();
        if (myVote != null) {
            stmt.bindString(5, myVote);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PostModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(PostModel entity) {
        // After the base call, the session is set on the entity, so a PostModel returned by this
        // DAO can resolve its message lazily.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PostModel readEntity(Cursor cursor, int offset) {
        // getShort(...) != 0 reads the stored flags, so 1 gives true and 0 gives false; offset
        // shifts every column, e.g. with offset 3, MY_VOTE is read from column 7.
        PostModel entity = new PostModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // messageId
            cursor.getShort(offset + 2) != 0, // favorite
            cursor.getShort(offset + 3) != 0, // read
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // myVote
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getLong(offset + 1));
        entity.setFavorite(cursor.getShort(offset + 2) != 0);
        entity.setRead(cursor.getShort(offset + 3) != 0);
        entity.setMyVote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PostModel entity, long rowId) {
        // Copies the row id SQLite assigned, which is how an entity inserted with a null id gets
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PostModel entity) {
        // Dereferences entity, so it needs a non-null argument, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
