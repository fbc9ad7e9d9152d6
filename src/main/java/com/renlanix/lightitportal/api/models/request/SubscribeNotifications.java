package com.renlanix.lightitportal.api.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Registers this device's push player id for a user.
 */
public class SubscribeNotifications {

    @SerializedName("player_id")
    private String playerId;

    @SerializedName("user")
    private long user;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setUser(long user) {
        this.user = user;
    }
}
