/*
 * Maps Attachment objects to the ATTACHMENT table through greenDAO, keyed by a Long id, and
 * supplies the query Report uses to load its attachments. The Properties ordinals, the CREATE
 * TABLE column order, the 1-based bind indexes and the cursor offsets line up one to one, so a
 * column change must be made in the same position in each. _queryReport_Attachments builds one
 * shared query on first use and gives each calling thread its own copy with the report id filled
 * in.
 */
package com.renlanix.lightitportal.database.models.report;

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

import com.renlanix.lightitportal.database.models.DaoSession;

/**
 * DAO for table "ATTACHMENT".
 */
public class AttachmentDao extends AbstractDao<Attachment, Long> {

    public static final String TABLENAME = "ATTACHMENT";

    /**
     * Properties of entity Attachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N is column N in the table and in readEntity, and bind index N + 1 in
         * bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Link = new Property(1, String.class, "link", false, "LINK");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Created = new Property(3, String.class, "created", false, "CREATED");
        /**
         * Nullable foreign key to Report's id; rows with a NULL REPORT_ID never satisfy the
         * equality filter in _queryReport_Attachments.
         */
        public final static Property ReportId = new Property(4, Long.class, "reportId", false, "REPORT_ID");
        public final static Property SimpleDateCreated = new Property(5, String.class, "simpleDateCreated", false, "SIMPLE_DATE_CREATED");
    }

    /**
     * Built once by _queryReport_Attachments and then shared; it is created under this DAO's
     * monitor.
     */
    private Query<Attachment> report_AttachmentsQuery;

    public AttachmentDao(DaoConfig config) {
        super(config);
    }

    public AttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"LINK\" TEXT," + // 1: link
                "\"TYPE\" TEXT," + // 2: type
                "\"CREATED\" TEXT," + // 3: created
                "\"REPORT_ID\" INTEGER," + // 4: reportId
                "\"SIMPLE_DATE_CREATED\" TEXT);"); // 5: simpleDateCreated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Attachment entity) {
        // The statement may be reused; clearing it means each null field skipped below is written
        // as NULL rather than a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id SQLite assigns the row id on insert, and updateKeyAfterInsert stores it
        // back in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(2, link);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(4, created);
        }

        Long reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindLong(5, reportId);
        }

        String simpleDateCreated = entity.getSimpleDateCreated();
        if (simpleDateCreated != null) {
            stmt.bindString(6, simpleDateCreated);
        }
    }

    /** Binds the same values as the DatabaseStatement version, through its wrapper. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Attachment entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns from offset, each null-checked because every field is an
        // object type; with offset 0, reportId comes from column 4.
        Attachment entity = new Attachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // link
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // created
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // reportId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // simpleDateCreated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Attachment entity, int offset) {
        // Overwrites every field of an existing entity, setting a field to null wherever its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLink(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreated(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReportId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSimpleDateCreated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Attachment entity, long rowId) {
        // The returned row id becomes the entity's key, which later updates use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Attachment entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Attachment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "attachments" to-many relationship of Report. */
    public List<Attachment> _queryReport_Attachments(Long reportId) {
        // Locking on the DAO makes two threads calling at the same time build the query only once.
        synchronized (this) {
            if (report_AttachmentsQuery == null) {
                QueryBuilder<Attachment> queryBuilder = queryBuilder();
                // eq(null) sets up the condition with one parameter slot, index 0, which is filled
                // on each call below, so the single built query serves every report id.
                queryBuilder.where(Properties.ReportId.eq(null));
                report_AttachmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter here
        // cannot change a query another thread is running.
        Query<Attachment> query = report_AttachmentsQuery.forCurrentThread();
        query.setParameter(0, reportId);
        // For reportId 7 this lists every row whose REPORT_ID is 7; the builder sets no ordering.
        return query.list();
    }

}
