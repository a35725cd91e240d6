/*
 * Shows a list of FAQs filtered by categories the user picks. On first view creation, intiView
 * binds the RecyclerView adapter to list_item and, if online, posts get_faqcategory. The reply
 * fills the parallel arrays cType, cTypeID and category_checked, each with a leading "Select All"
 * slot. Tapping EdCate opens a multi-choice dialog over those arrays; its OK button joins the
 * checked ids into SELCTED_CATEGORY, clears list_item and posts get_faq. The records from that
 * reply are appended to list_item and shown through the adapter, and each request's reply handlers
 * close the progress bar it opened.
 */
package com.meldeno.fragment;

import app.common.util.helper.LabelHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.adapter.AdapterFaq;
import com.meldeno.model.Model_Faq;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Faq extends Fragment {
    public View view = null;
    public RecyclerView R_View;
    /**
     * Category titles for the dialog, with index 0 as the "Select All" entry. cTypeID and
     * category_checked are parallel to it, all three sized to the record count plus one, and they
     * stay null until get_faqcategory succeeds.
     */
    public String[] cType;
    public String[] cTypeID;
    /**
     * Comma-joined ids of the checked categories, built by the dialog's OK button and sent as
     * faq_category; for checked ids 4 and 9 it holds "4,9".
     */
    public String SELCTED_CATEGORY;
    public boolean[] category_checked = null;
    /**
     * When false, a click on row 0 of the dialog list toggles only that row instead of copying its
     * state to every other row. The item listener clears it only around its own programmatic click
     * on row 0.
     */
    public boolean selectAllCascade = true;
    public AlertDialog mDialog;
    public TextInputEditText EdCate;
    public ConnectionDetector conn;
    /**
     * Backing list shared with _adapter: FAQ replies append to it and the OK button clears it,
     * each followed by notifyDataSetChanged so the RecyclerView matches.
     */
    public ArrayList<Model_Faq> list_item = new ArrayList<Model_Faq>();
    public AdapterFaq _adapter;
    /**
     * Sent as the page parameter of get_faq; nothing in this class changes it from 0.
     */
    public int pageNumber=0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field, so a later view creation returns the same tree,
        // and intiView with its category request runs once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.f_faq, container, false);
            intiView();
        }

        return view;
    }


    public void GetCategory() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        RequestGetCategory(params);
    }

    /**
     * Reads SELCTED_CATEGORY and pageNumber at call time, so the OK handler must build the
     * category string before calling this.
     */
    public void GetFaq() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("faq_category", SELCTED_CATEGORY);
        params.put("page", pageNumber);
        RequestGetFaq(params);
    }

    private void RequestGetCategory(RequestParams params) {

        Aleart_Dailog.Progressbar_Show(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        // The nested LabelHelper calls take the client, the params and a 30000 value and yield the
        // URL for BASE_URL plus get_faqcategory, to which the params are posted.
        client.post(LabelHelper.buildUrl(LabelHelper.logDataSetTimeout(" URl Data", LabelHelper.logUrl(LabelHelper.startBuilder(" : "), appClass.BASE_URL, "get_faqcategory", " URl", " : ", params), client, 30000), appClass.BASE_URL, "get_faqcategory"), params,
                new AsyncHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                        try {
                            // The progress bar is closed before parsing, so a malformed reply
                            // still clears it; a parse error is only logged, with no toast.
                            Aleart_Dailog.Progressbar_Dismiss(getActivity());
                            String Response = new String(responseBody, "UTF-8");
                            Log.e("GetResponse", Response);
                            JSONObject js = new JSONObject(Response);
                            // A missing or false Status leaves the arrays untouched, so on a first
                            // load they stay null and the EdCate click opens nothing.
                            if (js.optBoolean("Status")) {
                                JSONArray js_Records = js.getJSONArray("Records");
                                // Every array gets one slot more than the records. For example, 3
                                // records give length 4 with record i stored at i + 1. The new
                                // boolean array starts all false, so earlier checks are dropped on
                                // a reload.
                                category_checked = new boolean[js_Records.length() + 1];
                                cType = new String[js_Records.length() + 1];
                                cTypeID = new String[js_Records.length() + 1];
                                cType[0] = "Select All";
                                cTypeID[0] = "0";
                                int index = 0;
                                while (js_Records.length() > index) {
                                    JSONObject jobj = js_Records.getJSONObject(index);
                                    cType[index + 1] = jobj.getString("faqcat_title");
                                    cTypeID[index + 1] = jobj.getString("faqcat_id");
                                    index++;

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
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void RequestGetFaq(RequestParams params) {

        Aleart_Dailog.Progressbar_Show(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(LabelHelper.buildUrl(LabelHelper.logDataSetTimeout(" URl Data", LabelHelper.logUrl(LabelHelper.startBuilder(" : "), appClass.BASE_URL, "get_faq", " URl", " : ", params), client, 30000), appClass.BASE_URL, "get_faq"), params,
                new AsyncHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                        try {
                            Aleart_Dailog.Progressbar_Dismiss(getActivity());
                            String Response = new String(responseBody, "UTF-8");
                            Log.e("GetResponse", Response);
                            JSONObject js = new JSONObject(Response);
                            if (js.optBoolean("Status")) {
                                // Records are appended, not swapped in; the OK handler clears
                                // list_item before each request, so one reply fills an empty list.
                                JSONArray js_Records = js.getJSONArray("Records");
                                int index = 0;
                                while (js_Records.length() > index) {
                                    JSONObject jobj = js_Records.getJSONObject(index);
                                    list_item.add(new Model_Faq(jobj.getString("faq_url"), jobj.getString("faq_question"), jobj.getString("faq_answer")));
                                    index++;

                                }
                                // The adapter is notified only when at least one FAQ is present;
                                // an empty Records array leaves the list as the OK handler's clear
                                // left it.
                                if(list_item.size()>0)
                                {
                                    _adapter.notifyDataSetChanged();
                                }


                            } else {
                                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                            }
                        } catch (Exception e) {
                            // On a parse error the adapter is still refreshed, showing any records
                            // appended before the failure, and a toast appears if the fragment is
                            // attached.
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
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        EdCate = view.findViewById(R.id.EdCate);
        EdCate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // categories may not have loaded yet
                if (cTypeID != null && cTypeID.length > 0) {
                    // A new dialog is built on every tap from the current arrays, so it reopens
                    // with the checks held in category_checked.
                    mDialog = onCreateDialog(null);
                    mDialog.show();

                    final ListView listView = mDialog.getListView();
                    // Setting this listener on the shown dialog's list replaces its existing item
                    // click listener, so the code below keeps category_checked in line with the
                    // list's checked rows.
                    listView
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    // In multiple-choice mode the ListView has already toggled the
                                    // tapped row when this runs, so isChecked is the row's new
                                    // state.
                                    boolean isChecked = listView.isItemChecked(position);

                                    if (position == 0) {
                                        if (selectAllCascade) {
                                            // Row 0 copies its new state onto every other row, but
                                            // only rows whose state differs are clicked. For
                                            // example, checking Select All with rows 1 to 3 where
                                            // only row 2 is checked clicks rows 1 and 3. Each such
                                            // click re-enters this listener with that position.
                                            for (int i = 1; i < category_checked.length; i++) {
                                                if ((isChecked && !listView.isItemChecked(i))
                                                        || (!isChecked && listView.isItemChecked(i))) {
                                                    listView.performItemClick(listView, i, 0);

                                                    category_checked[i] = isChecked;
                                                }
                                            }
                                        }
                                    } else {
                                        // unchecking any item also unchecks "Select All" without cascading
                                        if (!isChecked && listView.isItemChecked(0)) {
                                            // The flag keeps the programmatic click on row 0 from
                                            // cascading. Unchecking row 2 therefore unchecks
                                            // Select All but leaves rows 1 and 3 checked, and the
                                            // flag is restored right after.
                                            selectAllCascade = false;
                                            category_checked[0] = isChecked;
                                            listView.performItemClick(listView, 0, 0);

                                            selectAllCascade = true;
                                        }

                                        category_checked[position] = isChecked;
                                    }
                                }
                            });
                }
            }
        });

        R_View = view.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));

        _adapter = new AdapterFaq(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        // Without a connection the fragment pops itself off the back stack instead of loading
        // categories.
        if (conn.isConnectedToInternet()) {
            GetCategory();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

// ---------------------Open dailog for category select --------------------------//

    public AlertDialog onCreateDialog(Bundle savedInstanceState) {


        // The builder is given category_checked itself as the initial state, so checks written to
        // it by either listener appear the next time the dialog is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDailog);
        builder.setTitle("Select Student");

        builder.setMultiChoiceItems(cType, category_checked,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        // which indexes cType and cTypeID directly, with row 0 being Select All.
                        category_checked[which] = isChecked;

                    }
                });
        // Set the action buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The label, the id list and the shown FAQs are rebuilt from scratch on every OK.
                    SELCTED_CATEGORY = "";
                    EdCate.setText("");
                    list_item.clear();
                    _adapter.notifyDataSetChanged();
                    String data = "";
                    // Checked rows are appended in index order, each followed by a comma. For
                    // example, rows 1 and 3 titled A and C with ids 4 and 9 give data "A,C," and
                    // "4,9,". A checked Select All adds its title and id 0 in front.
                    for (int i = 0; i < category_checked.length; i++) {
                        if (category_checked[i]) {
                            Log.e("Click", " Click");
                            data += cType[i] + ",";
                            SELCTED_CATEGORY += cTypeID[i] + ",";
                        }
                    }

                    // The trailing comma is cut off. With no row checked, both strings are empty,
                    // so substring(0, -1) throws and the catch ends the handler before GetFaq,
                    // leaving the field and the list empty.
                    EdCate.setText(data.substring(0, data.length() - 1));
                    SELCTED_CATEGORY = SELCTED_CATEGORY.substring(0, SELCTED_CATEGORY.length() - 1);
                    GetFaq();
                    Log.e("SelectCategory", SELCTED_CATEGORY);
                } catch (Exception e) {
                }
            }
        });
        // Cancel only closes the dialog; checks changed while it was open were already written to
        // category_checked and stay.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
            }
        });

        return builder.create();
    }

}
