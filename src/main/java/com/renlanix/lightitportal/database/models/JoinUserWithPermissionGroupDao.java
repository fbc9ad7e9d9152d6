/*
 * Moves JoinUserWithPermissionGroup link rows between Java objects and the
 * JOIN_USER_WITH_PERMISSION_GROUP table through greenDAO's AbstractDao. createTable and dropTable
 * handle the schema. bindValues writes id, user id and permission group id to positions 1 to 3,
 * and both readEntity forms read them back from offset, offset + 1 and offset + 2.
 * updateKeyAfterInsert puts the database-assigned row id on the entity, which getKey and hasKey
 * then report.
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
 * DAO for table "JOIN_USER_WITH_PERMISSION_GROUP".
 */
public class JoinUserWithPermissionGroupDao extends AbstractDao<JoinUserWithPermissionGroup, Long> {

    public static final String TABLENAME = "JOIN_USER_WITH_PERMISSION_GROUP";

    /**
     * Properties of entity JoinUserWithPermissionGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * Ordinal 2 means PERMISSION_GROUP_ID is read at offset + 2 and bound at position 3.
         */
        public final static Property PermissionGroupId = new Property(2, long.class, "permissionGroupId", false, "PERMISSION_GROUP_ID");
    }

    public JoinUserWithPermissionGroupDao(DaoConfig config) {
        super(config);
    }

    public JoinUserWithPermissionGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets the call succeed when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_USER_WITH_PERMISSION_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL," + // 1: userId
                "\"PERMISSION_GROUP_ID\" INTEGER NOT NULL);"); // 2: permissionGroupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_USER_WITH_PERMISSION_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinUserWithPermissionGroup entity) {
        // Resets earlier parameters, so an unbound null id is stored as NULL and replaced by a
        // database-assigned row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both links are bound unconditionally; as primitives they cannot be null, and an unset
        // one is written as 0.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getPermissionGroupId());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinUserWithPermissionGroup entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read; a NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinUserWithPermissionGroup readEntity(Cursor cursor, int offset) {
        // Only id is null-checked because both link columns are NOT NULL in the schema.
        JoinUserWithPermissionGroup entity = new JoinUserWithPermissionGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2) // permissionGroupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinUserWithPermissionGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setPermissionGroupId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(JoinUserWithPermissionGroup entity, long rowId) {
        // The entity carries the inserted row's id from here on, so hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinUserWithPermissionGroup entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinUserWithPermissionGroup entity) {
        // Throws for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
