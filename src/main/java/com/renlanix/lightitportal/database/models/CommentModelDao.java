/*
 * Maps CommentModel to the COMMENT_MODEL table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues copies an entity's fields into an insert or update
 * statement, and readEntity and readKey rebuild entities from a cursor. Properties, the CREATE
 * TABLE text, the bind indexes and the cursor offsets all share one column order, so they must
 * change together. After an insert the new row id is written back into the entity. Attached
 * entities receive this DAO's session so their author can be loaded lazily.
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
 * DAO for table "COMMENT_MODEL".
 */
public class CommentModelDao extends AbstractDao<CommentModel, Long> {

    public static final String TABLENAME = "COMMENT_MODEL";

    /**
     * Properties of entity CommentModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. CreatedDate is 3, so it is read at offset + 3
         * and bound at index 4, because statement binding counts from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property CreatedDate = new Property(3, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedDateMillisec = new Property(4, long.class, "createdDateMillisec", false, "CREATED_DATE_MILLISEC");
        public final static Property AuthorId = new Property(5, long.class, "authorId", false, "AUTHOR_ID");
    }

    /**
     * Null when the one-argument constructor is used; attached entities then get no session, and
     * getAuthor throws.
     */
    private DaoSession daoSession;

    public CommentModelDao(DaoConfig config) {
        super(config);
    }

    public CommentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL," + // 1: messageId
                "\"TEXT\" TEXT," + // 2: text
                "\"CREATED_DATE\" TEXT," + // 3: createdDate
                "\"CREATED_DATE_MILLISEC\" INTEGER NOT NULL," + // 4: createdDateMillisec
                "\"AUTHOR_ID\" INTEGER NOT NULL);"); // 5: authorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentModel entity) {
        // Clearing first stops values of the previously bound entity from staying in slots that
        // the null checks below skip.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, and SQLite then assigns a fresh row id to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessageId());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(4, createdDate);
        }
        stmt.bindLong(5, entity.getCreatedDateMillisec());
        stmt.bindLong(6, entity.getAuthorId());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(CommentModel entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getAuthor needs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so ordinal n is read at
        // offset + n.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommentModel readEntity(Cursor cursor, int offset) {
        CommentModel entity = new CommentModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdDate
            cursor.getLong(offset + 4), // createdDateMillisec
            cursor.getLong(offset + 5) // authorId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentModel entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedDateMillisec(cursor.getLong(offset + 4));
        entity.setAuthorId(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommentModel entity, long rowId) {
        // Example: a comment inserted with a null id and stored as row 42 then returns 42 from
        // getId(), so later updates and deletes reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentModel entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
