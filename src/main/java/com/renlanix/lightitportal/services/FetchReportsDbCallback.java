/*
 * Loads the first page of all reports into the database. On success a worker thread saves the
 * next-page URL, flags the returned reports as searched, clears the flag on stored reports,
 * converts the list with DBUtils, writes it and fires reports_fetched_successful with true. It
 * starts no own-reports fetch and writes through writeToDB instead of setReports. Errors and
 * failures are only logged, so no event is sent for them.
 */
package com.renlanix.lightitportal.services;

import android.util.Log;

import com.renlanix.lightitportal.api.models.response.ReportResponse;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.ReportsData;
import com.renlanix.lightitportal.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

class FetchReportsDbCallback extends ResponseCallback<ReportResponse> {
    FetchReportsDbCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onSuccess(Call<ReportResponse> call, Response<ReportResponse> response) {
        new Thread(() -> {
            Utils.setReportsAllNextPage(dataLoaderService.getApplicationContext(),
                    response.body().getNextPageUrl());

            List list = dataLoaderService.setReportsIsSearchedTrue(response.body().getReports());
            // Clearing before writeToDB keeps the searched flag only on the rows from this
            // response.
            DatabaseHelper.getInstance().setFalseToIsSearch();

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
        Log.d("DataLoaderService", "fetchReports onError" + response);

    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable t) {
        Log.d("DataLoaderService", "fetchReports onFailure" + t.getMessage());
    }
}
