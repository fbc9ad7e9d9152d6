/*
 * Saves a further page of the user's own reports. On success a worker thread records the
 * own-reports next-page URL, prepares the reports with DBUtils, writes them and fires
 * reports_my_fetched_successful with true.
 */
package com.renlanix.lightitportal.services;

import com.renlanix.lightitportal.api.models.response.ReportResponse;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.ReportsData;
import com.renlanix.lightitportal.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

class FetchMyMoreReportsCallback extends ResponseCallback<ReportResponse> {

    FetchMyMoreReportsCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onSuccess(Call<ReportResponse> call, Response<ReportResponse> response) {
        new Thread(() -> {
            // Storing the URL first lets the next load-more call start from the page after this
            // one.
            Utils.setReportsMyNextPage(dataLoaderService.getApplicationContext(),
                    response.body().getNextPageUrl());

            // These reports are written as returned, without passing through
            // setReportsIsSearchedTrue as the all-reports handlers do.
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

    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable t) {

    }

}
