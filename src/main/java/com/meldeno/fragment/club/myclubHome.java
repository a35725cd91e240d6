/*
 * Lists the clubs assigned to the signed-in customer, whose cust_id comes from SessionManager,
 * fetched from get_assigned_club. onCreateView only inflates. onResume calls intiView, which
 * clears list_item, builds a new AdapterMyClub, fetches again when online and rewires the bottom
 * sheet, so the list is rebuilt each time the fragment resumes. showOptionMenu stores a club's
 * code, id and member JSON. The sheet's actions pass these on: the code to clubDetails, the id to
 * addClubMember or UploadHeaderImage, and the member JSON to clubMember. The add, remove and
 * header actions show only when the session value "cust_club_cond" equals "1".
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
import android.widget.Toast;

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
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;
import com.meldeno.fragment.client.clientRegister;
import com.meldeno.fragment.club.headerImage.UploadHeaderImage;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class myclubHome extends Fragment {
    public View view;
    public FloatingActionButton floatingActionButton;
    public RecyclerView R_View;
    public ArrayList<Model_Myclub> list_item = new ArrayList<>();
    public AdapterMyClub _adapter;
    public int pageNumber = 0;
    public ConnectionDetector conn;
    public BottomSheetBehavior<View> mBottomSheetBehavior;
    /**
     * tvAddClub, tvRemove and tvHeaderPicture are the actions that bottomSheetView hides unless
     * "cust_club_cond" is "1".
     */
    public TextView tvTextCancel, tvView,tvAddClub,tvRemove,tvHeaderPicture;

    public String sCode = "";
    /**
     * Set by showOptionMenu and read when an action is tapped, so they always reflect the last
     * club whose menu was opened.
     */
    public String club_id = "";
    /**
     * Holds the clubmember_array JSON text, handed to clubMember as its "data" argument.
     */
    public String memberData = "";
    public String SELCTED_CATEGORY;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflation happens here; the list setup moves to onResume so it reruns after
        // returning from screens such as clubMember or addClubMember.
        if (view == null) {
            view = inflater.inflate(R.layout.f_my_club, container, false);
        }
        return view;
    }
    /**
     * Each resume clears the list and fetches again, so a member added or removed on another
     * screen shows once this screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        intiView();
    }

    /**
     * The customer id is read from the saved preferences under "cust_id" and sent with the API
     * credentials.
     */
    public void GetClient() {
        SessionManager _session = new SessionManager(getActivity());
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("cust_id", _session.getPreferences(getActivity(), "cust_id"));

        RequestGetClient(params);

    }

    private void RequestGetClient(RequestParams params) {
        // onSuccess dismisses the progress dialog first and onFailure dismisses it too.
        Aleart_Dailog.Progressbar_Show(getActivity());

        AsyncHttpClient client = new AsyncHttpClient();
        // The request URL is assembled through LabelHelper, which is also handed the client and params.
        client.post(LabelHelper.buildUrl(LabelHelper.prepareClient(" URl Data",
                LabelHelper.appendRequest(LabelHelper.begin(" : "), appClass.BASE_URL, "get_assigned_club", " URl", " : ", params), client, 30000),
                appClass.BASE_URL, "get_assigned_club"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    String getresponse = new String(responseBody, "UTF-8");

                    Log.e("GetResponse", "" + getresponse);
                    JSONObject json = new JSONObject(getresponse);


                    // optBoolean yields false for a missing "Status", which takes the else branch
                    // and adds no rows.
                    if (json.optBoolean("Status")) {
                        Model_Myclub _model;
                        JSONArray records = json.getJSONArray("records");
                        // A fetch of an earlier resume may have answered into the list already.
                        list_item.clear();

                        // Each record needs all thirteen keys. On Android, getString returns a
                        // non-string value such as the nested clubmember_array as its JSON text,
                        // which later reaches clubMember and is parsed there as a JSONArray.
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject j_obj = records.getJSONObject(i);
                            _model = new Model_Myclub(
                                    j_obj.getString("cust_id"),
                                    j_obj.getString("cust_orgname"),
                                    j_obj.getString("cust_accountid"),
                                    j_obj.getString("cust_seincode"),
                                    j_obj.getString("cust_phone"),
                                    j_obj.getString("clubasign_id"),
                                    j_obj.getString("cust_image"),

                                    j_obj.getString("cust_header_image1"),
                                    j_obj.getString("cust_header_image2"),
                                    j_obj.getString("cust_header_image3"),
                                    j_obj.getString("cust_header_image4"),
                                    j_obj.getString("cust_header_image5"),

                                    j_obj.getString("clubmember_array")
                            );
                            list_item.add(_model);
                        }

                        // An empty records array leaves the cleared list without a refresh.
                        if (list_item.size() > 0) {
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    _adapter.notifyDataSetChanged();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
            }
        });
    }

    /**
     * Called from every onResume, so the adapter, listeners and BottomSheetBehavior lookup are
     * rebuilt each time; clearing first keeps rows from an earlier resume out of the new adapter.
     */
    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        list_item.clear();
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        R_View = view.findViewById(R.id.R_View);

        // Use Linear layout as default.
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));

        _adapter = new AdapterMyClub(getActivity(), list_item, myclubHome.this);
        R_View.setAdapter(_adapter);
        // Without a connection the fragment pops the back stack instead of fetching.
        if (conn.isConnectedToInternet()) {
            GetClient();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).FragmentTransaction(new clientRegister());
            }
        });

        // A peek height of 0 hides the sheet until showOptionMenu sets it to the display height.
        mBottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.RelBottomSheet));
        mBottomSheetBehavior.setPeekHeight(0);
        bottomSheetView(view);

    }

    /**
     * Stores the chosen club's values for the sheet's actions, then makes the collapsed sheet as
     * tall as the display; on a 1920-pixel-high screen the peek becomes 1920.
     */
    public void showOptionMenu(String s_code, String clubId, String memData) {
        sCode = s_code;
        club_id = clubId;
        memberData = memData;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        mBottomSheetBehavior.setPeekHeight(displayHeight);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


    }

    private void bottomSheetView(View v) {
        tvTextCancel = v.findViewById(R.id.tvTextCancel);
        tvAddClub = v.findViewById(R.id.tvAddClub);
        tvRemove = v.findViewById(R.id.tvRemove);
        tvHeaderPicture = v.findViewById(R.id.tvHeaderPicture);
        tvView = v.findViewById(R.id.tvView);
        SessionManager _session = new SessionManager(getActivity());
        // For a stored value of "0", or any value other than "1" in any letter case, the three
        // edit actions are hidden and only View and Cancel stay visible.
        if (!(_session.getPreferences(getActivity(), "cust_club_cond").equalsIgnoreCase("1"))) {
            tvRemove.setVisibility(View.GONE);
            tvHeaderPicture.setVisibility(View.GONE);
            tvAddClub.setVisibility(View.GONE);
        }

        tvTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        // Opens addClubMember through Home with the selected club_id in its arguments.
        tvAddClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                Bundle args = new Bundle();
                args.putString("club_id",club_id);
                ((Home) getActivity()).FragmentTransaction(new addClubMember(),args);
            }
        });
        // Opens clubDetails with the selected club's code under the extra key "sine".
        tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                Intent intent = new Intent(getActivity(), clubDetails.class);
                intent.putExtra("sine", sCode);
                startActivity(intent);
            }
        });
        // Opens clubMember with the stored member JSON as "data"; members are deleted on that
        // screen, and this list is fetched again when it resumes.
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                Bundle args = new Bundle();
                args.putString("data",memberData);
                ((Home) getActivity()).FragmentTransaction(new clubMember(),args);
            }
        });
        // Starts UploadHeaderImage with the selected club_id as an intent extra.
        tvHeaderPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                Intent intent = new Intent(getActivity(), UploadHeaderImage.class);
                intent.putExtra("club_id", club_id);
                startActivity(intent);
            }
        });
    }
}
