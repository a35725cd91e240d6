/*
 * Shows a two-column list of coaches fetched page by page from the get_coaches endpoint, with a
 * filter bar for keyword, state and city. intiView wires the views and sends the first request;
 * scrolling to the last item raises page_number and asks for the next page, and each reply appends
 * its records to list_item. The search button resets page_number, raises search_number and clears
 * the list, so replies to older requests are ignored. Tapping state or city fetches options into
 * the shared appClass.rows_item list and opens Select_Record, whose result in onActivityResult
 * sets STATE_ID or CITY_ID for the next search.
 */
package com.meldeno.fragment.athletes;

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

public class coaches extends Fragment implements View.OnClickListener {
    public View view;
    public TextView catTitle,tvFilter,tvState,tvCity,tvView,tvTextCancel;
    public LinearLayout LineSearch, LineMainMenu,LineShimmer;
    /**
     * Rows shown by the adapter; replies append to it, a search clears it, and the adapter is
     * notified after each change.
     */
    public ArrayList<Model_Athletes> list_item = new ArrayList<>();
    public RecyclerView R_View;
    public AdapterAthletes _adapter;
    public ConnectionDetector conn;
    public String SELCTED_CATEGORY;
    public Button btnSearch;
    public EditText editSearch;
    public int pageNumber = 0;
    public FloatingActionButton floatingActionButton;
    public String sCode = "";
    /**
     * Tracks whether LineSearch is visible, so tvFilter can toggle it.
     */
    public boolean isShow = false;
    /**
     * Set when a coaches request is sent and cleared when a reply for the current search arrives;
     * while set, the scroll listener sends no further page request.
     */
    public boolean isLoading = false;
    /**
     * Sent with every coaches request, and as an empty string until the user picks a state in
     * Select_Record.
     */
    public String STATE_ID = "";
    public String CITY_ID = "";
    /**
     * Request codes that let onActivityResult tell a state pick from a city pick.
     */
    public static final int RE_CODE_STATE = 1003;
    public static final int RE_CODE_CITY = 1004;

    public BottomSheetBehavior<View> mBottomSheetBehavior;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across calls, so when the fragment is shown again from the back stack,
        // intiView does not run a second time and the loaded rows and listeners stay as they were.
        if (view == null) {
            view = inflater.inflate(R.layout.f_athletes_home, container, false);
            intiView();
        }
        return view;
    }

    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        catTitle = view.findViewById(R.id.catTitle);
        catTitle.setText("Coaches");
        LineMainMenu = view.findViewById(R.id.LineMainMenu);
        LineMainMenu.setVisibility(View.GONE);

        editSearch=view.findViewById(R.id.editSearch);
        btnSearch=view.findViewById(R.id.btnSearch);
        LineSearch=view.findViewById(R.id.LineSearch);
        tvFilter=view.findViewById(R.id.tvFilter);
        tvState=view.findViewById(R.id.tvState);
        tvCity=view.findViewById(R.id.tvCity);
        tvFilter.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        floatingActionButton=view.findViewById(R.id.floatingActionButton);

        LineShimmer = view.findViewById(R.id.LineShimmer);
        R_View = view.findViewById(R.id.R_View);
        // GridLayoutManager extends LinearLayoutManager, so the casts in the scroll listener below
        // succeed.
        R_View.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        _adapter = new AdapterAthletes(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Paging triggers once the last item of list_item is fully visible and no page
                // request is in flight.
                if (!isLoading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == list_item.size() - 1) {
                    //bottom of list!
                    LinearLayoutManager llm = (LinearLayoutManager) R_View.getLayoutManager();
                    final int lastScrollPosition = llm.findLastCompletelyVisibleItemPosition();
                    triggerLoadMore(coaches.this);
                    // Scrolls back to the row that was last fully visible before loadMore added
                    // and removed its placeholder, so the view stays where the user stopped.
                    R_View.scrollToPosition(lastScrollPosition);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The first page is requested once, when the view is built; with no connection the
        // fragment pops itself off the back stack instead of showing an empty list.
        if (conn.isConnectedToInternet()) {
            this.GetClient();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).FragmentTransaction(new clientRegister());
            }
        });
    }

    /**
     * Lets the anonymous scroll listener call the private loadMore through the fragment instance
     * it belongs to.
     */
    public static void triggerLoadMore(coaches coaches) {
        coaches.loadMore();
    }
    public int page_number = 0;
    // Raised by each search, so replies to the requests of an earlier search are dropped.
    public int search_number = 0;
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        Snackbar.make(R_View, "Loading....", Snackbar.LENGTH_LONG).show();

        // Raised before the request, so GetClient sends the next page. For example, after page 0
        // is shown, this sends page 1; if that request fails, onFailure sets it back to 0 and the
        // next scroll sends page 1 again.
        page_number++;
        this.GetClient();
    }

    public void GetClient() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("search_state", STATE_ID);
        params.put("search_city", CITY_ID);
        // The keyword is read from the box at each request, so every later page also sends
        // whatever text the box holds at that moment.
        params.put("search_keyword",editSearch.getText().toString().trim());
        params.put("page", page_number);

        this.RequestGetClient(params);

    }

    private void RequestGetClient(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.i(" URl Data", appClass.BASE_URL + "get_coaches" + " URl" + " : " + params);
        client.setTimeout(30 * 1000);
        // Set before the post, so the scroll listener cannot send a second page request while this
        // one is in flight.
        isLoading = true;
        // Captures the search count at send time. If the user taps search while page 2 is loading,
        // search_number goes from 0 to 1, and the late reply, which still carries 0, is dropped.
        final int search_sent = search_number;
        client.post(appClass.BASE_URL + "get_coaches", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                if (search_sent != search_number) return;
                isLoading = false;
                String responseText;
                try {
                    responseText = new String(response, "UTF-8");
                    Log.e("GetResponse",responseText);
                    JSONObject object = new JSONObject(responseText);
                    // When Status is false or missing, no rows are added; only the shimmer is
                    // hidden.
                    if (object.optBoolean("Status")) {
                        JSONArray jsonArray = object.getJSONArray("records");
                        for (int c = 0; jsonArray.length() > c; c++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(c);

                            // getString throws if any of these keys is missing. That stops the
                            // loop; the catch below skips the rest of the page and shows the rows
                            // added so far.
                            Model_Athletes _model = new Model_Athletes(
                                    jsonObject.getString("cust_id"),
                                    jsonObject.getString("cust_accountid"),
                                    jsonObject.getString("cust_seincode"),
                                    jsonObject.getString("sportcat_title"),
                                    jsonObject.getString("sportcat_code"),
                                    jsonObject.getString("cust_fname"),
                                    jsonObject.getString("cust_surname"),
                                    jsonObject.getString("cust_viewcount"),
                                    jsonObject.getString("cust_phone"),
                                    jsonObject.getString("cust_list_type"),
                                    jsonObject.getString("cust_date"),
                                    jsonObject.getString("cust_image"),
                                    jsonObject.getString("country_title"),
                                    jsonObject.getString("state_title"),
                                    jsonObject.getString("city_title"),
                                    jsonObject.getString("cust_address")

                            );
                            list_item.add(_model);
                        }
                        // With no rows at all, the shimmer is hidden and the grid stays empty; no
                        // message is shown.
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failures from a superseded search are ignored too, so they neither clear
                // isLoading nor change the page of the new search.
                if (search_sent != search_number) return;
                isLoading = false;
                // The page asked for was not shown, so the next scroll asks for it again.
                if (page_number > 0) {
                    page_number--;
                }
                LineShimmer.setVisibility(View.GONE);
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view == tvFilter) {
            // Each tap on tvFilter flips the search bar between shown and hidden.
            if (isShow == true) {
                isShow = false;
                LineSearch.setVisibility(View.GONE);
            } else {
                isShow = true;
                LineSearch.setVisibility(View.VISIBLE);
            }

        }

        if (view == tvState) {
            // appClass.rows_item is cleared before each fetch so the picker does not list states
            // and cities together or repeat entries from an earlier fetch.
            appClass.rows_item.clear();
            GetState();

        }
        if (view == tvCity) {

            appClass.rows_item.clear();
            GetCity();

        }
        // Picking a state or city alone does not reload the list; only this button sends a new
        // request with the current filters.
        if(view==btnSearch)
        {
            page_number = 0;
            search_number++;
            // The list is cleared before the new request, so page 0 of the new search replaces the
            // old rows instead of adding to them.
            list_item.clear();
            _adapter.notifyDataSetChanged();
            LineShimmer.setVisibility(View.VISIBLE);
            this.GetClient();
        }

    }
    public void GetState() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("country_id", "160");

            this.RequestGetState(params);

        }
    }
    /**
     * The progress dialog shown here is dismissed on every path of both callbacks.
     */
    private void RequestGetState(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        // In the loopj client these arguments mean: do not apply the no-response workaround, and
        // use ports 80 and 443 for http and https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.i(" URl Data", appClass.BASE_URL + "get_state" + " URl" + " : " + params);
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URL + "get_state", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseText;
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    responseText = new String(response, "UTF-8");
                    JSONObject object = new JSONObject(responseText);
                    if (object.optBoolean("Status")) {
                        JSONArray jsonArray = object.getJSONArray("Records");
                        for (int c = 0; jsonArray.length() > c; c++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(c);

                            Model_List_Values _model = new Model_List_Values(

                                    jsonObject.getString("state_id"),
                                    jsonObject.getString("state_title"),
                                    "",
                                    ""
                            );
                            // Options are collected in the shared appClass list; the intent below
                            // carries only the title, and Select_Record is started only after the
                            // list is filled.
                            appClass.rows_item.add(_model);
                        }
                        // If the server returns no states, the picker is not opened and the user
                        // sees nothing further.
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Select State");
                            startActivityForResult(intent, RE_CODE_STATE);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // The server's Message text is shown when Status is false.
                        Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();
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
            // Cities are requested for the state chosen earlier; STATE_ID is still an empty string
            // if no state was picked.
            params.put("state_id", STATE_ID);

            this.RequestGetCity(params);

        }
    }
    private void RequestGetCity(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.i(" URl Data", appClass.BASE_URL + "get_city" + " URl" + " : " + params);
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URL + "get_city", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseText;
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    responseText = new String(response, "UTF-8");
                    JSONObject object = new JSONObject(responseText);
                    if (object.optBoolean("Status")) {
                        JSONArray jsonArray = object.getJSONArray("Records");
                        for (int c = 0; jsonArray.length() > c; c++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(c);

                            Model_List_Values _model = new Model_List_Values(

                                    jsonObject.getString("city_id"),
                                    jsonObject.getString("city_title"),
                                    "",
                                    ""
                            );
                            appClass.rows_item.add(_model);
                        }
                        // As with states, an empty reply opens no picker.
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Select City");
                            startActivityForResult(intent, RE_CODE_CITY);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the current state and city unchanged.
        if (resultCode == getActivity().RESULT_OK) {

            if (requestCode == RE_CODE_STATE) {
                tvState.setText(data.getStringExtra("Name"));
                // The picker returns the chosen entry as the Name and ID extras. Choosing a state
                // also resets the city to All City and clears CITY_ID, since cities are fetched
                // per state and the old city may not belong to the new state.
                STATE_ID = data.getStringExtra("ID");
                tvCity.setText("All City");
                CITY_ID = "";

            }

            if (requestCode == RE_CODE_CITY) {
                tvCity.setText(data.getStringExtra("Name"));
                // Both IDs take effect only at the next request, which is sent by the search
                // button.
                CITY_ID = data.getStringExtra("ID");

            }


        }
    }
}
