package com.renlanix.lightitportal.api.models.response;

/**
 * Reply to a new message; only its presence is checked.
 */
public class MessagesResponseModel {
}
