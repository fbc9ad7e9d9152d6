/*
 * Holds one permission group, an id and a name, stored as a row of PERMISSION_GROUP and linked to
 * users through JoinUserWithPermissionGroup rows.
 */
package com.renlanix.lightitportal.database.models;

/**
 * A permission group of a user.
 */
public class PermissionGroup {

    Long id;
    String name;

    public PermissionGroup() {
    }

    public PermissionGroup(Long id, String name) {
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

}
