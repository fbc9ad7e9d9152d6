/*
 * Maps AlbumModel to the ALBUM_MODEL table for greenDAO. It creates and drops the table, binds an
 * entity's eight columns into statements for writes, and rebuilds entities from cursor rows.
 * Column order is fixed across the Properties ordinals, the CREATE TABLE column list, the 1-based
 * bind indices and the cursor offsets, so a new column must go at the same position in all four.
 * Attached entities receive this DAO's DaoSession, which is what lets AlbumModel.getTempCover load
 * its photo.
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
 * DAO for table "ALBUM_MODEL".
 */
public class AlbumModelDao extends AbstractDao<AlbumModel, Long> {

    public static final String TABLENAME = "ALBUM_MODEL";

    /**
     * Properties of entity AlbumModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, from Id at 0 to TempCoverId at 7.
         * These match the cursor offsets in readEntity and, plus one, the bind indices.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property IsPublic = new Property(2, boolean.class, "isPublic", false, "IS_PUBLIC");
        public final static Property CreatedDateMillisec = new Property(3, long.class, "createdDateMillisec", false, "CREATED_DATE_MILLISEC");
        public final static Property EditDateMillisec = new Property(4, long.class, "editDateMillisec", false, "EDIT_DATE_MILLISEC");
        public final static Property AuthorId = new Property(5, Long.class, "authorId", false, "AUTHOR_ID");
        public final static Property CoverId = new Property(6, Long.class, "coverId", false, "COVER_ID");
        public final static Property TempCoverId = new Property(7, Long.class, "tempCoverId", false, "TEMP_COVER_ID");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attached albums cannot resolve tempCover.
     */
    private DaoSession daoSession;

    public AlbumModelDao(DaoConfig config) {
        super(config);
    }

    public AlbumModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing on an existing table. With false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while the Long and String fields are nullable,
        // matching which values bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IS_PUBLIC\" INTEGER NOT NULL," + // 2: isPublic
                "\"CREATED_DATE_MILLISEC\" INTEGER NOT NULL," + // 3: createdDateMillisec
                "\"EDIT_DATE_MILLISEC\" INTEGER NOT NULL," + // 4: editDateMillisec
                "\"AUTHOR_ID\" INTEGER," + // 5: authorId
                "\"COVER_ID\" INTEGER," + // 6: coverId
                "\"TEMP_COVER_ID\" INTEGER);"); // 7: tempCoverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumModel entity) {
        // Clearing first matters when a statement is reused: a null field skips its bind below, so
        // the column must then go in as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the INTEGER PRIMARY KEY row id
        // on insert. updateKeyAfterInsert then copies that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.getIsPublic() ? 1L : 0L);
        stmt.bindLong(4, entity.getCreatedDateMillisec());
        stmt.bindLong(5, entity.getEditDateMillisec());

        Long authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindLong(6, authorId);
        }

        Long coverId = entity.getCoverId();
        if (coverId != null) {
            stmt.bindLong(7, coverId);
        }

        Long tempCoverId = entity.getTempCoverId();
        if (tempCoverId != null) {
            stmt.bindLong(8, tempCoverId);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(AlbumModel entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, this hands it this DAO's session so its lazy
        // tempCover relation can query.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first album column at the given offset, and a NULL there reads as null
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumModel readEntity(Cursor cursor, int offset) {
        // offset lets the album columns start part-way along a row. With offset 0, column 7 is
        // tempCoverId.
        AlbumModel entity = new AlbumModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getShort(offset + 2) != 0, // isPublic
            cursor.getLong(offset + 3), // createdDateMillisec
            cursor.getLong(offset + 4), // editDateMillisec
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // authorId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // coverId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // tempCoverId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlbumModel entity, int offset) {
        // Overwrites every column field of an existing instance and leaves author, cover and
        // loadedBefore as they were. If tempCoverId changes here, the next getTempCover reloads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsPublic(cursor.getShort(offset + 2) != 0);
        entity.setCreatedDateMillisec(cursor.getLong(offset + 3));
        entity.setEditDateMillisec(cursor.getLong(offset + 4));
        entity.setAuthorId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCoverId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTempCoverId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlbumModel entity, long rowId) {
        // The row id that SQLite assigned becomes the entity's id, so an album inserted without an
        // id comes back with one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlbumModel entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumModel entity) {
        // Only the id decides, so an album with id 0 still counts as having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
