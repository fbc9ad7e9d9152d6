package com.onesignal;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Stand-in for OneSignal's NotificationExtenderService (the SDK is not served here). A push arrives as work
 * for this JobIntentService, an intent whose string extras "title", "body" and "launchURL" fill the payload,
 * and is handed to onNotificationProcessing.
 */
public abstract class NotificationExtenderService extends JobIntentService {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        payload.launchURL = intent.getStringExtra("launchURL");
        onNotificationProcessing(new OSNotificationReceivedResult(payload));
    }
}
