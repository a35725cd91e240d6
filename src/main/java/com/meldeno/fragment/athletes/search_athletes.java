/*
 * Shows a two-column grid of athlete listings fetched page by page from the server's
 * get_random_listing endpoint, filtered by a keyword, a state and a city. The first page is
 * requested when the view is first built. Scrolling to the last row requests the next page. The
 * search button restarts from page zero with a new search_number, so late replies from an older
 * search are ignored. isLoading, page_number and search_number are shared by the scroll listener,
 * the request and its handlers, and they stop scrolling from sending a second page request while
 * one is pending. State and city options come from server lists put into appClass.rows_item and
 * picked in the Select_Record activity, whose result sets STATE_ID and CITY_ID for the next
 * search.
 */
package com.meldeno.fragment.athletes;

import outlined.helper.text.util.LabelHelper;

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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Select_Record;
import com.meldeno.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class search_athletes extends Fragment implements View.OnClickListener {

    public EditText editSearch;
    public Button btnSearch;
    public LinearLayout LineSearch;
    public LinearLayout LineShimmer;
    public RecyclerView R_View;
    public View view;
    public TextView tvView, tvTextCancel;
    public String sCode = "";
    public ConnectionDetector conn;
    /**
     * This is the same list object handed to AdapterAthletes, so each change to it must be
     * followed by an adapter notify call before the grid shows it.
     */
    public ArrayList<Model_Athletes> list_item = new ArrayList<>();
    public AdapterAthletes _adapter;
    public boolean isShow = false;
    /**
     * Set to true in GetClient and back to false only by a reply to the current search; while it
     * is true, scrolling does not ask for another page.
     */
    public boolean isLoading = false;
    public String SELCTED_CATEGORY;
    public TextView tvState, tvCity;
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell whether the
     * state picker or the city picker answered.
     */
    public static final int RE_CODE_STATE = 1003, RE_CODE_CITY = 1004;
    /**
     * Both are empty until a choice comes back from Select_Record, and they are sent as
     * search_state and search_city on every page request. Choosing a state resets CITY_ID to
     * empty.
     */
    public String STATE_ID = "", CITY_ID = "";
    /**
     * Zero-based page index sent as "page". It is raised by loadMore, lowered again when a page
     * fails, and reset to 0 by the search button.
     */
    public int page_number = 0;
    /**
     * Raised by each search, so replies to the requests of an earlier search are dropped.
     */
    public int search_number = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field and reused when the fragment's view is created
        // again. The list, the adapter and the first request are therefore set up only once, and
        // the grid keeps its rows when the user comes back to this screen.
        if (view == null) {
            view = inflater.inflate(R.layout.f_search_ath, container, false);
            intiView();
        }
        return view;
    }

    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        editSearch = view.findViewById(R.id.editSearch);
        btnSearch = view.findViewById(R.id.btnSearch);
        LineSearch = view.findViewById(R.id.LineSearch);

        tvState = view.findViewById(R.id.tvState);
        tvCity = view.findViewById(R.id.tvCity);

        tvState.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        LineShimmer = view.findViewById(R.id.LineShimmer);
        R_View = view.findViewById(R.id.R_View);
        // GridLayoutManager is a subclass of LinearLayoutManager, so the casts in the scroll
        // listener below succeed.
        R_View.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        _adapter = new AdapterAthletes(getActivity(), list_item);
        R_View.setAdapter(_adapter);

        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loading more starts only once the last item of list_item is fully on screen and
                // no page request is in flight.
                if (!isLoading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == list_item.size() - 1) {
                    // Example: with 10 rows, index 9 fully on screen triggers a request for
                    // page_number + 1. The view is then scrolled back to the row that was last
                    // fully visible before the new rows arrive.
                    LinearLayoutManager layoutManager2 = (LinearLayoutManager) R_View.getLayoutManager();
                    int lastVisibleItem = layoutManager2.findLastCompletelyVisibleItemPosition();
                    triggerLoadMore(search_athletes.this);
                    R_View.scrollToPosition(lastVisibleItem);
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The first request asks for page 0 with an empty state, an empty city and whatever is in
        // the search box. Without a connection the fragment leaves the screen by popping the back
        // stack.
        if (conn.isConnectedToInternet()) {
            GetClient();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public static void triggerLoadMore(search_athletes fragment) {
        fragment.loadMore();
    }

    /**
     * Adds a null row and removes it again in the same call, notifying the adapter of each change,
     * so list_item ends unchanged in size. Only then is the page raised and requested.
     */
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        page_number++;
        GetClient();
    }

    public void GetClient() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("search_state", STATE_ID);
        params.put("search_city", CITY_ID);
        // The search box and the params are passed to LabelHelper under the key search_keyword.
        LabelHelper.putEditText(editSearch, params, "search_keyword");
        params.put("page", page_number);

        // Set before the request is sent, so a scroll event that arrives before the reply cannot
        // request the same page twice.
        isLoading = true;
        RequestGetClient(params);
    }

    private void RequestGetClient(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        // Captures which search this request belongs to. Both handlers compare it with the current
        // search_number and do nothing when a newer search has started since. Such a stale reply
        // leaves isLoading and page_number to the newer search.
        final int search_sent = search_number;
        // The request URL joins appClass.BASE_URL with the endpoint name through the LabelHelper
        // calls. These calls also receive the client and the value 30000.
        client.post(LabelHelper.buildUrl(LabelHelper.logWithTimeout(" URl Data",
                LabelHelper.appendUrlAndParams(LabelHelper.newBuilder(" : "), appClass.BASE_URL, "get_random_listing", " URl", " : ", params),
                client, 30000), appClass.BASE_URL, "get_random_listing"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (search_sent != search_number) return;
                isLoading = false;
                try {

                    String str_response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", str_response);
                    JSONObject jsonObject = new JSONObject(str_response);
                    // optBoolean yields false when Status is missing or not a boolean, and that
                    // case takes the else branch below.
                    boolean status = jsonObject.optBoolean("Status");
                    if (status) {

                        // This endpoint's array is read from the lowercase key records. The state
                        // and city replies use Records.
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        int n = 0;

                        // New records are appended to the rows already shown; a new search empties
                        // list_item first. getString throws if a key is missing, and the catch
                        // below then ends the loop and shows the records parsed before that one.
                        while (jsonArray.length() > n) {
                            JSONObject json = jsonArray.getJSONObject(n);
                            Model_Athletes model = new Model_Athletes(
                                    json.getString("cust_id"),
                                    json.getString("cust_accountid"),
                                    json.getString("cust_seincode"),
                                    json.getString("sportcat_title"),
                                    json.getString("sportcat_code"),
                                    json.getString("cust_fname"),
                                    json.getString("cust_surname"),
                                    json.getString("cust_viewcount"),
                                    json.getString("cust_phone"),
                                    json.getString("cust_list_type"),
                                    json.getString("cust_date"),
                                    json.getString("cust_image"),
                                    json.getString("country_title"),
                                    json.getString("state_title"),
                                    json.getString("city_title"),
                                    json.getString("cust_address")
                            );

                            list_item.add(model);
                            n++;
                        }

                        // The shimmer placeholder is hidden in every outcome. The adapter is
                        // refreshed only when the list holds rows, so an empty first page leaves
                        // the grid blank.
                        if (list_item.size() > 0) {
                            LineShimmer.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            LineShimmer.setVisibility(View.GONE);
                        }

                    } else {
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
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

    public void GetState() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            // The country id is fixed, so the state list always comes from that single country.
            params.put("country_id", "160");
            RequestGetState(params);
        }
    }

    private void RequestGetState(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());

        // In the loopj library these arguments keep the default NoHttpResponseException handling
        // and use port 80 for HTTP and port 443 for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(LabelHelper.buildUrl(LabelHelper.logWithTimeout(" URl Data",
                LabelHelper.appendUrlAndParams(LabelHelper.newBuilder(" : "), appClass.BASE_URL, "get_state", " URl", " : ", params),
                client, 30000), appClass.BASE_URL, "get_state"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str_response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(str_response);
                    boolean status = jsonObject.optBoolean("Status");
                    if (status) {

                        // Each state becomes a Model_List_Values with its id and title, and the
                        // last two fields are empty. onClick clears appClass.rows_item first, so
                        // the list holds only this reply.
                        JSONArray jsonArray = jsonObject.getJSONArray("Records");
                        int n = 0;
                        while (n < jsonArray.length()) {
                            JSONObject json = jsonArray.getJSONObject(n);
                            Model_List_Values model = new Model_List_Values(json.getString("state_id"), json.getString("state_title"), "", "");
                            appClass.rows_item.add(model);
                            n++;

                        }
                        // The picker opens only when at least one state came back. Its choice
                        // arrives in onActivityResult under RE_CODE_STATE.
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Select State");
                            startActivityForResult(intent, RE_CODE_STATE);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // getString throws if the reply has no Message. The catch below then logs
                        // the error and no toast is shown.
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void GetCity() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            // STATE_ID is sent as it stands, so before any state is chosen the city request
            // carries an empty state_id.
            params.put("state_id", STATE_ID);
            RequestGetCity(params);
        }
    }

    private void RequestGetCity(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(LabelHelper.buildUrl(LabelHelper.logWithTimeout(" URl Data",
                LabelHelper.appendUrlAndParams(LabelHelper.newBuilder(" : "), appClass.BASE_URL, "get_city", " URl", " : ", params),
                client, 30000), appClass.BASE_URL, "get_city"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str_response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(str_response);
                    boolean status = jsonObject.optBoolean("Status");
                    if (status) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Records");
                        int n = 0;
                        while (n < jsonArray.length()) {
                            JSONObject json = jsonArray.getJSONObject(n);
                            // Each city becomes a Model_List_Values with its id and title, and it
                            // is appended to the shared rows list that onClick cleared before this
                            // request.
                            Model_List_Values model = new Model_List_Values(json.getString("city_id"), json.getString("city_title"), "", "");
                            appClass.rows_item.add(model);
                            n++;

                        }
                        // The picker opens only when at least one city came back. Its choice
                        // arrives in onActivityResult under RE_CODE_CITY.
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Select City");
                            startActivityForResult(intent, RE_CODE_CITY);
                        }
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another result code and change nothing, so the previous filters
        // stay in place.
        if (resultCode == Activity.RESULT_OK) {


            // A new state invalidates the chosen city, so the city label and CITY_ID go back to
            // the all-cities state.
            if (requestCode == RE_CODE_STATE) {
                tvState.setText(data.getStringExtra("Name"));
                STATE_ID = data.getStringExtra("ID");
                tvCity.setText("All City");
                CITY_ID = "";
            }
            if (requestCode == RE_CODE_CITY) {
                tvCity.setText(data.getStringExtra("Name"));
                // The filters take effect only on the next search or page request, because nothing
                // is fetched here.
                CITY_ID = data.getStringExtra("ID");
            }


        }
    }

    @Override
    public void onClick(View v) {

        // The shared rows list is emptied before each picker request, so the picker never mixes
        // old states with new cities or the reverse.
        if (v == tvState) {
            appClass.rows_item.clear();
            GetState();
        }

        if (v == tvCity) {
            appClass.rows_item.clear();
            GetCity();
        }

        if (v == btnSearch) {
            // Resetting the page and raising search_number before clearing the list makes the next
            // request fetch page 0. Any reply still on its way for the old search is ignored by
            // the check in the handlers.
            page_number = 0;
            search_number++;
            list_item.clear();
            _adapter.notifyDataSetChanged();
            LineShimmer.setVisibility(View.VISIBLE);
            GetClient();


        }

    }
}
