/*
 * Read-only contract for a person's id, first and last names, thumbnail and photo strings, and
 * guest flag.
 */
package com.renlanix.lightitportal.database.models.report

interface Person {
    val personId: Long
    val firstName: String
    val lastName: String
    val thumbnail: String
    val photo: String
    val isGuest: Boolean
}
