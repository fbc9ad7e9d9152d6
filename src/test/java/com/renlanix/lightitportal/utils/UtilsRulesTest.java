/*
 * Plain JUnit tests, run without the Robolectric runner, that pin fixed inputs of the text,
 * map-link and tap-guard helpers to the outputs expected from them.
 */
package com.renlanix.lightitportal.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlanix.lightitportal.database.models.UserModel;

import org.junit.Test;

import java.util.Arrays;

/**
 * The rules the helpers carry: Russian word endings, the worked period, map link coordinates and
 * the double-tap guards.
 */
public class UtilsRulesTest {

    @Test
    public void russianEndingsFollowTheLastTwoDigits() {
        // 1 and 21 end in 1 and take one form, and 3 takes a second form. 11 and 112 end in 11 and
        // 12, and these take the same form as 0 rather than the form of 1 or 2.
        assertEquals("фотографию", UtilsText.photoWordRU(1));
        assertEquals("фотографию", UtilsText.photoWordRU(21));
        assertEquals("фотографии", UtilsText.photoWordRU(3));
        assertEquals("фотографий", UtilsText.photoWordRU(11));
        assertEquals("фотографий", UtilsText.photoWordRU(112));
        assertEquals("фотографий", UtilsText.photoWordRU(0));
        // 24 ends in 4 and takes one form, and 14 is in the teens and takes another. 101 ends in
        // 01, so it takes the same form as 1.
        assertEquals("дня", UtilsText.dayWordRU(24));
        assertEquals("дней", UtilsText.dayWordRU(14));
        assertEquals("день", UtilsText.dayWordRU(101));
    }

    @Test
    public void workingPeriodReadsTheWorkedTimeObject() {
        UserModel user = new UserModel();
        user.setWorkedTime("{\"years\":2,\"months\":5,\"days\":3}");
        // Here years and months are shown and days are left out. With 0 years and 0 months, only
        // the 21 days are shown, and a null worked time gives an empty string.
        assertEquals("2 года 5 месяцев", UtilsText.getWorkingPeriod(user));
        user.setWorkedTime("{\"years\":0,\"months\":0,\"days\":21}");
        assertEquals("21 день", UtilsText.getWorkingPeriod(user));
        user.setWorkedTime(null);
        assertEquals("", UtilsText.getWorkingPeriod(user));
    }

    @Test
    public void urlsAreFoundInOrderOrNotAtAll() {
        // Both schemes are found, in the order they appear in the text. Text with no URL gives
        // null rather than an empty list.
        assertEquals(Arrays.asList("https://a.example.com/x", "http://b.example.org"),
                UtilsText.extractUrls("see https://a.example.com/x and http://b.example.org now"));
        assertNull(UtilsText.extractUrls("no address here"));
    }

    @Test
    public void mapLinkGivesCoordinatesOrZeros() {
        // The expected coordinates come from the !3d and !4d markers of the full link, not from
        // the @50.4,30.5 part.
        String full = "https://www.google.com/maps/place/X/@50.4,30.5,17z/data=!3m1!4b1!4m5!3m4!1s0x0:0x0!8m2!3d50.4501!4d30.5234";
        // A link that is no address stays as it is, without a request.
        assertEquals("not a link", Settings.Companion.getLocationLink("not a link"));
        // The resolved link lacks coordinates, so the original one is read.
        assertArrayEquals(new double[]{50.4501, 30.5234}, Settings.Companion.getLatLonFromLink("not a link", full), 1e-9);
        // When neither link has coordinates, the result is a pair of zeros rather than null.
        assertArrayEquals(new double[]{0.0, 0.0}, Settings.Companion.getLatLonFromLink("not a link", "not a link"), 0.0);
        // A latitude with no longitude after it gives no coordinates.
        assertNull(MapLinkUtils.Companion.getLatLon("https://www.google.com/maps/place/X/data=!3d50.4501"));
    }

    @Test
    public void doubleSelectorsBlockTapsWithinTheInterval() {
        DoubleSelector selector = new DoubleSelector();
        // The first call records the tap and lets it through, and an immediate second call is
        // blocked.
        assertFalse(selector.isDoubleClick());
        assertTrue(selector.isDoubleClick());
        // A last tap exactly INTERVAL ago lets the next tap through, so the boundary itself is not
        // blocked.
        selector.setLastClickTime(System.currentTimeMillis() - DoubleSelector.INTERVAL);
        assertFalse(selector.isDoubleClick());

        // The interval variant never records a tap itself.
        DoubleSelectorInterval interval = new DoubleSelectorInterval();
        // Both calls pass because no tap was recorded. The guard blocks only after
        // setLastClickTime has set a recent time.
        assertFalse(interval.isDoubleClick());
        assertFalse(interval.isDoubleClick());
        interval.setLastClickTime(System.currentTimeMillis());
        assertTrue(interval.isDoubleClick());
    }
}
