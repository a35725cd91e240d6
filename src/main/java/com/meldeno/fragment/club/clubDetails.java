/*
 * Shows one club's details in a collapsing-toolbar screen. onCreate sets up the toolbar and click
 * listeners, then posts the "sine" intent extra to get_clubs_detail. A successful reply fills the
 * name, the address line and the header image, and stores the club page URL and contact fields.
 * onClick reads those fields to open the club page, the dialer, WhatsApp, the website or Facebook.
 */
package com.meldeno.fragment.club;

import app.text.util.helper.LabelHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.fragment.club.clubOurPages.clubPage;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class clubDetails extends AppCompatActivity implements View.OnClickListener {

    public TextView TextClubName,TextAddress;
    public ImageView header;
    /**
     * These stay empty strings until a successful reply fills them, so a tap before that acts on
     * empty values.
     */
    public String telePhone = "", cust_website = "", cust_whatsapp = "", cust_facebook = "", cust_cluburl = "";
    public CollapsingToolbarLayout collapsingToolbar;
    public Button btnOurPage;
    public ImageView imgPhone, imgMessage, imgWeb, imgFb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.colorPrimary));

        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);

        header = findViewById(R.id.expandedImage);
        btnOurPage =  findViewById(R.id.btnOurPage);
        initView();
        GetDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void initView() {
        TextClubName = findViewById(R.id.TextClubName);
        TextAddress = findViewById(R.id.TextAddress);
        imgPhone =  findViewById(R.id.imgPhone);
        imgMessage =  findViewById(R.id.imgMessage);
        imgWeb =  findViewById(R.id.imgWeb);
        imgFb =  findViewById(R.id.imgFb);
        imgPhone.setOnClickListener(this);
        imgMessage.setOnClickListener(this);
        imgWeb.setOnClickListener(this);
        imgFb.setOnClickListener(this);
        btnOurPage.setOnClickListener(this);
    }

    /**
     * The request starts once from onCreate and is not retried on failure.
     */
    public void GetDetails() {
        RequestGetDetails(Params());
    }

    private RequestParams Params() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        // Reads the "sine" extra from the launching intent.
        params.put("cust_seincode", getIntent().getStringExtra("sine"));
        return params;
    }

    private void RequestGetDetails(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(this);
        // Uses the default client settings, unlike the port-specific clients in addClubMember.
        AsyncHttpClient client = new AsyncHttpClient();

        client.post(LabelHelper.join(
                LabelHelper.join(
                        " URl Data",
                        LabelHelper.join(
                                LabelHelper.join(" : "),
                                appClass.BASE_URL,
                                "get_clubs_detail",
                                " URl",
                                " : ",
                                params
                        ),
                        client,
                        30000
                ),
                appClass.BASE_URL,
                "get_clubs_detail"
        ), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(clubDetails.this);
                    String js = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", js);

                    JSONObject jobj = new JSONObject(js);
                    // On a false Status the progress bar is simply dismissed. No message is shown
                    // and the screen keeps its empty fields.
                    if (jobj.optBoolean("Status")) {
                        JSONObject json_profile = new JSONObject(jobj.getString("records"));
                        TextClubName.setText(json_profile.getString("cust_orgname"));
                        // Joined with bare commas, for example "Street 1,StateX,CountryY".
                        TextAddress.setText(json_profile.getString("cust_address") + "," + json_profile.getString("state_title") + "," + json_profile.getString("country_title"));

                        collapsingToolbar.setTitle(json_profile.getString("cust_orgname"));
                        // The title is stored on the layout, but the collapsing toolbar will not
                        // draw it while title drawing is disabled.
                        collapsingToolbar.setTitleEnabled(false);
                        // If cust_image fails to load, ic_profile_dummy is shown in the header
                        // instead.
                        Glide.with(clubDetails.this)
                                 .load(json_profile.getString("cust_image"))
                                 .error(R.drawable.ic_profile_dummy)
                                 .into(header);
                        cust_cluburl = json_profile.getString("cust_cluburl");
                        telePhone = json_profile.getString("cust_phone");
                        cust_whatsapp = json_profile.getString("cust_whatsapp");
                        cust_website = json_profile.getString("cust_website");
                        cust_facebook = json_profile.getString("cust_facebook");
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(clubDetails.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Toast.makeText(clubDetails.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(clubDetails.this);
                Toast.makeText(clubDetails.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Passes cust_cluburl to clubPage under the extra "url".
        if (view == btnOurPage) {
            Intent intent=new Intent(clubDetails.this,clubPage.class);
            intent.putExtra("url", cust_cluburl);
            startActivity(intent);

        }
        if (view == imgPhone) {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
            // URI is built with tel: in front of telePhone.
            Intent DaialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(LabelHelper.join(
                    "tel:"
            ).append(telePhone).toString()));
            try {
                startActivity(DaialIntent);
            } catch (java.lang.SecurityException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        if (view == imgMessage) {
            getPackageManager();
            try {
                // The intent is limited to the WhatsApp package, so if it is not installed
                // startActivity throws. The general catch then shows the toast.
                Intent whatsappIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+cust_whatsapp+"?body="));
                whatsappIntent.setPackage("com.whatsapp");
                startActivity(whatsappIntent);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "it may be you dont have whats app", Toast.LENGTH_LONG).show();
            }
        }
        if (view == imgWeb) {
            try {
                // cust_website is passed to ACTION_VIEW unchanged. When no app can open it,
                // ActivityNotFoundException shows "URL not found".
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cust_website)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "URL not found", Toast.LENGTH_SHORT).show();
            }

        }
        if (view == imgFb) {
            try {
                // The Facebook field is handled the same way as the website, with the same "URL
                // not found" fallback.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cust_facebook)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "URL not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
