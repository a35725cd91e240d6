package com.meldeno;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.meldeno.Other_class.appClass;
import com.meldeno.activity.Home;

/**
 * The launcher. It opens Home and closes itself, so Back from Home leaves the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device id that AppInfo shows (and Home sends as DeviceToken).
        appClass.DEVICE_IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        startActivity(new Intent(MainActivity.this, Home.class));
        finish();
    }
}
