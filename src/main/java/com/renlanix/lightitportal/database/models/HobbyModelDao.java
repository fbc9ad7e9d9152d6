/*
 * Maps HobbyModel objects to and from the HOBBY_MODEL table with greenDAO. The static methods
 * create and drop the table. bindValues and the readEntity methods move the three fields between
 * the entity and statement parameters or cursor columns in one shared column order, and
 * updateKeyAfterInsert copies a new row id back. Two lookups return a user's or a group's hobbies;
 * each builds its query once, keeps it in its own field, and only rebinds the parameter on later
 * calls.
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
 * DAO for table "HOBBY_MODEL".
 */
public class HobbyModelDao extends AbstractDao<HobbyModel, Long> {

    public static final String TABLENAME = "HOBBY_MODEL";

    /**
     * Properties of entity HobbyModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Group_id is a primitive long matching the NOT NULL GROUP_ID column; the other two are
         * nullable.
         */
        public final static Property Group_id = new Property(2, long.class, "group_id", false, "GROUP_ID");
    }

    /**
     * Both cached queries start null and are built on first use under the DAO's lock. The first
     * serves user lookups and the second serves group lookups.
     */
    private Query<HobbyModel> userModel_HobbiesQuery;
    private Query<HobbyModel> groupHobbyModel_HobbiesQuery;

    public HobbyModelDao(DaoConfig config) {
        super(config);
    }

    public HobbyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOBBY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"GROUP_ID\" INTEGER NOT NULL);"); // 2: group_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOBBY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HobbyModel entity) {
        // Clearing resets earlier parameters, so a null id or name left unbound below is stored as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bound unconditionally because a primitive cannot be null; an unset group id is written
        // as 0.
        stmt.bindLong(3, entity.getGroup_id());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HobbyModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HobbyModel readEntity(Cursor cursor, int offset) {
        // Columns 0 and 1 may be NULL and are checked. Column 2 is read straight as a long since
        // the schema forbids NULL there.
        HobbyModel entity = new HobbyModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2) // group_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HobbyModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup_id(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HobbyModel entity, long rowId) {
        // Storing the row id the database assigned makes hasKey true for this entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HobbyModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HobbyModel entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "hobbies" to-many relationship of UserModel. */
    public List<HobbyModel> _queryUserModel_Hobbies(Long userId) {
        synchronized (this) {
            if (userModel_HobbiesQuery == null) {
                QueryBuilder<HobbyModel> queryBuilder = queryBuilder();
                // Matches this table's _id to JOIN_USERS_WITH_HOBBIES.HOBBY_ID and keeps link rows
                // whose USER_ID is the parameter. The userId here only seeds the first build.
                queryBuilder.join(JoinUsersWithHobbies.class, JoinUsersWithHobbiesDao.Properties.HobbyId)
                    .where(JoinUsersWithHobbiesDao.Properties.UserId.eq(userId));
                userModel_HobbiesQuery = queryBuilder.build();
            }
        }
        // A per-thread copy of the shared query, so setting parameter 0 cannot change another
        // thread's pending lookup.
        Query<HobbyModel> query = userModel_HobbiesQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    /** Internal query to resolve the "hobbies" to-many relationship of GroupHobbyModel. */
    public List<HobbyModel> _queryGroupHobbyModel_Hobbies(Long group_id) {
        synchronized (this) {
            if (groupHobbyModel_HobbiesQuery == null) {
                QueryBuilder<HobbyModel> queryBuilder = queryBuilder();
                // No join is needed because the group id is a column of this table. The null given
                // to eq only holds the parameter slot until setParameter supplies the real id.
                queryBuilder.where(Properties.Group_id.eq(null));
                groupHobbyModel_HobbiesQuery = queryBuilder.build();
            }
        }
        Query<HobbyModel> query = groupHobbyModel_HobbiesQuery.forCurrentThread();
        // For example, group_id 3 returns every hobby row whose GROUP_ID is 3, or an empty list.
        query.setParameter(0, group_id);
        return query.list();
    }

}
