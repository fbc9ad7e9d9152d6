/*
 * Handles the reply to the week's birthdays request for DataLoaderService. A non-null list is
 * stored in the database on a new thread and then reported as a successful birthdays_of_week
 * event. A null body or a transport failure is reported as a failed one.
 */
package com.renlanix.lightitportal.services;

import android.util.Log;

import com.renlanix.lightitportal.database.models.WeekBirthdayPerson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BirthdaysCallback implements Callback<List<WeekBirthdayPerson>> {
    BirthdaysCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onResponse(Call<List<WeekBirthdayPerson>> call, Response<List<WeekBirthdayPerson>> response) {
        Log.d("DataLoaderService", "birthdays list response code " + response.code());

        // Only the presence of a body decides the branch; the response code is just logged.
        if (response.body() != null) {
            Log.d("DataLoaderService", "birthdays list response " + response.body());
            Log.d("DataLoaderService", "birthdays list count " + response.body().size());

            // The database write runs off the callback thread, and the event is sent only after it
            // returns, so listeners see the stored rows.
            new Thread(() -> {
                dataLoaderService.addWeekBirthdaysPeopleToDB(response.body());
                dataLoaderService.sendEvent("birthdays_of_week", true, null);
            }).start();
        } else {
            dataLoaderService.sendEvent("birthdays_of_week", false, null);
        }
    }

    @Override
    public void onFailure(Call<List<WeekBirthdayPerson>> call, Throwable t) {
        dataLoaderService.sendEvent("birthdays_of_week", false, null);
    }
}
