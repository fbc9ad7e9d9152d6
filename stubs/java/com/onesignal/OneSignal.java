package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the OneSignal push SDK, which no registry here serves (and whose push service can't be reached).
 * init() makes this device's id once (a UUID kept in the SharedPreferences of the context given to startInit)
 * and idsAvailable hands it back, as both the user id and the push registration id, so the app's device
 * registration runs. Handlers that ask before init() get the id when init() runs.
 */
public final class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static String deviceId;
    private static final List<IdsAvailableHandler> waiting = new ArrayList<>();

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        if (deviceId == null) {
            waiting.add(handler);
        } else {
            handler.idsAvailable(deviceId, deviceId);
        }
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /** Accepted as given: there is no push service here for it to apply to. */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /** Accepted as given: there is no push service here for it to apply to. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            SharedPreferences prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
            List<IdsAvailableHandler> ready = new ArrayList<>(waiting);
            waiting.clear();
            for (IdsAvailableHandler handler : ready) {
                handler.idsAvailable(deviceId, deviceId);
            }
        }
    }
}
