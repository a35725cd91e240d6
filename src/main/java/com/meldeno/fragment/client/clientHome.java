/*
 * Fragment that shows the client list. On first creation it inflates its layout, wires a
 * RecyclerView to AdapterClient over list_item, and posts a request for the client list. The
 * request runs asynchronously, and its success handler parses the Records array into Model_Client
 * objects. It appends them to list_item and notifies the adapter, which reads the same list.
 * Without a connection the fragment pops the back stack instead of requesting, and a floating
 * button asks the hosting Home activity to switch to clientRegister.
 */
package com.meldeno.fragment.client;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class clientHome extends Fragment {

    /**
     * Kept across onCreateView calls, so a fragment coming back from the back stack reuses the
     * built view and list instead of inflating and requesting again.
     */
    public View view;
    /**
     * Shared by reference with the adapter; responses only append to it.
     */
    public ArrayList<Model_Client> list_item = new ArrayList<>();
    public String SELCTED_CATEGORY;
    public ConnectionDetector conn;
    public RecyclerView R_View;
    public FloatingActionButton floatingActionButton;

    /**
     * Sent as the page parameter and starts at 0.
     */
    public int pageNumber = 0;

    public AdapterClient _adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.f_client_home, container, false);
            intiView();
        }

        return view;
    }

    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        R_View = view.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));


        _adapter = new AdapterClient(getActivity(), list_item);
        R_View.setAdapter(_adapter);

        if (conn.isConnectedToInternet()) {
            GetClient();
        } else {
            // No request is made in this case, so the list stays empty.
            getActivity().getSupportFragmentManager().popBackStack();
        }


        // The cast needs the hosting activity to be Home; any other host throws ClassCastException
        // on tap.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home) getActivity()).FragmentTransaction(new clientRegister());

            }
        });


    }


    /**
     * Builds the form parameters from the key and pass in appClass plus the current page number.
     */
    public void GetClient() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("page", pageNumber);
        RequestGetClient(params);
    }


    private void RequestGetClient(RequestParams params) {

        // The progress dialog is dismissed in both the success and the failure callback.
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient();

        Log.e(" URl Data", " : " + appClass.BASE_URL + "get_client_list");
        // Only the connect timeout is set here, to 30000 ms, which is 30 seconds.
        client.setConnectTimeout(30000);

        client.post(appClass.BASE_URL + "get_client_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // Decodes the body as UTF-8. A Status that is missing or false skips parsing
                    // and only dismisses the dialog.
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject _jsonObj = new JSONObject(response);
                    if (_jsonObj.optBoolean("Status") == true) {
                        JSONArray _array_records = _jsonObj.getJSONArray("Records");

                        // getString throws JSONException when a key is absent. The catch below
                        // then drops that record, all later ones and the notify call, while
                        // records already appended stay in list_item.
                        for (int i = 0; _array_records.length() > i; i++) {
                            JSONObject _inner_obj = _array_records.getJSONObject(i);

                            Model_Client _client = new Model_Client();
                            _client.setCust_id(_inner_obj.getString("cust_id"));
                            _client.setCust_orgname(_inner_obj.getString("cust_orgname"));
                            _client.setCust_website(_inner_obj.getString("cust_website"));
                            _client.setCust_phone(_inner_obj.getString("cust_phone"));
                            _client.setCust_address(_inner_obj.getString("cust_address"));
                            _client.setCust_facebook(_inner_obj.getString("cust_facebook"));
                            _client.setCust_whatsapp(_inner_obj.getString("cust_whatsapp"));
                            _client.setCust_image(_inner_obj.getString("cust_image"));
                            _client.setCust_seincode(_inner_obj.getString("cust_seincode"));
                            list_item.add(_client);

                        }


                        // Runs after every record is appended, so the adapter redraws once per
                        // response.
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
                // The fragment may be detached by the time the response arrives, in which case
                // getActivity returns null and no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }


        });

    }


}
