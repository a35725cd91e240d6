/*
 * Loads the news list from the server and shows it in a RecyclerView through AdapterNews. On the
 * first onCreateView it inflates the layout, attaches the adapter to list_item and, when the
 * device is online, posts the API key and password to the get_news_list endpoint; when offline it
 * pops the back stack instead. The response handler appends parsed records to list_item, which is
 * the same list the adapter reads, then notifies the adapter. A false status, a parse error or a
 * network failure hides the shimmer and shows a generic error toast.
 */
package com.meldeno.fragment.news;

import android.app.AlertDialog;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Model.Model_News;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.peridy.shimmerlayout.ShimmerLayout;

/**
 * Fragment that fetches the news list once and shows it in a RecyclerView, with a shimmer
 * placeholder until the server answers.
 */
public class News extends Fragment {
    public RecyclerView R_View;
    public AdapterNews _adapter;
    public View view;
    public String SELCTED_CATEGORY;
    public String[] cType, cTypeID;
    public boolean[] category_checked = null;
    public ShimmerLayout shimmer_layout;
    public ConnectionDetector conn;
    /**
     * Shared with the adapter by reference; the response handler only appends to it.
     */
    public ArrayList<Model_News> list_item = new ArrayList<>();
    public int pageNumber = 0;
    public AlertDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in a field, so if the same fragment instance creates its
        // view again, the old view is returned and neither intiView nor the request runs a second
        // time.
        if (view == null) {
            view = inflater.inflate(R.layout.f_news, container, false);
            // Must run after view is assigned, because intiView looks up its children through that
            // field.
            intiView();
        }
        return view;

    }

    public void intiView() {
        conn = new ConnectionDetector(getActivity());
        shimmer_layout = view.findViewById(R.id.shimmer_layout);
        R_View = view.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new AdapterNews(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        if (conn.isConnectedToInternet()) {
            GetNews();
        } else {
            // When offline the fragment just leaves the back stack, with no message to the user.
            getActivity().getSupportFragmentManager().popBackStack();
        }

    }

    public void GetNews() {
        // The credentials travel as POST form parameters, not in the URL.
        RequestParams rp = new RequestParams();
        rp.put("api_key", appClass.KEY);
        rp.put("api_pass",appClass.PASS);
        RequestGetNews(rp);
    }

    private void RequestGetNews(final RequestParams rp) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = appClass.BASE_URL + "get_news_list";
        // only the address is printed, the request parameters carry the API key and password
        System.out.println(" URl" + " : " + url);
        // The timeout is in milliseconds, so 30 * 1000 gives 30 seconds.
        client.setTimeout(30 * 1000);
        System.out.println(" URl Data" + " : " + url);
        client.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    // The response body is decoded as UTF-8 before being parsed as JSON.
                    String msgresponse = new String(bytes, "UTF-8");
                    Log.e("GetResponse", msgresponse);
                    JSONObject jo = new JSONObject(msgresponse);
                    // optBoolean yields false when Status is missing or not a boolean, so such
                    // replies take the error branch below.
                    if (jo.optBoolean("Status")) {
                        shimmer_layout.setVisibility(View.GONE);
                        JSONArray records = jo.getJSONArray("records");

                        for (int i = 0; records.length() > i; i++) {
                            JSONObject record = records.getJSONObject(i);
                            // getString throws if any key is missing. Items parsed before that
                            // stay in list_item, and the catch below shows them.
                            Model_News item = new Model_News(record.getString("news_id"), record.getString("news_date"),
                                    record.getString("news_url"), record.getString("news_desc"),
                                    record.getString("news_title"), record.getString("news_content"),
                                    record.getString("news_img"), record.getString("news_view"),
                                    record.getString("news_clicks"));
                            list_item.add(item);
                        }
                        // With zero records the adapter is not notified; the shimmer is already
                        // hidden, so the list just stays empty.
                        if (list_item.size() > 0) {
                            _adapter.notifyDataSetChanged();
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        shimmer_layout.setVisibility(View.GONE);
                        // The fragment may already be detached when the reply arrives, in which
                        // case getActivity() is null and the toast is skipped.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                catch (Exception e) {
                    // Reached for any exception in the success path, such as a body that is not
                    // JSON or has no records array.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    shimmer_layout.setVisibility(View.GONE);
                    _adapter.notifyDataSetChanged();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Called for connection errors, timeouts and non-2xx responses; the shimmer is
                // hidden and nothing is added to the list.
                shimmer_layout.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
