/*
 * Starts a QR-only scan through the ZXing IntentIntegrator when the screen is first created and
 * again on each tap of Scan, then writes the scanned text, or a cancel notice, into tvResult. The
 * scanner runs as a separate activity, and its answer comes back through onActivityResult, which
 * parses it with the same integrator class.
 */
package com.meldeno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.meldeno.R;

/**
 * Scans a QR code (an account id, phone number or code shown on an Account screen) and shows what
 * it read. The scan starts when the screen opens; Scan starts another one.
 */
public class Verify extends AppCompatActivity implements View.OnClickListener {

    public TextView tvResult;
    public Button btnScan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        tvResult = findViewById(R.id.tvResult);
        btnScan = findViewById(R.id.btnScan);
        btnScan.setOnClickListener(this);
        // savedInstanceState is non-null when the activity is recreated, for example after
        // rotation, so this check keeps a restored screen from opening a second scan on top of the
        // first.
        if (savedInstanceState == null) {
            startScan();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnScan) {
            startScan();
        }
    }

    private void startScan() {
        IntentIntegrator integrator = new IntentIntegrator(Verify.this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Scan a QR code");
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A parsed result with null contents means the scanner closed without reading a code,
            // for example after Back.
            if (result.getContents() == null) {
                tvResult.setText("Scan cancelled");
            } else {
                tvResult.setText(result.getContents());
            }
        } else {
            // A null result means the request code was not the integrator's, so results from other
            // requests still reach the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
