/*
 * Stores users returned by a search. On a reply with a body, a worker thread saves the next-page
 * URL for the user search, marks each result as searched, adds them to the database and fires
 * users_search with true. A null body, an error or a failure sends no event.
 */
package com.renlanix.lightitportal.services;

import android.util.Log;

import com.renlanix.lightitportal.api.models.response.SearchUsersResponseModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

class SearchUsersCallback extends ResponseCallback<SearchUsersResponseModel> {
    SearchUsersCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onSuccess(Call<SearchUsersResponseModel> call, Response<SearchUsersResponseModel> response) {
        if (response.body() != null) {
            new Thread(() -> {
                // Saved before the write, so a follow-up search request can continue from the next
                // page.
                Utils.setNextPageUsers(dataLoaderService.getApplicationContext(), response.body().getNext());

                List<UserModel> users = new ArrayList<>();
                for (UserModel searchUser : response.body().getResults()) {
                    // Each returned model is flagged before being stored, so the stored rows carry
                    // the searched mark.
                    searchUser.setSearched(true);
                    users.add(searchUser);

                    Log.d("DataLoaderService", "searched users: " + searchUser.getLastName());
                }

                dataLoaderService.addUsersToDB(users);
                dataLoaderService.sendEvent("users_search", true, null);
            }).start();
        }
    }

    @Override
    public void onError(Call<SearchUsersResponseModel> call, Response<SearchUsersResponseModel> response) {

    }

    @Override
    public void onFailure(Call<SearchUsersResponseModel> call, Throwable t) {

    }
}
