package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment for why). It keeps the markers, camera position,
 * map type, my-location flag and listeners it is given, tells the camera listener when the camera moves, and
 * writes its camera and markers into the fragment's plain view.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private TextView view;

    GoogleMap() {
    }

    /**
     * Returns nothing here, while the library's addMarker returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        show();
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * No permission check here, while the library's setMyLocationEnabled throws a
     * SecurityException when the app lacks location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    void attach(TextView view) {
        this.view = view;
        show();
    }

    void click() {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(cameraPosition.target);
        }
    }

    private void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map at ").append(cameraPosition.target)
                .append(", zoom ").append(cameraPosition.zoom);
        for (MarkerOptions marker : markers) {
            text.append("\nMarker at ").append(marker.getPosition());
        }
        if (myLocationEnabled) {
            text.append("\nMy location shown");
        }
        view.setText(text);
    }
}
