/*
 * Gson holder for a poll results reply.
 */
package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.OptionModel;

import java.util.List;

/**
 * Poll results: each option with its voters.
 */
public class OptionsResponseModel {

    /**
     * Filled from the JSON key options; null when the reply lacks that key.
     */
    @SerializedName("options")
    private List<OptionModel> optionModelList;

    public List<OptionModel> getOptionModelList() {
        return optionModelList;
    }
}
