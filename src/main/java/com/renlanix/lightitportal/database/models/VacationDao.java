/*
 * Maps Vacation objects to rows of the VACATION table and back, using greenDAO's AbstractDao with
 * the long id as key. Writing goes through the two bindValues overloads, which put the fourteen
 * fields into 1-based statement slots. Reading goes through readKey and the readEntity pair, which
 * take the fields back from 0-based cursor columns starting at an offset. Properties, createTable,
 * binding and reading all follow the same column order. The deep methods join each row with
 * MESSAGE_AUTHOR_MODEL on APPLICANT_ID and fill the entity's applicant from the same cursor row.
 * Those methods and attachEntity rely on the DaoSession given to the two-argument constructor,
 * which the one-argument constructor never sets.
 */
package com.renlanix.lightitportal.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "VACATION".
*/
public class VacationDao extends AbstractDao<Vacation, Long> {

    public static final String TABLENAME = "VACATION";

    /**
     * Properties of entity Vacation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the field's ordinal, Java type, field name, whether it is the
         * primary key, and column name. The ordinal equals the cursor column that readEntity uses
         * and is one less than the bind slot, so BEGIN at ordinal 3 is bound at slot 4 and read at
         * offset + 3.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ApplicantId = new Property(1, long.class, "applicantId", false, "APPLICANT_ID");
        public final static Property VacationLength = new Property(2, int.class, "vacationLength", false, "VACATION_LENGTH");
        /**
         * Dates are stored as INTEGER columns holding Date.getTime() milliseconds and may be NULL,
         * unlike the primitive columns above them.
         */
        public final static Property Begin = new Property(3, java.util.Date.class, "begin", false, "BEGIN");
        public final static Property End = new Property(4, java.util.Date.class, "end", false, "END");
        public final static Property Created = new Property(5, java.util.Date.class, "created", false, "CREATED");
        public final static Property Edited = new Property(6, java.util.Date.class, "edited", false, "EDITED");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property ApplicationComment = new Property(8, String.class, "applicationComment", false, "APPLICATION_COMMENT");
        public final static Property Reviewer = new Property(9, int.class, "reviewer", false, "REVIEWER");
        public final static Property ReviewerComment = new Property(10, String.class, "reviewerComment", false, "REVIEWER_COMMENT");
        public final static Property IsAttention = new Property(11, String.class, "isAttention", false, "IS_ATTENTION");
        public final static Property Warnings = new Property(12, String.class, "warnings", false, "WARNINGS");
        /**
         * Stored in an INTEGER NOT NULL column as 1 or 0, and read back as true for any nonzero
         * value.
         */
        public final static Property Temp = new Property(13, boolean.class, "temp", false, "TEMP");
    }

    /**
     * Set only by the two-argument constructor; getSelectDeep, loadCurrentDeep and attachEntity
     * read it, so after the one-argument constructor it stays null.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use by getSelectDeep and reused by every later deep query.
     */
    private String selectDeep;

    public VacationDao(DaoConfig config) {
        super(config);
    }
    
    public VacationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "VACATION" (...),
        // so a repeated call does nothing instead of failing because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VACATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"APPLICANT_ID\" INTEGER NOT NULL ," + // 1: applicantId
                "\"VACATION_LENGTH\" INTEGER NOT NULL ," + // 2: vacationLength
                "\"BEGIN\" INTEGER," + // 3: begin
                "\"END\" INTEGER," + // 4: end
                "\"CREATED\" INTEGER," + // 5: created
                "\"EDITED\" INTEGER," + // 6: edited
                "\"STATUS\" TEXT," + // 7: status
                "\"APPLICATION_COMMENT\" TEXT," + // 8: applicationComment
                "\"REVIEWER\" INTEGER NOT NULL ," + // 9: reviewer
                "\"REVIEWER_COMMENT\" TEXT," + // 10: reviewerComment
                "\"IS_ATTENTION\" TEXT," + // 11: isAttention
                "\"WARNINGS\" TEXT," + // 12: warnings
                "\"TEMP\" INTEGER NOT NULL );"); // 13: temp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VACATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vacation entity) {
        // Clearing comes first because the statement may be reused across entities: a null field
        // below binds nothing, and without this call it would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
        // Slots are 1-based and follow the column order of createTable. id, applicantId,
        // vacationLength, reviewer and temp are always bound, matching their NOT NULL columns.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getApplicantId());
        stmt.bindLong(3, entity.getVacationLength());
 
        // Each nullable field is bound only when present, so a null Date or String leaves its slot
        // cleared and the column gets NULL. Dates go in as epoch milliseconds; a Date whose
        // getTime() is 1000 is stored as 1000.
        java.util.Date begin = entity.getBegin();
        if (begin != null) {
            stmt.bindLong(4, begin.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(5, end.getTime());
        }
 
        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created.getTime());
        }
 
        java.util.Date edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(7, edited.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String applicationComment = entity.getApplicationComment();
        if (applicationComment != null) {
            stmt.bindString(9, applicationComment);
        }
        stmt.bindLong(10, entity.getReviewer());
 
        String reviewerComment = entity.getReviewerComment();
        if (reviewerComment != null) {
            stmt.bindString(11, reviewerComment);
        }
 
        String isAttention = entity.getIsAttention();
        if (isAttention != null) {
            stmt.bindString(12, isAttention);
        }
 
        String warnings = entity.getWarnings();
        if (warnings != null) {
            stmt.bindString(13, warnings);
        }
        // The boolean is written as 1L for true and 0L for false.
        stmt.bindLong(14, entity.getTemp() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vacation entity) {
        // Binds the same values as the DatabaseStatement overload, slot for slot, for Android's
        // SQLiteStatement, so a column change has to be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getApplicantId());
        stmt.bindLong(3, entity.getVacationLength());
 
        java.util.Date begin = entity.getBegin();
        if (begin != null) {
            stmt.bindLong(4, begin.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(5, end.getTime());
        }
 
        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created.getTime());
        }
 
        java.util.Date edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(7, edited.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String applicationComment = entity.getApplicationComment();
        if (applicationComment != null) {
            stmt.bindString(9, applicationComment);
        }
        stmt.bindLong(10, entity.getReviewer());
 
        String reviewerComment = entity.getReviewerComment();
        if (reviewerComment != null) {
            stmt.bindString(11, reviewerComment);
        }
 
        String isAttention = entity.getIsAttention();
        if (isAttention != null) {
            stmt.bindString(12, isAttention);
        }
 
        String warnings = entity.getWarnings();
        if (warnings != null) {
            stmt.bindString(13, warnings);
        }
        stmt.bindLong(14, entity.getTemp() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Vacation entity) {
        // After the base class step, hands the entity this DAO's session, which is null when the
        // one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so the offset alone selects it.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vacation readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so the same code works when the row also holds
        // another table's columns; with offset 0, id is column 0 and temp is column 13. Nullable
        // columns are tested with isNull first, so a NULL becomes a null field rather than
        // whatever getLong or getString return for NULL.
        Vacation entity = new Vacation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // applicantId
            cursor.getInt(offset + 2), // vacationLength
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // begin
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // end
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // created
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // edited
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // applicationComment
            cursor.getInt(offset + 9), // reviewer
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reviewerComment
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isAttention
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // warnings
            cursor.getShort(offset + 13) != 0 // temp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vacation entity, int offset) {
        // Refills an existing entity with the same column mapping as the constructor form, field
        // by field, so the two readEntity methods must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setApplicantId(cursor.getLong(offset + 1));
        entity.setVacationLength(cursor.getInt(offset + 2));
        entity.setBegin(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEnd(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setCreated(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setEdited(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setApplicationComment(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReviewer(cursor.getInt(offset + 9));
        entity.setReviewerComment(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsAttention(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWarnings(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTemp(cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Vacation entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the insert's
        // row id is the entity's key and is written back into it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vacation entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Vacation entity) {
        // Throws UnsupportedOperationException on every call, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected String getSelectDeep() {
        // Built only once. The string lists every VACATION column under alias T, then every
        // MESSAGE_AUTHOR_MODEL column under T0, so each result row holds this entity's 14 columns
        // first and the author's after them. The LEFT JOIN keeps vacations whose APPLICANT_ID
        // matches no author row, with the T0 columns NULL.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMessageAuthorModelDao().getAllColumns());
            builder.append(" FROM VACATION T");
            builder.append(" LEFT JOIN MESSAGE_AUTHOR_MODEL T0 ON T.\"APPLICANT_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Vacation loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the vacation from column 0. The author's columns start right after this table's,
        // so offset is 14 here.
        Vacation entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MessageAuthorModel applicant = loadCurrentOther(daoSession.getMessageAuthorModelDao(), cursor, offset);
         // Only a non-null result is assigned, so a row without a joined author leaves the
         // entity's applicant as it was.
         if(applicant != null) {
            entity.setApplicant(applicant);
        }

        return entity;    
    }
    

    /** Loads the entity with the given key together with its applicant. */
    public Vacation loadDeep(Long key) {
        // The WHERE clause built below compares a single key column, so the table must have
        // exactly one primary-key column. A null key returns null without running any query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? and passes the key as its string form; key 42 becomes the argument
        // "42".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row for the key is treated as an error, reported
            // with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside a loop that already holds the
            // identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Vacation objects. */
    public List<Vacation> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized from the row count up front. An empty cursor skips the loop and
        // returns an empty list without locking. The cursor itself is left open for the caller.
        int count = cursor.getCount();
        List<Vacation> list = new ArrayList<Vacation>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop and given room for count
                // entries, which is why loadCurrentDeep is called with lock false. The finally
                // block releases the lock even if reading a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Vacation> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Vacation> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep SELECT, so it must
        // begin with its own keyword, for example "WHERE T.STATUS=?", with the ? placeholders
        // filled from selectionArg in order. The cursor is always closed.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
