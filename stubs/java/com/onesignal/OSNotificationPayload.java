package com.onesignal;

/** Stand-in for OneSignal's notification payload (the SDK is not served here): the fields the app reads. */
public class OSNotificationPayload {
    public String title;
    public String body;
    public String launchURL;
}
