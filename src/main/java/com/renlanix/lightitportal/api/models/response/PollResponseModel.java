package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.PollModel;

import java.util.List;

/**
 * Vote reply: the poll's options with their new vote counts.
 */
public class PollResponseModel {

    @SerializedName("options")
    private List<PollModel> pollModelList;

    public List<PollModel> getPollModelList() {
        return pollModelList;
    }
}
