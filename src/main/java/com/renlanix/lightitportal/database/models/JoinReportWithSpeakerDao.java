/*
 * Maps JoinReportWithSpeaker link rows to and from the JOIN_REPORT_WITH_SPEAKER table with
 * greenDAO. Properties, the schema, the bind positions and the cursor offsets all share one column
 * order: id, speaker id, report id. GuestSpeakerDao joins through this table, matching SPEAKER_ID
 * against a speaker's _id and filtering on REPORT_ID, so those two properties are also referenced
 * from outside. After an insert, the new row id is copied onto the entity.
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
 * DAO for table "JOIN_REPORT_WITH_SPEAKER".
 */
public class JoinReportWithSpeakerDao extends AbstractDao<JoinReportWithSpeaker, Long> {

    public static final String TABLENAME = "JOIN_REPORT_WITH_SPEAKER";

    /**
     * Properties of entity JoinReportWithSpeaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * GuestSpeakerDao's join matches this column to a guest speaker's _id; ReportId below is
         * that join's filter.
         */
        public final static Property SpeakerId = new Property(1, long.class, "speakerId", false, "SPEAKER_ID");
        public final static Property ReportId = new Property(2, long.class, "reportId", false, "REPORT_ID");
    }

    public JoinReportWithSpeakerDao(DaoConfig config) {
        super(config);
    }

    public JoinReportWithSpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_REPORT_WITH_SPEAKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SPEAKER_ID\" INTEGER NOT NULL," + // 1: speakerId
                "\"REPORT_ID\" INTEGER NOT NULL);"); // 2: reportId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_REPORT_WITH_SPEAKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinReportWithSpeaker entity) {
        // Clears earlier bindings, so a null id left unbound at position 1 is NULL and the
        // database assigns the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Must follow the table order: speaker at 2 and report at 3, one above their Properties
        // ordinals.
        stmt.bindLong(2, entity.getSpeakerId());
        stmt.bindLong(3, entity.getReportId());
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinReportWithSpeaker entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinReportWithSpeaker readEntity(Cursor cursor, int offset) {
        // Uses the same order as the binding. Only the id column can be NULL, so only it is
        // checked.
        JoinReportWithSpeaker entity = new JoinReportWithSpeaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // speakerId
            cursor.getLong(offset + 2) // reportId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinReportWithSpeaker entity, int offset) {
        // Refreshes an existing entity in place from the cursor row at the given offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpeakerId(cursor.getLong(offset + 1));
        entity.setReportId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(JoinReportWithSpeaker entity, long rowId) {
        // Writing back the assigned row id makes hasKey true for this entity afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinReportWithSpeaker entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinReportWithSpeaker entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
