/*
 * Shows the management list of a club page as a single column, built from the response that the
 * hosting clubPage activity has already fetched. onCreateView inflates the layout once and calls
 * intiView, which connects the RecyclerView to an adapter sharing list_item and then passes the
 * activity's stored response to SetDetails. SetDetails turns the "teamlist_management" array into
 * Model_CM objects, appends them to list_item, hides the shimmer placeholder and refreshes the
 * adapter. The host must be clubPage, because intiView casts the activity to that type.
 */
package com.meldeno.fragment.club.clubOurPages;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class clubOurPageMangement extends Fragment implements View.OnClickListener{

    public View view;
    public ArrayList<Model_CM> list_item = new ArrayList<>();
    public RecyclerView R_View;
    public AdapterClubPageMember _adapter;
    public ConnectionDetector conn;
    public int pageNumber = 0;
    public LinearLayout LineShimmer;


    public void SetDetails(String _response){
        try {
            Log.e("GetResponse", _response);

            JSONObject jsonObj = new JSONObject(_response);
            // optBoolean gives false when "Status" is missing, so that case takes the else branch
            // instead of throwing.
            if (jsonObj.optBoolean("Status")) {
                JSONArray jArray = jsonObj.getJSONArray("teamlist_management");

                for (int i = 0; jArray.length() > i; i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    Model_CM model = new Model_CM(
                            obj.getString("clubmem_id"),
                            obj.getString("cust_fname"),
                            obj.getString("cust_surname"),
                            obj.getString("cust_image"),
                            obj.getString("position_title"),
                            obj.getString("cust_seincode"),
                            obj.getString("state_title"),
                            obj.getString("city_title")
                    );
                    // Entries are appended rather than replaced, so parsing the same response
                    // twice would list every person twice.
                    list_item.add(model);
                }
                // The shimmer is hidden in every outcome, but the adapter is refreshed only when
                // the list is not empty.
                if (list_item.size() > 0) {
                    LineShimmer.setVisibility(View.GONE);
                    _adapter.notifyDataSetChanged();
                } else {
                    LineShimmer.setVisibility(View.GONE);
                }
            }else {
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

    public void intiView(){
        conn = new ConnectionDetector(getActivity());
        LineShimmer = view.findViewById(R.id.LineShimmer);
        R_View =view.findViewById(R.id.R_View);
        // A GridLayoutManager with a span count of 1 places the rows in one column.
        R_View.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        _adapter = new AdapterClubPageMember(getActivity(), list_item);
        R_View.setAdapter(_adapter);


        // Use the data already loaded by the hosting activity
        if (conn.isConnectedToInternet()) {
            // No request is made here; the connection check only decides whether the fragment
            // stays on screen with the activity's stored data.
            SetDetails(((clubPage)getActivity()).GetData());
        }else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so intiView and the parsing run only
        // once for each fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.f_our_page_member, container, false);
            intiView();
        }
        return view;
    }
}
