/*
 * Stores the id and name of each GroupHobbyModel in GROUP_HOBBY_MODEL through greenDAO's
 * AbstractDao. The group's hobbies list has no column here; getHobbies fetches it separately
 * through HobbyModelDao using this id. Binding, cursor reads and Properties all use the same
 * two-column order, and the row id produced by an insert becomes the entity id.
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
 * DAO for table "GROUP_HOBBY_MODEL".
 */
public class GroupHobbyModelDao extends AbstractDao<GroupHobbyModel, Long> {

    public static final String TABLENAME = "GROUP_HOBBY_MODEL";

    /**
     * Properties of entity GroupHobbyModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1, which maps to cursor offset + 1 and statement index 2.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Passed to every attached group. getHobbies throws DaoException when it is null.
     */
    private DaoSession daoSession;

    public GroupHobbyModelDao(DaoConfig config) {
        super(config);
    }

    public GroupHobbyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id and name become columns, so this DAO does not write a hobbies list parsed from
        // JSON.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_HOBBY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_HOBBY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupHobbyModel entity) {
        // Without this reset, a null name would leave the previous group's name bound in slot 2.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id goes in as NULL, and SQLite allocates the next row id.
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
    protected final void bindValues(SQLiteStatement stmt, GroupHobbyModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(GroupHobbyModel entity) {
        super.attachEntity(entity);
        // Needed before getHobbies can query the hobbies of a group read from this table.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupHobbyModel readEntity(Cursor cursor, int offset) {
        // The result carries no hobbies list; getHobbies fills it from the database on the first
        // call.
        GroupHobbyModel entity = new GroupHobbyModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupHobbyModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupHobbyModel entity, long rowId) {
        // Example: a group inserted without an id and stored as row 12 then holds id 12, which
        // getHobbies uses to look up its hobbies.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupHobbyModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupHobbyModel entity) {
        // Unlike getKey, a null entity here raises NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
