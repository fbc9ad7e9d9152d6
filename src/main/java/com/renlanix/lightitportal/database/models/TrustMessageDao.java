/*
 * Maps TrustMessage to the TRUST_MESSAGE table through greenDAO's AbstractDao, with Void as the
 * key type because the table declares no primary key column. The seven columns run text, authorId,
 * chat, isRead, identifier, createDate, simpleCreateDate. bindValues fills statement slots 1 to 7
 * and the readEntity methods read cursor columns offset+0 to offset+6, so the column order in
 * createTable, Properties and these methods must stay aligned. Every key method returns null or
 * false, so rows carry no key on the Java side.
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
 * DAO for table "TRUST_MESSAGE".
 */
public class TrustMessageDao extends AbstractDao<TrustMessage, Void> {

    public static final String TABLENAME = "TRUST_MESSAGE";

    /**
     * Properties of entity TrustMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * With no _id column, text is column 0, so the indexes here start one lower than in the
         * keyed DAOs.
         */
        public final static Property Text = new Property(0, String.class, "text", false, "TEXT");
        public final static Property AuthorId = new Property(1, Long.class, "authorId", false, "AUTHOR_ID");
        public final static Property Chat = new Property(2, String.class, "chat", false, "CHAT");
        public final static Property IsRead = new Property(3, boolean.class, "isRead", false, "IS_READ");
        public final static Property Identifier = new Property(4, String.class, "identifier", false, "IDENTIFIER");
        public final static Property CreateDate = new Property(5, String.class, "createDate", false, "CREATE_DATE");
        public final static Property SimpleCreateDate = new Property(6, String.class, "simpleCreateDate", false, "SIMPLE_CREATE_DATE");
    }

    public TrustMessageDao(DaoConfig config) {
        super(config);
    }

    public TrustMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only IS_READ is NOT NULL, since isRead is a primitive boolean; every other column
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TRUST_MESSAGE\" (" + //
                "\"TEXT\" TEXT," + // 0: text
                "\"AUTHOR_ID\" INTEGER," + // 1: authorId
                "\"CHAT\" TEXT," + // 2: chat
                "\"IS_READ\" INTEGER NOT NULL," + // 3: isRead
                "\"IDENTIFIER\" TEXT," + // 4: identifier
                "\"CREATE_DATE\" TEXT," + // 5: createDate
                "\"SIMPLE_CREATE_DATE\" TEXT);"); // 6: simpleCreateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRUST_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrustMessage entity) {
        // Clearing resets all seven slots to NULL, so each null field skipped below is stored as
        // NULL rather than a value from an earlier bind.
        stmt.clearBindings();

        String text = entity.getText();
        if (text != null) {
            // Slot 1 holds text because there is no id slot before it.
            stmt.bindString(1, text);
        }

        Long authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindLong(2, authorId);
        }

        String chat = entity.getChat();
        if (chat != null) {
            stmt.bindString(3, chat);
        }
        // isRead is bound on every call, as 1 for true and 0 for false, which keeps its NOT NULL
        // column filled.
        stmt.bindLong(4, entity.getIsRead() ? 1L : 0L);

        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(5, identifier);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(6, createDate);
        }

        String simpleCreateDate = entity.getSimpleCreateDate();
        if (simpleCreateDate != null) {
            stmt.bindString(7, simpleCreateDate);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TrustMessage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists; the column at offset + 0 is text, so it is not read as a key.
        return null;
    }

    @Override
    public TrustMessage readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before reading, so a NULL column gives null.
        // getShort(offset + 3) != 0 gives true for any nonzero isRead value.
        TrustMessage entity = new TrustMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // text
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // authorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chat
            cursor.getShort(offset + 3) != 0, // isRead
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // identifier
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // simpleCreateDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrustMessage entity, int offset) {
        entity.setText(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAuthorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsRead(cursor.getShort(offset + 3) != 0);
        entity.setIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSimpleCreateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Void updateKeyAfterInsert(TrustMessage entity, long rowId) {
        // There is no single primary key, so no key is kept.
        return null;
    }

    @Override
    public Void getKey(TrustMessage entity) {
        // Returns null for every entity, a null entity included, since there is no key field to
        // read.
        return null;
    }

    @Override
    public boolean hasKey(TrustMessage entity) {
        // Returns false for every entity, so no TrustMessage ever reports a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
