/*
 * Tests how NotificationExtender handles pushes, by handing it push intents directly and reading
 * what the notification manager holds afterwards. push() builds the service, calls its work method
 * with title, body and launchURL extras, and returns the notification posted under id 0. opened()
 * replays a tap on that notification by starting MainActivity with the saved intent and reads
 * which screen the navigation lands on. The first test needs a signed-in user and walks through
 * one push of each kind; the second expects nothing to be shown without a sign-in.
 */
package com.renlanix.lightitportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.navigation.Navigation;

import com.onesignal.NotificationExtenderService;
import com.renlanix.lightitportal.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import portal.host.Host;

public class NotificationExtenderTest extends AppTest {

    /** Hands a push to NotificationExtender as the push service does; returns the notification shown, if any. */
    private static Notification push(String title, String launchUrl) throws Exception {
        NotificationExtender extender = Robolectric.buildService(NotificationExtender.class).create().get();
        // The method is looked up on the library base class rather than on NotificationExtender,
        // because getDeclaredMethod only finds methods declared by that exact class.
        Method onHandleWork = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(extender, new Intent().putExtra("title", title).putExtra("body", "text").putExtra("launchURL", launchUrl));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing was posted under id 0, which pushIsDroppedWhenSignedOut relies on.
        return shadowOf(manager).getNotification(0);
    }

    /** The screen a tap on the notification opens. */
    private static int opened(Notification notification) throws Exception {
        // The intent stored in the PendingIntent starts a fresh MainActivity, so the tap is
        // replayed without any real UI.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Host.settle();
        // This is read only after settling, so the navigation has already acted on the deep link
        // in the intent.
        int destination = Navigation.findNavController(main.get(), R.id.fragment).getCurrentDestination().getId();
        // Each opened activity is torn down so they do not pile up over the several calls made in
        // one test.
        main.pause().stop().destroy();
        return destination;
    }

    @Test
    public void pushesAreShownAndOpenTheirScreens() throws Exception {
        MainActivity main = signInAsAnna();
        Notification news = push("Новая публикация", "https://portal.test/news/7");
        assertEquals("Новая публикация", shadowOf(news).getContentTitle().toString());
        // the feed in front asks for the latest posts
        assertEquals("last_posts", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getAction());
        // The category on the tap intent marks the post list as the target for a news push.
        assertTrue(shadowOf(news.contentIntent).getSavedIntent().getCategories().contains("fragment_post_list"));
        Host.settle();
        main.finish();

        assertEquals(R.id.fragmentThanks, opened(push("Благодарность от коллеги", "https://portal.test/thanks")));
        // With no launch URL, the same title still leads to the thanks screen.
        assertEquals(R.id.fragmentThanks, opened(push("Благодарность от коллеги", null)));
        assertEquals(R.id.fragmentVacationsHistory2, opened(push("Статус заявки на отпуск", "https://portal.test/vacation/3")));
        assertEquals(R.id.fragmentReports, opened(push("Новый доклад", "https://portal.test/reports/2")));
        Notification meetup = push("Митап", "https://portal.test/meetups/4");
        // The meetup push selects tab 1 through the deep-link extras bundle the navigation library
        // reads.
        assertEquals(1, shadowOf(meetup.contentIntent).getSavedIntent().getBundleExtra("android-support-nav:controller:deepLinkExtras").getInt("selected_tab"));
        // Only the target activity is checked for the vacation-admin push, not a destination.
        assertEquals(MainActivity.class.getName(),
                shadowOf(push("Заявка на отпуск", "https://portal.test/vacation-admin/3").contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushIsDroppedWhenSignedOut() throws Exception {
        // There is no sign-in here, so no token is stored and the push must produce no
        // notification.
        assertNull(push("Новая публикация", "https://portal.test/news/7"));
    }
}
