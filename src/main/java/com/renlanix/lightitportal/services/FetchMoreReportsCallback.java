/*
 * Stores a further page of the all-reports list for DataLoaderService. On success a worker thread
 * saves the next-page URL, flags the reports as searched, converts them with DBUtils, writes them
 * and then fires reports_fetched_successful with true.
 */
package com.renlanix.lightitportal.services;

import com.renlanix.lightitportal.api.models.response.ReportResponse;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.ReportsData;
import com.renlanix.lightitportal.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

class FetchMoreReportsCallback extends ResponseCallback<ReportResponse> {
    FetchMoreReportsCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onSuccess(Call<ReportResponse> call, Response<ReportResponse> response) {
        new Thread(() -> {
            // The URL is saved before the write, so the next load-more request continues after
            // this page.
            Utils.setReportsAllNextPage(dataLoaderService.getApplicationContext()
                    , response.body().getNextPageUrl());

            // The isSearch flags of rows already stored are not cleared here, so earlier pages
            // keep theirs.
            List list = dataLoaderService.setReportsIsSearchedTrue(response.body().getReports());
            ReportsData data = DBUtils.prepareReportsBeforeAddingToDB(list);
            dataLoaderService.writeToDB(data);

            dataLoaderService.sendEvent(
                    "reports_fetched_successful",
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
