package com.renlanix.lightitportal.utils;

import android.database.Cursor;

import com.renlanix.lightitportal.PortalApp;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.database.models.UserModelDao;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.Report;
import com.renlanix.lightitportal.database.models.report.ReportDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editable copies: the profile and attachment editors work on a copy of the own user or of a
 * report, stored under TEMP_USER_ID, so the real row stays as the server sent it until saved.
 */
public class UserUtils {

    /**
     * Id of the temporary user and of the temporary report; no server id is negative.
     */
    public static final long TEMP_USER_ID = -1000L;

    /**
     * Stores a copy of the user, with the same skills and hobbies, under TEMP_USER_ID. The copy
     * is marked unsearched and dismissed, so no user list shows it. The user's own join rows
     * are written again beside the copy's.
     */
    public static void createTempUser(UserModel user) {
        UserModelDao dao = PortalApp.getInstance().getDaoSession().getUserModelDao();
        UserModel temp;
        try (Cursor row = readRow(dao, user.getId())) {
            temp = dao.readEntity(row, 0);
        }
        temp.setId(TEMP_USER_ID);
        temp.setSearched(false);
        temp.setDismissed(true);
        temp.initLists();
        temp.addSkillsKnow(new ArrayList<>(user.getSkillsKnow()));
        temp.addSkillsInform(new ArrayList<>(user.getSkillsInform()));
        temp.addHobbies(new ArrayList<>(user.getHobbies()));
        DatabaseHelper.getInstance().addUser(temp);
        DatabaseHelper.getInstance().addJoinWithSkillsAndHobbiesUsers(
                DBUtils.prepareHobbySkillsBeforeAddingToDB(Arrays.asList(user, temp)));
    }

    /**
     * Stores a copy of the report under TEMP_USER_ID with new rows for its attachments. The copy
     * is not marked as searched and has no speakers, so neither report list shows it.
     */
    public static void createTempReport(Report report) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        Report old = helper.getReportById(TEMP_USER_ID);
        if (old != null) {
            old.resetAttachments();
            helper.deleteAttachments(old.getAttachments());
        }
        ReportDao dao = PortalApp.getInstance().getDaoSession().getReportDao();
        Report temp;
        try (Cursor row = readRow(dao, report.getId())) {
            temp = dao.readEntity(row, 0);
        }
        temp.setId(TEMP_USER_ID);
        temp.setIsSearched(false);
        helper.writeReportToDB(temp);

        List<Attachment> attachments = new ArrayList<>();
        for (Attachment attachment : report.getAttachments()) {
            Attachment copy = new Attachment();
            copy.setLink(attachment.getLink());
            copy.setType(attachment.getType());
            copy.setReportId(TEMP_USER_ID);
            attachments.add(copy);
        }
        helper.writeAttachments(attachments);
        temp.resetAttachments();
    }

    /**
     * The row with that key, to be read into a new entity outside the DAO's identity scope, so
     * changing the copy leaves the cached original alone. The DAO's columns are named, since a
     * database upgraded by ALTER TABLE holds them in another order.
     */
    private static Cursor readRow(AbstractDao<?, ?> dao, long id) {
        Cursor cursor = dao.getDatabase().rawQuery("SELECT " + SqlUtils.appendColumns(new StringBuilder(), dao.getAllColumns())
                + " FROM " + dao.getTablename() + " WHERE "
                + dao.getPkColumns()[0] + " = ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        return cursor;
    }
}
