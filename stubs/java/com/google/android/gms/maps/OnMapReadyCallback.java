package com.google.android.gms.maps;

/** Stand-in for Google Maps' OnMapReadyCallback (see SupportMapFragment for why). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
