/*
 * Maps TechSkillModel entities to the TECH_SKILL_MODEL table for greenDAO and lists skills for
 * three relations. bindValues and readEntity move the nullable _id, the nullable NAME and the NOT
 * NULL GROUP_ID between entity and row, in the column order set by Properties and createTable. Two
 * query methods list the skills linked to a user through the JoinUsersWithKnowSkills and
 * JoinUsersWithInformSkills tables, and a third lists the skills whose GROUP_ID equals a given
 * group. Each query is built once into its own field under the DAO's lock, then copied per thread
 * and given its parameter on every call.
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
 * DAO for table "TECH_SKILL_MODEL".
 */
public class TechSkillModelDao extends AbstractDao<TechSkillModel, Long> {

    public static final String TABLENAME = "TECH_SKILL_MODEL";

    /**
     * Properties of entity TechSkillModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * GROUP_ID maps to a primitive long, so a skill always has a group id, 0 when the field
         * was never set.
         */
        public final static Property Group_id = new Property(2, long.class, "group_id", false, "GROUP_ID");
    }

    /**
     * Each field caches one built query; it is null until its method first runs and is not rebuilt
     * afterwards.
     */
    private Query<TechSkillModel> userModel_SkillsKnowQuery;
    private Query<TechSkillModel> userModel_SkillsInformQuery;
    private Query<TechSkillModel> groupSkillModel_SkillsQuery;

    public TechSkillModelDao(DaoConfig config) {
        super(config);
    }

    public TechSkillModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TECH_SKILL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"GROUP_ID\" INTEGER NOT NULL);"); // 2: group_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TECH_SKILL_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TechSkillModel entity) {
        // Clearing first makes a skipped null id or name bind SQL NULL, not whatever the statement
        // held from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getGroup_id());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TechSkillModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TechSkillModel readEntity(Cursor cursor, int offset) {
        // With offset 0, _id, NAME and GROUP_ID come from columns 0, 1 and 2; a larger offset
        // shifts all three, as when other columns come first in the cursor.
        TechSkillModel entity = new TechSkillModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2) // group_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TechSkillModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup_id(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TechSkillModel entity, long rowId) {
        // rowId is what SQLite gave the new row; for a skill inserted with a null id, this is
        // where the id gets set.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TechSkillModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TechSkillModel entity) {
        // Throws on a null entity, where getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "skillsKnow" to-many relationship of UserModel. */
    public List<TechSkillModel> _queryUserModel_SkillsKnow(Long userId) {
        synchronized (this) {
            if (userModel_SkillsKnowQuery == null) {
                QueryBuilder<TechSkillModel> queryBuilder = queryBuilder();
                // The join matches JoinUsersWithKnowSkills rows whose SkillId equals this table's
                // key and whose UserId equals the user. The userId of the first call goes into the
                // built query, and setParameter replaces it on each call.
                queryBuilder.join(JoinUsersWithKnowSkills.class, JoinUsersWithKnowSkillsDao.Properties.SkillId)
                    .where(JoinUsersWithKnowSkillsDao.Properties.UserId.eq(userId));
                userModel_SkillsKnowQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy of the cached query, so the parameter set
        // next does not affect a call running on another thread.
        Query<TechSkillModel> query = userModel_SkillsKnowQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    /** Internal query to resolve the "skillsInform" to-many relationship of UserModel. */
    public List<TechSkillModel> _queryUserModel_SkillsInform(Long userId) {
        synchronized (this) {
            if (userModel_SkillsInformQuery == null) {
                QueryBuilder<TechSkillModel> queryBuilder = queryBuilder();
                // Same form as the know-skills query but joined through JoinUsersWithInformSkills,
                // so the two lists are read from separate link tables.
                queryBuilder.join(JoinUsersWithInformSkills.class, JoinUsersWithInformSkillsDao.Properties.SkillId)
                    .where(JoinUsersWithInformSkillsDao.Properties.UserId.eq(userId));
                userModel_SkillsInformQuery = queryBuilder.build();
            }
        }
        Query<TechSkillModel> query = userModel_SkillsInformQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    /** Internal query to resolve the "skills" to-many relationship of GroupSkillModel. */
    public List<TechSkillModel> _queryGroupSkillModel_Skills(Long group_id) {
        synchronized (this) {
            if (groupSkillModel_SkillsQuery == null) {
                QueryBuilder<TechSkillModel> queryBuilder = queryBuilder();
                // eq(null) only holds the place of parameter 0, which each call fills with its
                // group_id; group 3 lists the rows with GROUP_ID 3.
                queryBuilder.where(Properties.Group_id.eq(null));
                groupSkillModel_SkillsQuery = queryBuilder.build();
            }
        }
        Query<TechSkillModel> query = groupSkillModel_SkillsQuery.forCurrentThread();
        query.setParameter(0, group_id);
        return query.list();
    }

}
