/*
 * Persists the id and name of each GroupSkillModel in GROUP_SKILL_MODEL for greenDAO's
 * AbstractDao. The skills list is not a column; getSkills loads it on demand through
 * TechSkillModelDao, keyed by this group id. Properties, CREATE TABLE, binding and cursor reading
 * share the same two-column order, and an insert copies the new row id into the entity.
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
 * DAO for table "GROUP_SKILL_MODEL".
 */
public class GroupSkillModelDao extends AbstractDao<GroupSkillModel, Long> {

    public static final String TABLENAME = "GROUP_SKILL_MODEL";

    /**
     * Properties of entity GroupSkillModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Name is ordinal 1: cursor column offset + 1 and statement index 2.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Set only by the two-argument constructor. Attached groups receive it so that getSkills can
     * query.
     */
    private DaoSession daoSession;

    public GroupSkillModelDao(DaoConfig config) {
        super(config);
    }

    public GroupSkillModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is nullable TEXT, so a group with a null name is stored as null and read back as
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_SKILL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_SKILL_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupSkillModel entity) {
        // Clearing resets both slots, so fields skipped below because they are null go in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Example: a group with a null id is inserted with a NULL key, SQLite gives it a new row
        // id, and updateKeyAfterInsert copies that id back.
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
    protected final void bindValues(SQLiteStatement stmt, GroupSkillModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(GroupSkillModel entity) {
        super.attachEntity(entity);
        // Groups read or inserted here get the session. A group built only by Gson has none, so
        // getSkills throws.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupSkillModel readEntity(Cursor cursor, int offset) {
        GroupSkillModel entity = new GroupSkillModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupSkillModel entity, int offset) {
        // Refreshes an existing instance in place; any cached skills list is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupSkillModel entity, long rowId) {
        // The stored row id becomes the group id that getSkills later uses to query skills.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupSkillModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupSkillModel entity) {
        // A null entity throws NullPointerException here, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
