/*
 * Holds an id and a name, filled by Gson from the "id" and "name" keys or by SpecializationDao
 * from the _id and NAME columns; a null id lets the database assign one on insert.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;

/**
 * A specialization a user can pick for his profile.
 */
public class Specialization {

    @SerializedName("id")
    Long id;
    @SerializedName("name")
    String name;

    public Specialization() {
    }

    public Specialization(Long id, String name) {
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
