package com.meldeno;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meldeno.activity.Home;

/**
 * The launcher. It opens Home and closes itself, so Back from Home leaves the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(MainActivity.this, Home.class));
        finish();
    }
}
