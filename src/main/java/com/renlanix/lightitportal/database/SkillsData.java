/*
 * Pairs skill groups with tech skills as two plain lists, set and read through getters and
 * setters.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.GroupSkillModel;
import com.renlanix.lightitportal.database.models.TechSkillModel;

import java.util.List;

/**
 * Skill groups and their skills, ready to be stored.
 */
public class SkillsData {

    /**
     * Both lists are null until set and are returned as stored, without copying.
     */
    private List<GroupSkillModel> groupSkillModels;
    private List<TechSkillModel> techSkillModels;

    public List<GroupSkillModel> getGroupSkillModels() {
        return groupSkillModels;
    }

    public void setGroupSkillModels(List<GroupSkillModel> groupSkillModels) {
        this.groupSkillModels = groupSkillModels;
    }

    public List<TechSkillModel> getTechSkillModels() {
        return techSkillModels;
    }

    public void setTechSkillModels(List<TechSkillModel> techSkillModels) {
        this.techSkillModels = techSkillModels;
    }
}
