/*
 * Shows a fragment with a banner slider and a two-column grid of athlete listings that loads
 * further pages from the server as the user scrolls, plus a filter panel for state, city and
 * keyword. The view is inflated once and kept, so intiView runs only the first time. GetClient
 * builds the listing request from STATE_ID, CITY_ID, the search text and page_number, and each
 * reply appends its rows to list_item, which the adapter shows. The scroll listener, the search
 * button and the reply handlers share isLoading, page_number and search_number, so only one page
 * loads at a time and replies from an earlier search are dropped. State and city lists are fetched
 * into appClass.rows_item, picked in Select_Record, and come back through onActivityResult.
 */
package com.meldeno.fragment.athletes;

import text.util.helper.label.LabelHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.smarteist.autoimageslider.SliderView;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;
import com.meldeno.activity.Select_Record;
import com.meldeno.adapter.BannerAdapter;
import com.meldeno.fragment.client.clientRegister;
import com.meldeno.model.Model_Banner;
import com.meldeno.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every tab label, filter control and the search button route to the single onClick below, which
 * tells them apart by comparing the clicked view.
 */
public class athletesAll extends Fragment  implements View.OnClickListener {
    public View view;
    /**
     * Request codes that RequestGetState and RequestGetCity pass to startActivityForResult, and
     * that onActivityResult compares against.
     */
    public static final int RE_CODE_STATE = 1003;
    public static final int RE_CODE_CITY = 1004;
    public TextView tvAthletes,tvPros,tvYouths,tvCoaches,tvFilter,tvState,tvCity;
    public Button btnSearch;
    public LinearLayout LineSearch;
    public BottomSheetBehavior <View> mBottomSheetBehavior;
    public TextView tvTextCancel,tvView;
    public SliderView imageSlider;
    public BannerAdapter PagerAdapter;
    public RecyclerView R_View;
    public LinearLayout LineShimmer;
    public AdapterAthletes _adapter;
    /**
     * The adapter is built over this list, so appending here and notifying the adapter is how rows
     * appear. Every page's reply appends to it, and only the search button clears it.
     */
    public ArrayList<Model_Athletes> list_item = new ArrayList<>();
    public ConnectionDetector conn;
    public EditText editSearch;
    public FloatingActionButton floatingActionButton;
    public String sCode = "";
    /**
     * tvFilter flips this flag and the visibility of LineSearch together, so the two stay in step.
     */
    public boolean isShow = false;
    /**
     * Set by GetClient and cleared when its reply or failure is handled. While it is true, the
     * scroll listener asks for no further page.
     */
    public boolean isLoading = false;
    /**
     * An empty id means no filter on that field. onActivityResult sets both ids from the picker,
     * and every listing request sends them.
     */
    public String STATE_ID = "",CITY_ID = "",SELCTED_CATEGORY;
    /**
     * The page index sent as "page". loadMore raises it, a search resets it to 0, and a failed
     * request lowers it again.
     */
    public int page_number = 0;
    /**
     * Raised by each search, so replies to the requests of an earlier search are dropped.
     */
    public int search_number = 0;
    /**
     * Each banner reply appends here, and the slider is built from the whole list.
     */
    public List<Model_Banner> listBanner = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment returns from the back stack, the kept view is reused. Listeners, the
        // adapter and the first requests are therefore not set up twice, and the loaded rows stay.
        if(view == null) {
            view = inflater.inflate(R.layout.f_athletes_banner, container, false);
            intiView();
        }
        return view;
    }

    /**
     * Binds the views and listeners, then starts the banner and first listing requests. It needs
     * view to be inflated already. Without a connection it pops the back stack instead of loading.
     */
    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        tvAthletes = view.findViewById(R.id.tvAthletes);
        imageSlider = view.findViewById(R.id.imageSlider);
        tvPros = view.findViewById(R.id.tvPros);
        tvYouths = view.findViewById(R.id.tvYouths);
        tvCoaches = view.findViewById(R.id.tvCoaches);
        editSearch = view.findViewById(R.id.editSearch);
        btnSearch = view.findViewById(R.id.btnSearch);
        LineSearch = view.findViewById(R.id.LineSearch);
        tvFilter = view.findViewById(R.id.tvFilter);
        tvState = view.findViewById(R.id.tvState);
        tvCity = view.findViewById(R.id.tvCity);
        tvFilter.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvCoaches.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvYouths.setOnClickListener(this);
        tvPros.setOnClickListener(this);
        tvAthletes.setOnClickListener(this);
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        LineShimmer = view.findViewById(R.id.LineShimmer);
        R_View = view.findViewById(R.id.R_View);
        // GridLayoutManager extends LinearLayoutManager, which is why the scroll listener's casts
        // to LinearLayoutManager hold.
        R_View.setLayoutManager(new GridLayoutManager(getActivity(),2));
        _adapter = new AdapterAthletes(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // With an empty list this compares against -1.
                    // findLastCompletelyVisibleItemPosition also returns -1 (NO_POSITION) when
                    // nothing is visible, so an empty grid matches too.
                    // No new page is asked for while one is in flight.
                    if (!isLoading && layoutManager.findLastCompletelyVisibleItemPosition() == list_item.size() - 1) {
                        // Keeps the last fully visible position and scrolls back to it after
                        // loadMore, so the grid stays where the user was.
                        int lastVisibleItem = ((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        triggerLoadMore(athletesAll.this);
                        R_View.scrollToPosition(lastVisibleItem);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        if (conn.isConnectedToInternet()) {
            GetBanner();
            GetClient();
        }else{
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // Opens client registration through the host activity, and the cast requires that host to
        // be Home.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).FragmentTransaction(new clientRegister());
            }
        });
    }

    /**
     * Static entry point through which the scroll listener reaches the private loadMore of the
     * given fragment.
     */
    public static void triggerLoadMore(athletesAll fragment) {
        fragment.loadMore();
    }

    private void loadMore() {
        // a placeholder row is inserted and removed again before the next page is requested
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size()-1);
        list_item.remove(list_item.size()-1);
        // After the removal, the list size equals the index the null row had. With 10 rows, the
        // null goes in at index 10 and the size becomes 11. Removing it brings the size back to
        // 10, so notifyItemRemoved(10) matches the earlier insert.
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        // The next page is requested. GetClient sets isLoading, so further scrolling waits for
        // this reply.
        page_number++;
        GetClient();
    }


    /**
     * Sends the KEY_New and PASS_New credentials, while the listing, state and city requests send
     * KEY and PASS.
     */
    public void GetBanner() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY_New);
        params.put("api_pass", appClass.PASS_New);
        SendRGetBanner(params);
    }

    private void SendRGetBanner(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The URL comes through LabelHelper from BASE_URL and the endpoint name "get_advert".
        // Every request in this class follows the same pattern with its own endpoint.
        String URL = LabelHelper.resolveUrl(LabelHelper.logRequest(" URl Data",LabelHelper.buildLogLine(LabelHelper.label(" : "),appClass.BASE_URL,"get_advert"," URl"," : ",params),client,30000),appClass.BASE_URL,"get_advert");
        client.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String new_str = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", new_str);
                    JSONObject object = new JSONObject(new_str);
                    // optBoolean yields false when "Status" is missing or can't be read as a
                    // boolean, so such replies take the message branch.
                    if (object.optBoolean("Status")) {
                        // getString returns the JSON text of an array value, and that text is
                        // parsed again here into a JSONArray.
                        JSONArray arr = new JSONArray(object.getString("records"));
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // Only the id, the account and the mobile image are taken. The
                            // remaining Model_Banner fields get empty strings.
                            Model_Banner data = new Model_Banner(obj.getString("adverts_id"),obj.getString("adverts_accountid"),obj.getString("adverts_mobileimage"),"","","","","","","","","","","");
                            listBanner.add(data);
                        }
                        // The slider gets an adapter only when at least one banner has arrived.
                        if (listBanner.size() > 0) {
                            PagerAdapter = new BannerAdapter(getActivity(), listBanner);
                            imageSlider.setSliderAdapter(PagerAdapter);
                        }
                    } else
                    {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // The toast is skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null) Toast.makeText(getActivity(), getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the current filters and page_number. Each call adds one page to list_item, so a fresh
     * search must reset page_number and clear the list first, as the search button does.
     */
    public void GetClient() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("search_state", STATE_ID);
        params.put("search_city", CITY_ID);
        // The search_keyword parameter is filled through LabelHelper from editSearch.
        LabelHelper.addKeyword(editSearch,params,"search_keyword");
        params.put("page",page_number);
        isLoading = true;
        RequestGetClient(params);
    }

    private void RequestGetClient(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Records which search this request belongs to. Both handlers compare it with
        // search_number before touching any state.
        final int search_sent = search_number;
        String URL = LabelHelper.resolveUrl(LabelHelper.logRequest(" URl Data",LabelHelper.buildLogLine(LabelHelper.label(" : "),appClass.BASE_URL,"get_random_listing"," URl"," : ",params),client,30000),appClass.BASE_URL,"get_random_listing");
        client.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Example: page 3 is requested while search_number is 0, and the user then presses
                // search, raising it to 1. When page 3 answers, 0 differs from 1, so its rows are
                // not mixed into the new results. isLoading is left to the newer request, which
                // set it itself.
                if (search_sent != search_number) return;
                isLoading = false;
                try {
                    String new_str = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", new_str);
                    JSONObject jsonObject = new JSONObject(new_str);
                    if (jsonObject.optBoolean("Status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        // Rows are appended after the ones already loaded. A reply with zero
                        // records leaves the list as it was, and page_number stays raised.
                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Every key is required. One missing key throws, and rows already added
                            // in this loop stay in list_item and are shown from the catch below.
                            Model_Athletes data = new Model_Athletes(object.getString("cust_id"),object.getString("cust_accountid"),object.getString("cust_seincode"),object.getString("sportcat_title"),object.getString("sportcat_code"),object.getString("cust_fname"),object.getString("cust_surname")
                            ,object.getString("cust_viewcount"),object.getString("cust_phone"),object.getString("cust_list_type"),object.getString("cust_date"),object.getString("cust_image"),object.getString("country_title"),object.getString("state_title"),object.getString("city_title"),object.getString("cust_address"));
                            list_item.add(data);
                        }
                        // The shimmer is hidden either way, but the adapter is refreshed only when
                        // there are rows.
                        if (list_item.size() > 0) {
                            LineShimmer.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            LineShimmer.setVisibility(View.GONE);
                        }
                    } else {
                        // A false Status ends the shimmer without any message to the user.
                        LineShimmer.setVisibility(View.GONE);
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    LineShimmer.setVisibility(View.GONE);
                    _adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (search_sent != search_number) return;
                isLoading = false;
                // The next scroll asks for the failed page again.
                if (page_number > 0) page_number--;
                LineShimmer.setVisibility(View.GONE);
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles picks from Select_Record, whose result carries "Name" for the label and "ID" for the
     * filter. The new filter takes effect only when the search button is next pressed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is the static Activity constant read through the instance. A cancelled pick
        // leaves both filters unchanged.
        if (getActivity().RESULT_OK == resultCode) {
            if (requestCode == RE_CODE_STATE) {
                tvState.setText(data.getStringExtra("Name"));
                STATE_ID = data.getStringExtra("ID");
                // A new state resets the city to all cities, since the previously chosen city id
                // belonged to the earlier state.
                tvCity.setText("All City");
                CITY_ID = "";
            }
            if (requestCode == RE_CODE_CITY) {
                tvCity.setText(data.getStringExtra("Name"));
                CITY_ID = data.getStringExtra("ID");
            }
        }
    }

    /**
     * Dispatches on the identity of the clicked view. The category labels replace this fragment in
     * Home with their own fragments.
     */
    @Override
    public void onClick(View v) {
        if(v == tvFilter) {
            if (isShow) {
                isShow = false;
                LineSearch.setVisibility(View.GONE);
            } else {
                isShow = true;
                LineSearch.setVisibility(View.VISIBLE);
            }
        }
        if(v==tvState)
        {
            // rows_item is shared through appClass. It is cleared before each fetch so that state
            // rows and city rows never mix in the picker.
            appClass.rows_item.clear();
            GetState();
        }
        if(v==tvCity)
        {
            appClass.rows_item.clear();
            GetCity();
        }
        if(v==btnSearch)
        {
            // A fresh search restarts at page 0. It raises search_number so that pending replies
            // for earlier pages are dropped, and it empties the grid while the shimmer shows.
            page_number = 0;
            search_number++;
            list_item.clear();
            _adapter.notifyDataSetChanged();
            LineShimmer.setVisibility(View.VISIBLE);
            GetClient();
        }
        if(v==tvCoaches)
        {
            ((Home)getActivity()).FragmentTransaction(new coaches());
        }
        if(v==tvYouths)
        {
            ((Home)getActivity()).FragmentTransaction(new youths());
        }
        if(v==tvPros)
        {
            ((Home)getActivity()).FragmentTransaction(new pros());
        }
        if(v==tvAthletes)
        {
            ((Home)getActivity()).FragmentTransaction(new athletes());
        }
    }

    /**
     * Requests the states for the fixed country id and opens the picker when any come back.
     * Without a connection nothing happens.
     */
    public void GetState() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("country_id","160");
            RequestGetState(params);
        }
    }

    /**
     * Sends the chosen STATE_ID. If no state has been picked yet, it is sent empty and the
     * server's reply decides what follows.
     */
    public void GetCity() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("state_id",STATE_ID);
            RequestGetCity(params);
        }
    }

    private void RequestGetState(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        String URL = LabelHelper.resolveUrl(LabelHelper.logRequest(" URl Data",LabelHelper.buildLogLine(LabelHelper.label(" : "),appClass.BASE_URL,"get_state"," URl"," : ",params),client,30000),appClass.BASE_URL,"get_state");
        client.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    String new_str = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(new_str);
                    if (jsonObject.optBoolean("Status")) {
                        // Unlike the listing and banner replies, the state and city replies use
                        // the capitalised keys "Records" and "Message".
                        JSONArray jsonArray = jsonObject.getJSONArray("Records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Model_List_Values data = new Model_List_Values(object.getString("state_id"), object.getString("state_title"), "","");
                            appClass.rows_item.add(data);
                        }

                        // The picker opens only when at least one row arrived. It gets only a
                        // title extra, and the rows stay in appClass.rows_item.
                        if(appClass.rows_item.size() > 0)
                        {
                            Intent in = new Intent(getActivity(), Select_Record.class);
                            in.putExtra("title", "Select State");
                            startActivityForResult(in, RE_CODE_STATE);
                        }
                    } else
                    {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    // A parse failure dismisses the progress dialog again, and no picker is
                    // opened.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void RequestGetCity(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        String URL = LabelHelper.resolveUrl(LabelHelper.logRequest(" URl Data",LabelHelper.buildLogLine(LabelHelper.label(" : "),appClass.BASE_URL,"get_city"," URl"," : ",params),client,30000),appClass.BASE_URL,"get_city");
        client.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String new_str = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(new_str);
                    // For cities, a false Status shows the server's "Message". The dialog was
                    // already dismissed above.
                    if (jsonObject.optBoolean("Status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Model_List_Values data = new Model_List_Values(object.getString("city_id"), object.getString("city_title"), "","");
                            appClass.rows_item.add(data);
                        }

                        if(appClass.rows_item.size() > 0)
                        {
                            Intent in = new Intent(getActivity(), Select_Record.class);
                            in.putExtra("title", "Select City");
                            // The result returns to onActivityResult under RE_CODE_CITY, which
                            // sets only the city.
                            startActivityForResult(in, RE_CODE_CITY);
                        }
                    } else
                    {
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
