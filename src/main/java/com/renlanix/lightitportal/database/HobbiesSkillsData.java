/*
 * Bundles five lists: hobbies, tech skills, and three kinds of join rows that tie users to hobbies
 * and to two separate kinds of skill link. It is a plain bean with no logic. Every list is null
 * until its setter runs, and each getter returns the very list it was given, not a copy.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.JoinUsersWithHobbies;
import com.renlanix.lightitportal.database.models.JoinUsersWithInformSkills;
import com.renlanix.lightitportal.database.models.JoinUsersWithKnowSkills;
import com.renlanix.lightitportal.database.models.TechSkillModel;

import java.util.List;

/**
 * The hobbies and skills of users and the rows that link them to the users.
 */
public class HobbiesSkillsData {

    /**
     * These join rows link users to hobbies. They are kept apart from the hobbies list below, so
     * link rows and hobby rows are handled as separate collections.
     */
    private List<JoinUsersWithHobbies> joinUsersWithHobbiesList;
    /**
     * This list and the one below use distinct row types, so the two kinds of user-skill link are
     * never mixed in one collection.
     */
    private List<JoinUsersWithKnowSkills> joinUsersWithKnowSkillsList;
    private List<JoinUsersWithInformSkills> joinUsersWithInformSkillsList;
    private List<HobbyModel> hobbies;
    /**
     * Skills are held as TechSkillModel, the same type SkillsData keeps in techSkillModels.
     */
    private List<TechSkillModel> skills;

    public List<JoinUsersWithHobbies> getJoinUsersWithHobbiesList() {
        return joinUsersWithHobbiesList;
    }

    public void setJoinUsersWithHobbiesList(List<JoinUsersWithHobbies> joinUsersWithHobbiesList) {
        this.joinUsersWithHobbiesList = joinUsersWithHobbiesList;
    }

    public List<JoinUsersWithKnowSkills> getJoinUsersWithKnowSkillsList() {
        return joinUsersWithKnowSkillsList;
    }

    public void setJoinUsersWithKnowSkillsList(List<JoinUsersWithKnowSkills> joinUsersWithKnowSkillsList) {
        this.joinUsersWithKnowSkillsList = joinUsersWithKnowSkillsList;
    }

    public List<JoinUsersWithInformSkills> getJoinUsersWithInformSkillsList() {
        return joinUsersWithInformSkillsList;
    }

    public void setJoinUsersWithInformSkillsList(List<JoinUsersWithInformSkills> joinUsersWithInformSkillsList) {
        this.joinUsersWithInformSkillsList = joinUsersWithInformSkillsList;
    }

    public List<HobbyModel> getHobbies() {
        return hobbies;
    }

    public void setHobbies(List<HobbyModel> hobbies) {
        this.hobbies = hobbies;
    }

    public List<TechSkillModel> getSkills() {
        return skills;
    }

    public void setSkills(List<TechSkillModel> skills) {
        this.skills = skills;
    }
}
