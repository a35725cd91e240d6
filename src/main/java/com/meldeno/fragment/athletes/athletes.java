/*
 * Shows athletes from the get_athletes endpoint in a two-column grid that loads further pages as
 * the user scrolls to the end, with a keyword search and state and city filters. onCreateView
 * builds the views once and, when online, fetches page 0. loadMore and the search button both go
 * through GetClient, which sends the current page_number, STATE_ID, CITY_ID and keyword. The state
 * and city buttons fill the shared appClass.rows_item, open Select_Record for a result, and
 * onActivityResult stores the chosen ID for later athlete requests. isLoading and search_number
 * keep overlapping page requests and stale replies out of list_item.
 */
package com.meldeno.fragment.athletes;

import app.outline.text.util.LabelHelper;

import android.app.Activity;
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
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;
import com.meldeno.activity.Select_Record;
import com.meldeno.fragment.client.clientRegister;
import com.meldeno.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class athletes extends Fragment implements View.OnClickListener {

    public View view;
    public RecyclerView R_View;
    /**
     * The same list instance is handed to AdapterAthletes, so every add, remove or clear here must
     * be followed by an adapter notify call for the grid to match. A search clears it; each page
     * reply appends to it.
     */
    public ArrayList<Model_Athletes> list_item = new ArrayList<Model_Athletes>();
    public AdapterAthletes _adapter;
    public ConnectionDetector conn;
    public TextView tvPros, tvYouths, tvCoaches;
    public EditText editSearch;
    public Button btnSearch;
    public String SELCTED_CATEGORY;

    public FloatingActionButton floatingActionButton;
    public LinearLayout LineShimmer, LineSearch;

    public TextView tvFilter, tvCity, tvState, tvTextCancel, tvView;

    public BottomSheetBehavior<View> mBottomSheetBehavior;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a state pick from a city pick.
     */
    public static final int RE_CODE_STATE = 1003;
    public static final int RE_CODE_CITY = 1004;

    public int pageNumber = 0;
    public String sCode = "";


    public athletes() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field and reused when the fragment's view is created
        // again. intiView, with its listeners and first fetch, therefore runs once per fragment
        // instance, and list_item survives a return from the back stack.
        if (view == null) {
            view = inflater.inflate(R.layout.f_athletes_home, container, false);
            intiView();
        }
        return view;
    }


    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        tvPros = view.findViewById(R.id.tvPros);
        tvYouths = view.findViewById(R.id.tvYouths);
        tvCoaches = view.findViewById(R.id.tvCoaches);


        editSearch = view.findViewById(R.id.editSearch);
        btnSearch = view.findViewById(R.id.btnSearch);

        // The main menu row in this shared layout is hidden for this screen.
        view.findViewById(R.id.LineMainMenu).setVisibility(View.GONE);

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

        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        LineShimmer = view.findViewById(R.id.LineShimmer);
        R_View = view.findViewById(R.id.R_View);
        // A two-column grid. GridLayoutManager extends LinearLayoutManager, which is why the casts
        // in the scroll listener below hold.
        R_View.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        _adapter = new AdapterAthletes(getActivity(), list_item);
        R_View.setAdapter(_adapter);

        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With an empty list both sides of the check below are -1, the value
                // RecyclerView.NO_POSITION, so an idle scroll callback then also counts as
                // reaching the end.
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();


                if (mLinearLayoutManager != null) {
                        // Checked on every scroll callback; each time the last item is fully
                        // visible and no page request is in flight, loadMore advances page_number
                        // by one and requests the next page.
                        if (!isLoading && mLinearLayoutManager.findLastCompletelyVisibleItemPosition() == list_item.size() - 1) {

                            // Captured before loadMore inserts and removes its placeholder, so
                            // that scrollToPosition can return the grid to the item that was last
                            // on screen.
                            int lastVisibleItem = ((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                            loadMoreFor(athletes.this);
                            R_View.scrollToPosition(lastVisibleItem);
                        }

                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Only checked at setup. When offline, the fragment pops itself off the back stack instead
        // of showing an empty grid.
        if (conn.isConnectedToInternet()) {
            GetClient();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // getActivity() is cast to Home here and in onClick, so this fragment must be hosted by
        // Home for these navigation calls to work.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).FragmentTransaction(new clientRegister());
            }
        });

    }

    private void loadMore() {
        // Add a null data item so that the last position is null for showing progress bar as it is at bottom
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        // Remove the null data item here
        list_item.remove(list_item.size() - 1);
        // Notify the adapter that the placeholder item was removed
        _adapter.notifyItemRemoved(list_item.size());
        // The Snackbar is the only visible loading cue for paging. The shimmer is shown only by a
        // search.
        Snackbar.make(R_View, "Loading....", Snackbar.LENGTH_LONG).show();

        // Example: after the first fetch of page 0, the first scroll to the end sends page 1 and
        // the next sends page 2. A failed request steps the number back in onFailure.
        page_number = page_number + 1;
        GetClient();
    }

    /**
     * Zero-based page index sent as "page". It is reset to 0 by the search button and moved only
     * by loadMore and the failure handler.
     */
    public int page_number = 0;
    // Raised by each search, so replies to the requests of an earlier search are dropped.
    public int search_number = 0;

    /**
     * Static entry point the scroll listener uses to call the private loadMore on this fragment.
     */
    public static void loadMoreFor(athletes f) {
        f.loadMore();
    }

    /**
     * Each athlete request carries the current filters. Because STATE_ID and CITY_ID are read on
     * every call, a later page uses whatever state or city is selected at that moment.
     */
    public void GetClient() {

        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("search_state", STATE_ID);
        params.put("search_city", CITY_ID);
        LabelHelper.putText(editSearch, params, "search_keyword");
        params.put("page", page_number);
        // Set before the request goes out, so the scroll listener cannot start a second page while
        // this one is pending. Only the reply handlers clear it.
        isLoading = true;
        RequestGetClient(params);


    }


    private void RequestGetClient(final RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Captured so the handlers can compare it with search_number when the reply arrives.
        // Example: page 3 is requested with search_number 0; the user then searches, raising it to
        // 1. The page 3 reply finds 0 != 1 and is ignored, so it is never added to the new
        // search's list.
        final int search_sent = search_number;


        String URL = LabelHelper.buildUrl(LabelHelper.appendClient(" URl Data",
                LabelHelper.appendRequest(LabelHelper.newLabel(" : "), appClass.BASE_URL, "get_athletes", " URl", " : ", params),
                client, 30000), appClass.BASE_URL, "get_athletes");

        client.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A stale reply returns without clearing isLoading. This is harmless because the
                // newer search's GetClient has already set it to true, and that search's own reply
                // clears it.
                if (search_sent != search_number) return;
                isLoading = false;
                // The next scroll asks for the failed page again.
                if (page_number > 0) page_number--;
                LineShimmer.setVisibility(View.GONE);
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (search_sent != search_number) return;
                isLoading = false;
                try {
                    // The full response body is logged before parsing.
                    String GetResponse = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", GetResponse);
                    JSONObject jobj = new JSONObject(GetResponse);
                    // optBoolean yields false when "Status" is missing or not a boolean, so such a
                    // reply takes the else branch and leaves list_item unchanged.
                    Boolean Status = jobj.optBoolean("Status");
                    if (Status) {
                        // The athlete list is read from "records" in lowercase, while the state
                        // and city replies use "Records".
                        JSONArray records_array = jobj.getJSONArray("records");
                        for (int i = 0; records_array.length() > i; i++) {
                            JSONObject object_Data = records_array.getJSONObject(i);

                            // getString throws if any key is missing. Records parsed before it
                            // stay in list_item and are shown from the catch below.
                            Model_Athletes model = new Model_Athletes(object_Data.getString("cust_id"),
                                    object_Data.getString("cust_accountid"),
                                    object_Data.getString("cust_seincode"),
                                    object_Data.getString("sportcat_title"),
                                    object_Data.getString("sportcat_code"),
                                    object_Data.getString("cust_fname"),
                                    object_Data.getString("cust_surname"),
                                    object_Data.getString("cust_viewcount"),
                                    object_Data.getString("cust_phone"),
                                    object_Data.getString("cust_list_type"),
                                    object_Data.getString("cust_date"),
                                    object_Data.getString("cust_image"),
                                    object_Data.getString("country_title"),
                                    object_Data.getString("state_title"),
                                    object_Data.getString("city_title"),
                                    object_Data.getString("cust_address"));
                            list_item.add(model);

                        }
                        // When a page adds nothing and the list is still empty, only the shimmer
                        // is hidden. The grid is left blank without a notify.
                        if (list_item.size() > 0) {
                            LineShimmer.setVisibility(View.GONE);
                            // Rebinds the whole grid rather than notifying only the appended
                            // range.
                            _adapter.notifyDataSetChanged();
                        } else {
                            LineShimmer.setVisibility(View.GONE);
                        }
                    } else {
                        LineShimmer.setVisibility(View.GONE);
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }

                } catch (Exception e) {
                    // Catches decoding, JSON and missing-key errors alike. isLoading was already
                    // cleared above, and the notify shows any rows parsed before the error.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    LineShimmer.setVisibility(View.GONE);
                    _adapter.notifyDataSetChanged();
                }

            }
        });
    }


    @Override
    public void onClick(View view) {

        // The checks are independent ifs compared by view reference; each click matches at most
        // one of them.
        if (view == tvFilter) {
            // isShow mirrors whether LineSearch is visible, and each tap on the filter label flips
            // both.
            if (isShow){
                isShow = false;
                LineSearch.setVisibility(View.GONE);
            }else {
                isShow = true;
                LineSearch.setVisibility(View.VISIBLE);
            }
        }
        if (view == tvState) {

            // appClass.rows_item is a shared static list that the response handler appends to.
            // Clearing it first keeps rows from an earlier state or city list out of the picker.
            appClass.rows_item.clear();
            GetState();
        }
        if (view == tvCity) {
            appClass.rows_item.clear();
            GetCity();
        }
        if (view == btnSearch) {
            // A new search starts again at page 0 with an empty list. Raising search_number makes
            // replies to requests already in flight be dropped.
            page_number = 0;
            search_number++;
            list_item.clear();
            _adapter.notifyDataSetChanged();
            LineShimmer.setVisibility(View.VISIBLE);
            GetClient();
        }

        if (view == tvCoaches) {
            ((Home) getActivity()).FragmentTransaction(new coaches());

        }
        if (view == tvYouths) {
            ((Home) getActivity()).FragmentTransaction(new youths());
        }
        if (view == tvPros) {
            ((Home) getActivity()).FragmentTransaction(new pros());
        }

    }

    public void GetState() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        // When offline, nothing is requested and no message is shown.
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            // The state list is always requested for the same fixed country id.
            params.put("country_id", "160");
            RequestGetState(params);

        }
    }

    public boolean isShow = false;
    public boolean isLoading = false;

    private void RequestGetState(final RequestParams params) {
        // Unlike the athlete requests, the state and city lookups show a blocking progress dialog,
        // which every branch of the handlers dismisses.
        Aleart_Dailog.Progressbar_Show(getActivity());
        // With the loopj client, these arguments are fixNoHttpResponseException off, HTTP port 80
        // and HTTPS port 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);


        String URL = LabelHelper.buildUrl(LabelHelper.appendClient(" URl Data",
                LabelHelper.appendRequest(LabelHelper.newLabel(" : "), appClass.BASE_URL, "get_state", " URl", " : ", params),
                client, 30000), appClass.BASE_URL, "get_state");

        client.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String GetResponse = new String(responseBody, "UTF-8");
                    JSONObject jobj = new JSONObject(GetResponse);
                    Boolean Status = jobj.optBoolean("Status");
                    if (Status) {
                        JSONArray records_array = jobj.getJSONArray("Records");

                        for (int i = 0; i < records_array.length(); i++) {

                            JSONObject object = records_array.getJSONObject(i);
                            Model_List_Values row = new Model_List_Values(object.getString("state_id"),
                                    object.getString("state_title"),
                                    "",
                                    "");
                            appClass.rows_item.add(row);
                        }
                        // The picker opens only when at least one state came back. An empty list
                        // leaves the selection unchanged and shows no message.
                        if (appClass.rows_item.size() > 0) {

                            Intent i = new Intent(athletes.this.getActivity(), Select_Record.class);
                            i.putExtra("title", "Select State");
                            // The chosen state returns through onActivityResult with
                            // RE_CODE_STATE.
                            startActivityForResult(i, RE_CODE_STATE);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // When Status is false, the server's "Message" text is shown. A reply
                        // without "Message" throws, and the catch below dismisses the dialog.
                        Toast.makeText(getActivity(), jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }

            }
        });
    }

    public void GetCity() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            // Cities are requested for the state chosen last. Before any state is picked, STATE_ID
            // is still the empty string it starts with.
            params.put("state_id", STATE_ID);
            RequestGetCity(params);
        }
    }


    private void RequestGetCity(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        String URL = LabelHelper.buildUrl(LabelHelper.appendClient(" URl Data",
                LabelHelper.appendRequest(LabelHelper.newLabel(" : "), appClass.BASE_URL, "get_city", " URl", " : ", params),
                client, 30000), appClass.BASE_URL, "get_city");

        client.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String GetResponse = new String(responseBody, "UTF-8");
                    JSONObject jobj = new JSONObject(GetResponse);
                    Boolean Status = jobj.optBoolean("Status");
                    if (Status) {
                        JSONArray records_array = jobj.getJSONArray("Records");

                        for (int i = 0; i < records_array.length(); i++) {

                            JSONObject object = records_array.getJSONObject(i);
                            Model_List_Values row = new Model_List_Values(object.getString("city_id"),
                                    object.getString("city_title"),
                                    "",
                                    ""
                            );
                            appClass.rows_item.add(row);
                        }

                        // As with states, an empty result opens no picker.
                        if (appClass.rows_item.size() > 0) {
                            Intent i = new Intent(athletes.this.getActivity(), Select_Record.class);
                            i.putExtra("title", "Select City");
                            startActivityForResult(i, RE_CODE_CITY);

                        }
                    } else {
                        Toast.makeText(getActivity(), jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }

            }
        });
    }

    /**
     * Empty until a pick is made in Select_Record. Both values are sent with every athlete
     * request, and STATE_ID also with the city request.
     */
    public String STATE_ID = "";
    public String CITY_ID = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the filters unchanged. Neither pick starts a fetch by itself;
        // the new IDs are used on the next GetClient call.
        if (resultCode == Activity.RESULT_OK) {
            // Picking a state resets the city label and CITY_ID, so a city chosen under the
            // earlier state is not sent together with the new one.
            if (requestCode == RE_CODE_STATE) {
                tvState.setText(data.getStringExtra("Name"));
                STATE_ID = data.getStringExtra("ID");
                tvCity.setText("All City");
                CITY_ID = "";
            }
            if (requestCode == RE_CODE_CITY) {
                tvCity.setText(data.getStringExtra("Name"));
                CITY_ID = data.getStringExtra("ID");
            }
        }
    }
}
