package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (its repository is gone, so no registry serves it). Crash reporting is an outside
 * service that is not rebuilt here: with() accepts the kits and starts nothing.
 */
public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
