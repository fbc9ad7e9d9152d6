/*
 * Maps VacationStatistic objects to rows of the VACATION_STATISTIC table and back, with the long
 * id as key. The two bindValues overloads write the eleven fields into 1-based statement slots.
 * readKey and the readEntity pair read them back from 0-based cursor columns starting at an
 * offset. Properties, createTable, binding and reading all use the same column order, so a change
 * to one must be made in all of them. Only the two period Dates are nullable; every other column
 * is NOT NULL and always bound. The session given to the second constructor goes only to the base
 * class, and no joined loading is done here.
 */
package com.renlanix.lightitportal.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VACATION_STATISTIC".
*/
public class VacationStatisticDao extends AbstractDao<VacationStatistic, Long> {

    public static final String TABLENAME = "VACATION_STATISTIC";

    /**
     * Properties of entity VacationStatistic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Gives the ordinal, type, field name, key flag and column name for each field. Ordinal n
         * is read from cursor column offset + n and bound at slot n + 1, so UserId at ordinal 3
         * binds to slot 4.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Stored as epoch milliseconds in a nullable INTEGER column.
         */
        public final static Property PeriodBeginDate = new Property(1, java.util.Date.class, "periodBeginDate", false, "PERIOD_BEGIN_DATE");
        public final static Property PeriodEndDate = new Property(2, java.util.Date.class, "periodEndDate", false, "PERIOD_END_DATE");
        public final static Property UserId = new Property(3, long.class, "userId", false, "USER_ID");
        public final static Property VacationDays = new Property(4, int.class, "vacationDays", false, "VACATION_DAYS");
        public final static Property VacationDaysApproved = new Property(5, int.class, "vacationDaysApproved", false, "VACATION_DAYS_APPROVED");
        public final static Property VacationDaysConsideration = new Property(6, int.class, "vacationDaysConsideration", false, "VACATION_DAYS_CONSIDERATION");
        public final static Property VacationDaysLeft = new Property(7, int.class, "vacationDaysLeft", false, "VACATION_DAYS_LEFT");
        public final static Property VacationDaysRequested = new Property(8, int.class, "vacationDaysRequested", false, "VACATION_DAYS_REQUESTED");
        public final static Property VacationDaysSpent = new Property(9, int.class, "vacationDaysSpent", false, "VACATION_DAYS_SPENT");
        public final static Property Year = new Property(10, int.class, "year", false, "YEAR");
    }


    public VacationStatisticDao(DaoConfig config) {
        super(config);
    }
    
    public VacationStatisticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is inserted only when asked, which makes repeated creation a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VACATION_STATISTIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PERIOD_BEGIN_DATE\" INTEGER," + // 1: periodBeginDate
                "\"PERIOD_END_DATE\" INTEGER," + // 2: periodEndDate
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"VACATION_DAYS\" INTEGER NOT NULL ," + // 4: vacationDays
                "\"VACATION_DAYS_APPROVED\" INTEGER NOT NULL ," + // 5: vacationDaysApproved
                "\"VACATION_DAYS_CONSIDERATION\" INTEGER NOT NULL ," + // 6: vacationDaysConsideration
                "\"VACATION_DAYS_LEFT\" INTEGER NOT NULL ," + // 7: vacationDaysLeft
                "\"VACATION_DAYS_REQUESTED\" INTEGER NOT NULL ," + // 8: vacationDaysRequested
                "\"VACATION_DAYS_SPENT\" INTEGER NOT NULL ," + // 9: vacationDaysSpent
                "\"YEAR\" INTEGER NOT NULL );"); // 10: year
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VACATION_STATISTIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VacationStatistic entity) {
        // Bindings are cleared first, so a null period Date, which binds nothing, leaves NULL
        // rather than a value left over from the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        java.util.Date periodBeginDate = entity.getPeriodBeginDate();
        if (periodBeginDate != null) {
            stmt.bindLong(2, periodBeginDate.getTime());
        }
 
        java.util.Date periodEndDate = entity.getPeriodEndDate();
        if (periodEndDate != null) {
            stmt.bindLong(3, periodEndDate.getTime());
        }
        // The counts and the year are ints widened to long. They have no null case, so they are
        // bound unconditionally, and a field never set is stored as 0.
        stmt.bindLong(4, entity.getUserId());
        stmt.bindLong(5, entity.getVacationDays());
        stmt.bindLong(6, entity.getVacationDaysApproved());
        stmt.bindLong(7, entity.getVacationDaysConsideration());
        stmt.bindLong(8, entity.getVacationDaysLeft());
        stmt.bindLong(9, entity.getVacationDaysRequested());
        stmt.bindLong(10, entity.getVacationDaysSpent());
        stmt.bindLong(11, entity.getYear());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VacationStatistic entity) {
        // Mirrors the DatabaseStatement overload slot for slot for Android's SQLiteStatement; both
        // need the same edit when a column changes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        java.util.Date periodBeginDate = entity.getPeriodBeginDate();
        if (periodBeginDate != null) {
            stmt.bindLong(2, periodBeginDate.getTime());
        }
 
        java.util.Date periodEndDate = entity.getPeriodEndDate();
        if (periodEndDate != null) {
            stmt.bindLong(3, periodEndDate.getTime());
        }
        stmt.bindLong(4, entity.getUserId());
        stmt.bindLong(5, entity.getVacationDays());
        stmt.bindLong(6, entity.getVacationDaysApproved());
        stmt.bindLong(7, entity.getVacationDaysConsideration());
        stmt.bindLong(8, entity.getVacationDaysLeft());
        stmt.bindLong(9, entity.getVacationDaysRequested());
        stmt.bindLong(10, entity.getVacationDaysSpent());
        stmt.bindLong(11, entity.getYear());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // id is the first column of this entity, read at the offset itself.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VacationStatistic readEntity(Cursor cursor, int offset) {
        // A NULL period column is caught by isNull and becomes a null Date. The other columns are
        // read without an isNull test, relying on their NOT NULL declaration. The JSON period
        // strings are not stored, so they stay null.
        VacationStatistic entity = new VacationStatistic( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // periodBeginDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // periodEndDate
            cursor.getLong(offset + 3), // userId
            cursor.getInt(offset + 4), // vacationDays
            cursor.getInt(offset + 5), // vacationDaysApproved
            cursor.getInt(offset + 6), // vacationDaysConsideration
            cursor.getInt(offset + 7), // vacationDaysLeft
            cursor.getInt(offset + 8), // vacationDaysRequested
            cursor.getInt(offset + 9), // vacationDaysSpent
            cursor.getInt(offset + 10) // year
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VacationStatistic entity, int offset) {
        // Overwrites every persisted field of an existing instance in the same order as the
        // constructor form. The JSON period strings are left untouched.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPeriodBeginDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setPeriodEndDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setVacationDays(cursor.getInt(offset + 4));
        entity.setVacationDaysApproved(cursor.getInt(offset + 5));
        entity.setVacationDaysConsideration(cursor.getInt(offset + 6));
        entity.setVacationDaysLeft(cursor.getInt(offset + 7));
        entity.setVacationDaysRequested(cursor.getInt(offset + 8));
        entity.setVacationDaysSpent(cursor.getInt(offset + 9));
        entity.setYear(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VacationStatistic entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite's row id for the insert is the key, and it is
        // written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VacationStatistic entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VacationStatistic entity) {
        // Throws UnsupportedOperationException on every call, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
