/*
 * Holds a user's permission groups alongside the join rows that link the user to each group. The
 * two lists are set independently through plain setters.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.JoinUserWithPermissionGroup;
import com.renlanix.lightitportal.database.models.PermissionGroup;

import java.util.List;

/**
 * Permission groups of a user and the rows that link them to the user.
 */
public class PermissionData {

    /**
     * Null until set. The getters return the stored reference, so a caller that mutates it changes
     * what later readers see.
     */
    private List<PermissionGroup> permissionGroups;
    private List<JoinUserWithPermissionGroup> joinUserWithPermissionGroups;

    public List<PermissionGroup> getPermissionGroups() {
        return permissionGroups;
    }

    public void setPermissionGroups(List<PermissionGroup> permissionGroups) {
        this.permissionGroups = permissionGroups;
    }

    public List<JoinUserWithPermissionGroup> getJoinUserWithPermissionGroups() {
        return joinUserWithPermissionGroups;
    }

    public void setJoinUserWithPermissionGroups(List<JoinUserWithPermissionGroup> joinUserWithPermissionGroups) {
        this.joinUserWithPermissionGroups = joinUserWithPermissionGroups;
    }
}
