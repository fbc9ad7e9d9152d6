/*
 * Checks that ApiUtils.parseError joins each non_field_errors message with a trailing space, and
 * that it returns null for JSON of another shape or for a body that is not JSON.
 */
package com.renlanix.lightitportal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    @Test
    public void parseErrorJoinsNonFieldErrorsAndIgnoresOtherBodies() {
        assertEquals("Wrong password. Try again. ",
                ApiUtils.parseError("{\"non_field_errors\":[\"Wrong password.\",\"Try again.\"]}"));
        assertNull(ApiUtils.parseError("{\"detail\":\"Not found\"}"));
        assertNull(ApiUtils.parseError("<html>Bad gateway</html>"));
    }
}
