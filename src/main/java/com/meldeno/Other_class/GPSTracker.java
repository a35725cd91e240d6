/*
 * Supplies the device position from the platform LocationManager. The constructor runs getLocation
 * once. It checks permission, tries the network provider first and falls back to GPS only when the
 * network has no cached fix, registering this object for updates on each provider it tries.
 * onLocationChanged then overwrites the cached Location and coordinates that the getters return.
 * Until any fix arrives, both getters return 0.0.
 */
package com.meldeno.Other_class;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The device's position from android.location. On creation it reads the last known fix of the
 * network or GPS provider and keeps listening for new ones. Without a location permission, or
 * with both providers off, canGetLocation() is false; the permission is then requested when the
 * tracker was made from an activity.
 */
public class GPSTracker implements LocationListener {

    /**
     * Sent with the permission request; the user's answer is delivered to the calling activity,
     * not to this object.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1010;

    // The minimum distance to change updates in meters.
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    // The minimum time between updates in milliseconds.
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;

    private final Context mContext;
    private LocationManager locationManager;
    /**
     * The latest fix from whichever provider delivered it. It is null until one is known, and the
     * getters then fall back to the stored doubles.
     */
    private Location location;
    /**
     * Becomes true once permission exists and at least one provider is on, even if no fix has been
     * found yet. A true value therefore does not mean the coordinates are set.
     */
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        // getLocation runs only from here, so permission granted or a provider switched on later
        // is not noticed by this instance; a new tracker has to be created.
        getLocation();
    }

    private void getLocation() {
        if (mContext == null) {
            return;
        }
        // Either fine or coarse permission is enough to go on.
        if (!hasLocationPermission()) {
            canGetLocation = false;
            requestLocationPermission();
            return;
        }
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            canGetLocation = false;
            return;
        }
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            canGetLocation = false;
            return;
        }
        canGetLocation = true;
        // GPS is only asked when the network gives no cached fix. For example, with the network on
        // and a stored network fix, GPS is never registered.
        if (isNetworkEnabled) {
            location = listen(LocationManager.NETWORK_PROVIDER);
        }
        if (isGPSEnabled && location == null) {
            location = listen(LocationManager.GPS_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    private Location listen(String provider) {
        try {
            // Updates arrive on the main looper, no more often than every 60 000 ms and 10 m, and
            // each one goes to onLocationChanged.
            locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
            // Returns the provider's stored fix, which may be old or null; it does not wait for a
            // new reading.
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            // Coarse permission alone does not cover the GPS provider.
            Log.e("GPSTracker", provider, e);
            return null;
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        // Only an activity can show the permission prompt. A tracker made from any other context
        // simply stays without location.
        if (mContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Rereads the current fix so the value follows the latest update. With no fix ever, the field
     * keeps its default of 0.0.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Offers to open the location settings. Needs a screen to show on; from any other context it
     * does nothing.
     */
    public void showSettingsAlert() {
        // A finishing activity can no longer show a dialog, so the alert is skipped.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Started from the tracker's own activity context, so the settings screen opens on
                // top of that screen.
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // This replaces the fix that later getter calls read. It runs on the main looper given at
        // registration.
        this.location = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * A provider being turned off is ignored: canGetLocation keeps its value from creation, and
     * the last fix is kept.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
