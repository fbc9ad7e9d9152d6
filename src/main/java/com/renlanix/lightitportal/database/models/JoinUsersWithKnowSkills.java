/*
 * Plain link record pairing one user id with one skill id, stored by JoinUsersWithKnowSkillsDao
 * with id as the row key.
 */
package com.renlanix.lightitportal.database.models;

/**
 * Links a user to a skill he knows.
 */
public class JoinUsersWithKnowSkills {

    /**
     * Row key; stays null until insert, when the DAO copies the SQLite row id into it.
     */
    Long id;
    long userId;
    long skillId;

    public JoinUsersWithKnowSkills() {
    }

    public JoinUsersWithKnowSkills(Long id, long userId, long skillId) {
        this.id = id;
        this.userId = userId;
        this.skillId = skillId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSkillId() {
        return skillId;
    }

    public void setSkillId(long skillId) {
        this.skillId = skillId;
    }

}
