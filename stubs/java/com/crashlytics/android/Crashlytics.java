package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics kit (not served here; crash reporting is an outside service): it reports nothing. */
public class Crashlytics extends Kit {
}
