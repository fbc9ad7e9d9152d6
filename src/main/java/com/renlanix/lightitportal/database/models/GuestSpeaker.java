/*
 * Holds a guest speaker's profile as parsed from JSON and serves the Person methods from its own
 * fields: getPersonId from id, and getThumbnail and getPhoto from the two photo URLs. Unlike the
 * other models here it has no DAO session or relation getters, so it does not reach the database.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.report.Person;

/**
 * A speaker of a report who is not a colleague.
 */
public class GuestSpeaker implements Person {

    /**
     * Boxed, so it is null when the JSON carries no id; getPersonId cannot handle that case.
     */
    @SerializedName("id")
    Long id;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    /**
     * Mapped from the JSON key photo_thumbnail; getThumbnail returns it.
     */
    @SerializedName("photo_thumbnail")
    String photoThumbnailUrl;
    /**
     * Mapped from the JSON key photo; getPhoto returns it.
     */
    @SerializedName("photo")
    String photoUrl;
    @SerializedName("about")
    String about;
    @SerializedName("email")
    String email;
    @SerializedName("job")
    String job;

    public GuestSpeaker() {
    }

    /**
     * Takes every field in declaration order. The no-argument constructor leaves them all null for
     * Gson to fill.
     */
    public GuestSpeaker(Long id, String firstName, String lastName, String photoThumbnailUrl,
            String photoUrl, String about, String email, String job) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photoThumbnailUrl = photoThumbnailUrl;
        this.photoUrl = photoUrl;
        this.about = about;
        this.email = email;
        this.job = job;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhotoThumbnailUrl() {
        return photoThumbnailUrl;
    }

    public void setPhotoThumbnailUrl(String photoThumbnailUrl) {
        this.photoThumbnailUrl = photoThumbnailUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    @Override
    public long getPersonId() {
        // Unboxes the Long id, so a speaker with a null id throws NullPointerException here.
        return id;
    }

    @Override
    public String getThumbnail() {
        return photoThumbnailUrl;
    }

    @Override
    public String getPhoto() {
        return photoUrl;
    }

    @Override
    public boolean isGuest() {
        // Returns true for every instance of this class, whatever its fields hold.
        return true;
    }

}
