package com.onesignal;

/** Stand-in for OneSignal's received-notification result (the SDK is not served here): the push's payload. */
public class OSNotificationReceivedResult {
    public final OSNotificationPayload payload;

    public OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
