/*
 * Maps UserModel objects to rows of the USER_MODEL SQLite table and back, as a greenDAO
 * data-access object keyed by a Long id. Properties fixes one ordinal per field, and the same
 * ordinal drives three places: the column order in createTable, the bind index (ordinal plus one)
 * in bindValues, and the cursor column (offset plus ordinal) in readEntity. Booleans are stored as
 * 1 or 0, and Date fields as epoch milliseconds. Nullable object fields are left unbound, so they
 * become SQL NULL. A DaoSession passed to the constructor is handed to every entity this DAO
 * attaches.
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
 * The AbstractDao base class calls the overridden hooks below for inserts, updates, loads and key
 * handling. The generic key type Long matches the Id property.
 */
public class UserModelDao extends AbstractDao<UserModel, Long> {

    /**
     * This holds the same name that createTable, dropTable and the quoted SQL strings spell out,
     * so a rename must change all of them together.
     */
    public static final String TABLENAME = "USER_MODEL";

    /**
     * Properties of entity UserModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Id is the only one flagged as primary key, and its column is _id rather
         * than an upper-case name. The ordinal must equal the column's position in createTable and
         * the offset used when reading a cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Specialization = new Property(1, String.class, "specialization", false, "SPECIALIZATION");
        /**
         * Primitive boolean properties map to INTEGER NOT NULL columns that always receive 1 or 0.
         * Boxed or object types map to nullable columns.
         */
        public final static Property Superuser = new Property(2, boolean.class, "superuser", false, "SUPERUSER");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Username = new Property(4, String.class, "username", false, "USERNAME");
        public final static Property Staff = new Property(5, boolean.class, "staff", false, "STAFF");
        public final static Property Active = new Property(6, boolean.class, "active", false, "ACTIVE");
        public final static Property FirstName = new Property(7, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(8, String.class, "lastName", false, "LAST_NAME");
        public final static Property BirthDate = new Property(9, String.class, "birthDate", false, "BIRTH_DATE");
        /**
         * These two Date properties are stored as INTEGER millisecond values, not as text.
         * BirthDate at ordinal 9 is a separate String column.
         */
        public final static Property BirthDay = new Property(10, Date.class, "birthDay", false, "BIRTH_DAY");
        public final static Property CurrentBirthDay = new Property(11,Date.class, "currentBirthDay", false, "CURRENT_BIRTH_DAY");
        public final static Property PhotoUrl = new Property(12, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property PhotoThumbnail = new Property(13, String.class, "photoThumbnail", false, "PHOTO_THUMBNAIL");
        public final static Property Skype = new Property(14, String.class, "skype", false, "SKYPE");
        public final static Property Slack = new Property(15, String.class, "slack", false, "SLACK");
        public final static Property PhoneNumber = new Property(16, String.class, "phoneNumber", false, "PHONE_NUMBER");
        /**
         * Room and Seat are primitive ints, so a missing value is stored as 0 and can never read
         * back as null.
         */
        public final static Property Room = new Property(17, int.class, "room", false, "ROOM");
        public final static Property Seat = new Property(18, int.class, "seat", false, "SEAT");
        public final static Property EnableEmailNotification = new Property(19, boolean.class, "enableEmailNotification", false, "ENABLE_EMAIL_NOTIFICATION");
        public final static Property EnableMobileNotification = new Property(20, boolean.class, "enableMobileNotification", false, "ENABLE_MOBILE_NOTIFICATION");
        public final static Property EmployerDate = new Property(21, String.class, "employerDate", false, "EMPLOYER_DATE");
        public final static Property VerifiedEmail = new Property(22, boolean.class, "verifiedEmail", false, "VERIFIED_EMAIL");
        public final static Property Approved = new Property(23, boolean.class, "approved", false, "APPROVED");
        public final static Property Dismissed = new Property(24, boolean.class, "dismissed", false, "DISMISSED");
        public final static Property DismissedDate = new Property(25, String.class, "dismissedDate", false, "DISMISSED_DATE");
        public final static Property WorkedTime = new Property(26, String.class, "workedTime", false, "WORKED_TIME");
        /**
         * This is the last ordinal, 27, which gives a table of 28 columns and bind indexes 1 to
         * 28.
         */
        public final static Property IsSearched = new Property(27, boolean.class, "isSearched", false, "IS_SEARCHED");
    }

    /**
     * This field is null when the single-argument constructor is used, and attachEntity passes it
     * to each entity as it stands.
     */
    private DaoSession daoSession;


    /**
     * This constructor leaves daoSession unset, so attached entities receive a null session.
     */
    public UserModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is kept both in the base class and in this field, because attachEntity reads the
     * field.
     */
    public UserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. The columns declared NOT NULL are
        // exactly the primitive-typed properties. Because _id is INTEGER PRIMARY KEY, SQLite
        // assigns it the rowid when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SPECIALIZATION\" TEXT," + // 1: specialization
                "\"SUPERUSER\" INTEGER NOT NULL ," + // 2: superuser
                "\"EMAIL\" TEXT," + // 3: email
                "\"USERNAME\" TEXT," + // 4: username
                "\"STAFF\" INTEGER NOT NULL ," + // 5: staff
                "\"ACTIVE\" INTEGER NOT NULL ," + // 6: active
                "\"FIRST_NAME\" TEXT," + // 7: firstName
                "\"LAST_NAME\" TEXT," + // 8: lastName
                "\"BIRTH_DATE\" TEXT," + // 9: birthDate
                "\"BIRTH_DAY\" INTEGER," + // 10: birthDay
                "\"CURRENT_BIRTH_DAY\" INTEGER," + // 11: currentBirthDay
                "\"PHOTO_URL\" TEXT," + // 12: photoUrl
                "\"PHOTO_THUMBNAIL\" TEXT," + // 13: photoThumbnail
                "\"SKYPE\" TEXT," + // 14: skype
                "\"SLACK\" TEXT," + // 15: slack
                "\"PHONE_NUMBER\" TEXT," + // 16: phoneNumber
                "\"ROOM\" INTEGER NOT NULL ," + // 17: room
                "\"SEAT\" INTEGER NOT NULL ," + // 18: seat
                "\"ENABLE_EMAIL_NOTIFICATION\" INTEGER NOT NULL ," + // 19: enableEmailNotification
                "\"ENABLE_MOBILE_NOTIFICATION\" INTEGER NOT NULL ," + // 20: enableMobileNotification
                "\"EMPLOYER_DATE\" TEXT," + // 21: employerDate
                "\"VERIFIED_EMAIL\" INTEGER NOT NULL ," + // 22: verifiedEmail
                "\"APPROVED\" INTEGER NOT NULL ," + // 23: approved
                "\"DISMISSED\" INTEGER NOT NULL ," + // 24: dismissed
                "\"DISMISSED_DATE\" TEXT," + // 25: dismissedDate
                "\"WORKED_TIME\" TEXT," + // 26: workedTime
                "\"IS_SEARCHED\" INTEGER NOT NULL );"); // 27: isSearched
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserModel entity) {
        // Clearing first resets every parameter to NULL. Without it, a null field that is skipped
        // below would keep the value bound for the previous entity when a statement is reused.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert stores NULL and SQLite generates the key.
        // updateKeyAfterInsert then copies that key back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String specialization = entity.getSpecialization();
        if (specialization != null) {
            stmt.bindString(2, specialization);
        }
        // Booleans are written as 1L or 0L. For example, a superuser value of true is stored as 1
        // in column 3.
        stmt.bindLong(3, entity.getSuperuser() ? 1L: 0L);
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
        stmt.bindLong(6, entity.getStaff() ? 1L: 0L);
        stmt.bindLong(7, entity.getActive() ? 1L: 0L);
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(8, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(9, lastName);
        }
 
        String birthDate = entity.getBirthDate();
        if (birthDate != null) {
            stmt.bindString(10, birthDate);
        }
 
        // A Date is stored as getTime(), its epoch milliseconds. For example, a Date of 1000 ms
        // after the epoch is bound as 1000 and read back by readEntity as new Date(1000).
        Date birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.bindLong(11, birthDay.getTime());
        }

        Date currentBirthDay = entity.getCurrentBirthDay();
        if (currentBirthDay != null) {
            stmt.bindLong(12, currentBirthDay.getTime());
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(13, photoUrl);
        }
 
        String photoThumbnail = entity.getPhotoThumbnail();
        if (photoThumbnail != null) {
            stmt.bindString(14, photoThumbnail);
        }
 
        String skype = entity.getSkype();
        if (skype != null) {
            stmt.bindString(15, skype);
        }
 
        String slack = entity.getSlack();
        if (slack != null) {
            stmt.bindString(16, slack);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(17, phoneNumber);
        }
        // Ints are widened to long for binding, and readEntity narrows them back with getInt.
        stmt.bindLong(18, entity.getRoom());
        stmt.bindLong(19, entity.getSeat());
        stmt.bindLong(20, entity.getEnableEmailNotification() ? 1L: 0L);
        stmt.bindLong(21, entity.getEnableMobileNotification() ? 1L: 0L);
 
        String employerDate = entity.getEmployerDate();
        if (employerDate != null) {
            stmt.bindString(22, employerDate);
        }
        stmt.bindLong(23, entity.getVerifiedEmail() ? 1L: 0L);
        stmt.bindLong(24, entity.getApproved() ? 1L: 0L);
        stmt.bindLong(25, entity.getDismissed() ? 1L: 0L);
 
        String dismissedDate = entity.getDismissedDate();
        if (dismissedDate != null) {
            stmt.bindString(26, dismissedDate);
        }
 
        String workedTime = entity.getWorkedTime();
        if (workedTime != null) {
            stmt.bindString(27, workedTime);
        }
        // This final index is 28, one more than the IS_SEARCHED ordinal of 27, because statement
        // parameters are 1-based.
        stmt.bindLong(28, entity.getIsSearched() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserModel entity) {
        // The body mirrors the DatabaseStatement overload line for line, for the platform
        // SQLiteStatement type. Any change to the column mapping has to be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String specialization = entity.getSpecialization();
        if (specialization != null) {
            stmt.bindString(2, specialization);
        }
        stmt.bindLong(3, entity.getSuperuser() ? 1L: 0L);
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
        stmt.bindLong(6, entity.getStaff() ? 1L: 0L);
        stmt.bindLong(7, entity.getActive() ? 1L: 0L);
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(8, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(9, lastName);
        }
 
        String birthDate = entity.getBirthDate();
        if (birthDate != null) {
            stmt.bindString(10, birthDate);
        }
 
        Date birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.bindLong(11, birthDay.getTime());
        }

        Date currentBirthDay = entity.getCurrentBirthDay();
        if (currentBirthDay != null) {
            stmt.bindLong(12, currentBirthDay.getTime());
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(13, photoUrl);
        }
 
        String photoThumbnail = entity.getPhotoThumbnail();
        if (photoThumbnail != null) {
            stmt.bindString(14, photoThumbnail);
        }
 
        String skype = entity.getSkype();
        if (skype != null) {
            stmt.bindString(15, skype);
        }
 
        String slack = entity.getSlack();
        if (slack != null) {
            stmt.bindString(16, slack);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(17, phoneNumber);
        }
        stmt.bindLong(18, entity.getRoom());
        stmt.bindLong(19, entity.getSeat());
        stmt.bindLong(20, entity.getEnableEmailNotification() ? 1L: 0L);
        stmt.bindLong(21, entity.getEnableMobileNotification() ? 1L: 0L);
 
        String employerDate = entity.getEmployerDate();
        if (employerDate != null) {
            stmt.bindString(22, employerDate);
        }
        stmt.bindLong(23, entity.getVerifiedEmail() ? 1L: 0L);
        stmt.bindLong(24, entity.getApproved() ? 1L: 0L);
        stmt.bindLong(25, entity.getDismissed() ? 1L: 0L);
 
        String dismissedDate = entity.getDismissedDate();
        if (dismissedDate != null) {
            stmt.bindString(26, dismissedDate);
        }
 
        String workedTime = entity.getWorkedTime();
        if (workedTime != null) {
            stmt.bindString(27, workedTime);
        }
        stmt.bindLong(28, entity.getIsSearched() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(UserModel entity) {
        // The base class attaches the entity first, and then the entity receives the session this
        // DAO holds.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block in the row. A NULL there gives
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserModel readEntity(Cursor cursor, int offset) {
        // The offset is the cursor index of this entity's first column, so each field is read at
        // offset plus its ordinal. For example, with offset 3, email is read from column 6. The
        // argument order must match the UserModel constructor's parameter order.
        UserModel entity = new UserModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // specialization
            cursor.getShort(offset + 2) != 0, // superuser
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // username
            cursor.getShort(offset + 5) != 0, // staff
            cursor.getShort(offset + 6) != 0, // active
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // firstName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // birthDate
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // birthDay
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // currentBirthDay
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // photoUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // photoThumbnail
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // skype
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // slack
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // phoneNumber
            cursor.getInt(offset + 17), // room
            cursor.getInt(offset + 18), // seat
            cursor.getShort(offset + 19) != 0, // enableEmailNotification
            cursor.getShort(offset + 20) != 0, // enableMobileNotification
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // employerDate
            cursor.getShort(offset + 22) != 0, // verifiedEmail
            cursor.getShort(offset + 23) != 0, // approved
            cursor.getShort(offset + 24) != 0, // dismissed
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // dismissedDate
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // workedTime
            cursor.getShort(offset + 27) != 0 // isSearched
        );
        // The returned entity is new and has no session yet.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserModel entity, int offset) {
        // This overload fills an existing instance instead of constructing one, using the same
        // column positions and null rules as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpecialization(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSuperuser(cursor.getShort(offset + 2) != 0);
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStaff(cursor.getShort(offset + 5) != 0);
        entity.setActive(cursor.getShort(offset + 6) != 0);
        entity.setFirstName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // A NULL column clears the field to null, and any other value is read as epoch
        // milliseconds.
        entity.setBirthDay(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setCurrentBirthDay(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setPhotoUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhotoThumbnail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSkype(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSlack(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPhoneNumber(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // A NULL stored here would read back as 0, because getInt is called without an isNull
        // check.
        entity.setRoom(cursor.getInt(offset + 17));
        entity.setSeat(cursor.getInt(offset + 18));
        entity.setEnableEmailNotification(cursor.getShort(offset + 19) != 0);
        entity.setEnableMobileNotification(cursor.getShort(offset + 20) != 0);
        entity.setEmployerDate(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVerifiedEmail(cursor.getShort(offset + 22) != 0);
        entity.setApproved(cursor.getShort(offset + 23) != 0);
        entity.setDismissed(cursor.getShort(offset + 24) != 0);
        entity.setDismissedDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setWorkedTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsSearched(cursor.getShort(offset + 27) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserModel entity, long rowId) {
        // The rowid SQLite returned becomes the entity's id. This relies on _id being INTEGER
        // PRIMARY KEY, which makes the column hold the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(UserModel entity) {
        // The entity must be non-null here, because getId is called on it directly. An entity that
        // has not been inserted yet, with a null id, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be updated in place.
        return true;
    }
    
}
