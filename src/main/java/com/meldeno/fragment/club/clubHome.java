/*
 * Shows a list of clubs fetched from the server's get_clubs_list endpoint, with a bottom sheet of
 * actions for a chosen club. onCreateView inflates the layout once and calls intiView. intiView
 * binds AdapterClub to the shared list_item, starts the fetch if a connection exists, and
 * otherwise pops the back stack. The response handler parses each record into a Model_club,
 * appends it to list_item and refreshes the adapter. The adapter is also handed this fragment, and
 * showOptionMenu stores a code in sCode and raises the sheet, whose View action opens clubDetails
 * with that code.
 */
package com.meldeno.fragment.club;

import support.common.text.util.LabelHelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;
import com.meldeno.fragment.client.clientRegister;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class clubHome extends Fragment {
    public View view;
    public FloatingActionButton floatingActionButton;
    public RecyclerView R_View;
    /**
     * Passed to AdapterClub in intiView; new rows appear only after entries are added here and
     * notifyDataSetChanged is called.
     */
    public ArrayList<Model_club> list_item = new ArrayList<>();
    public AdapterClub _adapter;
    /**
     * Sent as the "page" request parameter; it starts at 0.
     */
    public int pageNumber = 0;
    public ConnectionDetector conn;
    public BottomSheetBehavior<View> mBottomSheetBehavior;
    public TextView tvTextCancel, tvView;
    /**
     * Holds the code given to the last showOptionMenu call; the View action reads it when tapped,
     * so it must be set before the sheet is used.
     */
    public String sCode = "";
    public String SELCTED_CATEGORY;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment comes back from the back stack
        // intiView does not run again and the list is not fetched a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.f_club_home, container, false);
            intiView();
        }
        return view;
    }


    /**
     * Builds the request with the API credentials and the current page, then hands it to
     * RequestGetClient.
     */
    public void GetClient() {

        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("page", pageNumber);

        RequestGetClient(params);

    }

    /**
     * Shows the progress dialog before posting; onSuccess dismisses it as its first step and
     * onFailure dismisses it too.
     */
    private void RequestGetClient(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());

        AsyncHttpClient client = new AsyncHttpClient();
        // The request URL is assembled through LabelHelper, which is also handed the client and params.
        client.post(LabelHelper.buildUrl(LabelHelper.prepareClient(" URl Data",
                LabelHelper.appendRequest(LabelHelper.begin(" : "), appClass.BASE_URL, "get_clubs_list", " URl", " : ", params), client, 30000),
                appClass.BASE_URL, "get_clubs_list"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    // The raw body is decoded as UTF-8 before it is parsed as a JSON object.
                    String getresponse = new String(responseBody, "UTF-8");

                    Log.e("GetResponse", "" + getresponse);
                    JSONObject json = new JSONObject(getresponse);


                    // optBoolean yields false when "Status" is missing, so such a reply takes the
                    // else branch and adds nothing.
                    if (json.optBoolean("Status")) {
                        Model_club _model;
                        JSONArray records = json.getJSONArray("records");

                        // Each record must carry all thirteen keys read below; a missing key makes
                        // getString throw and ends the loop in the catch block, and the records
                        // added before it stay in list_item.
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject j_obj = records.getJSONObject(i);
                            _model = new Model_club(
                                    j_obj.getString("cust_id"),
                                    j_obj.getString("cust_accountid"),
                                    j_obj.getString("cust_seincode"),
                                    j_obj.getString("sportcat_title"),
                                    j_obj.getString("cust_orgname"),
                                    j_obj.getString("cust_lat"),
                                    j_obj.getString("cust_lon"),
                                    j_obj.getString("cust_phone"),
                                    j_obj.getString("state_title"),
                                    j_obj.getString("cust_date"),
                                    j_obj.getString("cust_image"),
                                    j_obj.getString("country_title"),
                                    j_obj.getString("country_state")
                            );
                            // Records are appended, not replaced; list_item is never cleared in
                            // this class.
                            list_item.add(_model);
                        }

                        // An empty records array skips the refresh.
                        if (list_item.size() > 0) {
                            _adapter.notifyDataSetChanged();
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
            }
        });
    }

    /**
     * Runs once per inflated view, from onCreateView.
     */
    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        R_View = view.findViewById(R.id.R_View);

        // Use Linear layout as default.
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));

        _adapter = new AdapterClub(getActivity(), list_item, clubHome.this);
        R_View.setAdapter(_adapter);
        // Without a connection the fragment removes itself by popping the back stack instead of
        // fetching.
        if (conn.isConnectedToInternet()) {
            GetClient();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        // The cast requires the host activity to be Home; any other host throws ClassCastException
        // on tap.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).FragmentTransaction(new clientRegister());
            }
        });

        // A peek height of 0 keeps the sheet out of sight until showOptionMenu raises it.
        mBottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.RelBottomSheet));
        mBottomSheetBehavior.setPeekHeight(0);
        bottomSheetView(view);

    }

    /**
     * Sets the peek height to the full display height and collapses the sheet, so the collapsed
     * sheet fills the screen; on a display 1920 pixels high the peek becomes 1920.
     */
    public void showOptionMenu(String s_code) {
        sCode = s_code;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        mBottomSheetBehavior.setPeekHeight(displayHeight);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


    }

    /**
     * Wires the sheet's two actions; both hide the sheet first.
     */
    private void bottomSheetView(View v) {
        tvTextCancel = v.findViewById(R.id.tvTextCancel);
        tvView = v.findViewById(R.id.tvView);
        tvTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is hidden before clubDetails starts, and sCode travels under the extra
                // key "sine".
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                Intent intent = new Intent(getActivity(), clubDetails.class);
                intent.putExtra("sine", sCode);
                startActivity(intent);
            }
        });
    }

}
