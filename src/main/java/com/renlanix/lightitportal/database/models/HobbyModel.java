/*
 * Serializable holder for one hobby: a nullable id that stays null until the row is stored, a
 * name, and a group_id kept as a primitive long, so an unset group reads as 0 rather than null.
 */
package com.renlanix.lightitportal.database.models;

import java.io.Serializable;

/**
 * A hobby of a hobby group; also a hobby of a user.
 */
public class HobbyModel implements Serializable {

    Long id;
    String name;
    long group_id;

    public HobbyModel() {
    }

    public HobbyModel(Long id, String name, long group_id) {
        this.id = id;
        this.name = name;
        this.group_id = group_id;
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

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

}
