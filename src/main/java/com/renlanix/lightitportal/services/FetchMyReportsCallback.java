/*
 * Handles the first page of the user's own reports. Success stores the next-page URL, writes the
 * prepared reports on a worker thread and fires reports_my_fetched_successful with true. Both
 * onError and onFailure fire the same event with false, so listeners also hear of failures.
 */
package com.renlanix.lightitportal.services;

import com.renlanix.lightitportal.api.models.response.ReportResponse;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.ReportsData;
import com.renlanix.lightitportal.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

class FetchMyReportsCallback extends ResponseCallback<ReportResponse>{
    FetchMyReportsCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onSuccess(Call<ReportResponse> call, Response<ReportResponse> response) {
        // Both this and the own-reports load-more handler overwrite the same next-page URL, so
        // whichever finishes last sets where paging resumes.
        new Thread(() -> {
            Utils.setReportsMyNextPage(dataLoaderService.getApplicationContext(),
                    response.body().getNextPageUrl());

            ReportsData data = DBUtils.prepareReportsBeforeAddingToDB(response.body().getReports());
            dataLoaderService.writeToDB(data);

            dataLoaderService.sendEvent(
                    "reports_my_fetched_successful",
                    true,
                    null
            );
        }).start();
    }

    @Override
    public void onError(Call<ReportResponse> call, Response<ReportResponse> response) {
        // Sent on the callback's own thread, unlike the success event, which comes from the
        // worker.
        dataLoaderService.sendEvent(
                "reports_my_fetched_successful",
                false,
                null
        );
    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable t) {
        dataLoaderService.sendEvent(
                "reports_my_fetched_successful",
                false,
                null
        );
    }

}
