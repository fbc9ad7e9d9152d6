package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * A group of technical skills, as the skills catalogue returns it.
 */
public class GroupSkillModel {

    Long id;
    String name;
    @SerializedName("skills")
    List<TechSkillModel> skills;

    private transient DaoSession daoSession;

    public GroupSkillModel() {
    }

    public GroupSkillModel(Long id, String name) {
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
    public List<TechSkillModel> getSkills() {
        if (skills == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TechSkillModelDao targetDao = daoSession.getTechSkillModelDao();
            List<TechSkillModel> skillsNew = targetDao._queryGroupSkillModel_Skills(id);
            synchronized (this) {
                if (skills == null) {
                    skills = skillsNew;
                }
            }
        }
        return skills;
    }

    /** The list as parsed or set, without a database lookup. */
    public List<TechSkillModel> getOriginalSkill() {
        return skills;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
