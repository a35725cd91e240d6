/*
 * Shows a two-column, scroll-paged grid of pros records from the get_pros endpoint, filtered by a
 * chosen state, a chosen city and a search keyword. onCreateView inflates the layout once, and
 * intiView wires the views and sends the first page request. Scrolling to the last item raises
 * page_number and sends the next request, and each reply appends its records to list_item behind
 * the adapter. Tapping the state or city label loads that list into the shared appClass.rows_item
 * and opens Select_Record, whose result in onActivityResult sets STATE_ID or CITY_ID for later
 * requests. The search button restarts at page 0 with an empty list, while isLoading and
 * search_number keep repeated or outdated replies from doubling or mixing pages.
 */
package com.meldeno.fragment.athletes;

import shared.support.request.util.LabelHelper;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class pros extends Fragment implements View.OnClickListener {


    /**
     * Root view inflated once in onCreateView and kept, so a later onCreateView returns it without
     * wiring the views or loading again.
     */
    public View view;
    public RecyclerView R_View;
    public AdapterAthletes _adapter;
    /**
     * Backing list for _adapter. Replies append to it and only a search clears it, so it holds
     * every page loaded since the last search.
     */
    public ArrayList<Model_Athletes> list_item = new ArrayList<Model_Athletes>();

    public String  SELCTED_CATEGORY;
    public FloatingActionButton floatingActionButton;
    /**
     * Checked before the first load and before the state and city lookups; page loads and searches
     * are sent without this check.
     */
    public ConnectionDetector conn;


     //Design Start

    public LinearLayout LineMainMenu,LineSearch;
    public TextView tvTextCancel,catTitle,tvView,tvCity,tvFilter,tvState;
    public EditText editSearch;
    public LinearLayout LineShimmer;
    public Button btnSearch;
    //Design End


    public static final int RE_CODE_STATE=1003,RE_CODE_CITY=1004;
    public BottomSheetBehavior<View> mBottomSheetBehavior;
    public pros() {
    }

    public String sCode="";
    /**
     * Tracks whether the LineSearch panel is shown; each tap on tvFilter flips it.
     */
    public boolean isShow=false;
    /**
     * True while a pros page request is in flight, so scrolling sends no second one.
     */
    public boolean isLoading=false;


    /**
     * Ids of the chosen state and city, sent with every pros request. Both are empty until picked,
     * and CITY_ID is emptied again whenever a new state is picked.
     */
    public String STATE_ID="",CITY_ID="";
    public  void intiView()
    {
        conn = new ConnectionDetector(getActivity());

        catTitle=view.findViewById(R.id.catTitle);
        // The shared layout is reused here: its title is set to Pros and its main menu row is
        // hidden.
        catTitle.setText("Pros");

        LineMainMenu=view.findViewById(R.id.LineMainMenu);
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
        // All four views are handled in this fragment's onClick, which tells them apart by
        // comparing view references.
        btnSearch.setOnClickListener(this);

        floatingActionButton=view.findViewById(R.id.floatingActionButton);
        LineShimmer=view.findViewById(R.id.LineShimmer);
        R_View=view.findViewById(R.id.R_View);
        // GridLayoutManager extends LinearLayoutManager, so the cast in the scroll listener below
        // holds.
        R_View.setLayoutManager(new GridLayoutManager(getActivity(),2));
        _adapter=new AdapterAthletes(getActivity(),list_item);
        R_View.setAdapter(_adapter);
        //LoadMore

        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when the last fully visible position is the last index of list_item and no
                // page request is in flight.
                if (!isLoading && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == list_item.size() - 1) {
                    // The position is read before loadMore so that the list can be pinned back to
                    // it after the placeholder insert and remove notifications.
                    int scrollPosition=((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    //bottom of list!
                    triggerLoadMore(pros.this);
                    R_View.scrollToPosition(scrollPosition);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // With no connection the fragment is popped off the back stack instead of showing an empty
        // grid; the FAB listener below is still set.
        if (conn.isConnectedToInternet())
        {
            GetClient();
        }
        else
        {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home)getActivity()).FragmentTransaction(new clientRegister());
            }
        });

    }

    /**
     * Static entry the scroll listener uses to reach loadMore on the given fragment.
     */
    public static void triggerLoadMore(pros fragment)
    {
        fragment.loadMore();
    }
    /**
     * Asks for the next page. The null placeholder is added and removed at once, so the list keeps
     * its size: with 10 items, null goes in at index 10, is taken out, and position 10 is reported
     * as removed.
     */
    private void loadMore()
    {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        Snackbar.make(R_View,"Loading....", Snackbar.LENGTH_LONG).show();
        // On the first scroll to the end page_number goes from 0 to 1; a failed request moves it
        // back.
        page_number=page_number+1;
        GetClient();
    }
    public int pageNumber=0;
    /**
     * Zero-based page sent as page. A search resets it to 0, loadMore raises it and a failed
     * request lowers it.
     */
    public int page_number=0;
    // Raised by each search, so replies to the requests of an earlier search are dropped.
    public int search_number=0;
    /**
     * Builds the pros query from the current filter fields and page_number and hands it to
     * RequestGetClient; the keyword is taken from editSearch when the request is sent.
     */
    public void GetClient()
    {
        RequestParams params=new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("search_state", STATE_ID);
        params.put("search_city", CITY_ID);
        LabelHelper.putText(editSearch, params, "search_keyword");
        params.put("page",page_number);
        RequestGetClient(params);
    }
    private void RequestGetClient(final RequestParams params)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        String dataUrl = LabelHelper.appendEndpoint(LabelHelper.logUrl( " URl Data"
                , LabelHelper.buildLogLine( LabelHelper.rawLabel( " : " )
                        , appClass.BASE_URL, "get_pros"
                        , " URl", " : ", params ), client, 30000 ), appClass.BASE_URL,
                "get_pros");
        // Set before the post and cleared in either callback, so the scroll listener sends no
        // second page while this one is pending.
        isLoading=true;
        // Captures the search this request belongs to; both callbacks compare it with the current
        // search_number.
        final int search_sent=search_number;
        client.post(dataUrl,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes) {
                // A reply to an earlier search returns here without touching isLoading, which the
                // newer request has already set.
                if (search_sent!=search_number) return;
                isLoading=false;
                try
                {
                    String JSONRESPONSE = new String(bytes, "UTF-8");
                    Log.e("GetResponse", JSONRESPONSE);
                    JSONObject obj = new JSONObject(JSONRESPONSE);
                    // optBoolean yields false when Status is missing, so such replies take the
                    // else branch.
                    if (obj.optBoolean("Status"))
                    {
                        // Records are appended after any earlier pages, so page 1's items follow
                        // page 0's in the grid.
                        JSONArray array = obj.getJSONArray("records");
                        JSONObject js;
                        for(int x=0 ; array.length() > x ; x++){
                            js = array.getJSONObject(x);

                            // getString throws if any listed field is absent. The catch below logs
                            // it and shows the records added before that point.
                            Model_Athletes _item=new Model_Athletes(js.getString("cust_id")
                                    ,js.getString("cust_accountid")
                                    ,js.getString("cust_seincode")
                                    ,js.getString("sportcat_title")
                                    ,js.getString("sportcat_code")
                                    ,js.getString("cust_fname"),js.getString("cust_surname"),js.getString("cust_viewcount")
                                    ,js.getString("cust_phone"),js.getString("cust_list_type"),js.getString("cust_date")
                                    ,js.getString("cust_image"),js.getString("country_title"),js.getString("state_title")
                                    ,js.getString("city_title"),js.getString("cust_address"));

                            list_item.add(_item);
                        }
                        // The adapter is told only when the list holds something; an empty first
                        // page just hides the shimmer.
                        if (list_item.size() >0)
                        {
                            LineShimmer.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            LineShimmer.setVisibility(View.GONE);
                        }


                    }
                    else
                    {
                        LineShimmer.setVisibility(View.GONE);
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    LineShimmer.setVisibility(View.GONE);
                    _adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                if (search_sent!=search_number) return;
                isLoading=false;
                // The page asked for was not shown, so the next scroll asks for it again.
                if (page_number>0)
                {
                    page_number=page_number-1;
                }
                // The shimmer and any progress dialog are cleared, and the toast is shown only
                // while the fragment still has an activity.
                LineShimmer.setVisibility(View.GONE);
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity()!=null)
                {
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.some_thing_went_wroing),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Fetches the cities of STATE_ID. With no state picked, state_id is sent as an empty string,
     * and nothing is sent when offline.
     */
    public void GetCity()
    {
        getActivity().getApplicationContext().getSharedPreferences("lgMap",Context.MODE_PRIVATE );
        if (conn.isConnectedToInternet())
        {   RequestParams params=new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass",appClass.PASS);
            params.put("state_id",STATE_ID);
            RequestGetCity(params);
        }

    }
    private void RequestGetCity(final RequestParams params)
    {
        // A progress dialog is shown for the lookup; the success path, the catch and the failure
        // callback each dismiss it.
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient();
        String dataUrl = LabelHelper.appendEndpoint(LabelHelper.logUrl( " URl Data"
                , LabelHelper.buildLogLine( LabelHelper.rawLabel( " : " )
                        , appClass.BASE_URL, "get_city"
                        , " URl", " : ", params ), client, 30000 ), appClass.BASE_URL,
                "get_city");
        client.post(dataUrl,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes) {
                try
                {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String JSONRESPONSE = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(JSONRESPONSE);
                    if (obj.optBoolean("Status"))
                    {
                        // Lookup replies use the key Records, unlike the records key of the pros
                        // reply.
                        JSONArray array = obj.getJSONArray("Records");
                        JSONObject js;
                        for(int x=0 ; array.length() > x ; x++)
                        {
                            js = array.getJSONObject(x);
                            // Each row keeps the city id and title; the last two fields are left
                            // empty.
                            Model_List_Values row=new Model_List_Values(js.getString("city_id"),js.getString("city_title"),"","");
                            appClass.rows_item.add(row);



                        }

                        // The picker opens only when rows came back, so an empty city list leaves
                        // the label unchanged.
                        if (appClass.rows_item.size()>0)
                        {
                            Intent intent=new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title","Select City");
                            // The pick comes back through onActivityResult under RE_CODE_CITY.
                            startActivityForResult(intent,RE_CODE_CITY);
                        }

                    }

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity()!=null)
                {
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.some_thing_went_wroing),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the states of the fixed country id sent below, and like GetCity it sends nothing
     * when offline.
     */
    public void GetState()
    {
        getActivity().getApplicationContext().getSharedPreferences("lgMap",Context.MODE_PRIVATE );
        if (conn.isConnectedToInternet())
        {   RequestParams params=new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass",appClass.PASS);
            params.put("country_id","160");
            RequestGetState(params);
        }

    }
    private void RequestGetState(final RequestParams params)
    {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient();
        String dataUrl = LabelHelper.appendEndpoint(LabelHelper.logUrl( " URl Data"
                , LabelHelper.buildLogLine( LabelHelper.rawLabel( " : " )
                        , appClass.BASE_URL, "get_state"
                        , " URl", " : ", params ), client, 30000 ), appClass.BASE_URL,
                "get_state");
        client.post(dataUrl,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes) {
                try
                {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String JSONRESPONSE = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(JSONRESPONSE);
                    if (obj.optBoolean("Status"))
                    {
                        JSONArray array = obj.getJSONArray("Records");
                        JSONObject js;
                        for(int x=0 ; array.length() > x ; x++){
                            js = array.getJSONObject(x);
                            // Each row keeps the state id and title, and the picker result later
                            // returns them as ID and Name.
                            Model_List_Values row=new Model_List_Values(js.getString("state_id"),js.getString("state_title"),"","");
                            appClass.rows_item.add(row);



                        }

                        if (appClass.rows_item.size()>0)
                        {
                            Intent intent=new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title","Select State");
                            startActivityForResult(intent,RE_CODE_STATE);
                        }

                    }
                    else
                    {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // getString throws if Message is absent, and then the catch only logs the
                        // error and dismisses the dialog.
                        Toast.makeText(getActivity(),obj.getString("Message"),Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity()!=null)
                {
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.some_thing_went_wroing),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is read through the activity instance; a cancelled pick changes nothing.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == RE_CODE_STATE) {
                tvState.setText(data.getStringExtra("Name"));
                STATE_ID = data.getStringExtra("ID");
                // A new state makes the old city invalid, so the city label resets to All City and
                // CITY_ID is emptied.
                tvCity.setText("All City");
                CITY_ID="";
            }
            // STATE_ID and CITY_ID are read by every GetClient call, so a new pick applies to the
            // next request, whether a search or the next page.
            if (requestCode == RE_CODE_CITY) {
                tvCity.setText(data.getStringExtra("Name"));
                CITY_ID = data.getStringExtra("ID");
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Toggles the filter panel; the request for data happens only when btnSearch is tapped.
        if (v==tvFilter)
        {
            if (isShow)
            {
                isShow=false;
                LineSearch.setVisibility(View.GONE);
            }
            else
            {
                isShow=true;
                LineSearch.setVisibility(View.VISIBLE);
            }
        }
        if (v==tvState)
        {
            // Cleared before each lookup so that the picker gets only this reply's rows and state
            // and city rows never mix.
            appClass.rows_item.clear();
            GetState();
        }
        if (v==tvCity)
        {
            appClass.rows_item.clear();
            GetCity();
        }

        if (v==btnSearch)
        {
            // Restarts paging: page 0, a new search_number so that replies still in flight for the
            // old search are dropped, and an empty grid under the shimmer until the first page
            // arrives.
            page_number = 0;
            search_number++;
            list_item.clear();
            _adapter.notifyDataSetChanged();
            LineShimmer.setVisibility(View.VISIBLE);
            GetClient();
        }





    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        // The view is kept across calls, so coming back to this fragment reuses it rather than
        // reloading page 0.
        if (view==null)
        {
            view=inflater.inflate(R.layout.f_athletes_home,container,false);
            intiView();

        }
        return view;
    }

}
