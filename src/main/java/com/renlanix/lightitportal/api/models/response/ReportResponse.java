package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.report.Report;

import java.util.List;

/**
 * One page of meetup reports. The next page URL is absolute, or null on the last page. Callers
 * read it as getNext()/getResults() or as getNextPageUrl()/getReports().
 */
public class ReportResponse {

    @SerializedName("next")
    private String next;

    @SerializedName("results")
    private List<Report> results;

    public String getNext() {
        return next;
    }

    public List<Report> getResults() {
        return results;
    }

    public String getNextPageUrl() {
        return next;
    }

    public List<Report> getReports() {
        return results;
    }
}
