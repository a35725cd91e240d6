/*
 * Collects a city name and posts it to the add_other_city endpoint, together with the api key and
 * pass and the country_id and state_id extras from the launching intent. A tap on btnPay runs
 * SaveCity only when the field has text. SaveCity builds the parameters and RAddCity sends them
 * while a progress dialog is showing. When Status is true, the new city's id and title go back to
 * the caller as extras ID and Name with RESULT_OK, and the screen closes. Otherwise the server's
 * msg or a generic toast is shown and the form stays open.
 */
package com.meldeno.activity;

import helper.string.builder.outline.LabelHelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AddCity extends AppCompatActivity {
    public TextInputEditText EdCity;
    public Button btnPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        // The Up arrow is handled in onOptionsItemSelected, which finishes without setting a
        // result, so the caller receives RESULT_CANCELED.
        getSupportActionBar().setTitle("Add New City");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnPay = findViewById(R.id.btnPay);
        EdCity = findViewById(R.id.EdCity);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing and shows no feedback. Whitespace-only text is not
                // equal to "" and is still sent.
                if (!EdCity.getText().toString().equalsIgnoreCase("")) {
                    SaveCity() ;
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()== android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void SaveCity() {

        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("new_city", EdCity.getText().toString());
        // Both ids are passed exactly as the launching intent supplied them; getStringExtra yields
        // null for an extra the caller did not put.
        params.put("country_id", getIntent().getStringExtra("country_id"));
        params.put("state_id", getIntent().getStringExtra("state_id"));
        RAddCity(params);

    }
    private void RAddCity(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(AddCity.this);
        // A new client is created for every request, using port 80 for plain connections and 443
        // for TLS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The URL argument comes from nested LabelHelper.label calls that take appClass.BASE_URL
        // and the endpoint name among their arguments.
        client.post(LabelHelper.label(LabelHelper.label(" URl Data", LabelHelper.label(LabelHelper.label(" : ")
                , appClass.BASE_URL, "add_other_city",
                " URl", " : ", params), client
                , 30 * 1000), appClass.BASE_URL,
                "add_other_city"), params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(AddCity.this);
                    // The body is decoded as UTF-8 before JSON parsing. A body that is not JSON
                    // throws into the catch below, which shows the generic toast.
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response ", response);
                    JSONObject obj = new JSONObject(response);
                    // optBoolean returns false when Status is missing or not boolean-like, so such
                    // replies take the warning branch.
                    if (obj.optBoolean("Status")) {
                        Intent data = new Intent();
                        // getString throws if city_id or city_title is absent; the catch then
                        // runs, and no result is returned.
                        data.putExtra("ID", obj.getString("city_id"));
                        data.putExtra("Name", obj.getString("city_title"));
                        setResult(RESULT_OK, data);
                        finish();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(AddCity.this);
                        Aleart_Dailog.sweetAlertWarning(AddCity.this,obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(AddCity.this);
                    Toast.makeText(AddCity.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(AddCity.this);
                Toast.makeText(AddCity.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
