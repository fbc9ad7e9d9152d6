/*
 * Carries the extra fields of a message (importance flag, event, poll and date-time strings with
 * matching millisecond values, display date, location, poll and chart type), filled by Gson from
 * the annotated JSON keys and stored by MessageExtraDataDao in one row per id. Every field except
 * chartData has a table column, so chartData lives only on the parsed object and is null on
 * instances read from the database.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.post_chart.ChartData;

/**
 * Extra data of a message, stored under the message's id: importance, relevance, event and poll
 * dates, location, poll type and (not stored) chart data.
 */
public class MessageExtraData {

    @SerializedName("id")
    Long id;
    /**
     * Primitive, so JSON with no is_important key leaves it false; the table stores it as 1 or 0.
     */
    @SerializedName("is_important")
    boolean important;
    @SerializedName("relevance_dt")
    String eventDate;
    /**
     * Nullable millisecond value kept beside the relevance_dt string; null is stored as a NULL
     * column.
     */
    Long relevanceMillisec;
    @SerializedName("poll_end_date")
    String pollEndDate;
    /**
     * Nullable like relevanceMillisec, paired with the poll_end_date string.
     */
    Long pollEndDateMilliseconds;
    @SerializedName("date_time")
    String dateTime;
    /**
     * Primitive long unlike the other two millisecond fields, so it cannot be null: it defaults to
     * 0 and its column is NOT NULL.
     */
    long dateTimeMillisecconds;
    /**
     * Display text for the event date; it carries no SerializedName annotation, unlike eventDate.
     */
    String eventDateToDisplay;
    @SerializedName("location")
    String location;
    @SerializedName("location_url")
    String locationUrl;
    @SerializedName("poll_type")
    String pollType;
    @SerializedName("chart_type")
    String chartType;

    /** Parsed only: chart data has no column. */
    @SerializedName("chart_data")
    ChartData chartData;

    public MessageExtraData() {
    }

    /**
     * Takes the 13 stored values in table column order; chartData is not a parameter, so an object
     * built here has no chart data.
     */
    public MessageExtraData(Long id, boolean important, String eventDate, Long relevanceMillisec,
            String pollEndDate, Long pollEndDateMilliseconds, String dateTime, long dateTimeMillisecconds,
            String eventDateToDisplay, String location, String locationUrl, String pollType,
            String chartType) {
        this.id = id;
        this.important = important;
        this.eventDate = eventDate;
        this.relevanceMillisec = relevanceMillisec;
        this.pollEndDate = pollEndDate;
        this.pollEndDateMilliseconds = pollEndDateMilliseconds;
        this.dateTime = dateTime;
        this.dateTimeMillisecconds = dateTimeMillisecconds;
        this.eventDateToDisplay = eventDateToDisplay;
        this.location = location;
        this.locationUrl = locationUrl;
        this.pollType = pollType;
        this.chartType = chartType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public Long getRelevanceMillisec() {
        return relevanceMillisec;
    }

    public void setRelevanceMillisec(Long relevanceMillisec) {
        this.relevanceMillisec = relevanceMillisec;
    }

    public String getPollEndDate() {
        return pollEndDate;
    }

    public void setPollEndDate(String pollEndDate) {
        this.pollEndDate = pollEndDate;
    }

    public Long getPollEndDateMilliseconds() {
        return pollEndDateMilliseconds;
    }

    public void setPollEndDateMilliseconds(Long pollEndDateMilliseconds) {
        this.pollEndDateMilliseconds = pollEndDateMilliseconds;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public long getDateTimeMillisecconds() {
        return dateTimeMillisecconds;
    }

    public void setDateTimeMillisecconds(long dateTimeMillisecconds) {
        this.dateTimeMillisecconds = dateTimeMillisecconds;
    }

    public String getEventDateToDisplay() {
        return eventDateToDisplay;
    }

    public void setEventDateToDisplay(String eventDateToDisplay) {
        this.eventDateToDisplay = eventDateToDisplay;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getPollType() {
        return pollType;
    }

    public void setPollType(String pollType) {
        this.pollType = pollType;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    /**
     * Returns the chart data as parsed from chart_data; on an object loaded from the table it is
     * null.
     */
    public ChartData getOriginalChartData() {
        return chartData;
    }

}
