/*
 * Hosts five tabbed pages, each a fragment that captures and uploads one header image, and gives
 * them the club id from the launching intent. onCreate binds the tab strip and pager, stores the
 * "club_id" extra, then builds the pages. The fragments cast their host to this class and call
 * GetClubID when they post.
 */
package com.meldeno.fragment.club.headerImage;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldeno.Other_class.ViewPagerAdapter;
import com.meldeno.R;

public class UploadHeaderImage extends AppCompatActivity {
    public TabLayout product_tabs;
    public ViewPager product_viewpager;
    public ViewPagerAdapter viewPagerCustomAdapter;
    /**
     * Holds "" only until onCreate sets it to the extra, or to null when the intent has none.
     */
    public String clubID = "";

    private void setupViewPagerAdapter() {
        viewPagerCustomAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerCustomAdapter.addFragment(new first_headerImages(), "Header 1");
        viewPagerCustomAdapter.addFragment(new two_headerImages(), "Header 2");
        viewPagerCustomAdapter.addFragment(new three_headerImages(), "Header 3");
        viewPagerCustomAdapter.addFragment(new fore_headerImages(), "Header 4");
        viewPagerCustomAdapter.addFragment(new five_headerImages(), "Header 5");
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still created ahead
        // of time.
        product_viewpager.setOffscreenPageLimit(0);
        product_viewpager.setAdapter(viewPagerCustomAdapter);
        product_tabs.setupWithViewPager(product_viewpager);
    }

    public String GetClubID(){
        return clubID;
    }

    public UploadHeaderImage() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_header_image);
        product_tabs = findViewById(R.id.product_tabs);
        product_viewpager = findViewById(R.id.product_viewpager);
        clubID = getIntent().getStringExtra("club_id");
        // Called last because it uses both bound views.
        setupViewPagerAdapter();
    }
}
