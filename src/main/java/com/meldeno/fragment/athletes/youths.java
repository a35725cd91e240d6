/*
 * Shows youth athlete records from the server in a two-column grid that loads more pages as the
 * user scrolls, with a search panel that filters by keyword, state and city. intiView wires the
 * views and asks for the first page. Reaching the bottom of the grid calls loadMore, which raises
 * page_number and calls GetClient; RequestGetClient posts the request and appends the parsed
 * records to list_item, the list the adapter draws. The state and city pickers fill the shared
 * appClass.rows_item, open Select_Record, and onActivityResult keeps the chosen IDs for the next
 * search. isLoading, page_number and search_number decide which replies are applied.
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

/**
 * One onClick serves the filter toggle, the state and city pickers and the search button, telling
 * them apart by comparing the clicked view with each field.
 */
public class youths extends Fragment implements View.OnClickListener {

    /**
     * Kept once inflated, so that coming back to this fragment reuses the same views and list
     * instead of running intiView and the first request again.
     */
    public View view;
    public String SELCTED_CATEGORY;

    public RecyclerView R_View;
    public AdapterAthletes _adapter;
    public EditText editSearch;

    /**
     * The adapter holds this same list, so every change to it must be followed by a notify call on
     * _adapter before the grid shows it.
     */
    public ArrayList<Model_Athletes> list_item = new ArrayList<>();
    public int pageNumber = 0;

    public TextView tvFilter,tvState,tvCity,catTitle;
    public TextView tvView,tvTextCancel;
    public String sCode = "";
    /**
     * True while the search panel is shown; tvFilter flips it on each tap.
     */
    public boolean isShow = false;
    /**
     * Set just before a page request is posted and cleared when a reply for the current search
     * arrives; the scroll listener asks for no page while it is true.
     */
    public boolean isLoading = false;
    public BottomSheetBehavior<View> mBottomSheetBehavior;
    public LinearLayout LineMainMenu;
    public LinearLayout LineSearch;
    public Button btnSearch;
    public LinearLayout LineShimmer;
    /**
     * Empty until a state is picked; sent as search_state on each page request and as state_id
     * when cities are fetched.
     */
    public String STATE_ID = "";
    /**
     * Cleared whenever a new state is picked, so a city from the old state is never sent with the
     * new one.
     */
    public String CITY_ID = "";
    public ConnectionDetector conn;
    /**
     * The two request codes tell onActivityResult whether Select_Record returned a state or a
     * city.
     */
    public static final int RE_CODE_STATE = 1003;
    public  static  final  int RE_CODE_CITY = 1004;
    public FloatingActionButton floatingActionButton;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflates and wires the layout only the first time; later calls return the cached view.
        if(view == null) {
            view = inflater.inflate(R.layout.f_athletes_home, container, false);
            intiView();
        }
        return  view;
    }

    /**
     * Page index sent as "page": search resets it to 0, loadMore adds one, and a failed reply
     * takes one back.
     */
    public int page_number = 0;
    // Raised by each search, so replies to the requests of an earlier search are dropped.
    public int search_number = 0;
    /**
     * Needs view to be inflated already, since every lookup below goes through it.
     */
    public void intiView()
    {
        conn = new ConnectionDetector(getActivity());
        catTitle = view.findViewById(R.id.catTitle);
        // The shared athletes layout gets a fixed title here, and its main menu row is hidden.
        catTitle.setText("Youths");
        LineMainMenu = view.findViewById(R.id.LineMainMenu);
        LineMainMenu.setVisibility(View.GONE);
        //Line Search
        editSearch = view.findViewById(R.id.editSearch);
        btnSearch = view.findViewById(R.id.btnSearch);
        LineSearch = view.findViewById(R.id.LineSearch);
        tvFilter = view.findViewById(R.id.tvFilter);
        tvState = view.findViewById(R.id.tvState);
        tvCity = view.findViewById(R.id.tvCity);
        tvFilter.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        //Line Fab
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        LineShimmer = view.findViewById(R.id.LineShimmer);
        R_View = view.findViewById(R.id.R_View);
        // GridLayoutManager extends LinearLayoutManager, which is why the casts in the scroll
        // listener succeed.
        R_View.setLayoutManager(new GridLayoutManager(getActivity(),2));
        _adapter = new AdapterAthletes(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // This is RecyclerView.NO_POSITION (-1) when no item is fully visible, so an
                    // empty list also matches size()-1 == -1 and triggers a load when no page
                    // request is in flight.
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Reached the end of the list: fetch the next page, once
                    if(!isLoading && lastVisibleItemPosition == list_item.size()-1){


                        // Reads the last fully visible position again and scrolls back to it once
                        // the next page has been asked for, so the grid stays where the user left
                        // it.
                        int pos = ((LinearLayoutManager)R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        triggerLoadMore(youths.this);
                        R_View.scrollToPosition(pos);

                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The first page is asked for only when online; offline, the fragment pops the back stack
        // and leaves the screen.
        if (conn.isConnectedToInternet()) {
            GetClient();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // The button opens clientRegister through Home's FragmentTransaction, so the cast holds
        // only while the host activity is Home.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).FragmentTransaction(new clientRegister());

            }
        });
    }

    /**
     * Static entry point used by the scroll listener; it just forwards to the private loadMore.
     */
    public static void triggerLoadMore(youths fr){
        fr.loadMore();
    }

    private void loadMore() {

        // A null item is added and removed again at the same index. With 10 records, index 10 is
        // notified as inserted and then as removed, and the list is back to 10 items.
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);

        int position = list_item.size();
        _adapter.notifyItemRemoved(position);

        Snackbar.make(R_View,"Loading....",Snackbar.LENGTH_LONG).show();

        // Raised before the request; onFailure lowers it again so the same page can be asked for
        // once more.
        page_number ++;
        GetClient();
    }

    /**
     * Builds the request from the filters as they are at call time; the keyword is read from
     * editSearch here, so later pages send whatever the box holds then.
     */
    public void GetClient()
    {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass",appClass.PASS);
        params.put("search_state",STATE_ID);
        params.put("search_city",CITY_ID);
        params.put("search_keyword",editSearch.getText().toString());
        params.put("page",page_number);
        RequestGetClient(params);
    }
    private void RequestGetClient(RequestParams p)
    {
        final String Url = appClass.BASE_URL +"get_youths";

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + Url);
        // Each page request waits at most 30000 ms, that is 30 seconds.
        client.setTimeout(30000);
        isLoading = true;
        // Records which search sent this request; both callbacks compare it with search_number
        // before touching state.
        final int search_sent = search_number;
        client.post(Url, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (search_sent != search_number) return;
                isLoading = false;
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse",response);
                    JSONObject jsonbject = new JSONObject(response);
                    // optBoolean gives false when "Status" is missing or not a boolean, which
                    // leads to the branch that only hides the placeholder.
                    boolean  status = jsonbject.optBoolean("Status");
                    if(status)
                    {
                        // Page replies use the lower-case key "records", while the state and city
                        // replies use "Records".
                        JSONArray jsonarray = jsonbject.getJSONArray("records");
                        for (int i = 0; jsonarray.length() > i; i++) {
                            JSONObject item_records = jsonarray.getJSONObject(i);
                            // getString throws if any of these fields is absent. That ends the
                            // loop, and the catch below logs it and shows the records added before
                            // the failure.
                            Model_Athletes model = new Model_Athletes(
                                    item_records.getString("cust_id"),
                                    item_records.getString("cust_accountid"),
                                    item_records.getString("cust_seincode"),
                                    item_records.getString("sportcat_title"),
                                    item_records.getString("sportcat_code"),
                                    item_records.getString("cust_fname"),
                                    item_records.getString("cust_surname"),
                                    item_records.getString("cust_viewcount"),
                                    item_records.getString("cust_phone"),
                                    item_records.getString("cust_list_type"),
                                    item_records.getString("cust_date"),
                                    item_records.getString("cust_image"),
                                    item_records.getString("country_title"),
                                    item_records.getString("state_title"),
                                    item_records.getString("city_title"),
                                    item_records.getString("cust_address"));


                            // Records are appended, so each page adds to the ones already shown
                            // until a new search clears the list.
                            list_item.add(model);

                        }

                        // The placeholder is hidden either way; the adapter is notified only when
                        // there is something to show.
                        if(list_item.size() > 0)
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


                } catch(Exception e) {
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
                // The page asked for was not shown, so the next scroll asks for it again.
                if (page_number > 0) {
                    page_number --;
                }
                LineShimmer.setVisibility(View.GONE);
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // The reply can arrive after the fragment has left its activity, when
                // getActivity() returns null, so the toast is shown only while it is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for the states of a fixed country id; when offline nothing is sent and the tap has no
     * effect.
     */
    public void GetState(){
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()){
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass",appClass.PASS);
            params.put("country_id","160");
            RequestGetState(params);
        }
    }

    private void RequestGetState(RequestParams p){
        final  String Url = appClass.BASE_URL + "get_state";
        // The progress dialog shown here is dismissed on each path of both callbacks.
        Aleart_Dailog.Progressbar_Show(getActivity());
        // Uses the library's constructor with the no-response workaround flag off and the standard
        // HTTP and HTTPS ports.
        AsyncHttpClient client =new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + Url);
        client.setTimeout(30000);
        client.post(Url, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonbject = new JSONObject(response);
                    boolean  status = jsonbject.optBoolean("Status");
                    if(status){
                        JSONArray jsonArray = jsonbject.getJSONArray("Records");
                        for (int i=0;i < jsonArray.length(); i++){
                            JSONObject item_records = jsonArray.getJSONObject(i);
                            Model_List_Values model = new Model_List_Values(item_records.getString("state_id"),
                                                                                  item_records.getString("state_title"),
                                                                                  "",
                                                                                  "");
                            // appClass.rows_item is static and shared; onClick clears it before
                            // each fetch, so it holds only the states from this reply.
                            appClass.rows_item.add(model);
                        }
                        // Select_Record is opened only when the reply has at least one state.
                        if (appClass.rows_item.size()>0){
                            Intent intent = new Intent(getActivity(),Select_Record.class);
                            intent.putExtra("title","Select State");
                            // The pick comes back in onActivityResult under RE_CODE_STATE.
                            startActivityForResult(intent,RE_CODE_STATE);
                        }
                    }else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // When Status is false, the server's own "Message" text is shown.
                        Toast.makeText(getActivity(),jsonbject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void GetCity(){
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()){
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass",appClass.PASS);
            // Sends the state picked earlier; before any pick this is the empty string.
            params.put("state_id",STATE_ID);
            RequestGetCity(params);
        }
    }

    private void RequestGetCity(RequestParams p){
        final  String Url = appClass.BASE_URL + "get_city";
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client =new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + Url);
        client.setTimeout(30000);
        client.post(Url, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonbject = new JSONObject(response);
                    boolean  status = jsonbject.optBoolean("Status");
                    if(status){
                        JSONArray jsonArray = jsonbject.getJSONArray("Records");
                        for (int i=0;i < jsonArray.length(); i++){
                            JSONObject item_records = jsonArray.getJSONObject(i);
                            Model_List_Values model = new Model_List_Values(item_records.getString("city_id"),
                                    item_records.getString("city_title"),
                                    "",
                                    "");
                            appClass.rows_item.add(model);
                        }
                        // As with states, the picker opens only for a non-empty list and returns
                        // under RE_CODE_CITY.
                        if (appClass.rows_item.size()>0){
                            Intent intent = new Intent(getActivity(),Select_Record.class);
                            intent.putExtra("title","Select City");
                            startActivityForResult(intent,RE_CODE_CITY);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick changes the filters; a cancelled picker leaves them as they were.
        if (resultCode == getActivity().RESULT_OK){
            if (requestCode == RE_CODE_STATE){
                // A new state resets the city label to "All City" and clears CITY_ID.
                tvState.setText(data.getStringExtra("Name"));
                STATE_ID = data.getStringExtra("ID");
                tvCity.setText("All City");
                CITY_ID = "";
            }
            // Picking a city changes only the filter values; the grid is reloaded only when the
            // search button is pressed.
            if (requestCode == RE_CODE_CITY){
                tvCity.setText(data.getStringExtra("Name"));
                CITY_ID = data.getStringExtra("ID");
            }
        }
    }

    @Override
    public void onClick(View view){
        // Each tap shows or hides the search panel and keeps isShow in step.
        if (view == tvFilter){
            if (isShow){
                isShow = false;
                LineSearch.setVisibility(View.GONE);
            }else {
                isShow = true;
                LineSearch.setVisibility(View.VISIBLE);
            }
        }
        if (view == tvState){
            // The shared list is cleared before each fetch so that states and cities from earlier
            // picks are not mixed in.
            appClass.rows_item.clear();
            GetState();
        }
        if (view == tvCity){
            appClass.rows_item.clear();
            GetCity();
        }
        if (view == btnSearch){
            // The steps run in order: start again from page 0, raise search_number so replies to
            // earlier requests are dropped, empty the grid and show the placeholder, then ask for
            // the first page with the current filters.
            page_number = 0;
            search_number++;
            list_item.clear();
            _adapter.notifyDataSetChanged();
            LineShimmer.setVisibility(View.VISIBLE);
            GetClient();
        }
    }
}
