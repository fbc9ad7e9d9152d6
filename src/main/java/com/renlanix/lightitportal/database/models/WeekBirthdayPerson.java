/*
 * Holds one colleague whose fields Gson fills from the JSON keys named in the @SerializedName
 * annotations. WeekBirthdayPersonDao also stores it as a row. currentBirthDay has no such
 * annotation and is kept beside the parsed values as a Date.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A colleague whose birthday falls in this week; currentBirthDay is set by DBUtils.
 */
public class WeekBirthdayPerson {

    /**
     * Boxed Long so that null can mean "no row yet". The DAO's hasKey tests for null, and an
     * insert writes the new row id back here.
     */
    @SerializedName("id")
    Long id;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("photo_thumbnail")
    String photoThumbnailUrl;
    @SerializedName("photo")
    String photoUrl;
    /**
     * Kept as the raw text received. The DAO stores it as TEXT without parsing it.
     */
    @SerializedName("birth_date")
    String birthDate;
    /**
     * The DAO stores it as epoch milliseconds in an INTEGER column and turns it back into a Date
     * on read.
     */
    Date currentBirthDay;

    public WeekBirthdayPerson() {
    }

    /**
     * Parameter order matches the column order that WeekBirthdayPersonDao.readEntity passes cursor
     * values in.
     */
    public WeekBirthdayPerson(Long id, String firstName, String lastName, String photoThumbnailUrl,
            String photoUrl, String birthDate, Date currentBirthDay) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photoThumbnailUrl = photoThumbnailUrl;
        this.photoUrl = photoUrl;
        this.birthDate = birthDate;
        this.currentBirthDay = currentBirthDay;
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

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Date getCurrentBirthDay() {
        return currentBirthDay;
    }

    public void setCurrentBirthDay(Date currentBirthDay) {
        this.currentBirthDay = currentBirthDay;
    }

}
