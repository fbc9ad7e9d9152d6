/*
 * Callback contract for a request to open the profile photo. It takes no arguments.
 */
package com.renlanix.lightitportal.dialogs

interface IClickProfilePhoto {

    fun openProfilePhoto()
}
