/*
 * Shows one athlete's details, all taken from the extras of the starting Intent. The name becomes
 * the collapsing toolbar title, the image is loaded with Glide into the header, and code,
 * category, address and like text fill the labels. onCreate sets up the toolbar before initView
 * fills the views and keeps the telephone number for the call button in onClick.
 */
package com.meldeno.fragment.athletes;

import text.util.helper.label.LabelHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldeno.R;

public class athletesDetails extends AppCompatActivity implements View.OnClickListener {
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView header;
    public FloatingActionButton fabCall;
    public Button btnLike;
    public TextView TextClubName,TextAddress,TextCode;
    public String telePhone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_athletes_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected answers by closing this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.colorPrimary));
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);
        header = findViewById(R.id.expandedImage);
        initView();
    }


    private void initView()
    {
        fabCall = findViewById(R.id.fabCall);
        btnLike = findViewById(R.id.btnLike);
        TextClubName = findViewById(R.id.TextClubName);
        TextAddress = findViewById(R.id.TextAddress);
        TextCode = findViewById(R.id.TextCode);
        fabCall.setOnClickListener(this);
        btnLike.setText(getIntent().getStringExtra("like"));
        // Code and category are prefixed through LabelHelper before being shown.
        TextCode.setText(LabelHelper.label("#").append(getIntent().getStringExtra("code")).toString());
        TextClubName.setText(LabelHelper.label("Category ").append(getIntent().getStringExtra("cate")).toString());
        TextAddress.setText(getIntent().getStringExtra("address"));
        collapsingToolbar.setTitle(getIntent().getStringExtra("name"));
        // Glide shows ic_profile_dummy when the image fails to load.
        Glide.with(this).load(getIntent().getStringExtra("image")).error(R.drawable.ic_profile_dummy).into(header);
        // The number is kept here and used only when the call button is pressed.
        telePhone = getIntent().getStringExtra("telephone");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        if(v==fabCall)
        {
            Uri number = Uri.parse(LabelHelper.label("tel:").append(telePhone).toString());
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            try {
                startActivity(callIntent);
            } catch (SecurityException | ActivityNotFoundException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
