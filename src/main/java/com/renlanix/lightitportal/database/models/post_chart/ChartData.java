/*
 * Holds a chart post's id, its top users and its slices. Gson fills the lists from JSON, while
 * ChartDataDao stores only the id.
 */
package com.renlanix.lightitportal.database.models.post_chart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Chart of a chart post: its slices and top users, parsed with the message.
 */
public class ChartData {

    @SerializedName("id")
    Long id;

    /**
     * Filled only by Gson. Neither constructor nor the DAO sets the two lists, so entities read
     * from the database have them null.
     */
    @SerializedName("top_users")
    List<ChartTopUser> topUsers;
    @SerializedName("chart_options")
    List<ChartOption> chartOptions;

    public ChartData() {
    }

    public ChartData(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<ChartTopUser> getTopUsers() {
        return topUsers;
    }

    /**
     * Returns the list reference as parsed, or null when none was parsed.
     */
    public List<ChartOption> getOriginalChartOptions() {
        return chartOptions;
    }

}
