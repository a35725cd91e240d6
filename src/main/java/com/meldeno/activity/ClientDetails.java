/*
 * Shows one client's profile from intent extras and offers dial, message, website and page
 * actions. onCreate sets the collapsing toolbar title and header image from the name and url
 * extras. initView then fills the text views and copies phone, wa, web and fb into fields that
 * onClick reads. The activity is itself the click listener for the four icons, and onClick tells
 * them apart by identity. Each action launches an external intent and reports a failure with a
 * toast instead of crashing.
 */
package com.meldeno.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meldeno.R;

public class ClientDetails extends AppCompatActivity implements View.OnClickListener {
    public TextView tvName, tvPhone, tvMail, tvWeb, tvFb, tvAddress, tvWa, tvSien;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView header, imgPhone, imgMessage, imgWeb, imgFb;
    /**
     * These defaults are empty strings, but initView overwrites them with getStringExtra results,
     * which are null for missing extras.
     */
    public String telePhone = "", cust_website="",cust_whatsapp="",cust_facebook="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getIntent().getStringExtra("name"));
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.colorPrimary));
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);
        header = findViewById(R.id.expandedImage);
        // Glide loads the url extra into the header asynchronously and shows the ic_profile_dummy
        // drawable when the load fails.
        Glide.with(this).load(getIntent().getStringExtra("url")).error(R.drawable.ic_profile_dummy).into(header);
        // This must run after setContentView, because initView looks up views in that layout.
        initView();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        tvMail = findViewById(R.id.tvMail);
        tvWeb = findViewById(R.id.tvWeb);
        tvFb = findViewById(R.id.tvFb);
        tvAddress = findViewById(R.id.tvAddress);
        tvWa = findViewById(R.id.tvWa);
        tvSien = findViewById(R.id.tvSien);
        tvName.setText(getIntent().getStringExtra("name"));
        tvMail.setText(getIntent().getStringExtra("mail"));
        tvPhone.setText(getIntent().getStringExtra("phone"));
        tvPhone.setText(getIntent().getStringExtra("phone"));
        tvWeb.setText(getIntent().getStringExtra("web"));
        tvFb.setText(getIntent().getStringExtra("fb"));
        tvAddress.setText(getIntent().getStringExtra("address"));
        tvWa.setText(getIntent().getStringExtra("wa"));
        tvSien.setText(getIntent().getStringExtra("sein"));
        // onClick reads these fields, so the text shown and the targets launched come from the
        // same extras.
        telePhone = getIntent().getStringExtra("phone");
        cust_whatsapp = getIntent().getStringExtra("wa");
        cust_website = getIntent().getStringExtra("web");
        cust_facebook = getIntent().getStringExtra("fb");
        imgPhone = findViewById(R.id.imgPhone);
        imgMessage = findViewById(R.id.imgMessage);
        imgWeb = findViewById(R.id.imgWeb);
        imgFb = findViewById(R.id.imgFb);
        imgPhone.setOnClickListener(this);
        imgMessage.setOnClickListener(this);
        imgWeb.setOnClickListener(this);
        imgFb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by reference with an icon stored by initView. The
        // four icons are distinct views, so at most one branch runs per click.
        if (v == imgPhone) {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call. If
            // the phone extra is null, string concatenation gives "tel:null".
            Uri number = Uri.parse("tel:" + telePhone);
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            try {
                startActivity(callIntent);
            } catch (SecurityException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        if (v == imgMessage) {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            try {
                // Builds an smsto: address from the wa number with an empty body. setPackage
                // limits the intent to that one app, so if the app is missing, startActivity
                // throws and the generic catch shows a toast.
                String url = "smsto:" + cust_whatsapp + "?body=";
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "it may be you dont have whats app", Toast.LENGTH_LONG).show();
            }
        }
        if (v == imgWeb) {
            // A null or empty website shows a toast instead of being parsed. A value that parses
            // but has no handler, such as a bare host name without a scheme, throws
            // ActivityNotFoundException and is reported the same way.
            if (cust_website == null || cust_website.equalsIgnoreCase("")) {
                Toast.makeText(this,"URL not found",Toast.LENGTH_SHORT).show();
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cust_website));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "URL not found", Toast.LENGTH_SHORT).show();
                }
            }

        }
        if (v==imgFb) {

            // Applies the same null, empty and no-handler checks as the website branch, using the
            // fb extra.
            if (cust_facebook == null || cust_facebook.equalsIgnoreCase("")) {
                Toast.makeText(this,"URL not found",Toast.LENGTH_SHORT).show();
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cust_facebook));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "URL not found", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

}
