/*
 * Maps AlbumPhotoModel to the ALBUM_PHOTO_MODEL table for greenDAO. It creates and drops the
 * table, writes an entity's eight columns through bindValues, and reads them back through readKey
 * and the two readEntity methods. The Properties ordinals, the CREATE TABLE order, the 1-based
 * bind indices and the cursor offsets must stay aligned, so a new column needs the same position
 * in each. attachEntity passes this DAO's session to each photo it attaches, which getOwner needs
 * to load the owner.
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
 * DAO for table "ALBUM_PHOTO_MODEL".
 */
public class AlbumPhotoModelDao extends AbstractDao<AlbumPhotoModel, Long> {

    public static final String TABLENAME = "ALBUM_PHOTO_MODEL";

    /**
     * Properties of entity AlbumPhotoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from Id at 0 to OwnerId at 7. Cursor offsets use them directly, and bind
         * indices use them plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, long.class, "albumId", false, "ALBUM_ID");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property File = new Property(3, String.class, "file", false, "FILE");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Preview = new Property(5, String.class, "preview", false, "PREVIEW");
        public final static Property ContentType = new Property(6, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property OwnerId = new Property(7, Long.class, "ownerId", false, "OWNER_ID");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor, attached photos
     * get a null session and getOwner throws when it must load.
     */
    private DaoSession daoSession;

    public AlbumPhotoModelDao(DaoConfig config) {
        super(config);
    }

    public AlbumPhotoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement adds IF NOT EXISTS and does nothing when the table
        // is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALBUM_ID is the only NOT NULL column besides the key, because albumId is the only
        // primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_PHOTO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ALBUM_ID\" INTEGER NOT NULL," + // 1: albumId
                "\"URI\" TEXT," + // 2: uri
                "\"FILE\" TEXT," + // 3: file
                "\"THUMBNAIL\" TEXT," + // 4: thumbnail
                "\"PREVIEW\" TEXT," + // 5: preview
                "\"CONTENT_TYPE\" TEXT," + // 6: contentType
                "\"OWNER_ID\" INTEGER);"); // 7: ownerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_PHOTO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumPhotoModel entity) {
        // Clears old bindings so that any null field skipped below goes in as NULL rather than the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Without an id, parameter 1 stays unbound and SQLite picks the row id. This is how a
        // local upload gets an id of its own.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, because albumId is a primitive and cannot be null.
        stmt.bindLong(2, entity.getAlbumId());

        String uri = entity.getUri();
        // uri and the text fields below are bound only when present. For example, a server photo
        // with no uri leaves parameter 3 as NULL.
        if (uri != null) {
            stmt.bindString(3, uri);
        }

        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(4, file);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }

        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(6, preview);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(7, contentType);
        }

        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(8, ownerId);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumPhotoModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(AlbumPhotoModel entity) {
        super.attachEntity(entity);
        // Gives the attached photo this DAO's session after the base class registers it, so its
        // owner can be loaded lazily.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first photo column at the given offset, and a NULL there becomes
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumPhotoModel readEntity(Cursor cursor, int offset) {
        // Builds a fresh photo from eight columns starting at offset. The owner object is not read
        // here; it is filled later by getOwner.
        AlbumPhotoModel entity = new AlbumPhotoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // albumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uri
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // file
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnail
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // preview
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contentType
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // ownerId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlbumPhotoModel entity, int offset) {
        // Refreshes the column fields of an existing photo in place and leaves the owner object
        // alone. A changed ownerId makes the next getOwner reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.getLong(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPreview(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOwnerId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlbumPhotoModel entity, long rowId) {
        // Copies SQLite's assigned row id into the photo, so the caller's object carries the new
        // id after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlbumPhotoModel entity) {
        // A null photo gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumPhotoModel entity) {
        // A photo counts as keyed whenever its id is non-null, including 0.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
