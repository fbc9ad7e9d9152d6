/*
 * Maps PermissionGroup to the two-column PERMISSION_GROUP table and answers the to-many query
 * behind UserModel's permission groups. That query joins JoinUserWithPermissionGroup rows to this
 * table and filters them by user id. It is built once, cached in a field, and reused per thread
 * with a new parameter on each call.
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
 * DAO for table "PERMISSION_GROUP".
 */
public class PermissionGroupDao extends AbstractDao<PermissionGroup, Long> {

    public static final String TABLENAME = "PERMISSION_GROUP";

    /**
     * Properties of entity PermissionGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Built on the first _queryUserModel_PermissionGroups call and reused afterwards. Guarded by
     * this DAO's own monitor.
     */
    private Query<PermissionGroup> userModel_PermissionGroupsQuery;

    public PermissionGroupDao(DaoConfig config) {
        super(config);
    }

    /**
     * Unlike MessageModelDao, this keeps no session, since PermissionGroup has no relation of its
     * own.
     */
    public PermissionGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and a nullable NAME column. With ifNotExists false, a second call raises an
        // SQLite error.
        db.execSQL("CREATE TABLE " + constraint + "\"PERMISSION_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERMISSION_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PermissionGroup entity) {
        // Cleared first, so a null name binds NULL instead of the previous row's name.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PermissionGroup entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PermissionGroup readEntity(Cursor cursor, int offset) {
        PermissionGroup entity = new PermissionGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PermissionGroup entity, int offset) {
        // Refreshes an existing object in place from the same two columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(PermissionGroup entity, long rowId) {
        // The SQLite row id is the INTEGER PRIMARY KEY _id, so it becomes the group's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PermissionGroup entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PermissionGroup entity) {
        // False for a group that has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "permissionGroups" to-many relationship of UserModel. */
    public List<PermissionGroup> _queryUserModel_PermissionGroups(Long userId) {
        // Building is synchronized, so two threads racing the first call do not both build and
        // store a query.
        synchronized (this) {
            if (userModel_PermissionGroupsQuery == null) {
                QueryBuilder<PermissionGroup> queryBuilder = queryBuilder();
                // Matches join rows whose PermissionGroupId equals this table's primary key and
                // keeps those whose UserId equals the parameter. For user 7 with join rows (7, 2)
                // and (7, 5), groups 2 and 5 come back.
                queryBuilder.join(JoinUserWithPermissionGroup.class, JoinUserWithPermissionGroupDao.Properties.PermissionGroupId)
                    .where(JoinUserWithPermissionGroupDao.Properties.UserId.eq(userId));
                userModel_PermissionGroupsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // cannot change a query another thread is running.
        Query<PermissionGroup> query = userModel_PermissionGroupsQuery.forCurrentThread();
        // The userId fixed in at build time belongs to the first caller only, so parameter 0 is
        // reset to the current user on every call.
        query.setParameter(0, userId);
        return query.list();
    }

}
