package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit type (Fabric is not served here): what Fabric.with accepts. */
public abstract class Kit {
}
