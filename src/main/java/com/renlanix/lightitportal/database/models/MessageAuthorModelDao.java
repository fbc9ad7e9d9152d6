/*
 * Maps MessageAuthorModel objects to the MESSAGE_AUTHOR_MODEL table with greenDAO and finds which
 * authors are the speakers of a report. The five columns follow one order everywhere: Property
 * ordinals and cursor offsets 0 to 4, bind positions 1 to 5 and the column list in createTable.
 * bindValues writes entities into reused statements, readEntity builds or refreshes them from
 * cursors, and updateKeyAfterInsert stores the new row id. _queryReport_Speakers joins through the
 * JoinReportWithSpeaker link table and keeps its built query in a field shared by all callers.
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
 * DAO for table "MESSAGE_AUTHOR_MODEL".
 */
public class MessageAuthorModelDao extends AbstractDao<MessageAuthorModel, Long> {

    public static final String TABLENAME = "MESSAGE_AUTHOR_MODEL";

    /**
     * Properties of entity MessageAuthorModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property PhotoUrl = new Property(3, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property PhotoThumbnailUrl = new Property(4, String.class, "photoThumbnailUrl", false, "PHOTO_THUMBNAIL_URL");
    }

    /**
     * Built on first use by _queryReport_Speakers and reused after that; created while holding
     * this DAO's monitor.
     */
    private Query<MessageAuthorModel> report_SpeakersQuery;

    public MessageAuthorModelDao(DaoConfig config) {
        super(config);
    }

    public MessageAuthorModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is INTEGER PRIMARY KEY; the four text columns accept NULL, matching the null
        // checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_AUTHOR_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"PHOTO_URL\" TEXT," + // 3: photoUrl
                "\"PHOTO_THUMBNAIL_URL\" TEXT);"); // 4: photoThumbnailUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_AUTHOR_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageAuthorModel entity) {
        // Clearing first stops values from the previous entity on this reused statement from
        // leaking in: a null field here must leave its parameter NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(4, photoUrl);
        }

        String photoThumbnailUrl = entity.getPhotoThumbnailUrl();
        if (photoThumbnailUrl != null) {
            stmt.bindString(5, photoThumbnailUrl);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageAuthorModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageAuthorModel readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so a query that also selects other
        // columns can place these five anywhere in the row; NULL text columns become null fields.
        MessageAuthorModel entity = new MessageAuthorModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photoUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // photoThumbnailUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageAuthorModel entity, int offset) {
        // Overwrites an existing instance in place with the same column mapping as the constructor
        // form; isEntityUpdateable returning true allows this path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoThumbnailUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageAuthorModel entity, long rowId) {
        // Stores the SQLite row id in the entity so a later update or delete finds this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageAuthorModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageAuthorModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "speakers" to-many relationship of Report. */
    public List<MessageAuthorModel> _queryReport_Speakers(Long reportId) {
        // Synchronized so two threads cannot both see a null field and build the query twice; it
        // is built once per DAO.
        synchronized (this) {
            if (report_SpeakersQuery == null) {
                QueryBuilder<MessageAuthorModel> queryBuilder = queryBuilder();
                // Joins the link table's SpeakerId to this table's primary key and filters on
                // ReportId; the reportId given here only sets the first value of parameter 0.
                queryBuilder.join(JoinReportWithSpeaker.class, JoinReportWithSpeakerDao.Properties.SpeakerId)
                    .where(JoinReportWithSpeakerDao.Properties.ReportId.eq(reportId));
                report_SpeakersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting parameter 0 below
        // does not disturb other threads. For reportId 7 the list holds each author whose id
        // appears as SpeakerId in a JoinReportWithSpeaker row with ReportId 7.
        Query<MessageAuthorModel> query = report_SpeakersQuery.forCurrentThread();
        query.setParameter(0, reportId);
        return query.list();
    }

}
