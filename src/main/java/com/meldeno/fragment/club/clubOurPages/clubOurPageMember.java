/*
 * Shows the club-member tab of a club page as a vertical list, filled from the response that the
 * hosting clubPage activity stored after its request. On the first onCreateView, the layout is
 * inflated and intiView attaches an adapter that shares list_item, then hands the activity's
 * response to SetDetails. SetDetails reads "teamlist_club_member" entries into Model_CM objects,
 * adds them to list_item, removes the shimmer placeholder and refreshes the list. The fragment
 * relies on being hosted by clubPage, since it casts its activity to that class.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class clubOurPageMember extends Fragment implements View.OnClickListener{

    public View view;
    public ArrayList<Model_CM> list_item = new ArrayList<>();
    public RecyclerView R_View;
    public AdapterClubPageMember _adapter;
    public ConnectionDetector conn;
    public int pageNumber = 0;
    public LinearLayout LineShimmer;


    /**
     * Needs a JSON object whose boolean "Status" is true and whose "teamlist_club_member" array
     * holds entries that each have all eight string keys read below.
     */
    public void SetDetails(String _response){
        try {
            Log.e("GetResponse", _response);

            JSONObject jsonObj = new JSONObject(_response);
            // When "Status" is absent, optBoolean returns false instead of throwing, which leads
            // to the else branch.
            if (jsonObj.optBoolean("Status")) {
                JSONArray jArray = jsonObj.getJSONArray("teamlist_club_member");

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
                    // The list only grows here, so feeding the same response in a second time
                    // would repeat every member.
                    list_item.add(model);
                }
                // The placeholder is hidden on every path, and the adapter is refreshed only when
                // at least one member exists.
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
            Log.e("Error", "Network error");
            LineShimmer.setVisibility(View.GONE);
            _adapter.notifyDataSetChanged();
        }
    }

    public void intiView(){
        conn = new ConnectionDetector(getActivity());
        LineShimmer = view.findViewById(R.id.LineShimmer);
        R_View =view.findViewById(R.id.R_View);
        // Vertical and not reversed, so the first array entry is shown at the top.
        R_View.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        _adapter = new AdapterClubPageMember(getActivity(), list_item);
        R_View.setAdapter(_adapter);


        // Use the data already loaded by the hosting activity
        if (conn.isConnectedToInternet()) {
            // Uses the data the activity already downloaded; the connection check only decides
            // whether to show the page or leave it.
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
        // The view is created once and kept, so setup and parsing are not repeated when the
        // fragment's view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_our_page_member, container, false);
            intiView();
        }
        return view;
    }
}
