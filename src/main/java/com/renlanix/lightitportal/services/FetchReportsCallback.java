/*
 * Handles the first page of the all-reports list. On success a worker thread starts the
 * own-reports request, saves the next-page URL, flags the returned reports as searched, clears the
 * search flag on stored reports and passes the list to setReports before firing
 * reports_fetched_successful. Errors and failures are only logged.
 */
package com.renlanix.lightitportal.services;

import android.util.Log;

import com.renlanix.lightitportal.api.models.response.ReportResponse;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

class FetchReportsCallback extends ResponseCallback<ReportResponse> {
    FetchReportsCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onSuccess(Call<ReportResponse> call, Response<ReportResponse> response) {
        new Thread(() -> {
            // The own-reports request is started from here, so one all-reports fetch refreshes
            // both lists.
            dataLoaderService.fetchMyReports();

            Log.d("DataLoaderService", "fetchReports onSuccess" + response);
            Utils.setReportsAllNextPage(dataLoaderService.getApplicationContext(),
                    response.body().getNextPageUrl());

            List list = dataLoaderService.setReportsIsSearchedTrue(response.body().getReports());
            // Stored rows lose their search flag before the new, already flagged list is passed
            // on, so the flag ends up marking only this page.
            DatabaseHelper.getInstance().setFalseToIsSearch();

            dataLoaderService.setReports(list);

            dataLoaderService.sendEvent(
                    "reports_fetched_successful",
                    true,
                    null
            );
        }).start();
    }

    @Override
    public void onError(Call<ReportResponse> call, Response<ReportResponse> response) {
        Log.d("DataLoaderService", "fetchReports onError" + response);

    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable t) {
        Log.d("DataLoaderService", "fetchReports onFailure" + t.getMessage());
    }
}
