/*
 * Holds one user in a chart post's top list: id, names, photo links, a thanks count and two status
 * flags. Gson fills every field from the JSON key in its annotation, and the getters and setters
 * simply read and write those fields. No DAO maps this type; ChartData holds these users only in a
 * list parsed from JSON.
 */
package com.renlanix.lightitportal.database.models.post_chart;

import com.google.gson.annotations.SerializedName;

/**
 * A user in the top list of a chart post.
 */
public class ChartTopUser {

    /**
     * Boxed Long, so an absent "id" key leaves it null.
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
     * Primitive int. Gson starts from the no-argument constructor, so a response without
     * "thanks_count" leaves it at 0.
     */
    @SerializedName("thanks_count")
    int thanksCount;
    /**
     * Primitive booleans default to false when their JSON keys are absent. Their accessors are
     * named getIsApproved and getIsDismissed rather than isApproved-style names.
     */
    @SerializedName("is_approved")
    boolean isApproved;
    @SerializedName("is_dismissed")
    boolean isDismissed;

    public ChartTopUser() {
    }

    /**
     * Sets all eight fields in the order they are declared.
     */
    public ChartTopUser(Long id, String firstName, String lastName, String photoThumbnailUrl,
            String photoUrl, int thanksCount, boolean isApproved, boolean isDismissed) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photoThumbnailUrl = photoThumbnailUrl;
        this.photoUrl = photoUrl;
        this.thanksCount = thanksCount;
        this.isApproved = isApproved;
        this.isDismissed = isDismissed;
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

    public int getThanksCount() {
        return thanksCount;
    }

    public void setThanksCount(int thanksCount) {
        this.thanksCount = thanksCount;
    }

    public boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public boolean getIsDismissed() {
        return isDismissed;
    }

    public void setIsDismissed(boolean isDismissed) {
        this.isDismissed = isDismissed;
    }

}
