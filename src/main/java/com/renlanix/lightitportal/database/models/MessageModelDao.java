/*
 * Maps MessageModel to the 14-column MESSAGE_MODEL table for greenDAO's AbstractDao, which calls
 * bindValues on insert and update and readEntity or readKey when loading rows. Four places fix the
 * column order and must agree: the Properties ordinals, the CREATE TABLE columns, the bind
 * positions (ordinal plus one) and the cursor reads (offset plus ordinal). The DAO also passes its
 * DaoSession to entities it attaches, which is what lets MessageModel resolve its author, extra
 * data and poll options on demand.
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
 * DAO for table "MESSAGE_MODEL".
 */
public class MessageModelDao extends AbstractDao<MessageModel, Long> {

    public static final String TABLENAME = "MESSAGE_MODEL";

    /**
     * Properties of entity MessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is "_id", the primary key and the column readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageType = new Property(1, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property CreatedDate = new Property(4, String.class, "createdDate", false, "CREATED_DATE");
        /**
         * Primitive fields such as this long map to NOT NULL columns, while String and Long fields
         * map to nullable ones.
         */
        public final static Property CreatedDateMillisec = new Property(5, long.class, "createdDateMillisec", false, "CREATED_DATE_MILLISEC");
        public final static Property EditDate = new Property(6, String.class, "editDate", false, "EDIT_DATE");
        public final static Property EditedDateMillisec = new Property(7, long.class, "editedDateMillisec", false, "EDITED_DATE_MILLISEC");
        public final static Property SimpleTimeCreated = new Property(8, String.class, "simpleTimeCreated", false, "SIMPLE_TIME_CREATED");
        public final static Property SimpleDateCreated = new Property(9, String.class, "simpleDateCreated", false, "SIMPLE_DATE_CREATED");
        public final static Property Actual = new Property(10, boolean.class, "actual", false, "ACTUAL");
        public final static Property CommentsCount = new Property(11, int.class, "commentsCount", false, "COMMENTS_COUNT");
        public final static Property AuthorId = new Property(12, Long.class, "authorId", false, "AUTHOR_ID");
        public final static Property ExtraDataId = new Property(13, long.class, "extraDataId", false, "EXTRA_DATA_ID");
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, attached entities get a null session, and their relation getters throw.
     */
    private DaoSession daoSession;

    public MessageModelDao(DaoConfig config) {
        super(config);
    }

    public MessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) runs CREATE TABLE IF NOT EXISTS "MESSAGE_MODEL"
        // (...), which does nothing when the table already exists. With false, a second call
        // raises an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MESSAGE_TYPE\" TEXT," + // 1: messageType
                "\"TITLE\" TEXT," + // 2: title
                "\"TEXT\" TEXT," + // 3: text
                "\"CREATED_DATE\" TEXT," + // 4: createdDate
                "\"CREATED_DATE_MILLISEC\" INTEGER NOT NULL," + // 5: createdDateMillisec
                "\"EDIT_DATE\" TEXT," + // 6: editDate
                "\"EDITED_DATE_MILLISEC\" INTEGER NOT NULL," + // 7: editedDateMillisec
                "\"SIMPLE_TIME_CREATED\" TEXT," + // 8: simpleTimeCreated
                "\"SIMPLE_DATE_CREATED\" TEXT," + // 9: simpleDateCreated
                "\"ACTUAL\" INTEGER NOT NULL," + // 10: actual
                "\"COMMENTS_COUNT\" INTEGER NOT NULL," + // 11: commentsCount
                "\"AUTHOR_ID\" INTEGER," + // 12: authorId
                "\"EXTRA_DATA_ID\" INTEGER NOT NULL);"); // 13: extraDataId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageModel entity) {
        // The statement is reused between rows. Clearing first makes a skipped null field bind
        // NULL instead of the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(2, messageType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }

        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(5, createdDate);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns. An unset
        // value goes in as 0.
        stmt.bindLong(6, entity.getCreatedDateMillisec());

        String editDate = entity.getEditDate();
        if (editDate != null) {
            stmt.bindString(7, editDate);
        }
        stmt.bindLong(8, entity.getEditedDateMillisec());

        String simpleTimeCreated = entity.getSimpleTimeCreated();
        if (simpleTimeCreated != null) {
            stmt.bindString(9, simpleTimeCreated);
        }

        String simpleDateCreated = entity.getSimpleDateCreated();
        if (simpleDateCreated != null) {
            stmt.bindString(10, simpleDateCreated);
        }
        // The boolean is stored as 1 or 0 in the INTEGER column ACTUAL.
        stmt.bindLong(11, entity.isActual() ? 1L : 0L);
        stmt.bindLong(12, entity.getCommentsCount());

        Long authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindLong(13, authorId);
        }
        // Position 14 is ordinal 13 plus one, the last column.
        stmt.bindLong(14, entity.getExtraDataId());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(MessageModel entity) {
        super.attachEntity(entity);
        // Runs after the base class has handled the entity, handing it this DAO's session so its
        // relation getters work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the same code reads rows
        // whose columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the column order. NOT NULL
        // columns are read without an isNull check.
        MessageModel entity = new MessageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdDate
            cursor.getLong(offset + 5), // createdDateMillisec
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // editDate
            cursor.getLong(offset + 7), // editedDateMillisec
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // simpleTimeCreated
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // simpleDateCreated
            cursor.getShort(offset + 10) != 0, // actual
            cursor.getInt(offset + 11), // commentsCount
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // authorId
            cursor.getLong(offset + 13) // extraDataId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageModel entity, int offset) {
        // Refreshes an existing object in place with the same column-to-field mapping. Relation
        // fields are not touched. getAuthor and getExtraData notice a changed key on their next
        // call, but a cached poll list stays until resetPollModelList.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedDateMillisec(cursor.getLong(offset + 5));
        entity.setEditDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEditedDateMillisec(cursor.getLong(offset + 7));
        entity.setSimpleTimeCreated(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSimpleDateCreated(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero value reads as true, matching the 1 or 0 that bindValues writes.
        entity.setActual(cursor.getShort(offset + 10) != 0);
        entity.setCommentsCount(cursor.getInt(offset + 11));
        entity.setAuthorId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setExtraDataId(cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageModel entity, long rowId) {
        // SQLite's row id is the INTEGER PRIMARY KEY _id, so it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageModel entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageModel entity) {
        // False means the entity has no id yet, from either insert or the API.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
