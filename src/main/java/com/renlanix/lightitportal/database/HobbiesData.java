/*
 * Pairs a list of hobby groups with a list of hobbies as a plain bean. Each getter returns the
 * list last passed to its setter.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.GroupHobbyModel;
import com.renlanix.lightitportal.database.models.HobbyModel;

import java.util.List;

/**
 * Hobby groups and their hobbies, ready to be stored.
 */
public class HobbiesData {

    /**
     * Both lists stay null until their setters run, so readers must handle null before iterating.
     */
    private List<GroupHobbyModel> groupHobbyModels;
    private List<HobbyModel> hobbyModels;

    public List<GroupHobbyModel> getGroupHobbyModels() {
        return groupHobbyModels;
    }

    public void setGroupHobbyModels(List<GroupHobbyModel> groupHobbyModels) {
        this.groupHobbyModels = groupHobbyModels;
    }

    public List<HobbyModel> getHobbyModels() {
        return hobbyModels;
    }

    public void setHobbyModels(List<HobbyModel> hobbyModels) {
        this.hobbyModels = hobbyModels;
    }
}
