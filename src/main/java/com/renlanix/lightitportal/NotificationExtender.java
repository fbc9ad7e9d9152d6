/*
 * Turns each incoming OneSignal push into a notification that the app builds itself. With no
 * stored token the push is dropped. Otherwise a running MainActivity is nudged through EventBus,
 * and a channel id and tap target are chosen from the launch URL and title. That channel is then
 * registered and the notification posted. A tap target either opens a navigation-graph destination
 * through deepLinkTo or reopens MainActivity through oldPendingIntent.
 */
package com.renlanix.lightitportal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.navigation.NavDeepLinkBuilder;

import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.api.ApiEvent;
import com.renlanix.lightitportal.utils.Utils;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Класс откуда приходят push уведомления, обрабатывает вид, вызывает Deeplink и Сбрасывает API Request.
 */

public class NotificationExtender extends NotificationExtenderService {
    public static final String TAG = "NotificationExtender";

    private static final String POST = "";
    private static final String VACATION = "vacation";
    private static final String VACATION_ADMIN = "vacation-admin";
    private static final String NEWS = "news";
    private static final String MEETUPS = "meetups";

    private static final String vacationstatus = "Статус заявки на отпуск";


    /**
     * Returning true tells OneSignal not to display its own notification, so with no stored token
     * nothing is shown at all.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        if (Utils.getToken(this.getApplicationContext()).equals("")) {
            return true;
        }

        // While MainActivity is active, an ApiEvent tagged notification_posts goes onto the
        // default EventBus before the notification is built.
        if (MainActivity.isActive){
            ApiEvent apiEvent = new ApiEvent("notification_posts",true,null,0L);
            EventBus.getDefault().post(apiEvent);
        }

        Uri defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        PendingIntent pendingIntent = null;
        String channelId = POST;

        String launchUrl = notification.payload.launchURL != null ? notification.payload.launchURL : "";
        // Branches are tried in order and the first match wins. vacation-admin is checked before
        // vacation because it contains it; otherwise a URL like .../vacation-admin/5 would open
        // the vacation history. A title containing "доклад" takes the reports branch even when the
        // URL contains meetups, so the tab argument is lost. If nothing matches, the channel id
        // stays POST and pendingIntent stays null, leaving the notification with no content
        // intent.
        if (launchUrl.contains(VACATION_ADMIN)) {
            channelId = VACATION_ADMIN;
            pendingIntent = oldPendingIntent(intent);
        } else if (notification.payload.title.contains("Благода")) {
            channelId = getString(R.string.thanks);
            pendingIntent = deepLinkTo(R.navigation.nav_graph, R.id.fragmentThanks, null);
        } else if (launchUrl.contains(VACATION)) {
            channelId = VACATION;
            pendingIntent = deepLinkTo(R.navigation.nav_graph, R.id.fragmentVacationsHistory2, null);
        } else if (launchUrl.contains(NEWS)) {
            channelId = NEWS;
            // The category goes on the intent before oldPendingIntent wraps it, so the reopened
            // MainActivity receives it.
            intent.addCategory("fragment_post_list");
            pendingIntent = oldPendingIntent(intent);
        } else if (notification.payload.title.contains("доклад")) {
            channelId = getString(R.string.drawer_reports);
            pendingIntent = deepLinkTo(R.navigation.nav_graph, R.id.fragmentReports, null);

        } else if (launchUrl.contains(MEETUPS)) {
            channelId = MEETUPS;
            Bundle bundle = new Bundle();
            bundle.putInt("selected_tab",1);
            // Same destination as the title branch above, but with selected_tab set to 1.
            pendingIntent = deepLinkTo(R.navigation.nav_graph, R.id.fragmentReports, bundle);
        }

        createNotificationChannel(channelId);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notification47p)
                .setColor(getResources().getColor(R.color.light_it_blue))
                .setContentTitle(notification.payload.title)
                .setContentText(notification.payload.body)
                .setSound(defaultSoundUri)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_new_circle))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Notification builtNotification = notificationBuilder.getNotification();
        // Adds the default sound, vibration and lights on top of the sound set explicitly above.
        builtNotification.defaults |= Notification.DEFAULT_ALL;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new push replace any notification still shown from an earlier
        // one.
        notificationManager.notify(0, builtNotification);
        return true;

    }

    @NonNull
    private PendingIntent deepLinkTo(int graphId,  int destinationId, Bundle bundle) {
        return new NavDeepLinkBuilder(this)
                .setGraph(graphId)
                .setDestination(destinationId)
                .setArguments(bundle)
                .createPendingIntent();
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses a running MainActivity and drops activities above it.
     * FLAG_CANCEL_CURRENT on request code 0 replaces any earlier PendingIntent with that code, so
     * the new category takes effect.
     */
    private PendingIntent oldPendingIntent(@NonNull Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void createNotificationChannel(String androidChannelId) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id doubles as the visible name and description, so ids taken from string
            // resources show that resource text in system settings.
            NotificationChannel channel = new NotificationChannel(androidChannelId, androidChannelId, importance);
            channel.setDescription(androidChannelId);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
