/*
 * Holder for one row linking a user id to a hobby id. Both are primitive longs defaulting to 0,
 * and the nullable row id waits for the database to assign it.
 */
package com.renlanix.lightitportal.database.models;

/**
 * Links a user to one of his hobbies.
 */
public class JoinUsersWithHobbies {

    Long id;
    long userId;
    long hobbyId;

    public JoinUsersWithHobbies() {
    }

    public JoinUsersWithHobbies(Long id, long userId, long hobbyId) {
        this.id = id;
        this.userId = userId;
        this.hobbyId = hobbyId;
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

    public long getHobbyId() {
        return hobbyId;
    }

    public void setHobbyId(long hobbyId) {
        this.hobbyId = hobbyId;
    }

}
