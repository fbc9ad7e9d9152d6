package com.google.android.gms.maps.model;

import java.util.Locale;

/** Stand-in for Google Maps' LatLng (see SupportMapFragment for why): a latitude and longitude in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }
}
