/*
 * Reply to device registration; Gson leaves player_id null if the reply omits it.
 */
package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Device registration reply.
 */
public class AddDevice {

    @SerializedName("player_id")
    private String player_id;

    public String getPlayer_id() {
        return player_id;
    }
}
