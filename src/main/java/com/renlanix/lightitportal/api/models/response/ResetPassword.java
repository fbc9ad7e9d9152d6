package com.renlanix.lightitportal.api.models.response;

/**
 * Reply of a successful password request; only its presence is checked.
 */
public class ResetPassword {
}
