/*
 * Runs the app's main screen: a four-column menu grid, a banner slider, a bottom tab bar that
 * swaps fragments into a shared container, and a no-internet notice. onCreate wires the views,
 * seeds the shared device coordinates in appClass from GPSTracker, and starts a location-settings
 * check. Server data comes from POST requests to appClass.BASE_URL, chosen by the "act" value. The
 * menu handler appends to listMenu, the list the grid adapter also holds. Location comes from a
 * second Play Services client built in onMapReady, which keeps appClass coordinates current
 * through onLocationChanged; onStart and onStop connect and disconnect both clients.
 */
package com.meldeno.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.smarteist.autoimageslider.SliderView;
import com.meldeno.R;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.GPSTracker;
import com.meldeno.Other_class.NetworkChangeReceiver;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.adapter.AdapterHomeMenu;
import com.meldeno.adapter.BannerAdapter;
import com.meldeno.fragment.Account;
import com.meldeno.fragment.Login;
import com.meldeno.fragment.More;
import com.meldeno.fragment.athletes.athletesAll;
import com.meldeno.fragment.athletes.search_athletes;
import com.meldeno.fragment.club.clubHome;
import com.meldeno.model.Image;
import com.meldeno.model.Model_Banner;
import com.meldeno.model.Model_Menu;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the connection and location listener for locationApiClient, while
 * googleApiClient uses anonymous callbacks of its own.
 */
public class Home extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public ImageView imgHome,imgHSearch,imgBanner;
    public RelativeLayout RelLocation;
    public TextView textLocation;
    /**
     * Replaced with a fresh tracker each time getHome runs.
     */
    public GPSTracker gpsTracker;
    /**
     * Set in IntiView and used for the login check and for reading the stored country and
     * language, so it must exist before any tab tap or request builder runs.
     */
    public  SessionManager sess;

    public RecyclerView menu_recycler;
    public AdapterHomeMenu _adapter;
    /**
     * Last known position, written by both onConnected and onLocationChanged.
     */
    public LatLng latLng;
    /**
     * Stays null until onMapReady builds it with location permission granted, so onStart and
     * onStop test it for null.
     */
    public GoogleApiClient locationApiClient;
    /**
     * Request for continuous updates, set in onConnected; enableLoc builds a separate local
     * request for the settings check.
     */
    public LocationRequest locationRequest;
    /**
     * Created once in enableLoc and used only to check the device's location settings.
     */
    public GoogleApiClient googleApiClient;

    public BottomBar bottomBar;
    public NetworkChangeReceiver mNetworkReceiver;
    public ConnectionDetector conn;
    public TextView textNoInternet;
    public SliderView imageSlider;
    /**
     * Filled by the banner response and handed to BannerAdapter; new entries are appended, never
     * cleared, so each banner call adds to what is already there.
     */
    public List<Model_Banner> listBanner = new ArrayList<>();
    public BannerAdapter PagerAdapter;

    /**
     * The same list instance goes to AdapterHomeMenu in IntiView, so entries added by the menu
     * response show once the adapter is notified.
     */
    public List<Model_Menu> listMenu = new ArrayList<>();

    public SessionManager sessionManager;
    /**
     * Sent as the "Token" parameter of the notification-count request; it stays an empty string
     * unless something assigns it.
     */
    public String USER_TOKEN="";

    /**
     * The order matters here: the connection detector is built before the final internet check,
     * and the GPS tracker before IntiView, which reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        conn=new ConnectionDetector(this);
        imageSlider=findViewById(R.id.imageSlider);
        mNetworkReceiver = new NetworkChangeReceiver();
        // Registers the connectivity receiver on API 23 and above; onDestroy undoes it.
        registerNetworkBroadcastForNougat();
        // Installs a VM policy built with no checks enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // A thread policy that permits everything, so disk or network work on the main thread is
        // not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //-- session
        sessionManager = new SessionManager(this);
         GetUserDetails();

        // IntiView calls canGetLocation on this tracker, so it has to be created first.
        gpsTracker = new GPSTracker(Home.this);
        IntiView();

        // Looked up after IntiView but before the connectivity check below sets its visibility.
        textNoInternet=findViewById(R.id.textNoInternet);
        enableLoc();

        // The notice reflects connectivity at creation time only; this method does not change it
        // again.
        if (conn.isConnectedToInternet()) {
            textNoInternet.setVisibility(View.GONE);
        }
        else{
            textNoInternet.setVisibility(View.VISIBLE);
        }

    }

    private void GetUserDetails(){
        sessionManager.getUserDetails();
    }


    /**
     * Seeds the device coordinates, builds the menu grid and wires the header buttons and both
     * bottom-bar listeners.
     */
    private void IntiView() {

        // When the tracker has a location, appClass gets it as strings such as "52.52"; otherwise
        // the tracker shows its settings prompt and the coordinates keep their earlier values.
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
        }else{
            gpsTracker.showSettingsAlert();
        }
        sess = new SessionManager(Home.this);

        menu_recycler = findViewById(R.id.menu_recycler);
        // Four menu items per row.
        menu_recycler.setLayoutManager(new GridLayoutManager(this, 4));

        _adapter = new AdapterHomeMenu(Home.this, listMenu,"main");

        menu_recycler.setAdapter(_adapter);


        bottomBar = findViewById(R.id.bottomBar);

        imgHome=findViewById(R.id.imgHome);
        imgHSearch=findViewById(R.id.imgHSearch);

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each fragment opened by FragmentTransaction adds one back-stack entry, so the
                // first screen is entry one; popping it would leave the container empty, so with
                // one entry or none the activity finishes.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });

        imgHSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the athlete search as a new fragment on the back stack.
                FragmentTransaction(new search_athletes());

            }
        });


        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                // The account tab shows Account for a logged-in session and Login otherwise,
                // checked again on every tap.
                if (tabId == R.id.tab_account) {
                    if(sess.isLoggedIn()) {
                        FragmentTransaction(new Account());
                    }else
                        FragmentTransaction(new Login());
                }

                if (tabId == R.id.tab_athletes) {
                    FragmentTransaction(new athletesAll());
                }
                if (tabId == R.id.tab_more) {
                    FragmentTransaction(new More());

                }

                // Verify is a separate activity, so it does not touch the fragment back stack.
                if (tabId == R.id.tab_verify) {
                    startActivity(new Intent(Home.this,Verify.class));
                }

                if (tabId == R.id.tab_club) {
                    FragmentTransaction(new clubHome());
                }
            }
        });

        // Reselecting a tab repeats the select logic, so tapping the current tab pushes another
        // fresh instance of the same fragment onto the back stack.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {

                if (tabId == R.id.tab_account) {
                    if(sess.isLoggedIn()) {
                        FragmentTransaction(new Account());
                    }else
                        FragmentTransaction(new Login());

                }

                if (tabId == R.id.tab_athletes) {
                    FragmentTransaction(new athletesAll());
                }
                if (tabId == R.id.tab_more) {
                    FragmentTransaction(new More());
                }

                if (tabId == R.id.tab_verify) {
                    startActivity(new Intent(Home.this,Verify.class));
                }

                if (tabId == R.id.tab_club) {
                    FragmentTransaction(new clubHome());
                }
            }
        });



    }


    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the container with
     * whatever was there before the first push.
     */
    public void ClearFragment() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops only the top entry, like a single back press but without the finish rule.
     */
    public void ClearOneFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void FragmentTransaction(int photo, List<Image> images) {
        Bundle bundle = new Bundle();
        // The cast needs a List whose runtime class is Serializable, such as ArrayList; any other
        // list throws ClassCastException here.
        bundle.putSerializable("images", (Serializable) images);
        bundle.putInt("position", photo);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * Shows a fragment in R.id.frame with the slide animations and records it on the back stack; a
     * null fragment is ignored.
     */
    public void FragmentTransaction(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Custom animations set after setTransition apply to this transaction: the new
            // fragment slides in from the left and the old one slides out to the right.
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.frame, fragment);
            // The tag lets other code find the current fragment with
            // findFragmentByTag("visible_fragment").
            fragmentTransaction.replace(R.id.frame, fragment, "visible_fragment");
            // Recording the entry is what lets onBackPressed and the home button step back one
            // screen at a time.
            fragmentTransaction.addToBackStack(null);
            // commit is asynchronous; the fragment appears once the main thread runs the pending
            // transaction.
            fragmentTransaction.commit();
        }
    }


    /**
     * Same as the single-argument version but attaches arguments first; there is no null check, so
     * a null fragment throws at setArguments.
     */
    public void FragmentTransaction(Fragment fragment, Bundle arguments) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Arguments have to be set before the transaction commits, since a fragment's arguments
        // cannot change once it is added and its state saved.
        fragment.setArguments(arguments);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.replace(R.id.frame, fragment, "visible_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same pattern with R.id.frame_lang as the container; it shares the activity's back stack and
     * the "visible_fragment" tag with the main frame.
     */
    public void Fragment_Tr_Select_Country(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.frame_lang, fragment);
            fragmentTransaction.replace(R.id.frame_lang, fragment, "visible_fragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }




    /**
     * Posts the banner request with a progress dialog showing, parses "Records" into Model_Banner
     * objects and binds the slider.
     */
    private void SendRGetBanner(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(this);
        // The arguments set the plain HTTP and HTTPS ports, 80 and 443.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e(" URl", " : " + appClass.BASE_URL);

        // Timeout in milliseconds, so 30000 is 30 seconds.
        client.setTimeout(30000);
        client.post(appClass.BASE_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // Dismissed as the first statement, so the dialog closes even if parsing below
                    // throws.
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                    String str = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", str);
                    JSONObject jObj = new JSONObject(str);
                    // optBoolean gives false when "Status" is missing or not a boolean, so such a
                    // reply takes the else branch.
                    if (jObj.optBoolean("Status")) {

                        // getString throws if "Records" is absent; the catch below then only logs.
                        JSONArray jsonArrayc = new JSONArray(jObj.getString("Records"));

                        Model_Banner obj;
                        for (int i = 0; i < jsonArrayc.length(); i++) {
                            JSONObject jsonObjectc = jsonArrayc.getJSONObject(i);

                            // All fourteen keys are read with getString, so a record missing any
                            // key throws and stops the loop, keeping the banners added before it.
                            obj = new Model_Banner(

                                    jsonObjectc.getString("BannerId"),
                                    jsonObjectc.getString("BannerCode"),
                                    jsonObjectc.getString("BannerFileName"),
                                    jsonObjectc.getString("ExternalURL"),
                                    jsonObjectc.getString("LanguageId"),
                                    jsonObjectc.getString("ProfileId"),
                                    jsonObjectc.getString("MenuId"),
                                    jsonObjectc.getString("CategoryId"),
                                    jsonObjectc.getString("ArticleId"),
                                    jsonObjectc.getString("PAlbumId"),
                                    jsonObjectc.getString("VAlbumId"),
                                    jsonObjectc.getString("AAlbumId"),
                                    jsonObjectc.getString("FAlbumId"),
                                    jsonObjectc.getString("EventId"));
                            listBanner.add(obj);

                        }

                        // An empty result leaves the slider's existing adapter in place.
                        if (listBanner.size() > 0) {
                            PagerAdapter = new BannerAdapter(Home.this, listBanner);
                            imageSlider.setSliderAdapter(PagerAdapter);
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        // Banner errors read the "msg" key, whereas the other handlers in this
                        // class read "Message".
                        Toast.makeText(Home.this, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in " + "login");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(Home.this);
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * Posts the menu request and appends each record to listMenu, the list the grid adapter
     * already holds.
     */
    private void SendRGetMenu(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e(" URl", " : " + appClass.BASE_URL);

        client.setTimeout(30000);
        client.post(appClass.BASE_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                    String str = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", str);
                    JSONObject jObj = new JSONObject(str);
                    if (jObj.optBoolean("Status")) {

                        JSONArray jsonArrayc = new JSONArray(jObj.getString("Records"));

                        Model_Menu obj;
                        for (int i = 0; i < jsonArrayc.length(); i++) {
                            JSONObject jsonObjectc = jsonArrayc.getJSONObject(i);

                            // As with banners, all fourteen fields are required; a missing one
                            // throws and stops the loop partway.
                            obj = new Model_Menu(

                                    jsonObjectc.getString("MenuId"),
                                    jsonObjectc.getString("SectionType"),
                                    jsonObjectc.getString("SectionTypeTitle"),
                                    jsonObjectc.getString("Title"),
                                    jsonObjectc.getString("FileName"),
                                    jsonObjectc.getString("IsOfflineSupport"),
                                    jsonObjectc.getString("DoHideDateTime"),
                                    jsonObjectc.getString("DoShowSearchOption"),
                                    jsonObjectc.getString("DoShowOneListing"),
                                    jsonObjectc.getString("DoAllowLikesAndComments"),
                                    jsonObjectc.getString("PCategoryId"),
                                    jsonObjectc.getString("InfoMessage"),
                                    jsonObjectc.getString("IsSubCatListAvailableBeforeProfile"),
                                    jsonObjectc.getString("URL"));
                            listMenu.add(obj);

                        }

                        if (listMenu.size() > 0) {
                            // Needed because the adapter was created over this list earlier;
                            // without the notify, the grid would not redraw the new items.
                            _adapter.notifyDataSetChanged();
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        Toast.makeText(Home.this, jObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in " + "login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(Home.this);
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Posts the notification-count request and passes the unread number to SetNotificationCount.
     */
    private void SendRGetNotificationCount(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e(" URl", " : " + appClass.BASE_URL);

        client.setTimeout(30000);
        client.post(appClass.BASE_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                    String str = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", str);
                    JSONObject jObj = new JSONObject(str);
                    if (jObj.optBoolean("Status")) {

                        // The count comes as a string; "7" gives 7, while a non-numeric value
                        // throws NumberFormatException and is caught by the generic catch.
                        int cnt=Integer.parseInt(jObj.getString("UnreadNotificationCount"));
                        SetNotificationCount(cnt);

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        Toast.makeText(Home.this, jObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in " + "login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(Home.this);
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Posts the push-token registration; a true Status needs no further handling, and only a false
     * one shows the server message.
     */
    private void SendRRegisterDevicePushNotification(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e(" URl", " : " + appClass.BASE_URL);

        client.setTimeout(30000);
        client.post(appClass.BASE_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String str = new String(responseBody, "UTF-8");
                    Log.e("RegForNoti", str);
                    JSONObject jObj = new JSONObject(str);
                    if (jObj.optBoolean("Status")) {


                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        Toast.makeText(Home.this, jObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in " + "login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(Home.this);
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Fire-and-forget view request: the reply is only logged, and a failure shows the generic
     * error toast.
     */
    private void SendRViewRequest(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e(" URl", " : " + appClass.BASE_URL);

        client.setTimeout(30000);
        client.post(appClass.BASE_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Rm-module-viewR", str);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in " + "login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

        });

    }


    /**
     * Banner request keyed by the country and language stored in preferences; sess must already be
     * set by IntiView.
     */
    public void GetBanner(){
        RequestParams params = new RequestParams();
        params.put("act", "banner-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("CountryId", sess.getPreferences(this,"SELECTED_COUNTRY"));
        params.put("LanguageId", sess.getPreferences(this,"SELECTED_LANG"));
        SendRGetBanner(params);
    }


    public void GetMenu(){
        RequestParams params = new RequestParams();
        params.put("act", "m-menu-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("CountryId", sess.getPreferences(this,"SELECTED_COUNTRY"));
        params.put("LanguageId", sess.getPreferences(this,"SELECTED_LANG"));
        SendRGetMenu(params);
    }


    /**
     * The column name becomes the parameter key, so ViewRequest("ArticleId", "12") sends
     * ArticleId=12 with the "m-module-view" action.
     */
    public void ViewRequest(String columnname,String Id){
        RequestParams params = new RequestParams();
        params.put("act", "m-module-view");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put(columnname, Id);
        SendRViewRequest(params);
    }


    public void GetNotificationCount() {

        // regId falls back to null when no push token has been stored yet.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("lgMap", MODE_PRIVATE);

        RequestParams params = new RequestParams();
        params.put("act", "notification-count");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("OS", "Android");
        // A null value here is passed to RequestParams as is; whether it is sent or dropped is up
        // to that library.
        params.put("PushToken", sharedPreferences.getString("regId",null));
        params.put("Token", USER_TOKEN);
        // Device identifier taken from appClass.
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        SendRGetNotificationCount(params);
    }

    public void SetNotificationCount(int NC){

    }

    /**
     * Registers the stored push token for this device under the selected language, with
     * NotificationOption fixed at "0".
     */
    public void RegisterDevicePushNotification() {

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("lgMap", MODE_PRIVATE);

        RequestParams params = new RequestParams();
        params.put("act", "push-token-register");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("LanguageId", sess.getPreferences(this,"SELECTED_LANG"));
        params.put("NotificationOption", "0");
        params.put("OS", "Android");
        params.put("PushToken", sharedPreferences.getString("regId",null));
        SendRRegisterDevicePushNotification(params);
    }

    /**
     * Builds googleApiClient once, connects it and asks Play Services whether the device's
     * settings meet a high-accuracy request, offering the system dialog when they can be fixed.
     */
    private void enableLoc() {

        if(googleApiClient == null){
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects right away after a suspension so the settings client
                            // stays usable.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                            Log.d("Location error","Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            // This local request exists only for the settings check and shadows the field that
            // onConnected sets.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Interval of 30 seconds with updates accepted every 5 seconds at the fastest, in
            // milliseconds.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // Shows the settings dialog without a "never" choice.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED is handled; a success code or an unfixable one
                        // falls through with nothing done.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Shows the system dialog, which reports back to this activity
                                // with request code 199.
                                status.startResolutionForResult(
                                        Home.this,
                                        199);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * True only when a LocationManager exists and lists the GPS provider; a null manager or
     * provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Either fine or coarse permission is enough, matching the checks in onConnected and
     * onMapReady.
     */
    public static boolean haveLocationPermission(Context context) {

        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                                                            == PackageManager.PERMISSION_GRANTED
                ||  ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                                                            == PackageManager.PERMISSION_GRANTED;
    }



    //-----  Google_Map ----

    public synchronized void buildGoogleApiClient() {
        // Create an instance of GoogleAPIClient.
        locationApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    /**
     * Fires for locationApiClient only; it takes the last known fix if there is one, then
     * subscribes this activity to continuous updates.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onConnected(Bundle arg0) {

        // The fused-location calls below need one of these permissions; without either, nothing is
        // requested.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                ||  ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(locationApiClient);
            // getLastLocation can return null when no fix is cached, so the coordinates keep their
            // earlier values until an update arrives.
            if (mLastLocation != null) {
                latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                appClass.DEVICE_LAT=String.valueOf(mLastLocation.getLatitude());
                appClass.DEVICE_LNG=String.valueOf(mLastLocation.getLongitude());
            }
            locationRequest = new LocationRequest();
            // Updates every 5 seconds, or as often as every 3 seconds, at balanced power accuracy.
            locationRequest.setInterval(5000); //5 seconds
            locationRequest.setFastestInterval(3000); //3 seconds
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // Passing this routes each new fix to onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(locationApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

        Toast.makeText(this, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "onConnectionFailed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps latLng and the shared appClass strings in step with each fix; a latitude of 52.52 is
     * stored as "52.52".
     */
    @Override
    public void onLocationChanged(Location location) {
        //--  Device Lat Long  Changed --
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        appClass.DEVICE_LAT=String.valueOf(location.getLatitude());
        appClass.DEVICE_LNG=String.valueOf(location.getLongitude());


    }

    /**
     * The only place locationApiClient is built and first connected, so continuous location
     * tracking depends on the map becoming ready with permission granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                ||  ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();
            locationApiClient.connect();
        }

    }

    /**
     * enableLoc runs in onCreate, so the client exists by the first onStart. The clients are
     * reconnected each time the activity becomes visible and disconnected in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        // Null until onMapReady has run, so an early start skips this client.
        if (locationApiClient != null) {
            locationApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Disconnecting stops the fused updates tied to locationApiClient while the activity is
        // not visible.
        super.onStop();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        if (locationApiClient != null) {
            locationApiClient.disconnect();
        }
    }

    /**
     * Rebuilds the tracker and refreshes the shared coordinates, showing the settings prompt when
     * no location is available.
     */
    public void getHome() {
        gpsTracker = new GPSTracker(Home.this);
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT=String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG=String.valueOf(gpsTracker.getLongitude());
            if (appClass.DEVICE_LAT.equalsIgnoreCase("")) {
                appClass.DEVICE_LAT.equalsIgnoreCase("0.0");
            } else {
                Log.e("C_Lat_From_GPS: ", appClass.DEVICE_LAT);
            }

        } else {
            gpsTracker.showSettingsAlert();
        }
    }


    /**
     * Same rule as the home button: pop while more than one screen is stacked, otherwise close the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

    }




    /**
     * Registers only on API 23 and above, so on older versions the receiver is never registered.
     */
    private void registerNetworkBroadcastForNougat() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * which is the case below API 23, so the exception is caught and logged.
     */
    public void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while the activity's context is still valid for
        // unregistering.
        unregisterNetworkReceiver();
        super.onDestroy();
    }

}
