/*
 * Shows the members of one club and lets the user delete a member. onCreateView inflates once and
 * calls intiView, which binds AdapterClubMember to list_item and, when online, parses the "data"
 * argument in GetMember; offline it pops the back stack. In this document that argument is the
 * member array myclubHome stores from the clubmember_array field. DeleteMember posts the member's
 * clubmem_id to delete_club_member, and a successful reply shows a dialog whose confirm button
 * leaves this fragment through Home.ClearOneFragment. The adapter is handed this fragment, and
 * DeleteMember and showOptionMenu are public.
 */
package com.meldeno.fragment.club;

import support.common.text.util.LabelHelper;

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

import cn.pedant.SweetAlert.SweetAlertDialog;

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

/**
 * Fragment that lists club members. They come from a JSON array string passed in the arguments
 * under "data", not from a request. It can also delete a member through DeleteMember.
 */
public class clubMember extends Fragment {
    public View view;
    public FloatingActionButton floatingActionButton;
    public RecyclerView R_View;
    public ArrayList<Model_ClubMember> list_item = new ArrayList<>();
    public AdapterClubMember _adapter;
    /**
     * Starts at 0.
     */
    public int pageNumber = 0;
    public ConnectionDetector conn;
    /**
     * Empty-state label; GetMember shows it when the parsed array has no members and hides it
     * otherwise.
     */
    public TextView tvNoRecord;

    public String sCode = "";
    public String SELCTED_CATEGORY;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached view: returning from the back stack reuses it, so intiView and the parsing do not
        // repeat.
        if (view == null) {
            view = inflater.inflate(R.layout.f_club_member, container, false);
            intiView();
        }
        return view;
    }

    /**
     * Parses a JSON array string into Model_ClubMember rows; each element needs all nine keys read
     * below. Any parse error or missing key ends in the empty catch, which keeps the rows added so
     * far and leaves the label's visibility unchanged.
     */
    private void GetMember(String data) {
        try {


            JSONArray members = new JSONArray(data);

            for (int i = 0; i < members.length(); i++) {
                JSONObject j_obj = members.getJSONObject(i);
                Model_ClubMember _model = new Model_ClubMember(
                        j_obj.getString("cust_image"),
                        j_obj.getString("cust_name"),
                        j_obj.getString("position_title"),
                        j_obj.getString("clubmem_title"),
                        j_obj.getString("cust_seincode"),
                        j_obj.getString("city_title"),
                        j_obj.getString("state_title"),
                        j_obj.getString("clubmem_id"),
                        j_obj.getString("clubmem_show")

                );
                list_item.add(_model);
            }

            // For the input "[]" the loop adds nothing, so this branch shows tvNoRecord.
            if (list_item.size() > 0) {
                _adapter.notifyDataSetChanged();
                tvNoRecord.setVisibility(View.GONE);
            } else {
                tvNoRecord.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs once per inflated view; the adapter must exist before GetMember, which refreshes it.
     */
    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        R_View = view.findViewById(R.id.R_View);
        tvNoRecord = view.findViewById(R.id.tvNoRecord);

        // Use Linear layout as default.
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));

        _adapter = new AdapterClubMember(getActivity(), list_item, clubMember.this);
        R_View.setAdapter(_adapter);
        if (conn.isConnectedToInternet()) {
            // Requires an arguments bundle; myclubHome's Remove action supplies the string under
            // "data".
            GetMember(getArguments().getString("data"));
        } else {
            // Without a connection the fragment pops itself off the back stack and nothing is
            // parsed.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        // The cast requires the host activity to be Home.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).FragmentTransaction(new clientRegister());
            }
        });

    }

    /**
     * Records s_code in sCode.
     */
    public void showOptionMenu(String s_code) {
        sCode = s_code;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);



    }
    /**
     * Shows the progress dialog, posts the delete, and on success reports the server's "msg" in a
     * success dialog.
     */
    private void RequestDeleteMember(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient();
        // The request URL is assembled through LabelHelper, which is also handed the client and params.
        client.post(LabelHelper.buildUrl(LabelHelper.prepareClient(" URl Data",
                LabelHelper.appendRequest(LabelHelper.begin(" : "), appClass.BASE_URL, "delete_club_member", " URl", " : ", params), client, 30000),
                appClass.BASE_URL, "delete_club_member"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    String getresponse = new String(responseBody, "UTF-8");

                    Log.e("GetResponse", "" + getresponse);
                    JSONObject json = new JSONObject(getresponse);


                    // A "Status" that is missing or false skips the dialog; a missing "msg" makes
                    // getString throw into the catch, so no dialog appears.
                    if (json.optBoolean("Status")) {

                        // The variable is assigned once, which lets the confirm listener below
                        // refer to it and dismiss this same dialog.
                        SweetAlertDialog alert=      new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        alert.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(json.getString("msg"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        ((Home) getActivity()).ClearOneFragment();
                                        // ClearOneFragment runs before the dismiss, so the screen
                                        // leaves the member list as the dialog closes.
                                        alert.dismissWithAnimation();
                                    }
                                })
                                .show();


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
                // A failed request only dismisses the progress dialog; the member list is left as
                // it was.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
            }
        });
    }
    /**
     * The id is sent under "clubmem_id", the same key GetMember reads from each member, so a row's
     * parsed id can be passed straight in.
     */
    public void DeleteMember(String clubmembers_id) {

        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("clubmem_id", clubmembers_id);
        RequestDeleteMember(params);

    }
}
