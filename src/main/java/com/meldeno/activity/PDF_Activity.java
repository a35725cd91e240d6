/*
 * Shows a remote document, whose address arrives in the url extra, by loading an embedded online
 * viewer page in a WebView. The address is appended to the viewer's query string without encoding.
 * When the extra is empty, a toast is shown and nothing loads.
 */
package com.meldeno.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.meldeno.R;

public class PDF_Activity extends AppCompatActivity {
    public WebView webView;
    public ProgressDialog progressDialog;
    public String url = "",YEAR_ID,SCHOOL_ID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PDF");
        setContentView(R.layout.activity_pdf);
        webView = findViewById(R.id.webView);
        if (getIntent() != null) {
            Log.e("URL", getIntent().getStringExtra("url"));
            url = getIntent().getStringExtra("url");
        }
        // The dialog is dismissed as soon as loadUrl returns. loadUrl only starts the load, so the
        // dialog closes before the page has finished.
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        if (!url.equals("")) {
            // JavaScript lets the viewer page's script run. Wide viewport with overview mode fits
            // the page width to the screen, and the zoom settings allow pinch zoom.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // The url is appended as-is after the viewer's url= parameter.
            String stringurl = "https://docs.google.com/gview?embedded=true&url=" + url;
            Log.e("URL", stringurl);
            webView.loadUrl(stringurl);
            progressDialog.dismiss();
        }
        else {
            Toast.makeText(this,"Sorry",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
