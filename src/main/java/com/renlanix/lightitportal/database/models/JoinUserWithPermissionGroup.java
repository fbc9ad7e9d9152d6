/*
 * Holder for one row linking a user id to a permission group id. Both links are primitive longs
 * defaulting to 0, while the row id is a nullable Long left null until the database assigns one.
 */
package com.renlanix.lightitportal.database.models;

/**
 * Links a user to one of his permission groups.
 */
public class JoinUserWithPermissionGroup {

    Long id;
    long userId;
    long permissionGroupId;

    public JoinUserWithPermissionGroup() {
    }

    public JoinUserWithPermissionGroup(Long id, long userId, long permissionGroupId) {
        this.id = id;
        this.userId = userId;
        this.permissionGroupId = permissionGroupId;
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

    public long getPermissionGroupId() {
        return permissionGroupId;
    }

    public void setPermissionGroupId(long permissionGroupId) {
        this.permissionGroupId = permissionGroupId;
    }

}
