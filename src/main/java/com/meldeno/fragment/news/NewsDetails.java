/*
 * Shows one news item that AdapterNews passes as the intent extras title, image, date, desc and
 * content. The title goes into a collapsing toolbar, the date onto a button, desc and content are
 * rendered as HTML, and the image is loaded with Glide into the expanded header. The toolbar's up
 * button finishes the activity.
 */
package com.meldeno.fragment.news;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meldeno.R;

public class NewsDetails extends AppCompatActivity {
    public TextView TextDesc,TextContent;
    public Button btnDate;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView header;


    public TextView tvName,tvAddress,tvPhone,tvMail,tvSien,tvFb,tvWa,tvWeb;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        TextDesc=findViewById(R.id.TextDesc);
        TextContent=findViewById(R.id.TextContent);
        btnDate=findViewById(R.id.btnDate);

        // The one-argument fromHtml works on every API level, so desc needs no version check,
        // unlike content below.
        TextDesc.setText(Html.fromHtml(getIntent().getStringExtra("desc")));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            TextContent.setText(Html.fromHtml(getIntent().getStringExtra("content"), Html.FROM_HTML_MODE_COMPACT));
        }
        else{
            // Below API level 24 the content is shown as raw text, so any HTML tags appear
            // literally.
            TextContent.setText(getIntent().getStringExtra("content"));
        }
        btnDate.setText(getIntent().getStringExtra("date"));

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getIntent().getStringExtra("title"));
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.colorPrimary));
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);

        header=findViewById(R.id.expandedImage);
        // If the image fails to load, Glide shows ic_profile_dummy in its place.
        Glide.with(this).load(getIntent().getStringExtra("image")).error(R.drawable.ic_profile_dummy).into(header);

        initView();
    }

    private void initView() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes this screen and returns to the list; the call to super still runs
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
