/*
 * Holds the display data for a person (id, names, photo and thumbnail URLs), filled by Gson from
 * the annotated JSON keys or by MessageAuthorModelDao from the database, and exposed through the
 * Person interface. Two static helpers build one from a WeekBirthdayPerson or a ChartTopUser by
 * copying the same five fields, so those types can be shown wherever this model is expected.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUser;
import com.renlanix.lightitportal.database.models.report.Person;

/**
 * A person shown beside content: author of a message or comment, voter, photo owner, album author,
 * vacation applicant or report speaker.
 */
public class MessageAuthorModel implements Person {

    /**
     * Row key in MessageAuthorModelDao and the value of the "id" JSON key.
     */
    @SerializedName("id")
    Long id;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("photo")
    String photoUrl;
    @SerializedName("photo_thumbnail")
    String photoThumbnailUrl;

    public MessageAuthorModel() {
    }

    public MessageAuthorModel(Long id, String firstName, String lastName, String photoUrl,
            String photoThumbnailUrl) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photoUrl = photoUrl;
        this.photoThumbnailUrl = photoThumbnailUrl;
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoThumbnailUrl() {
        return photoThumbnailUrl;
    }

    public void setPhotoThumbnailUrl(String photoThumbnailUrl) {
        this.photoThumbnailUrl = photoThumbnailUrl;
    }

    @Override
    public long getPersonId() {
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
        return false;
    }

    /**
     * Copies the five values through the birthday person's getters; a null argument throws
     * NullPointerException.
     */
    public static MessageAuthorModel castWeekBirthdayPerson(WeekBirthdayPerson person) {
        return new MessageAuthorModel(person.getId(), person.getFirstName(), person.getLastName(),
                person.getPhotoUrl(), person.getPhotoThumbnailUrl());
    }

    /**
     * Same five-field copy for a chart top user; the new object shares no state with the source
     * beyond the copied values.
     */
    public static MessageAuthorModel castChartTopUser(ChartTopUser user) {
        return new MessageAuthorModel(user.getId(), user.getFirstName(), user.getLastName(),
                user.getPhotoUrl(), user.getPhotoThumbnailUrl());
    }

}
