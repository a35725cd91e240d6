/*
 * Shows a Google map centred on the device position, which is kept as text in appClass.DEVICE_LAT
 * and DEVICE_LNG. onCreate inflates the layout and asks the map fragment for its map. Once the map
 * is ready, onMapReady parses both strings, places one titled marker there and moves the camera to
 * it at zoom 15.
 */
package com.meldeno;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldeno.Other_class.appClass;

/**
 * A map with a marker at the device's position (appClass.DEVICE_LAT, DEVICE_LNG).
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    public GoogleMap mMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync later calls onMapReady on this activity, so mMap stays null until that
        // callback has run.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // A value that does not parse becomes 0 through toDegrees, so the marker still appears.
        // For example, DEVICE_LAT "abc" with DEVICE_LNG "7.5" puts it at (0, 7.5).
        LatLng device = new LatLng(toDegrees(appClass.DEVICE_LAT), toDegrees(appClass.DEVICE_LNG));
        mMap.addMarker(new MarkerOptions().position(device).title("You are here"));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(device, 15));
    }

    // The position is kept as text; anything that is not a number counts as 0.
    private static double toDegrees(String value) {
        try {
            // A null string throws NullPointerException here, and the catch turns that into 0 as
            // well.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }
}
