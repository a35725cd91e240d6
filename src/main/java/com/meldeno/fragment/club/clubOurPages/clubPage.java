/*
 * Opens a club page by requesting its details from the server, showing the header image, and then
 * building two tabs whose fragments list the club members and the management. onCreate binds the
 * views, keeps the "club_id" extra, and calls GetDetails, which sends the "url" extra together
 * with the API credentials through RequestGetDetails. The raw response body is stored in the
 * response field, and the tab fragments read it through GetData, so the tabs are created only
 * after that field has been filled. If the request fails, Status is false, or parsing throws, no
 * tabs are set up.
 */
package com.meldeno.fragment.club.clubOurPages;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ViewPagerAdapter;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class clubPage extends AppCompatActivity {

    public TabLayout product_tabs;
    public ViewPager product_viewpager;
    public ViewPagerAdapter viewPagerCustomAdapter;
    public ImageView header;

    public String clubID = "", response = "";

    private void RequestGetDetails(RequestParams params) {

        Aleart_Dailog.Progressbar_Show(clubPage.this);

        AsyncHttpClient client = new AsyncHttpClient();

        String GetBase_Url = appClass.BASE_URL + "get_ourpage";
        Log.i("GetURL", " URl" + " : " + GetBase_Url);

        // The timeout is 30000 ms, that is, 30 seconds.
        client.setTimeout(30000);
        client.post(GetBase_Url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(clubPage.this);
                    // The body is stored before it is parsed, so the fragments created by
                    // setupViewPager below can read it through GetData.
                    response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);

                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.optBoolean("Status")) {
                        // "records" is read as a string and parsed again, which works whether the
                        // server sends a nested object or JSON text.
                        JSONObject detail = new JSONObject(jsonObj.getString("records"));

                        Glide.with(clubPage.this).load(detail.getString("cust_header_image1")).error(R.drawable.ic_profile_dummy).into(header);

                        // Reached only when Status is true, so on a failed response the pager is
                        // left without an adapter.
                        setupViewPager(clubPage.this);

                    }else {
                        Aleart_Dailog.Progressbar_Dismiss(clubPage.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(clubPage.this);
            }
        });
    }

    /**
     * A static entry point that only forwards the call to the given activity's private setup
     * method.
     */
    public static void setupViewPager( clubPage context) {
        context.setupViewPagerAdapter();
    }

    private void setupViewPagerAdapter() {

        viewPagerCustomAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The members tab comes first and the management tab second; TabLayout takes the titles
        // from the adapter through setupWithViewPager.
        viewPagerCustomAdapter.addFragment(new clubOurPageMember(), "ClubMember");
        viewPagerCustomAdapter.addFragment(new clubOurPageMangement(), "Management");
        // ViewPager treats limits below 1 as 1, so the fragment for the neighbouring tab is still
        // created right away.
        product_viewpager.setOffscreenPageLimit(0);
        product_viewpager.setAdapter(viewPagerCustomAdapter);
        product_tabs.setupWithViewPager(product_viewpager);
    }

    public String GetClubID(){
        return clubID;
    }
    /**
     * Returns "" until a successful HTTP response has arrived.
     */
    public String GetData(){
        return response;
    }

    public void GetDetails(){
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);

        // The server finds the page by the intent's "url" extra; "club_id" is only stored and
        // returned by GetClubID.
        params.put("cust_cluburl", getIntent().getStringExtra("url"));
        RequestGetDetails(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_page);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Club Page");

        header = findViewById(R.id.imgHeader);
        product_tabs = findViewById(R.id.product_tabs);
        product_viewpager = findViewById(R.id.product_viewpager);

        clubID = getIntent().getStringExtra("club_id");

        // Call Get Services
        GetDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow in the action bar closes this activity.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
