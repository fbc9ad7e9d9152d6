package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * A group of hobbies, as the hobbies catalogue returns it.
 */
public class GroupHobbyModel {

    Long id;
    String name;
    @SerializedName("hobbies")
    List<HobbyModel> hobbies;

    private transient DaoSession daoSession;

    public GroupHobbyModel() {
    }

    public GroupHobbyModel(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<HobbyModel> getHobbies() {
        if (hobbies == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HobbyModelDao targetDao = daoSession.getHobbyModelDao();
            List<HobbyModel> hobbiesNew = targetDao._queryGroupHobbyModel_Hobbies(id);
            synchronized (this) {
                if (hobbies == null) {
                    hobbies = hobbiesNew;
                }
            }
        }
        return hobbies;
    }

    /** The list as parsed or set, without a database lookup. */
    public List<HobbyModel> getOriginalHobbies() {
        return hobbies;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
