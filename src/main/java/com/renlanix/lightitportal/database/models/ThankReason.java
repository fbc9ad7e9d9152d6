package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reason to thank someone. The selection and the typed own reason are screen state, not stored.
 * Rows are read back as ThankReasonResponse, the type the thanks dialog works with.
 */
public class ThankReason implements Serializable {

    @SerializedName("id")
    Long id;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("icon")
    String icon;

    boolean selected;
    boolean ownReasonOption;
    // empty until typed: the thanks dialog reads its length when the own-reason row is picked
    String ownReason = "";

    public ThankReason() {
    }

    public ThankReason(Long id, String name, String description, String icon) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** True for the "own reason" option, whose text the user types. */
    public boolean isOwnReason() {
        return ownReasonOption;
    }

    public void setOwnReason(boolean ownReasonOption) {
        this.ownReasonOption = ownReasonOption;
    }

    public String getOwnReason() {
        return ownReason;
    }

    public void setOwnReason(String ownReason) {
        this.ownReason = ownReason;
    }

}
