/*
 * Maps ChartOption to the SQLite table CHART_OPTION through greenDAO's AbstractDao. Property
 * ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor
 * offsets all line up. bindValues writes an entity's fields into a statement, and readEntity
 * rebuilds or refills an entity from a cursor row. updateKeyAfterInsert puts SQLite's row id into
 * the entity after an insert. percent is treated as always present; the other columns may be NULL.
 */
package com.renlanix.lightitportal.database.models.post_chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.renlanix.lightitportal.database.models.DaoSession;

/**
 * DAO for table "CHART_OPTION".
 */
public class ChartOptionDao extends AbstractDao<ChartOption, Long> {

    public static final String TABLENAME = "CHART_OPTION";

    /**
     * Properties of entity ChartOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Percent is declared with the primitive float.class, which matches its NOT NULL column.
         * The other properties use boxed or reference types.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Percent = new Property(1, float.class, "percent", false, "PERCENT");
        public final static Property ReasonDescription = new Property(2, String.class, "reasonDescription", false, "REASON_DESCRIPTION");
        public final static Property ReasonName = new Property(3, String.class, "reasonName", false, "REASON_NAME");
        public final static Property ReasonId = new Property(4, Long.class, "reasonId", false, "REASON_ID");
    }

    public ChartOptionDao(DaoConfig config) {
        super(config);
    }

    public ChartOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PERCENT REAL NOT NULL mirrors the primitive float field. "_id" INTEGER PRIMARY KEY is
        // the rowid, so a NULL id on insert gets a fresh value.
        db.execSQL("CREATE TABLE " + constraint + "\"CHART_OPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"PERCENT\" REAL NOT NULL," + // 1: percent
                "\"REASON_DESCRIPTION\" TEXT," + // 2: reasonDescription
                "\"REASON_NAME\" TEXT," + // 3: reasonName
                "\"REASON_ID\" INTEGER);"); // 4: reasonId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHART_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChartOption entity) {
        // Clearing first makes any null field skipped below go in as NULL rather than keeping a
        // value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound on every call with no null check, since a float always has a value. bindDouble
        // widens it, so 12.5f is stored as 12.5.
        stmt.bindDouble(2, entity.getPercent());

        String reasonDescription = entity.getReasonDescription();
        if (reasonDescription != null) {
            stmt.bindString(3, reasonDescription);
        }

        String reasonName = entity.getReasonName();
        if (reasonName != null) {
            stmt.bindString(4, reasonName);
        }

        Long reasonId = entity.getReasonId();
        if (reasonId != null) {
            // Parameter 5 holds REASON_ID. When reasonId is null it stays unbound and is stored as
            // NULL.
            stmt.bindLong(5, reasonId);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChartOption entity) {
        // Wraps the Android statement so this overload reuses the DatabaseStatement binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column at this offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChartOption readEntity(Cursor cursor, int offset) {
        // percent is read with getFloat without an isNull check, relying on the NOT NULL column.
        // The nullable columns are tested with isNull first.
        ChartOption entity = new ChartOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // percent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reasonDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reasonName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // reasonId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChartOption entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same handling as the constructing read: REAL is narrowed back to float with no null
        // check.
        entity.setPercent(cursor.getFloat(offset + 1));
        entity.setReasonDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReasonName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReasonId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChartOption entity, long rowId) {
        // Puts SQLite's row id into the entity so later updates and deletes address that row, and
        // returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChartOption entity) {
        // Null-safe: a null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChartOption entity) {
        // Calls getId directly, so a null entity is not accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations on ChartOption rows.
        return true;
    }

}
